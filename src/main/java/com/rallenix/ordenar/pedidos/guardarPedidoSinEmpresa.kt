package com.rallenix.ordenar.pedidos

/**
 * Aborta el guardado cuando no se tiene el ID de la empresa. Devuelve el fallo
 * al callback.
 */
fun VentaViewModel.guardarPedidoSinEmpresa(callback: (Boolean, String?, Boolean) -> Unit) {
    // Reported as a non-connection failure, even though the text asks to reconnect.
    callback(
        false,
        "Error: No se pudo obtener el ID de la empresa. Por favor, reconecte al servidor.",
        false
    )
}
