package com.rallenix.ordenar.mesas

import android.util.Log
import android.widget.Toast
import com.rallenix.ordenar.data.ListaPedidos

/**
 * Carga las mesas del salón del POS y actualiza la grilla/plano.
 *
 * [generacion] se compara contra [MesasActivity.generacionMesas] antes de
 * aplicar el resultado: solo la carga más nueva se muestra.
 */

fun cargarMesas(pedidosWS: ListaPedidos?, activity: MesasActivity, generacion: Long) {
    try {
        // Pedidos can still be null here if the local fallback has none. That leads to the branch
        // that keeps the current grid.
        val pedidos: ListaPedidos? = pedidosWS ?: activity.localPOS.mesasConocidas();
        val sharedPref =
            activity.getSharedPreferences("POSBerry", android.content.Context.MODE_PRIVATE)
        val vendedorIdGuardado = sharedPref.getString("vendedor_id", "") ?: ""

        // Si ningún vendedor del POS tiene código de emparejamiento y no hay
        // vendedor guardado, se toma el primero de la lista.
        var vendedorId = vendedorIdGuardado
        // A null vendor list counts as no assignments.
        val hayAsignaciones =
            activity.localPOS.conexion.vendedores?.any { !it.scodigoemparejamiento.isNullOrEmpty() } == true
        if (!hayAsignaciones && vendedorId.isEmpty()) {
            activity.localPOS.conexion.vendedores?.firstOrNull()?.let { vendedor ->
                with(sharedPref.edit()) {
                    putString("vendedor_id", vendedor.id)
                    putString("vendedor_codigo", vendedor.scodvendedor)
                    putString("vendedor_nombre", vendedor.snombre ?: "")
                    putString("vendedor_apellido", vendedor.sapellido)
                    apply()
                }
                activity.ventaViewModel.setVendedor(vendedor)
                vendedorId = vendedor.id
            }
        }
        val salon = SalonDelPOS.cargar(activity.localPOS.conexion, vendedorId, hayAsignaciones)
        Log.i(
            "MesasDelSalon",
            "grilla: contrato=${salon.conContrato} plano=${salon.hayPlano} mesas=${salon.mesas.size} ajenas=${salon.mesas.count { it.ajena }}"
        )
        // Con pedidos conocidos el estado sale de ListaPedidos. Sin pedidos, la unión con la
        // grilla actual se hace en el hilo de UI.
        val mesasFrescas = SalonDelPOS.mesas(salon, pedidos)
        // Todo lo que toca vistas se corre en el hilo de UI.
        activity.runOnUiThread {
            // Checked on the UI thread when the result is applied, so a load that started earlier
            // but finishes later never overwrites a newer one.
            if (generacion != activity.generacionMesas.get()) {
                Log.d(
                    "MesasActivity",
                    "Carga de mesas #$generacion descartada: hay una más nueva"
                )
                return@runOnUiThread
            }
            // Read before salonActual is overwritten below. A null previous salon marks the first
            // load.
            val salonAnterior = activity.salonActual
            val vistaInicial = salonAnterior == null
            val eraPlano = salonAnterior?.hayPlano == true
            activity.salonActual = salon
            // Se reemplaza el contenido de la lista existente.
            val finales = if (pedidos != null) mesasFrescas else {
                // Sin pedidos: se conservan las mesas que ya tenía la grilla,
                // actualizando solo su salón.
                val porNumero = activity.mesas.associateBy { it.numero }
                // Existing objects are reused and their salon is changed in place, so any state held
                // on them survives. If numbers repeat, associateBy keeps the last one.
                mesasFrescas.map { fresca ->
                    porNumero[fresca.numero]?.apply { this.salon = fresca.salon } ?: fresca
                }
            }
            activity.mesas.clear()
            activity.mesas.addAll(finales)
            // Reaplica los filtros elegidos.
            activity.aplicarFiltros()
            if (salon.hayPlano) activity.armarSectores()
            if (vistaInicial || eraPlano != salon.hayPlano) {
                // Primera carga, o cambió el modo (con/sin plano): elegir la vista.
                // Si la vista guardada es lista, cae a lista aunque haya plano.
                activity.elegirVista(
                    salon.hayPlano && activity.vistaGuardadaEsPlano(),
                    false
                )
            } else {
                activity.actualizarPlano()
            }
            activity.actualizarMesasStatusBar()

            // Avisar una vez por vendedor las mesas que le tocaron
            if (vendedorId.isNotEmpty() && MesasActivity.vendedorAvisado != vendedorId) {
                // Set before deciding on a toast, so a vendor whose tables are all assigned is
                // still marked as notified.
                MesasActivity.vendedorAvisado = vendedorId
                val asignadas = salon.mesas.filter { it.imesa > 0 && !it.ajena }.map { it.imesa }
                val esperadas = if (salon.conContrato)
                    salon.mesas.count { it.imesa > 0 && it.enrango }
                else activity.localPOS.cantidadDeMesas
                if (asignadas.isEmpty())
                    Toast.makeText(activity, "No tenés mesas asignadas. Avisale al encargado.", Toast.LENGTH_LONG).show()
                else if (asignadas.size < esperadas)
                    // With 3 of 10 expected tables assigned, the toast shows "Tenés 3 mesas: 2, 5,
                    // 9", sorted ascending. With all 10 assigned, nothing is shown.
                    Toast.makeText(activity, "Tenés ${asignadas.size} mesas: ${asignadas.sorted().joinToString(", ")}", Toast.LENGTH_LONG).show()
            }
        }
    } catch (e: Exception) {
        Log.e("MesasActivity", "Error al cargar mesas: ${e.message}")
        e.printStackTrace();
        // A stale load fails silently. Only the newest generation may show the connection dialog.
        if (generacion != activity.generacionMesas.get()) return
        activity.runOnUiThread {
            activity.showDialog(
                activity,
                "No podemos comunicarnos con el sistema de caja. Verifique estar dentro del alcance WIFI / el sistema este abierto en caja / activado el servicio de venta y preventa remota.\n\nError: ${e.message}"
            );
        }

    }
}
