package com.rallenix.ordenar.pedidos

/**
 * Un código de barras con su cantidad y precio de venta.
 */
class CodigoDeBarras {
    var sCodigo    = ""
    var sCodBarra  = ""     // codigo de barra
    /**
     * Quantity and price stay at 0.0 until assigned.
     */
    var rCantidad  = 0.0
    var rPrecio    = 0.0
}
