/*
 * Shows a short toast with the error, then falls back to revisarPedidoLocal.
 */
package com.rallenix.ordenar.pedidos

import android.widget.Toast

internal fun PedidosActivityV3.showLoadMesaError(e: Exception) {
    Toast.makeText(this, "Error al cargar mesa: ${e.message}", Toast.LENGTH_SHORT).show()
    revisarPedidoLocal()
}
