package com.rallenix.ordenar.pedidos

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Promociones
import java.util.Locale

class VentaViewModel(application: Application) : AndroidViewModel(application) {

    private lateinit var localPOS: LocalPOS

    /**
     * Any method here throws UninitializedPropertyAccessException if these lateinit fields are
     * read before they are assigned.
     */
    private lateinit var _cartItems: MutableLiveData<List<RengVentas>>
    /**
     * Working list that all edits go through; _cartItems only ever receives copies of it.
     */
    internal val renglones = mutableListOf<RengVentas>()

    private lateinit var _clienteSeleccionado: MutableLiveData<Clientes?>

    private lateinit var _mesaNumero: MutableLiveData<Int>

    private lateinit var _estadoMesa: MutableLiveData<EstadoMesa>

    private lateinit var _subtotal: MutableLiveData<Double>

    private lateinit var _descuentoTotal: MutableLiveData<Double>

    private lateinit var totales: Totales
    private var modificada = false
    private var cambioRenglon = false

    //Flag de mesa cerrada
    var mesaCerrada = false
        private set

    //Flag si se debe o no cerrar Mesa
    var cerrarMesa = false
        private set

    private var promociones: List<Promociones>? = null

    private lateinit var _selectedFamiliaId: MutableLiveData<String?>

    private lateinit var _totalFinal: MutableLiveData<Double>

    // Listener para eventos del ViewModel
    private var ventasViewModelListener: VentaViewModelListener? = null

    interface VentaViewModelListener {
        fun onCancelarPSP()
        fun onFinishCobrar(returnCode: Int)
    }

    // Control de cambios sin guardar
    private var firmaCarritoGuardada: List<String>? = null

    // Ids de renglón originales del carrito
    internal val itemsOriginales = mutableSetOf<String>()

    // Método para detectar cambios reales comparando con firma guardada
    fun hayCambiosSinGuardar(): Boolean {
        // Caso especial: si mesa está LIBRE, hay cambios solo si el carrito tiene items
        if (_estadoMesa.value == EstadoMesa.LIBRE) {
            return !_cartItems.value.isNullOrEmpty()
        }

        // Si no hay firma guardada, comparar con los items originales
        val firmaGuardada = firmaCarritoGuardada
        if (firmaGuardada == null) {
            // Detectar items agregados comparando con items originales
            val itemsActuales = _cartItems.value
            if (itemsActuales.isNullOrEmpty()) {
                return false // Carrito vacío, sin cambios
            }

            // Without a saved signature only additions count, meaning a line whose idrenglon is
            // not in itemsOriginales. Removed lines or changed quantities report no change here.
            val haycambios = itemsActuales.any { item ->
                val esItemNuevo = !itemsOriginales.contains(item.idrenglon)
                if (esItemNuevo) {
                    Log.d("VentaViewModel", "Item nuevo detectado: ${item.snombre} con idrenglon: ${item.idrenglon}")
                }
                esItemNuevo
            }

            val estado = _estadoMesa.value
            val items = _cartItems.value?.size
            val originales = itemsOriginales.size
            Log.d("VentaViewModel", "hayCambiosSinGuardar: $haycambios, estado: $estado, items: $items, originales: $originales")

            return haycambios
        }

        // Comparar firma actual vs guardada
        val firmaActual = firmaCarrito()
        val hayCambios = firmaActual != firmaGuardada
        val estado = _estadoMesa.value
        val items = _cartItems.value?.size
        Log.d("VentaViewModel", "hayCambiosSinGuardar (firma): $hayCambios, estado: $estado, items: $items")
        return hayCambios
    }

