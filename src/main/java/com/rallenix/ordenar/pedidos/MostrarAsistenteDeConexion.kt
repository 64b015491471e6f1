package com.rallenix.ordenar.pedidos

/**
 * Extension functions para PedidosActivity
 */

/**
 * Muestra el asistente de solución de problemas de conexión
 */
internal fun PedidosActivity.mostrarAsistenteDeConexion() {
    // Usar ConnectionErrorHelper para mostrar el asistente
    connectionErrorHelper.showConnectionAssistant()
}
