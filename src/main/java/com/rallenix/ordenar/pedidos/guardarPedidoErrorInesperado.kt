package com.rallenix.ordenar.pedidos

/**
 * Emite al callback un mensaje de error genérico cuando el guardado del pedido
 * falla de forma inesperada.
 */
fun VentaViewModel.guardarPedidoErrorInesperado(callback: (Boolean, String?, Boolean) -> Unit) {
    // This is a fixed message, and no exception detail reaches the callback.
    callback(false, "Error inesperado al guardar el pedido", false)
}
