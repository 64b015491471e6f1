/*
 * Resolves the code typed on LoginActivity's keypad to a seller. It tries validarVendedor first,
 * then matches the pairing code among the sellers loaded with tables. On success it stores the
 * seller in the view model, the connection and shared preferences, clears the field, counts
 * assigned tables in a background coroutine, greets with a toast and opens MesasActivity.
 * Authorization errors open the authorization dialog; other errors trigger a network test and an
 * error dialog whose action opens the connection assistant. execute does its work on the calling
 * thread, which from the Conectar button is a GlobalScope coroutine, so every UI change goes
 * through runOnUiThread.
 */
package com.rallenix.ordenar

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.Toast
import com.rallenix.ordenar.data.Vendedores
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.mesas.MesasActivity
import com.rallenix.ordenar.network.NetworkHealthMonitor
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Clase dedicada a procesar el inicio de sesión de vendedores.
 */
class SellerLoginTask(
    private val activity: LoginActivity
) {
    fun execute() {
        try {
            val code = activity.binding.textViewImporteRecibido.text.toString()
            var vendedor: Vendedores? = null
            // A null result falls through to the pairing-code search below.
            vendedor = activity.localPOS.conexion.validarVendedor(code)

            // Si no se encuentra por PIN, buscar por código de emparejamiento
            if (vendedor == null) {
                // Reloads the seller list before searching. find returns the first seller whose
                // pairing code equals the typed text, and a null list leaves vendedor null.
                activity.localPOS.conexion.getVendedoresConMesas()
                activity.localPOS.conexion.vendedores?.let { vendedores ->
                    vendedor = vendedores.find { it.scodigoemparejamiento == code }
                }
            }

            // A local val is needed because vendedor is reassigned inside a lambda, and Kotlin
            // will not smart-cast such a var.
            val vendedorValido = vendedor
            if (vendedorValido != null) {
                // Persistir los datos del vendedor
                activity.ventaViewModel.vendedor = vendedorValido
                activity.localPOS.conexion.idVendedor = vendedorValido.id
                activity.localPOS.conexion.codigo = code // Guardar el pin usado para la sesión
                // These keys hold the session's seller. A null first name is stored as an empty
                // string.
                activity.getSharedPreferences("POSBerry", Context.MODE_PRIVATE).edit().apply {
                    putString("vendedor_id", vendedorValido.id)
                    putString("vendedor_codigo", vendedorValido.scodvendedor)
                    putString("vendedor_nombre", vendedorValido.snombre ?: "")
                    putString("vendedor_apellido", vendedorValido.sapellido)
                    putString("vendor_pin", code)
                    apply()
                }
                
                // The code field is cleared on the UI thread once the seller has been accepted.
                activity.runOnUiThread { activity.binding.textViewImporteRecibido.setText("") }
                
                // The table count is loaded in a separate coroutine, and MesasActivity opens after
                // it on both the success and the error path.
                GlobalScope.launch {
                    try {
                        val asignadas = activity.localPOS.conexion.getAsignarMesas(vendedorValido.id)
                        val cantidadMesas = activity.localPOS.cantidadDeMesas
                        // Sin lista de asignación se consideran asignadas todas las mesas
                        val cantidadAsignadas = asignadas?.size ?: cantidadMesas
                        
                        // Mostrar Toast con información del vendedor y mesas
                        activity.runOnUiThread {
                            val mensaje = activity.getString(R.string.welcome) + " " + vendedorValido.snombre +
                                    " " + vendedorValido.sapellido
                            
                            // For example, with 20 tables a null assignment list gives 20, so only
                            // the plain welcome shows; a list of 5 adds "5 mesas asignadas"; an
                            // empty list adds the no-tables warning.
                            if (cantidadAsignadas == 0) {
                                Toast.makeText(
                                    activity,
                                    "$mensaje\n⚠️ No tiene mesas asignadas",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else if (cantidadAsignadas < cantidadMesas) {
                                Toast.makeText(
                                    activity,
                                    "$mensaje\n📍 $cantidadAsignadas mesas asignadas",
                                    Toast.LENGTH_LONG
                                ).show()
                            } else {
                                Toast.makeText(
                                    activity,
                                    mensaje,
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        
                        val intMesas = Intent(activity, MesasActivity::class.java)
                        activity.startActivity(intMesas)
                    } catch (e: Exception) {
                        // En caso de error al cargar mesas, igual mostrar mensaje de bienvenida
                        activity.runOnUiThread {
                            Toast.makeText(
                                activity,
                                activity.getString(R.string.welcome) + " " + vendedorValido.snombre +
                                        " " + vendedorValido.sapellido,
                                Toast.LENGTH_LONG
                            ).show()
                        }
                        
                        // A failure while loading tables still greets the seller and opens
                        // MesasActivity, since the login itself succeeded.
                        val intMesas = Intent(activity, MesasActivity::class.java)
                        activity.startActivity(intMesas)
                    }
                }
            } else {
                // Vendedor no encontrado
                activity.runOnUiThread {
                    Toast.makeText(
                        activity,
                        R.string.seller_not_found,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        } catch (e: Exception) {
            // Comprobar si el error es por autorización
            if (e is Conexion.UnauthorizedException || 
                (e.message?.contains("no autorizado", ignoreCase = true) == true) ||
                (e.message?.contains("unauthorized", ignoreCase = true) == true)) {
                
                // Mostrar diálogo de autorización pendiente
                Log.w("LoginActivity", "Dispositivo desautorizado detectado")
                // An error counts as an authorization failure when it is
                // Conexion.UnauthorizedException, or its message contains "no autorizado" or
                // "unauthorized" in any case.
                activity.runOnUiThread {
                    activity.mostrarDialogoAutorizacionPendiente()
                }
            } else {
                // Realizar diagnóstico de red inmediato cuando hay fallo en el login
                NetworkHealthMonitor.getInstance(activity).performManualTest()
                
                // The manual health test runs first, so the monitor's status reflects this failure
                // while the error dialog is shown.
                activity.runOnUiThread {
                    val errorType = activity.connectionErrorHelper.determineErrorType(e)
                    // The dialog's action opens the connection assistant rather than retrying the
                    // login.
                    activity.connectionErrorHelper.showError(
                        errorType,
                        "login",
                        { 
                            // Protección: no reintentar automáticamente en LoginActivity
                            activity.connectionErrorHelper.showConnectionAssistant()
                        }
                    )
                }
            }
        }
    }
}

/** Login del vendedor con el código tecleado (LoginActivity, botón Conectar). */
fun conectarLogin(context: LoginActivity) {
    // Runs the login on the calling thread; LoginActivity calls it from a GlobalScope coroutine.
    SellerLoginTask(context).execute()
}
