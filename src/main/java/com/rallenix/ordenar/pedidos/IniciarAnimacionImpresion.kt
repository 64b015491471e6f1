/*
 * Switches to the main thread and calls Globales.showAnimacion with "printing" and false, so
 * background coroutines can call it.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.Globales
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun iniciarAnimacionImpresion(activity: PedidosActivityV3) {
    withContext(Dispatchers.Main) {
        Globales.showAnimacion(activity, "printing", false)
    }
}
