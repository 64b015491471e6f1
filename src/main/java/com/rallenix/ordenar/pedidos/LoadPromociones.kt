/*
 * Loads promotions through the local POS connection, logging and swallowing any exception.
 */
package com.rallenix.ordenar.pedidos

import android.util.Log

internal fun PedidosActivityV3.loadPromociones() {
    try {
        localPOS.conexion.getPromociones(this)
    } catch (e: Exception) {
        Log.e("PedidosActivityV3", "Error cargando promociones: ${e.message}")
    }
}
