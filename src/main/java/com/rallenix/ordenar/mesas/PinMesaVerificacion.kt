/*
 * Verifies a seller's PIN for a table and either opens the order screen or explains why not.
 * ejecutar does its lookups on the calling thread and routes every UI change through
 * runOnUiThread, so it can run off the main thread. A match is stored in SharedPreferences and the
 * view model, and the salon's tables are refetched with refresh forced. PedidosActivityV3 is
 * started only when MesasDelSalon gives no warning. The warning and success paths remove the
 * ConnectionCheckRunnable before dismissing the dialog, which stops the status polling.
 */
package com.rallenix.ordenar.mesas

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import android.widget.Toast
import com.rallenix.ordenar.data.Vendedores
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.rallenix.ordenar.pedidos.PedidosActivityV3
import com.google.android.material.textfield.TextInputEditText

class PinMesaVerificacion(
    private val activity: MesasActivity,
    private val numeroMesa: Int,
    private val pin: String,
    private val connectionCheckHandler: Handler,
    private val connectionCheckRunnable: ConnectionCheckRunnable,
    private val dialog: Dialog,
    private val textViewImporteRecibido: TextInputEditText
) {
    fun ejecutar() {
        try {
            // conexion.vendedores is read only after getVendedores_2 returns, and any exception it
            // throws reaches the outer catch.
            activity.localPOS.conexion.getVendedores_2()

            val vendedores: List<Vendedores>? = activity.localPOS.conexion.vendedores
            // The first seller whose scodigoemparejamiento equals the PIN wins; a null list or no
            // match falls through to the PIN incorrecto branch.
            val vendedor = vendedores?.firstOrNull { it.scodigoemparejamiento == pin }

            if (vendedor != null) {
                // Guardar en SharedPreferences
                val sharedPref = activity.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
                // apply writes asynchronously, and a null snombre is stored as an empty string.
                with(sharedPref.edit()) {
                    putString("vendedor_id", vendedor.id)
                    putString("vendedor_codigo", vendedor.scodvendedor)
                    putString("vendedor_nombre", vendedor.snombre ?: "")
                    putString("vendedor_apellido", vendedor.sapellido)
                    apply()
                }

                // Guardar en ventaViewModel
                activity.ventaViewModel.setVendedor(vendedor)

                // Antes de entrar a la mesa, consulta las mesas del salón
                // forzando el refresco. Si la consulta falla, se deja entrar
                // a la mesa.
                val salon: Salon? = try {
                    SalonDelPOS.cargar(
                        activity.localPOS.conexion,
                        vendedor.id,
                        true,
                        false
                    )
                } catch (e: Exception) {
                    Log.w("MesasDelSalon", "PIN: no se pudo consultar las mesas: ${e.message}")
                    null
                }
                // A non-null warning cancels the entry: the dialog closes, the warning is shown,
                // the tables reload and ejecutar returns before any activity starts.
                val avisoMesa: String? = if (salon != null) MesasDelSalon.aviso(salon, numeroMesa) else null
                if (avisoMesa != null) {
                    Log.i("MesasDelSalon", "PIN: mesa $numeroMesa no se abre: $avisoMesa")
                    activity.runOnUiThread {
                        connectionCheckHandler.removeCallbacks(connectionCheckRunnable)
                        dialog.dismiss()
                        Toast.makeText(activity, avisoMesa, Toast.LENGTH_LONG).show()
                        activity.cargarMesas()
                    }
                    return
                }

                activity.runOnUiThread {
                    connectionCheckHandler.removeCallbacks(connectionCheckRunnable)
                    dialog.dismiss()
                    Toast.makeText(activity,
                        "Bienvenido ${vendedor.snombre} ${vendedor.sapellido}",
                        Toast.LENGTH_SHORT).show()

                    val intent = Intent(activity, PedidosActivityV3::class.java).apply {
                        putExtra("mesa", numeroMesa)
                        // Verificar si la mesa está ocupada
                        val mesa = activity.mesas.find { it.numero == numeroMesa }
                        // A table missing from activity.mesas gives false. A found table counts as
                        // occupied when ocupada is true or its nombre is non-empty, so ocupada
                        // false with a non-empty nombre still sends true.
                        putExtra("mesa_ocupada", mesa?.ocupada == true || (mesa?.nombre?.isNotEmpty() == true))
                    }
            activity.startActivity(intent)
            // finish removes MesasActivity after launching the order screen, so going back does
            // not return to it.
            activity.finish()
        }
    } else {
        activity.runOnUiThread {
            Toast.makeText(activity, "PIN incorrecto", Toast.LENGTH_SHORT).show()
            // The dialog stays open here, and the field is cleared so the next PIN is typed from
            // scratch.
            textViewImporteRecibido.setText("")
        }
    }
} catch (e: Exception) {
    Log.e("MesasActivity", "Error en verificación de PIN: ${e.javaClass.simpleName} - ${e.message}")
    activity.runOnUiThread {
        // Branches are checked in order, so an unauthorized error wins even when its message also
        // mentions a connection.
        val errorMessage = when {
            e is Conexion.UnauthorizedException ||
            e.message?.contains("no autorizado", ignoreCase = true) == true ||
            e.message?.contains("unauthorized", ignoreCase = true) == true -> {
                // Dispositivo desautorizado - mostrar diálogo de autorización pendiente
                Log.w("MesasActivity", "Dispositivo desautorizado detectado en PIN")
                dialog.dismiss()
                activity.mostrarDialogoAutorizacionPendiente()
                // Leaves the lambda early, so this case shows no toast and does not clear the
                // field.
                return@runOnUiThread
            }
            // A null connection status counts as disconnected, so any remaining error while
            // offline is reported as a connection error.
            e.message?.contains("timeout", ignoreCase = true) == true ||
            e.message?.contains("connection", ignoreCase = true) == true ||
            e.message?.contains("network", ignoreCase = true) == true ||
            !NetworkHealthMonitor.getInstance(activity).connectionStatus.value?.isConnected.let { it ?: false } ->
                "❌ Error de conexión al servidor. Verifique su conexión a internet."
            else -> "Error al verificar PIN: ${e.message}"
        }
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show()
        textViewImporteRecibido.setText("")
        }
    }
}
}
