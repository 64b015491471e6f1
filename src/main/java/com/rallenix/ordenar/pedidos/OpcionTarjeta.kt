/*
 * Data holder linking condPago and nombre to a list of OpcionCuota entries.
 */
package com.rallenix.ordenar.pedidos

data class OpcionTarjeta(
    val condPago: String,
    val nombre: String,
    val cuotas: List<OpcionCuota>
)
