/*
 * Sends HTTP POST and GET requests to `LocalPOS.localPOS.apiURL` plus a relative path, and turns
 * each answer into a `ResultadoEndpoint` holding the status and the body text. Both functions open
 * a Firebase-instrumented `HttpURLConnection` and send the same device headers. A 401 is replaced
 * by a fixed JSON body, and any exception becomes status 500 with an empty body. GET also passes
 * bodies that `POSBerryEncryptionService` flags as encrypted through its decryption step.
 */
package com.rallenix.ordenar.endpoints

import android.util.Log
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.encryption.POSBerryEncryptionService
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.net.HttpURLConnection
import java.net.URL

fun metodoPOST(jsonStr: String, sUrl: String): ResultadoEndpoint {
    val localPOS = LocalPOS.localPOS

    return try {
        val rawUrl = URL(localPOS.apiURL + sUrl)
        // `instrument` wraps the connection for Firebase performance tracing. The cast is needed
        // to set the method and read the status.
        val url = FirebasePerfUrlConnection.instrument(rawUrl.openConnection()) as HttpURLConnection

        url.connectTimeout = 10000    // 10 segundos para establecer conexión
        url.readTimeout    = 30000    // 30 segundos para recibir respuesta
        url.requestMethod = "POST"
        url.setRequestProperty("Content-Type", "application/json")
        url.setRequestProperty("Accept", "application/json")
        url.setRequestProperty("X-Device-MAC", Globales.obtenerDireccionMAC())
        // The same MAC value is sent under both device headers.
        url.setRequestProperty("X-Device-Fingerprint", Globales.obtenerDireccionMAC())
        url.setRequestProperty("X-Encryption-Version", "1.0")
        url.setRequestProperty("X-HTTP-Mode", "true")
        url.setRequestProperty("Connection", "close")
        url.doOutput = true

        val inputBytes = jsonStr.toByteArray(Charsets.UTF_8)
        url.outputStream.use { os -> os.write(inputBytes, 0, inputBytes.size) }

        // Reading `responseCode` sends the written body and waits for the reply, for up to 30
        // seconds.
        val status = url.responseCode

        // Handle 401 Unauthorized - Device may be deauthorized
        if (status == 401) {
            Log.w("Endpoints", "Received 401 Unauthorized - Device may be deauthorized")
            // The server's own 401 body is never read. Callers get a fixed body whose
            // `deauthorized` flag they can test.
            return ResultadoEndpoint(status, "{\"error\":\"Unauthorized\",\"deauthorized\":true}")
        }

        // Para status codes de error (4xx, 5xx), leer errorStream para obtener el mensaje
        if (status >= 400) {
            // Error bodies are only trimmed at their ends and keep their inner newlines, unlike
            // the success path below.
            val errorStream = url.errorStream
            if (errorStream != null) {
                val errorResult = errorStream.bufferedReader(Charsets.UTF_8).use { br ->
                    br.readText().trim()
                }
                return ResultadoEndpoint(status, errorResult)
            } else {
                // `errorStream` is null when the server sent no error body.
                return ResultadoEndpoint(status, "")
            }
        }

        // Para el resto de status codes, leer inputStream normalmente
        val `in` = url.inputStream
        val result = `in`.bufferedReader(Charsets.UTF_8).use { reader ->
            val sb = StringBuilder()
            // Each line is stripped of leading and trailing characters at or below a space, and
            // the lines are joined with no separator. For example, lines `{`, `  "a": 1` and `}`
            // become `{"a": 1}`.
            reader.forEachLine { sb.append(it.trim { c -> c <= ' ' }) }
            sb.toString()
        }

        ResultadoEndpoint(status, result)

    } catch (e: Exception) {
        // Cualquier error de conexión se devuelve como status 500 sin respuesta.
        Log.w("Endpoints", "POST $sUrl sin respuesta: ${e.javaClass.simpleName}: ${e.message}")
        // Timeouts, malformed URLs and I/O errors all return 500 with an empty body. This looks
        // the same as a real 500 that has no error body.
        ResultadoEndpoint(500, "")
    }
}

/**
 * GET sends no body and uses shorter limits than POST: 3 seconds to connect and 5 seconds to read.
 */
fun metodoGET(sUrl: String): ResultadoEndpoint {
    val localPOS = LocalPOS.localPOS
    val strUrl: String = localPOS.apiURL + sUrl
    try {
        val url = URL(strUrl)
        val conn = FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 3000
        conn.readTimeout = 5000
        conn.setRequestProperty("X-Device-MAC", Globales.obtenerDireccionMAC())
        conn.setRequestProperty("X-Device-Fingerprint", Globales.obtenerDireccionMAC())
        conn.setRequestProperty("X-Encryption-Version", "1.0")
        conn.setRequestProperty("X-HTTP-Mode", "true")
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        val status = conn.responseCode

        // Handle 401 Unauthorized - Device may be deauthorized
        if (status == 401) {
            Log.w("Endpoints", "Received 401 Unauthorized - Device may be deauthorized")
            // Return a ResultadoEndpoint that indicates unauthorization
            return ResultadoEndpoint(status, "{\"error\":\"Unauthorized\",\"deauthorized\":true}")
        }

        // For a non-200 status with no error stream, the code falls through to `inputStream`. For
        // 4xx and 5xx that call throws, which ends in the outer 500.
        if (status != 200) {
            // Try to read error stream if available; otherwise fall through to the input stream
            val errorStream = conn.errorStream
            if (errorStream != null) {
                val errorResult = errorStream.bufferedReader().use { reader ->
                    val sb = StringBuilder()
                    reader.forEachLine { sb.append(it.trim { c -> c <= ' ' }) }
                    sb.toString()
                }
                return ResultadoEndpoint(status, errorResult)
            }
        }

        val `in` = conn.inputStream
        return `in`.bufferedReader().use { reader ->
            val sb = StringBuilder()
            reader.forEachLine { sb.append(it.trim { c -> c <= ' ' }) }
            val result = sb.toString()

            // Decrypt if needed using custom POSBerryEncryption
            val encryptionService = POSBerryEncryptionService()
            // Only bodies the service recognizes as encrypted are decrypted. `decryptString` gets
            // the Payload data together with the device MAC.
            if (encryptionService.isEncryptedResponse(result)) {
                try {
                    // Extract encrypted data from Payload field
                    val encryptedData = encryptionService.extractEncryptedData(result)
                    if (encryptedData != null) {
                        val decryptedString = encryptionService.decryptString(
                            encryptedData.data,
                            Globales.obtenerDireccionMAC()
                        )
                        ResultadoEndpoint(status, decryptedString)
                    } else {
                        Log.e("Endpoints", "Failed to extract encrypted data from response")
                        // If the payload cannot be extracted, the raw body is returned with the
                        // original status.
                        ResultadoEndpoint(status, result)
                    }
                } catch (e: Exception) {
                    Log.e("Endpoints", "Decryption error: ${e.message}")
                    // Si no se puede desencriptar, solo se aborta
                    ResultadoEndpoint(500, "")
                }
            } else {
                // Response is not encrypted, use as-is
                ResultadoEndpoint(status, result)
            }
        }
    } catch (ex: Exception) {
        // Errors in building the URL, connecting or reading all end here.
        Log.e("Endpoints", "GET Exception: ${ex.message}")
        ex.printStackTrace()
        // Status 500 para que el caller pueda tratarlo como "sin conexión"
        return ResultadoEndpoint(500, "")
    }
}
