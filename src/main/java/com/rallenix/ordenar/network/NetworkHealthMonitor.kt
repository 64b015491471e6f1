/*
 * Checks how well the device reaches its configured server by repeatedly sending a GET to the
 * server's /health path and timing each reply. The last ten results become latency, jitter, loss
 * and a quality level, which are published on the main thread through LiveData. A single shared
 * instance, built on the application context, registers a connectivity callback: a network
 * appearing starts or reruns the ping loop, and a lost network marks the status offline. On
 * reconnection after an error, a sync runs at most once every five minutes, tracked by a timestamp
 * in shared preferences. cleanup must be called to stop the loop, cancel the coroutine scope and
 * let getInstance build a new monitor.
 */
package com.rallenix.ordenar.network

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import com.rallenix.ordenar.R
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.pedidos.CobroPOS
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Network Health Monitor.
 * Provides real-time monitoring of network quality between device and a sync server.
 */
class NetworkHealthMonitor private constructor(private val context: Context) {

    companion object {
        private const val TAG = "NetworkHealthMonitor"
        /**
         * One loop cycle lasts the ping's own duration plus this pause. Each OkHttp phase
         * (connect, read, write) may take up to PING_TIMEOUT_MS.
         */
        private const val PING_INTERVAL_MS = 5000L
        private const val PING_TIMEOUT_MS = 10000L
        private const val LOG_THROTTLE_INTERVAL_MS = 30000L
        /**
         * With ten entries, each failed ping shifts packet loss by 10 percentage points.
         */
        private const val MAX_HISTORY_SIZE = 10

        /**
         * Volatile so the unlocked first read in getInstance sees an instance fully published by
         * another thread.
         */
        @Volatile
        private var instance: NetworkHealthMonitor? = null

        /**
         * Obtiene la instancia del monitor.
         * IMPORTANTE: Usar applicationContext para evitar memory leaks.
         */
        fun getInstance(context: Context): NetworkHealthMonitor {
            // Double-checked locking: the second null test inside the lock stops two racing
            // callers from each building a monitor.
            return instance ?: synchronized(this) {
                instance ?: run {
                    // SIEMPRE usar applicationContext - los Activities se destruyen
                    val appContext = context.applicationContext
                    val monitor = NetworkHealthMonitor(appContext)
                    instance = monitor
                    monitor
                }
            }
        }

        /**
         * Indica si el POS está sin conexión (servidor caído o sin red).
         * Útil para bloquear acciones que requieren comunicación con el POS.
         */
        fun sinConexionConElPOS(): Boolean {
            // Returns false when no instance exists yet or nothing has been published, and
            // CHECKING also counts as connected here.
            val quality = instance?.connectionStatus?.value?.quality
            return quality == ConnectionQuality.SERVER_DOWN ||
                    quality == ConnectionQuality.NETWORK_OFFLINE
        }
    }

    /**
     * Latencies are in milliseconds, and packetLoss is a percentage from 0.0 to 100.0.
     */
    data class NetworkMetrics(
        val currentLatency: Long?,
        val averageLatency: Double,
        val jitter: Double,
        val packetLoss: Double,
        val quality: ConnectionQuality,
        val isConnected: Boolean
    )

    /**
     * color holds an ARGB int for the UI, and icon a drawable resource id.
     */
    enum class ConnectionQuality(val color: Int, val description: String, val icon: Int) {
        EXCELLENT(0xFF4CAF50.toInt(), "Servidor funcionando", R.drawable.ic_wifi_on),
        GOOD(0xFFFFEB3B.toInt(), "Servidor normal", R.drawable.ic_wifi_on),
        FAIR(0xFFFF9800.toInt(), "Servidor lento", R.drawable.ic_wifi_on),
        POOR(0xFFF44336.toInt(), "Servidor con problemas", R.drawable.ic_wifi_on),
        SERVER_DOWN(0xFF9E9E9E.toInt(), "Servidor no disponible", R.drawable.ic_wifi_off),
        NETWORK_OFFLINE(0xFF9E9E9E.toInt(), "Sin conexión de red", R.drawable.ic_wifi_off),
        CHECKING(0xFF2196F3.toInt(), "Verificando conexión", R.drawable.ic_wifi_on)
    }

    /**
     * Only written through mainHandler posts, because LiveData.value may only be set on the main
     * thread.
     */
    private val _connectionStatus = MutableLiveData<NetworkMetrics>()
    val connectionStatus: LiveData<NetworkMetrics> = _connectionStatus

