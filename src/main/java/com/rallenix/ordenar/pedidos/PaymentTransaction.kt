/*
 * Holds one payment attempt for a person number; amount is fixed at construction, while status,
 * references and errors start empty or PENDING and are filled in later.
 */
package com.rallenix.ordenar.pedidos

import java.util.UUID

/**
 * Every instance gets a fresh random UUID id unless one is passed; copy() keeps the existing id.
 */
data class PaymentTransaction(
    val id: String = UUID.randomUUID().toString(),
    val personNumber: Int,
    val amount: Double,
    var paymentMethod: String,
    var status: PaymentStatus = PaymentStatus.PENDING,
    var transactionId: String? = null,
    var orderId: String? = null,
    var errorMessage: String? = null,
    var marcaTarjeta: String? = null,
    var detallePago: String? = null,
    var referenciaPoint: String? = null,
    var referencia: String? = null,         // Referencia del pago
)
