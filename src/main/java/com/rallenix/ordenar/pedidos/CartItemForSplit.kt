package com.rallenix.ordenar.pedidos

data class CartItemForSplit(
    val id: String,
    val nombre: String,
    val precio: Double,
    val cantidad: Double,      // cantidad del renglón
    val precioFinal: Double,   // importe total del renglón
    var assignedGroupId: String? = null,
    val originalIndex: Int = 0,
    val unitIndex: Int = 0
) {
    /** Precio unitario (importe total del renglón dividido por su cantidad). */
    val precioUnitario: Double get() = precioFinal / cantidad
}
