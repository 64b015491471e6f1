/*
 * Calls revisarPedidoLocal synchronously on the calling thread.
 */
package com.rallenix.ordenar.pedidos

internal fun PedidosActivityV3.revisarPedidoLocalCoroutine() {
    revisarPedidoLocal()
}
