/*
 * Turns the fetched text into the table list on MesasActivity: parsePedidosFromJson converts it
 * and cargarMesas loads the result. Each failure gets its own short toast: a null response means
 * the request failed, while a null parse result or a thrown exception means the reply was
 * unusable.
 */
package com.rallenix.ordenar.mesas

import android.util.Log
import android.widget.Toast

/**
 * Handle WebSocket response for MesasActivity
 */
fun handleMesasWebSocketResponse(response: String?, activity: MesasActivity) {
    if (response != null) {
        try {
            val mesasJSONArray = activity.parsePedidosFromJson(response)
            if (mesasJSONArray != null) {
                activity.cargarMesas(mesasJSONArray)
                Log.d("MesasActivity", "Mesas actualizadas exitosamente desde WebSocket")
            } else {
                Log.e("MesasActivity", "Error al parsear respuesta de mesas-websocket")
                Toast.makeText(activity, "Error al actualizar mesas", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Log.e("MesasActivity", "Error parsing WebSocket response: ${e.message}")
            Toast.makeText(activity, "Error al procesar respuesta", Toast.LENGTH_SHORT).show()
        }
    } else {
        Toast.makeText(activity, "Error al conectar con el servidor", Toast.LENGTH_SHORT).show()
    }
}