    fun actualizarEstadoMesa(nuevoEstado: EstadoMesa) {
        val estadoAnterior = _estadoMesa.value
        Log.d("VentaViewModel", "=== CAMBIO DE ESTADO MESA ===")
        Log.d("VentaViewModel", "Estado anterior: $estadoAnterior")
        Log.d("VentaViewModel", "Estado nuevo: $nuevoEstado")
        Log.d("VentaViewModel", "Llamado desde:")
        // drop(3) skips the frames of the stack-trace call and of this method, so the log lists up
        // to eight callers starting with the direct one.
        Thread.currentThread().stackTrace.drop(3).take(8).forEach { element ->
            Log.d("VentaViewModel", "  ${element.className}.${element.methodName}:${element.lineNumber}")
        }

        // LiveData.setValue must run on the main thread, and the same holds for every value
        // assignment in this class.
        _estadoMesa.value = nuevoEstado
        // Actualizar flag interno basado en el estado
        when (nuevoEstado) {
            EstadoMesa.LIBRE -> {
                mesaCerrada = false
                cerrarMesa = false
            }
            EstadoMesa.OCUPADA -> {
                mesaCerrada = false
                cerrarMesa = false
            }
            // CERRADA and COBRADA set both flags, while LIBRE and OCUPADA clear both, so the flags
            // always follow the last state set here.
            EstadoMesa.CERRADA -> {
                mesaCerrada = true
                cerrarMesa = true //indicar que la mesa se cerrara si o si
            }
            EstadoMesa.COBRADA -> {
                mesaCerrada = true
                cerrarMesa = true //indicar que la mesa se cerrara si o si
            }
        }
    }

    // Trackear si la mesa tuvo cierre en el carrito
    private lateinit var _mesaTuvoCierre: MutableLiveData<Boolean>

    fun setMesaTuvoCierre(tuvo: Boolean) {
        _mesaTuvoCierre.value = tuvo
    }

    fun setVentasViewModelListener(ventasViewModelListener: VentaViewModelListener) {
        this.ventasViewModelListener = ventasViewModelListener
    }

    fun agregarItem(item: RengVentas, forzarNuevo: Boolean = false) {
        modificada = true
        cambioRenglon = true

        val newItems = renglones.toMutableList()

        // DETERMINAR si agrupar o crear nueva línea
        // NO agrupar si forzarNuevo = true
        val existingItem = if (!forzarNuevo) {
            newItems.firstOrNull {
                // Lines group only when id, opcionales (compared with equals) and icuenta all
                // match, and only if bAgruparProductosIdenticos is on.
                it.id == item.id && it.opcionales == item.opcionales && it.icuenta == item.icuenta
            }
        } else {
            null // Forzar creación de nueva línea
        }

        if (existingItem != null && localPOS.bAgruparProductosIdenticos && !forzarNuevo) {
            // newItems holds the same RengVentas instances as renglones, so this edit changes the
            // stored line directly. The incoming item's own discounts are not added and the
            // existing rdescuentos is kept. Example: 2 units at 3.50 plus 1 gives rcantidad 3,
            // rneto 10.50, rtotal 10.50 minus the kept rdescuentos.
            existingItem.rcantidad = existingItem.rcantidad + item.rcantidad
            existingItem.rneto = round(existingItem.rcantidad * existingItem.rpreciou, 2)
            existingItem.rtotal = round(existingItem.rneto - existingItem.rdescuentos, 2)
            Log.d("VentaViewModel", "Producto agrupado: ${existingItem.snombre} - Nueva cantidad: ${existingItem.rcantidad}")
        } else {
            // NO agrupar - agregar el item con sus importes redondeados
            val roundedItem = item.apply {
                rneto = round(rneto, 2)
                rtotal = round(rtotal, 2)
                rdescuentos = round(rdescuentos, 2)
                rimpuestos = round(rimpuestos, 2)
            }

            newItems.add(roundedItem)
        }

        renglones.clear()
        renglones.addAll(newItems)
        // Observers get a fresh list copy, but the items inside it are shared with renglones.
        _cartItems.value = newItems.toList()

        // Repropagar promos
        actualizarPromociones()
        // Actualizar totales después del recálculo
        updateTotals()
    }

    fun eliminarItem(item: RengVentas) {
        // A blocked removal leaves the modification flags untouched.
        if (esItemComandado(item.idrenglon)) {
            Log.w("VentaViewModel", "eliminarItem bloqueado: ${item.snombre} ya está comandado")
            return
        }
        modificada = true
        cambioRenglon = true
        val index = renglones.indexOfFirst { it.idrenglon == item.idrenglon }
        if (index != -1) {
            renglones.removeAt(index)
            _cartItems.value = renglones.toList()
            // Recalcular promociones
            actualizarPromociones()
            // Actualizar totales después de eliminar item
            updateTotals()
        }
    }

