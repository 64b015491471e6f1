/*
 * Handles the body of a table refresh. Parsed orders are passed to cargarMesas, while a null body,
 * a null parse result or an exception while parsing or loading each shows its own short toast.
 */
package com.rallenix.ordenar.mesas

import android.util.Log
import android.widget.Toast

class RefrescoMesasRespuesta(
    private val response: String?,
    private val activity: MesasActivity
) {
    fun ejecutar() {
        // Null here is what obtenerRespuestaMesas returns for any status other than 200.
        if (response != null) {
            try {
                val pedidos = activity.parsePedidosFromJson(response)

                if (pedidos != null) {
                    activity.cargarMesas(pedidos)
                    Log.d("MesasActivity", "Mesas refrescadas exitosamente")
                } else {
                    Log.e("MesasActivity", "Error al parsear respuesta de mesas")
                    Toast.makeText(activity, "Error al actualizar mesas", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Log.e("MesasActivity", "Error parsing response: ${e.message}")
                Toast.makeText(activity, "Error al procesar respuesta", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, "Error al conectar con el servidor", Toast.LENGTH_SHORT).show()
        }
    }
}
