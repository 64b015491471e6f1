/*
 * Reports a print failure on the main thread by calling showAnimacion with "printing" and false,
 * then showing a toast.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.Globales
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun mostrarErrorImpresion(
    activity: PedidosActivityV3,
    e: Exception
) {
    withContext(Dispatchers.Main) {
        Globales.showAnimacion(activity, "printing", false)
        // A null exception message shows as the text "null".
        activity.showToastAboveBottomNav("Error al imprimir: ${e.message}")
    }
}
