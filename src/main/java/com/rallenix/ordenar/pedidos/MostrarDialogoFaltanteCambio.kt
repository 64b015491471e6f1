/*
 * Suspending PedidosActivity extension that only delegates to cambiarMesa, needing a coroutine.
 */
package com.rallenix.ordenar.pedidos

suspend fun PedidosActivity.mostrarDialogoFaltanteCambio() {
    cambiarMesa()
}