    /**
     * Re-dispara el recálculo de promos cuando hay alguna escala vigente.
     */
    fun recalcularEscalasSiHay() {
        // Uses the cached promotions first, then those of the connection, else an empty list, so a
        // missing list just skips the recalculation.
        val promos = promociones ?: localPOS.conexion.promociones ?: emptyList<Promociones>()
        if (promos.any { it.itipo == 11 }) actualizarPromociones()
    }

    /**
     * Aplica un cambio de cantidad desde el carrito respetando lo ya comandado.
     *
     * - No permite pedir menos que lo comandado.
     * - Si la nueva cantidad es <= 0 y el ítem no está comandado, el ítem se elimina.
     * - En otro caso se restaura la cantidad anterior.
     *
     * Devuelve true si se actualizó o eliminó el ítem.
     */
    fun cambiarCantidadDesdeCarrito(item: RengVentas, nueva: Double, anterior: Double): Boolean {
        return when {
            // Example with 2 units commanded: 3 is applied, while 1 and 0 are rejected and the
            // previous quantity is restored. A quantity of 0 removes the line only when nothing
            // was commanded.
            nueva > 0.0 && nueva >= cantidadComandada(item.idrenglon) -> {
                // Cambio de cantidad válido (no baja por debajo de lo comandado).
                actualizarCantidad(item, nueva)
                true
            }
            nueva <= 0.0 && !esItemComandado(item.idrenglon) -> {
                // Pidió borrar y no hay comanda de por medio → eliminar el ítem.
                eliminarItem(item)
                true
            }
            else -> {
                // Volver al valor anterior y recalcular el ítem.
                item.rcantidad = anterior
                item.rdescuentosManual = false
                item.onChangeData()
                false
            }
        }
    }

    fun actualizarCantidad(item: RengVentas, nuevaCantidad: Double) {
        // Pre-filtro: nunca permitir cantidad menor a lo ya comandado.
        if (nuevaCantidad < cantidadComandada(item.idrenglon)) {
            Log.w("VentaViewModel", "actualizarCantidad bloqueado: ${item.snombre} comandado con ${cantidadComandada(item.idrenglon)}, pedida $nuevaCantidad")
            notificarCambiosCarrito()
            return
        }
        // These flags are set even when the idrenglon is not found and nothing else changes.
        modificada = true
        cambioRenglon = true
        val index = renglones.indexOfFirst { it.idrenglon == item.idrenglon }
        if (index != -1) {
            Log.d("VentaViewModel", "=== ACTUALIZANDO CANTIDAD ===")
            Log.d("VentaViewModel", "Item: ${renglones[index].snombre}")
            Log.d("VentaViewModel", "Cantidad: ${renglones[index].rcantidad} -> $nuevaCantidad")
            Log.d("VentaViewModel", "Descuentos antes: ${renglones[index].rdescuentos}")
            Log.d("VentaViewModel", "Promociones antes: ${renglones[index].rpromociones}")
            Log.d("VentaViewModel", "Desc % antes: ${renglones[index].discount}")

            renglones[index].rcantidad = nuevaCantidad
            renglones[index].rdescuentosManual = false // Al cambiar cantidad, resetear flag incondicionalmente
            //Calcular nuevamente
            renglones[index].onChangeData()

            Log.d("VentaViewModel", "Descuentos después: ${renglones[index].rdescuentos}")
            Log.d("VentaViewModel", "Promociones después: ${renglones[index].rpromociones}")
            Log.d("VentaViewModel", "rtotal después: ${renglones[index].rtotal}")
            Log.d("VentaViewModel", "=== FIN ACTUALIZANDO CANTIDAD ===")

            _cartItems.value = renglones.toList()

            // Recalcular promos
            actualizarPromociones()

            // Actualizar totales después de cambiar cantidad
            updateTotals()
        }
    }

