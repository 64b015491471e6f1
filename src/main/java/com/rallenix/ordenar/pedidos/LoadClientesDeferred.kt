/*
 * Fetches the generic client, then the final-consumer client. An exception is logged, not thrown,
 * and skips the second fetch.
 */
package com.rallenix.ordenar.pedidos

import android.util.Log

import com.rallenix.ordenar.base.BaseActivity

internal fun BaseActivity.loadClientesDeferred() {
    try {
        localPOS.conexion.getClienteGenerico()
        localPOS.conexion.getClienteConsumidorFinal()
    } catch (e: Exception) {
        Log.e("PedidosActivityV3", "Error cargando clientes: ${e.message}")
    }
}
