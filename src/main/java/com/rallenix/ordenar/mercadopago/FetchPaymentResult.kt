/*
 * Asks the POS connection for the payment status of the stored QR, using the current table number
 * and amount.
 */
package com.rallenix.ordenar.mercadopago

import com.rallenix.ordenar.endpoints.PagoMPQRResponse

internal suspend fun MercadoPagoQRActivity.fetchPaymentResult(): PagoMPQRResponse {
    // qrResponse must already be set, or the !! operators throw NullPointerException.
    return localPOS.conexion.consultarPagoMPQR(
        mesaNumber,
        totalAmount,
        qrResponse!!.referencia,
        qrResponse!!.token
    )
}