    /**
     * Oldest entry first; every read and write holds the lock on this list itself.
     */
    private val pingHistory = LinkedList<PingResult>()
    private var monitoringJob: Job? = null
    /**
     * The ping loop tests this flag, so clearing it ends the loop even if the job is not
     * cancelled.
     */
    private var isMonitoring = false
    private var lastErrorLogTime = 0L
    private var consecutiveErrors = 0
    /**
     * Set by logError on any failure and cleared on the next successful ping; the reconnect sync
     * runs only while it is true.
     */
    private var wasOffline = false
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * IO dispatcher because the ping blocks on the network; SupervisorJob keeps one failed child
     * from cancelling the loop and the other launches.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // SharedPreferences for debouncing sync
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val PREF_LAST_SYNC_TIME = "last_sync_time"
    /**
     * 5 × 60 × 1000 = 300000 ms.
     */
    private val MIN_SYNC_INTERVAL_MS = 5 * 60 * 1000L // 5 minutos entre sincronizaciones

    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(PING_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .readTimeout(PING_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .writeTimeout(PING_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .build()

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * The ConnectivityManager calls these methods on its own thread, not the main thread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // The first available network starts the loop; later ones only schedule one extra ping
            // so the UI updates without waiting for the next cycle.
            if (!isMonitoring) {
                startMonitoring()
            } else {
                // Network came back, test immediately after short delay
                scope.launch {
                    delay(2000) // Wait for network to stabilize
                    performPingTest()
                }
            }

            // Verificar y sincronizar si hemos pasado más de 5 minutos desde la última sincronización
            verificarYSincronizarSiNecesario()
        }

        override fun onLost(network: Network) {
            // The status is forced offline even if another network remains; in that case
            // updateConnectionStatus reports SERVER_DOWN rather than NETWORK_OFFLINE until the
            // next successful ping.
            updateConnectionStatus(offline = true)
        }
    }

    init {
        // Register network callback
        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            networkCallback
        )

        // Initial check
        if (isNetworkAvailable()) {
            // No value exists yet at construction, so this publishes fresh zeroed metrics marked
            // CHECKING.
            updateConnectionStatus(quality = ConnectionQuality.CHECKING)
        } else {
            updateConnectionStatus(offline = true)
        }
    }

