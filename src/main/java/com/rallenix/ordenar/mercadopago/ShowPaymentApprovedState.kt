/*
 * Switches the screen to the approved state: it hides the QR, shows progress and stops and hides
 * the countdown.
 */
package com.rallenix.ordenar.mercadopago

import android.view.View

internal fun MercadoPagoQRActivity.showPaymentApprovedState() {
    statusTextView.text = "¡Pago aprobado! Procesando venta..."
    qrCard.visibility = View.GONE
    progressBar.visibility = View.VISIBLE
    timerJob?.cancel()
    timerTextView?.visibility = View.GONE
}
