package com.rallenix.ordenar.pedidos

/**
 * Reporta al callback que no se pudo alcanzar el POS al intentar cerrar la mesa.
 */
fun VentaViewModel.cerrarMesaErrorConexion(
    callback: (Boolean, String) -> Unit,
    e: Exception
) {
    // A null exception message shows up as the text "null" here.
    callback(false, "Error de conexión: ${e.message}")
}
