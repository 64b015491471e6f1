/*
 * Replaces the loading state with scan instructions and then starts the payment countdown.
 */
package com.rallenix.ordenar.mercadopago

import android.view.View

private fun MercadoPagoQRActivity.showScanPrompt() {
    statusTextView.text = "Escanea el código QR con la app de Mercado Pago"
    progressBar.visibility = View.GONE
    startTimer()
}