    fun limpiarCarrito() {
        // The modification flags, itemsOriginales and promotions are left as they are.
        renglones.clear()
        _cartItems.value = emptyList()
        // Actualizar totales después de limpiar carrito
        updateTotals()
    }

    // Seleccionar cliente y guardar visualmente
    fun seleccionarCliente(cliente: Clientes) {
        setCliente(cliente)
        _clienteSeleccionado.value = cliente  // Para el botón visual
    }

    // Limpiar selección completamente
    fun limpiarClienteSeleccionado() {
        val clienteDefecto = localPOS.conexion.clienteDefecto()
        // With no default client the previous client stays set, while the visual selection is
        // cleared anyway.
        clienteDefecto?.let {
            setCliente(it)  // Restaurar cliente por defecto
        }
        _clienteSeleccionado.value = null  // Limpiar visual
    }

    fun setMesa(mesa: Int) {
        _mesaNumero.value = mesa
    }

    fun setSelectedFamilia(familiaId: String?) {
        _selectedFamiliaId.value = familiaId
    }

    fun getTotalFinal_2(): Double {
        // Returns 0.0 until updateTotals has run once.
        return _totalFinal.value ?: 0.0
    }

    fun notificarCambiosCarrito() {
        // Forzar notificación para actualizar RecyclerView
        _cartItems.value = renglones.toList()
        // Actualizar totales cuando cambian los items del carrito (solo para UI)
        updateTotals()
    }

