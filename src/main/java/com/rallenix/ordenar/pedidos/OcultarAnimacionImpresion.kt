/*
 * Hides the printing animation only while the given activity is neither finishing nor destroyed.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.Globales

internal suspend fun PedidosActivityV3.ocultarAnimacionImpresion(activity: PedidosActivityV3) {
    if (!activity.isFinishing && !activity.isDestroyed) {
        Globales.showAnimacion(activity,"printing", false)
    }
}
