/*
 * Immutable data class, so equality compares id, cuotas and coeficiente.
 */
package com.rallenix.ordenar.pedidos

data class OpcionCuota(
    val id: String,
    val cuotas: Int,
    val coeficiente: Double
)
