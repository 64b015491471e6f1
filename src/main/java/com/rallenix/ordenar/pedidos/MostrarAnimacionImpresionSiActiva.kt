/*
 * Makes the same main-thread showAnimacion call, but skips it when the activity is finishing or
 * destroyed.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.Globales
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun mostrarAnimacionImpresionSiActiva(activity: PedidosActivityV3) {
    withContext(Dispatchers.Main) {
        // The check runs on the main thread, just before the call.
        if (!activity.isFinishing && !activity.isDestroyed) {
            Globales.showAnimacion(activity, "printing", false)
        }
    }
}
