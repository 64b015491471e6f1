package com.rallenix.ordenar.mercadopago

import androidx.core.content.ContextCompat
import com.rallenix.ordenar.R

internal fun MercadoPagoQRActivity.updateTimerDisplay(minutes: Int, seconds: Int, remainingMs: Long) {
    // Seconds are padded to two digits, so 1 minute 5 seconds shows as 1:05.
    timerTextView?.text = String.format("%d:%02d", minutes, seconds)
    // Color de peligro con 30 segundos o menos, de advertencia con 60 segundos o menos
    timerTextView?.setTextColor(
        when {
            // The 30-second check must come first, because 30 seconds also passes the 60-second
            // check.
            remainingMs <= 30_000 -> ContextCompat.getColor(this, R.color.posberry_danger)
            remainingMs <= 60_000 -> ContextCompat.getColor(this, R.color.posberry_warning)
            else -> ContextCompat.getColor(this, R.color.posberry_gray_500)
        }
    )
}
