/*
 * Pairs a list of ids with one total amount, as given.
 */
package com.rallenix.ordenar.pedidos

class PagosSinTerminar(
    val ids: List<String>,
    val total: Double
)
