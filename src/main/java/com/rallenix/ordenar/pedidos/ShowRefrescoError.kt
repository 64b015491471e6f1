/*
 * Reports a failed mesa refresh by clearing pedidoParaSumar, logging the stack trace and showing a
 * long toast.
 */
package com.rallenix.ordenar.pedidos

import android.util.Log
import android.widget.Toast

internal fun PedidosActivityV3.showRefrescoError(e: Exception) {
    // Limpiar pedido pendiente en caso de error.
    pedidoParaSumar = null
    Log.e("PedidosV3", "Error refrescando mesa: ${e.message}", e)
    Toast.makeText(this, "Error de conexi\u00f3n: ${e.message}", Toast.LENGTH_LONG).show()
}