    private fun isNetworkAvailable(): Boolean {
        // Only the INTERNET capability is checked, so a network that declares it but cannot reach
        // the server still counts as available.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /**
     * Starts continuous monitoring of network health.
     */
    fun startMonitoring() {
        // Prevents a second loop from running alongside the first.
        if (isMonitoring) return

        isMonitoring = true
        monitoringJob = scope.launch {
            while (isMonitoring) {
                performPingTest()
                delay(PING_INTERVAL_MS)
            }
        }
    }

    /**
     * Stops the monitoring.
     */
    fun stopMonitoring() {
        isMonitoring = false
        // Cancelling also interrupts a pending delay, so the loop stops at once instead of after
        // the pause.
        monitoringJob?.cancel()
    }

    /**
     * Performs a manual ping test.
     */
    fun performManualTest() {
        // Runs alongside the loop, and both write to the same history.
        scope.launch {
            performPingTest()
        }
    }

    private suspend fun performPingTest() {
        // Latency runs until execute returns, before the body is read, so it covers connecting,
        // sending and waiting for the reply headers.
        val startTime = System.currentTimeMillis()

        try {
            val serverUrl = Conexion().serverUrl

            if (serverUrl.isEmpty()) {
                logError("No hay servidor configurado")
                // This path adds nothing to the history, so loss and averages keep their previous
                // window.
                updateConnectionStatus(offline = true)
                return
            }

            val healthUrl = "$serverUrl/health"

            val request = Request.Builder()
                .url(healthUrl)
                .addHeader("Cache-Control", "no-cache")
                .build()

            // Wraps the blocking OkHttp call so Firebase Performance can trace it.
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))

            val latency = System.currentTimeMillis() - startTime

            val result = if (response.isSuccessful) {
                // Registrar health del POS en CobroPOS
                response.body?.string()?.let { responseBody ->
                    CobroPOS.registrarHealth(responseBody, serverUrl)
                }

                logRecoveryIfNeeded()
                consecutiveErrors = 0
                PingResult(startTime, latency, true)
            } else {
                Log.e("NetworkHealthMonitor", "❌ Server health check FAILED - HTTP ${response.code}")
                consecutiveErrors++
                logError("Server responded with HTTP ${response.code}")
                // A non-2xx reply is kept with null latency, so it counts toward packet loss but
                // not toward the average.
                PingResult(
                    startTime,
                    null,
                    false,
                    "HTTP ${response.code}"
                )
            }

            // Closing releases the connection; on success the body was already consumed above.
            response.close()
            addPingResult(result)

        } catch (e: Exception) {
            // Exceptions add nothing to history. With offline true, updateConnectionStatus chooses
            // the quality itself, so the quality argument has no effect here.
            Log.e("NetworkHealthMonitor", "🔴 Connection exception: ${e.javaClass.simpleName} - ${e.message}")
            consecutiveErrors++
            logError("Connection failed: ${e.message}")
            if (!isNetworkAvailable()) {
                updateConnectionStatus(offline = true, quality = ConnectionQuality.NETWORK_OFFLINE)
            } else {
                updateConnectionStatus(offline = true, quality = ConnectionQuality.SERVER_DOWN)
            }
        }
    }

    private fun addPingResult(result: PingResult) {
        synchronized(pingHistory) {
            // Bounded FIFO: the eleventh add drops the oldest entry, keeping the size at ten.
            pingHistory.add(result)
            if (pingHistory.size > MAX_HISTORY_SIZE) {
                pingHistory.removeFirst()
            }
        }

        // Called after the lock is released, and updateMetrics takes it again to read a consistent
        // snapshot.
        updateMetrics()
    }

    private fun updateMetrics() {
        val metrics = synchronized(pingHistory) {
            if (pingHistory.isEmpty()) {
                NetworkMetrics(
                    currentLatency = null,
                    averageLatency = 0.0,
                    jitter = 0.0,
                    packetLoss = 100.0,
                    quality = if (isNetworkAvailable()) ConnectionQuality.SERVER_DOWN else ConnectionQuality.NETWORK_OFFLINE,
                    isConnected = false
                )
            } else {
                val successfulPings = pingHistory.filter { it.success && it.latencyMs != null }
                val lastPing = pingHistory.lastOrNull()

                val currentLatency = lastPing?.latencyMs
                val avgLatency =
                    if (successfulPings.isNotEmpty()) {
                        // The filter above guarantees latencyMs is non-null, so the non-null
                        // assertion cannot throw here.
                        successfulPings.map { it.latencyMs!!.toDouble() }.average()
                    } else {
                        0.0
                    }

                // Calculate jitter (variation in latency)
                val jitter = if (successfulPings.size >= 2) {
                    val latencies = successfulPings.map { it.latencyMs!!.toDouble() }
                    val mean = avgLatency
                    val squaredDiffs = latencies.map { (it - mean) * (it - mean) }
                    sqrt(squaredDiffs.average())
                } else {
                    0.0
                }

                // Calculate packet loss
                val failedPings = pingHistory.size - successfulPings.size
                // For example, ten entries with three failures give 3 / 10 × 100 = 30.0.
                val packetLoss = (failedPings.toDouble() / pingHistory.size) * 100.0

                // Determine quality based on latency ranges
                val quality = if (lastPing?.success == true && currentLatency != null) {
                    when {
                        currentLatency < 50 -> ConnectionQuality.EXCELLENT
                        currentLatency < 200 -> ConnectionQuality.GOOD
                        currentLatency < 500 -> ConnectionQuality.FAIR
                        else -> ConnectionQuality.POOR
                    }
                } else {
                    if (isNetworkAvailable()) ConnectionQuality.SERVER_DOWN else ConnectionQuality.NETWORK_OFFLINE
                }

                NetworkMetrics(
                    currentLatency = currentLatency,
                    averageLatency = avgLatency,
                    jitter = jitter,
                    packetLoss = packetLoss,
                    quality = quality,
                    isConnected = successfulPings.isNotEmpty()
                )
            }
        }

        // Posts run in submission order, so the newest computed metrics are the last ones set.
        mainHandler.post {
            _connectionStatus.value = metrics
        }
    }


    private fun determineQuality(avgLatency: Double, packetLoss: Double): ConnectionQuality {
        return when {
            avgLatency < 50 -> ConnectionQuality.EXCELLENT
            avgLatency < 200 -> ConnectionQuality.GOOD
            avgLatency < 500 -> ConnectionQuality.FAIR
            else -> ConnectionQuality.POOR
        }
    }

    private fun updateConnectionStatus(
        offline: Boolean = false,
        quality: ConnectionQuality? = null
    ) {
        // Offline replaces every figure with zeros and full loss; otherwise the last metrics are
        // kept and only their quality is swapped.
        val metrics = if (offline) {
            NetworkMetrics(
                currentLatency = null,
                averageLatency = 0.0,
                jitter = 0.0,
                packetLoss = 100.0,
                quality = if (isNetworkAvailable()) ConnectionQuality.SERVER_DOWN else ConnectionQuality.NETWORK_OFFLINE,
                isConnected = false
            )
        } else {
            // Before anything has been published there is nothing to copy, so zeroed metrics with
            // 0 loss are built instead.
            _connectionStatus.value?.copy(quality = quality ?: ConnectionQuality.CHECKING)
                ?: NetworkMetrics(
                    currentLatency = null,
                    averageLatency = 0.0,
                    jitter = 0.0,
                    packetLoss = 0.0,
                    quality = quality ?: ConnectionQuality.CHECKING,
                    isConnected = false
                )
        }

        mainHandler.post {
            _connectionStatus.value = metrics
        }
    }

    private fun logError(message: String) {
        val now = System.currentTimeMillis()

        // Logs the first error of a streak, then at most once per 30 s; errors every 5 s from t=0
        // are logged at t=0, then next at t=35 s.
        if (consecutiveErrors == 1 || now - lastErrorLogTime > LOG_THROTTLE_INTERVAL_MS) {
            Log.w(TAG, "Connection error: $message (consecutive: $consecutiveErrors)")
            lastErrorLogTime = now
        }

        wasOffline = true
    }

    private fun logRecoveryIfNeeded() {
        if (wasOffline) {
            wasOffline = false
        }
    }

    /**
     * Gets the ping history for displaying in detailed view.
     */
    fun getPingHistory(): List<PingResult> {
        return synchronized(pingHistory) {
            // Returns a copy so callers can iterate without holding the lock while pings keep
            // arriving.
            pingHistory.toList()
        }
    }

    /**
     * Clears the ping history.
     */
    fun clearHistory() {
        synchronized(pingHistory) {
            pingHistory.clear()
        }
        // The empty history takes the first branch of updateMetrics: 100% loss and SERVER_DOWN or
        // NETWORK_OFFLINE until the next ping.
        updateMetrics()  // Actualizar métricas para reflejar historial vacío
    }

    /**
     * timestamp is the wall-clock time at which the ping started; latencyMs is null whenever
     * success is false.
     */
    data class PingResult(
        val timestamp: Long,
        val latencyMs: Long?,
        val success: Boolean,
        val error: String? = null
    )

    /**
     * Verifica si han pasado más de 5 minutos desde la última sincronización
     * y ejecuta la sincronización si es necesario.
     */
    private fun verificarYSincronizarSiNecesario() {
        scope.launch {
            try {
                val ahora = System.currentTimeMillis()
                // The 0 default makes the interval count as elapsed on first use.
                val ultimaSincronizacion = sharedPreferences.getLong(PREF_LAST_SYNC_TIME, 0)
                val tiempoTranscurrido = ahora - ultimaSincronizacion

                // A sync needs both five minutes since the last recorded sync and an error seen
                // since the last successful ping.
                if (tiempoTranscurrido > MIN_SYNC_INTERVAL_MS) {
                    if (wasOffline) {
                        delay(2000) // Wait for network to stabilize
                        val sincro = Sincro.getSincro(context)
                        sincro.sincronizar()
                        // The timestamp is written only after sincronizar returns, so a throwing
                        // sync is retried on the next onAvailable.
                        sharedPreferences.edit().putLong(PREF_LAST_SYNC_TIME, System.currentTimeMillis()).apply()
                    }
                } else {
                    val minutosRestantes = (MIN_SYNC_INTERVAL_MS - tiempoTranscurrido) / 1000 / 60
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed so the scope keeps running.
                Log.e("NetworkHealthMonitor", "Error al sincronizar tras reconexión: ${e.message}", e)
            }
        }
    }

    /**
     * Clean up resources.
     */
    fun cleanup() {
        // Stops the loop first so no new ping starts while the rest is torn down.
        stopMonitoring()
        // Once the scope is cancelled, later launches from it do nothing, so the singleton
        // instance is dropped and the next getInstance builds a new monitor.
        scope.cancel()
        // Unregistered so a later onAvailable cannot restart monitoring on this instance.
        connectivityManager.unregisterNetworkCallback(networkCallback)
        // Locks the same Companion object that getInstance synchronizes on.
        synchronized(NetworkHealthMonitor.Companion) {
            // Clears the reference only if it still points here, so a newer monitor is never
            // discarded.
            if (instance === this) instance = null
        }
    }
}
