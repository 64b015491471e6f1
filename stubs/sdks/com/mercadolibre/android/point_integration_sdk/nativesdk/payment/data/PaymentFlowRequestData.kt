/*
 * Stand-in for the Mercado Pago Point ("Main Apps") SDK, which no registry serves and which the app loads by
 * reflection (mppoint/MPPointPaymentHelper): the data of a payment request.
 */
package com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data

import java.math.BigDecimal

enum class PaymentMethod { CREDIT_CARD, DEBIT_CARD, QR }

class SubMerchantData

/** Only the external reference (second argument) is filled by the app. */
class PaymentTransactionMetadata(
    val sellerId: String?,
    val externalReference: String?,
    val storeId: String?,
    val posId: String?,
    val fee: BigDecimal?,
    val notes: String?
)

class PaymentFlowRequestData(
    val amount: Double,
    val description: String,
    val paymentMethod: PaymentMethod?,
    val installments: Int?,
    val isPointPayment: Boolean,
    val splitInto: List<Any>?,
    val subMerchantData: SubMerchantData?,
    val metadata: PaymentTransactionMetadata?
)
