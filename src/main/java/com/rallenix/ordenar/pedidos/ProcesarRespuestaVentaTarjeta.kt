/*
 * Handles a RespuestaVentaTarjeta on the main thread. On success it shows a toast and closes the
 * charged table through the activity; otherwise it shows the error text.
 */
package com.rallenix.ordenar.pedidos

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal suspend fun procesarRespuestaVentaTarjeta(
    responseVenta: RespuestaVentaTarjeta,
    activity: PedidosActivityV3,
    ventaViewModel: VentaViewModel,
    responseJson: JSONObject
) {
    withContext(Dispatchers.Main) {
        if (responseVenta.ok) {
            activity.showToastAboveBottomNav("Venta procesada exitosamente")
            // Runs after the success toast and gets the view model and raw JSON.
            activity.cerrarMesaCobrada(ventaViewModel, responseJson)
        } else {
            activity.showToastAboveBottomNav("Error: ${responseVenta.error}")
        }
    }
}
