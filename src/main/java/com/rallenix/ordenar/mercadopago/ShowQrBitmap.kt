/*
 * Puts the QR bitmap into its image view and reveals the card that holds it.
 */
package com.rallenix.ordenar.mercadopago

import android.graphics.Bitmap
import android.view.View

internal fun MercadoPagoQRActivity.showQrBitmap(bitmap: Bitmap) {
    qrImageView.setImageBitmap(bitmap)
    qrCard.visibility = View.VISIBLE
}
