/*
 * Performs a blocking GET for table data and returns the body as text, or null when the status is
 * anything but 200. The request carries browser-like headers, the two device identifiers passed
 * in, and vendor headers read from the activity's localPOS connection. Exceptions from opening or
 * reading the connection are not caught here; the finally block only disconnects, so callers must
 * handle them, and on Android the call must run off the main thread.
 */
package com.rallenix.ordenar.mesas

import android.os.Build
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Perform HTTP fetch for mesas data via WebSocket endpoint
 */
fun fetchMesasWebSocket(
    url: String,
    sURL: String,
    xDeviceMac: String,
    deviceMAC: String,
    activity: MesasActivity
): String? {
    val obj = URL(url)
    // Firebase Performance wraps the connection so the request is recorded; the cast assumes url
    // uses http or https.
    val con = FirebasePerfUrlConnection.instrument(obj.openConnection()) as HttpURLConnection

    // Both limits are 10000 ms, so an unreachable server fails after about 10 s to connect or 10 s
    // of read silence.
    con.connectTimeout = 10000
    con.readTimeout = 10000
    con.requestMethod = "GET"

    // Set request headers
    con.setRequestProperty("Accept", "application/json, text/plain, */*")
    con.setRequestProperty("Accept-Language", "es-419,es;q=0.9,gl;q=0.8,en;q=0.7")
    con.setRequestProperty("Cache-Control", "no-cache")
    con.setRequestProperty("Connection", "keep-alive")
    con.setRequestProperty("DNT", "1")
    con.setRequestProperty("Pragma", "no-cache")
    con.setRequestProperty("Referer", "http://${sURL}:8000/ventas/")
    con.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/138.0.0.0 Mobile Safari/537.36 POSBerry")
    con.setRequestProperty("X-Device-MAC", xDeviceMac)
    Log.d("MesasActivity", "Device MAC: $deviceMAC")
    Log.d("MesasActivity", "X-Device-MAC: $xDeviceMac")
    // The fingerprint header carries deviceMAC, while X-Device-MAC above carries the separate
    // xDeviceMac value.
    con.setRequestProperty("X-Device-Fingerprint", deviceMAC)
    con.setRequestProperty("X-Encryption-Version", "1.0")
    con.setRequestProperty("X-HTTP-Mode", "true")
    con.setRequestProperty("Origin", "http://${sURL}:8000")

    // Get vendor credentials from localPOS conexion
    val vendedorId = activity.localPOS.conexion.idVendedor
    val vendedorCodigo = activity.localPOS.conexion.codigo
    Log.d("MesasActivity", "Vendor ID: $vendedorId")

    // Only add vendor headers if vendor is properly configured
    if (vendedorId != "webposberry" && vendedorId.isNotEmpty()) {
        con.setRequestProperty("X-Vendor-ID", vendedorId)
        con.setRequestProperty("X-Vendor-Code", vendedorCodigo)
    }
    Log.d("MesasActivity", "Request headers:")
    // Headers are listed before responseCode is read, because once connected HttpURLConnection
    // throws IllegalStateException from requestProperties.
    for (header in con.requestProperties) {
        // The vendor code is a credential and is not written to the log
        val value = if (header.key == "X-Vendor-Code") "***" else header.value
        Log.d("MesasActivity", "  " + header.key + ": " + value)
    }

    return try {
        // Reading responseCode sends the request; an IOException here or while reading the body
        // reaches the caller after disconnect runs.
        val responseCode = con.responseCode
        Log.d("MesasActivity", "Response code: $responseCode")

        if (responseCode == HttpURLConnection.HTTP_OK) {
            val response = BufferedReader(InputStreamReader(con.inputStream, Charsets.UTF_8)).use { it.readText() }
            Log.d("MesasActivity", "Response received, length: ${response.length}")
            response
        } else {
            // errorStream is null when the server sent no body, so a fixed text is logged instead.
            val errorMessage = con.errorStream?.let { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { it.readText() }
            } ?: "No error message"
            Log.e("MesasActivity", "Error response code: $responseCode, message: $errorMessage")
            null
        }
    } finally {
        // Runs on success, error status and exception alike, so the connection is always released.
        con.disconnect()
    }
}
