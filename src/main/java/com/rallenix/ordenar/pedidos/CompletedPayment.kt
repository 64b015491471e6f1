/*
 * Holds one finished payment: group, method, amount, transaction id, payment data and optional
 * order, card brand, detail and reference.
 */
package com.rallenix.ordenar.pedidos

/**
 * Only referencia is a var, so it alone can change after construction.
 */
data class CompletedPayment(
    val groupId: String,
    val paymentMethod: String,
    val amount: Double,
    val transactionId: String,
    val orderId: String? = null,
    val paymentData: String,
    val marcaTarjeta: String? = null,
    val detallePago: String? = null,
    var referencia: String? = null
)
