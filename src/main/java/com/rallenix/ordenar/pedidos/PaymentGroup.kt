/*
 * Bundles split cart items into one payment, with a random UUID id by default and a mutable
 * method, status and transaction record.
 */
package com.rallenix.ordenar.pedidos

import java.util.UUID

/**
 * Representa un grupo de pago
 */
data class PaymentGroup(
    val id: String = UUID.randomUUID().toString(),
    var name: String = "",
    val items: MutableList<CartItemForSplit> = mutableListOf(),
    var paymentMethod: String? = null,
    var status: PaymentStatus = PaymentStatus.PENDING,
    var transactionId: String? = null,
    var orderId: String? = null,
    var paymentData: String? = null,
    var errorMessage: String? = null
) {
    /**
     * Recomputed on each call from the items' precioFinal, so an empty group totals 0.0.
     */
    fun getTotal(): Double = items.sumOf { it.precioFinal }
    
    fun isPaid(): Boolean = status == PaymentStatus.SUCCESS
}
