package com.rallenix.ordenar

import android.util.Log
import java.net.InetSocketAddress
import java.net.Socket
import com.rallenix.ordenar.endpoints.Conexion
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Comprueba si la última IP conocida acepta conexiones TCP en el puerto 8000,
// con hasta 3 intentos y una espera creciente después de cada intento fallido.
private suspend fun CoroutineScope.isLastIpReachable(lastIP: String): Boolean {
    var reachable = false
    val attempts = 3
    for (attempt in 1..attempts) {
        reachable = try {
            // use closes the socket even after a successful connect. Only reachability is checked;
            // nothing is sent.
            Socket().use { it.connect(InetSocketAddress(lastIP, 8000), 2000) }
            true
        } catch (e: Exception) {
            Log.d("MainActivity", "lastIP $lastIP no responde (intento $attempt): ${e.message}")
            false
        }
        if (reachable || !isActive) break
        // Waits 1, 2, then 3 s, also after the last failure. Worst case is three 2 s timeouts plus
        // 6 s of delays, about 12 s.
        delay(attempt * 1000L)
    }
    return reachable
}

/** Conexion.isServerReachable(ip): si la última IP conocida acepta conexiones en el puerto 8000. */
suspend fun Conexion.Companion.isServerReachable(lastIP: String): Boolean = coroutineScope { isLastIpReachable(lastIP) }
