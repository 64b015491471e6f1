/*
 * Shows a toast with the sale exception message on the main thread; the wording matches the card
 * error toast.
 */
package com.rallenix.ordenar.pedidos

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun mostrarErrorVentaSitef(
    activity: PedidosActivityV3,
    e: Exception
) {
    withContext(Dispatchers.Main) {
        activity.showToastAboveBottomNav("Error al procesar venta: ${e.message}")
    }
}
