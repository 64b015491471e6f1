package com.rallenix.ordenar.pedidos

/**
 * Extensiones de PedidosActivity para envío de pedidos
 */

/**
 * Cambia de mesa con los valores por defecto al enviar el pedido
 */
internal suspend fun PedidosActivity.cambiarMesaAlEnviarPedido() {
    // No arguments are passed, so any defaults of cambiarMesa apply.
    cambiarMesa()
}
