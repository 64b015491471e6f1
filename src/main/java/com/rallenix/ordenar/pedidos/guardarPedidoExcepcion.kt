package com.rallenix.ordenar.pedidos

/**
 * Maneja una excepción durante el guardado del pedido. Produce el mensaje adecuado
 * según haya o no conexión con el POS y delega al callback con el flag de error
 * de conexión cuando corresponde.
 */
fun VentaViewModel.guardarPedidoExcepcion(
    callback: (Boolean, String?, Boolean) -> Unit,
    sinConexion: Boolean,
    e: Exception
) {
    // Without a connection the exception text is replaced by a fixed message, and a null message
    // gets a fallback.
    val mensaje = if (sinConexion) {
        "Sin conexión con el POS"
    } else {
        e.message ?: "Error al guardar el pedido"
    }
    callback(false, mensaje, sinConexion)
}
