package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.Globales

/**
 * Shows the global "printing" animation on this activity, passing false.
 */
internal fun PedidosActivityV3.mostrarAnimacionImpresion() {
    Globales.showAnimacion(this@mostrarAnimacionImpresion, "printing", false)
}
