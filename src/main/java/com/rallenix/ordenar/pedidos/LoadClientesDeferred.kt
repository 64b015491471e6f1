package com.rallenix.ordenar.pedidos

import android.util.Log

/**
 * Errors are only logged; a failure in the first lookup skips the second.
 */
internal fun PedidosActivityV3.loadClientesDeferred() {
    try {
        localPOS.conexion.getClienteGenerico()
        localPOS.conexion.getClienteConsumidorFinal()
    } catch (e: Exception) {
        Log.e("PedidosActivityV3", "Error cargando clientes: ${e.message}")
    }
}
