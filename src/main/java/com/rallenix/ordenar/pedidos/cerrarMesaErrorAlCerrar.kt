package com.rallenix.ordenar.pedidos

/**
 * Reporta al callback un fallo al cerrar la mesa.
 */
fun VentaViewModel.cerrarMesaErrorAlCerrar(
    callback: (Boolean, String) -> Unit,
    e: Exception
) {
    // A null exception message is printed literally as "null".
    callback(false, "Error al cerrar la mesa: ${e.message}")
}
