/*
 * Downloads the QR image from the response's URL over a connection instrumented by Firebase
 * Performance and decodes it into a bitmap.
 */
package com.rallenix.ordenar.mercadopago

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.rallenix.ordenar.endpoints.PagoMPQRResponse
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.URL
import java.net.URLConnection

private fun loadQrBitmap(response: PagoMPQRResponse): Bitmap? {
    val connection = FirebasePerfUrlConnection.instrument(URL(response.qr).openConnection()) as URLConnection
    // use closes the stream even if decoding throws, and decodeStream returns null for data it
    // cannot decode.
    return connection.getInputStream().use { BitmapFactory.decodeStream(it) }
}
