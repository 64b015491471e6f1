/*
 * Performs a blocking GET with Firebase Performance instrumentation and 10-second connect and read
 * timeouts. It returns the UTF-8 body on HTTP 200 and null on any other status. Timeouts and I/O
 * errors propagate, and the finally block disconnects in every outcome once the response is
 * requested.
 */
package com.rallenix.ordenar.mesas

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

fun obtenerRespuestaMesas(url: String): String? {
    val connection = (FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection)
    connection.connectTimeout = 10000
    connection.readTimeout = 10000
    connection.requestMethod = "GET"
    connection.setRequestProperty("Content-Type", "application/json")

    return try {
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8)).use { it.readText() }
        } else {
            null
        }
    } finally {
        connection.disconnect()
    }
}
