package com.rallenix.ordenar.pedidos

/**
 * Informa que no se puede guardar un pedido sin productos y devuelve el fallo
 * al callback.
 */
fun VentaViewModel.guardarPedidoCarritoVacio(callback: (Boolean, String?, Boolean) -> Unit) {
    // The third flag is false because an empty cart is not a connection failure.
    callback(false, "El carrito está vacío", false)
}
