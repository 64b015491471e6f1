/*
 * Holds estado; idPedido, movidaA and total default to empty, 0 and null.
 */
package com.rallenix.ordenar.pedidos

class MesaEnPOS(
    val estado: String,
    val idPedido: String = "",
    val movidaA: Int = 0,
    val total: Double? = null
)
