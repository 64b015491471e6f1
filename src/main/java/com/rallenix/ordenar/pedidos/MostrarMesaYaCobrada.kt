/*
 * Shows the "table already charged" toast on the main thread; it is private to this file.
 */
package com.rallenix.ordenar.pedidos

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun mostrarMesaYaCobrada(activity: PedidosActivityV3) {
    withContext(Dispatchers.Main) {
        activity.showToastAboveBottomNav("La mesa ya fue cobrada")
    }
}
