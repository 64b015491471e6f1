/*
 * Carries the `ocupada` flag and is built with `subtotal` and `nombre` arguments.
 */
package com.rallenix.ordenar.endpoints

class MesaOcupada(
    var ocupada: kotlin.Boolean,
    subtotal: kotlin.Double,
    nombre: kotlin.String
)
