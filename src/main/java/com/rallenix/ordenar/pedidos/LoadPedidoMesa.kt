/*
 * Returns the local POS order for the activity's mesaNumero, or null after logging if the lookup
 * throws.
 */
package com.rallenix.ordenar.pedidos

import android.util.Log
import com.rallenix.ordenar.data.Pedidos

internal fun PedidosActivityV3.loadPedidoMesa(): Pedidos? =
    try {
        localPOS.conexion.getPedidoMesa(mesaNumero)
    } catch (e: Exception) {
        Log.e("PedidosActivityV3", "Error cargando pedido mesa: ${e.message}")
        null
    }
