/*
 * Sends one instrumented HTTP GET that looks like a mobile browser request to the POS host. It
 * returns the body text only on status 200 and null for any other status. The connection is
 * disconnected on every path.
 */
package com.rallenix.ordenar.pedidos

import android.os.Build
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL

internal fun fetchMesaResponse(
    url: String,
    sURL: String,
    deviceMAC: String,
    vendorId: String,
    vendorCode: String,
): String? {
    val connection = (
        FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
    ).apply {
        // Connecting and reading each time out after ten seconds. A timeout reaches the caller as
        // an exception, not as null.
        connectTimeout = 10000
        readTimeout = 10000
        requestMethod = "GET"

        // Headers
        setRequestProperty("Accept", "application/json, text/plain, */*")
        setRequestProperty("Accept-Language", "es-419,es;q=0.9,gl;q=0.8,en;q=0.7")
        setRequestProperty("Cache-Control", "no-cache")
        setRequestProperty("Connection", "keep-alive")
        setRequestProperty("DNT", "1")
        setRequestProperty("Pragma", "no-cache")
        // Referer and Origin point at port 8000 on sURL, while the request itself goes to url.
        setRequestProperty("Referer", "http://$sURL:8000/ventas/")
        setRequestProperty(
            "User-Agent",
            "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Mobile Safari/537.36 POSBerry",
        )
        setRequestProperty("X-Device-MAC", deviceMAC)
        // The fingerprint header carries the same MAC value.
        setRequestProperty("X-Device-Fingerprint", deviceMAC)
        setRequestProperty("X-Encryption-Version", "1.0")
        setRequestProperty("X-HTTP-Mode", "true")
        setRequestProperty("Origin", "http://$sURL:8000")

        // Vendor ID/Code si existe
        if (vendorId != "webposberry" && vendorId.isNotEmpty()) {
            setRequestProperty("X-Vendor-ID", vendorId)
            setRequestProperty("X-Vendor-Code", vendorCode)
        }
    }

    try {
        // Reading responseCode sends the request. I/O failures propagate, and finally still
        // disconnects.
        val responseCode = connection.responseCode

        // Any status other than 200, including other 2xx codes, yields null.
        if (responseCode != 200) {
            Log.e("PedidosV3", "Error response code: $responseCode")
            return null
        }

        return connection.inputStream.bufferedReader().use { it.readText() }
    } finally {
        connection.disconnect()
    }
}