    fun updateTotals() {
        // Calcular totales usando la clase Totales
        totales.calcularTotales()

        // DEBUGGING: Verificar valores individuales de cada item
        Log.d("VentaViewModel", "=== ACTUALIZANDO TOTALES ===")
        Log.d("VentaViewModel", "Total items: ${renglones.size}")


        // Variables para comparar con totales calculados
        var sumaNetoManual = 0.0
        var sumaDescuentosManual = 0.0
        var sumaPromocionesManual = 0.0
        var sumaTotalManual = 0.0

        renglones.forEachIndexed { index, item ->
            Log.d("VentaViewModel", "Item $index (${item.snombre} - ID: ${item.id}):")
            Log.d("VentaViewModel", "  - precio unitario: ${item.rpreciou}")
            Log.d("VentaViewModel", "  - cantidad: ${item.rcantidad}")
            Log.d("VentaViewModel", "  - rneto: ${item.rneto}")
            Log.d("VentaViewModel", "  - descuento manual: ${item.rdescuentos}")
            Log.d("VentaViewModel", "  - promociones: ${item.rpromociones}")
            Log.d("VentaViewModel", "  - descuento %: ${item.discount}")
            Log.d("VentaViewModel", "  - promoción %: ${item.promotionporc}")
            Log.d("VentaViewModel", "  - promoción valor: ${item.promotionvalue}")
            Log.d("VentaViewModel", "  - desc promoción texto: '${item.descpromocion}'")
            Log.d("VentaViewModel", "  - impuestos: ${item.rimpuestos}")
            Log.d("VentaViewModel", "  - rtotal: ${item.rtotal}")
            Log.d("VentaViewModel", "  - rdescuentosManual flag: ${item.rdescuentosManual}")

            // Acumular para comparar
            sumaDescuentosManual += item.rdescuentos
            sumaPromocionesManual += item.rpromociones
            sumaNetoManual += item.rneto
            sumaTotalManual += item.rtotal
        }

        Log.d("VentaViewModel", "=== SUMAS MANUALES ===")
        Log.d("VentaViewModel", "Suma neto manual: $sumaNetoManual")
        Log.d("VentaViewModel", "Suma descuentos manual: $sumaDescuentosManual")
        Log.d("VentaViewModel", "Suma promociones manual: $sumaPromocionesManual")
        Log.d("VentaViewModel", "Suma total manual: $sumaTotalManual")

        Log.d("VentaViewModel", "=== TOTALES CALCULADOS (clase Totales) ===")
        Log.d("VentaViewModel", "Total descuentos calculado: ${totales.totalDescuentos}")
        Log.d("VentaViewModel", "Total promociones calculado: ${totales.totalPromociones}")
        Log.d("VentaViewModel", "Total descuentos con imp: ${totales.totalDescuentosConImpuestos}")
        Log.d("VentaViewModel", "Total promociones con imp: ${totales.totalPromocionesConImpuestos}")
        Log.d("VentaViewModel", "Total descuentos + promociones: ${totales.totalDescuentos + totales.totalPromociones}")
        Log.d("VentaViewModel", "Total neto: ${totales.totalNeto}")
        Log.d("VentaViewModel", "Total impuestos: ${totales.totalImpuestos}")
        Log.d("VentaViewModel", "Total final: ${totales.total}")

        //Acumular en Subtotal
        _subtotal.value = totales.totalNeto

        // Calcular descuento a mostrar según configuración (lo que se muestra en la UI)
        val localPOS = LocalPOS.getLocalPOS()
        Log.d("VentaViewModel", "=== CÁLCULO DE DESCUENTO PARA UI ===")
        Log.d("VentaViewModel", "UsarPrecioNeto: ${localPOS.usarPrecioNeto}")
        Log.d("VentaViewModel", "totalDescuentos: ${totales.totalDescuentos}")
        Log.d("VentaViewModel", "totalPromociones: ${totales.totalPromociones}")
        Log.d("VentaViewModel", "totalDescuentosConImpuestos: ${totales.totalDescuentosConImpuestos}")
        Log.d("VentaViewModel", "totalPromocionesConImpuestos: ${totales.totalPromocionesConImpuestos}")

        // Empresa y cliente inscriptos: mostrar descuentos sin impuestos
        val clienteActual = _clienteSeleccionado.value
        // Case-insensitive substring match. Locale.ROOT keeps the lowercasing independent of the
        // device language. A null condition, or no selected client, counts as not inscribed.
        val esEmpresaInscripta = localPOS.condicionIVA?.lowercase(Locale.ROOT)?.contains("inscript") == true
        val esClienteInscripto = clienteActual?.scondicioniva?.lowercase(Locale.ROOT)?.contains("inscript") == true
        // Example: with usarPrecioNeto off, an inscribed company and a client without an inscribed
        // condition see discounts with taxes. If both are inscribed, or usarPrecioNeto is on, the
        // net discounts are shown.
        val mostrarDescuentoConImpuestos = !localPOS.usarPrecioNeto && !(esEmpresaInscripta && esClienteInscripto)

        if (mostrarDescuentoConImpuestos) {
            // Mostrar total de descuentos CON impuestos (totales + promociones)
            _descuentoTotal.value = totales.totalDescuentosConImpuestos + totales.totalPromocionesConImpuestos
            Log.d("VentaViewModel", "Usando descuentos CON impuestos: ${_descuentoTotal.value}")
        } else {
            // Mostrar descuentos SIN impuestos (neto)
            _descuentoTotal.value = totales.totalDescuentos + totales.totalPromociones
            Log.d("VentaViewModel", "Usando descuentos SIN impuestos (NETO): ${_descuentoTotal.value}")
        }

        // DEBUG: datos de condición IVA
        Log.d("VentaViewModel", "Condición IVA empresa: ${localPOS.condicionIVA}")
        Log.d("VentaViewModel", "Condición IVA cliente: ${clienteActual?.scondicioniva ?: "No cliente"}")
        Log.d("VentaViewModel", "UsarPrecioNeto: ${localPOS.usarPrecioNeto}")
        Log.d("VentaViewModel", "Mostrar descuento con impuestos: $mostrarDescuentoConImpuestos")

        _totalFinal.value = totales.total

        Log.d("VentaViewModel", "=== VALORES FINALES PARA UI ===")
        Log.d("VentaViewModel", "UsarPrecioNeto: ${localPOS.usarPrecioNeto}")
        Log.d("VentaViewModel", "Subtotal (_subtotal): ${_subtotal.value}")
        Log.d("VentaViewModel", "Descuento total mostrado (_descuentoTotal): ${_descuentoTotal.value}")
        Log.d("VentaViewModel", "Total final (_totalFinal): ${_totalFinal.value}")
        Log.d("VentaViewModel", "=== FIN ACTUALIZANDO TOTALES ===")
    }

}
