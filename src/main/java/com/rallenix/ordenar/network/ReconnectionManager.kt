/*
 * Reconnects this device to its server and reports progress through three LiveData fields while it
 * works. startReconnection picks a path from saved settings. A fixed URL gets up to three
 * permission checks. Otherwise the last known IP gets one quick health check, and if that fails a
 * background UDP discovery loop runs until it finds a server. Every successful path goes through
 * saveSuccessfulConnection, which persists the server, points the shared LocalPOS at it, and
 * cancels the assistant timer and the UDP loop. Callers must call startReconnection before
 * anything else, because it cancels the previous search and restarts the timer.
 */
package com.rallenix.ordenar.network

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import androidx.lifecycle.MutableLiveData

import com.rallenix.ordenar.LocalPOS

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class ReconnectionManager(private val context: Context) {

    companion object {
        private const val TAG = "ReconnectionManager"
        const val MAX_RETRIES_FIXED_IP = 3
        const val HEALTH_CHECK_TIMEOUT = 10000L
        const val FIXED_IP_RETRY_INTERVAL = 3000L
        const val NETWORK_CHANGE_NOTIFICATION = 30000L
        const val ASSISTANT_AUTO_SHOW_TIME = 180000L // 3 minutos
        const val UDP_SEARCH_INTERVAL = 3000L

        @Volatile
        private var instance: ReconnectionManager? = null

        /**
         * Double-checked locking makes every caller share one instance. It keeps only the
         * application context, so the singleton never holds on to an Activity.
         */
        fun getInstance(context: Context): ReconnectionManager {
            return instance ?: synchronized(this) {
                instance ?: ReconnectionManager(context.applicationContext).also { instance = it }
            }
        }
    }

    enum class ReconnectionState {
        IDLE,
        CONNECTING_FIXED_IP,
        SEARCHING_SPECIFIC_PV,
        PV_NOT_FOUND,
        SEARCHING_ALL_PVS,
        CONNECTION_FAILED,
        CONNECTION_SUCCESSFUL
    }

    // API_URL, SAVED_ID_PV y SAVED_ID_EMPRESA: las preferencias de MainActivity (getPreferences → "MainActivity").
    private val sharedPref: SharedPreferences =
        context.getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
    private val connectionPrefs = ConnectionPreferences(context)
    private val udpManager = UDPConnectionManager()
    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Background work updates these fields with postValue, but cancelReconnection uses value, so
     * it must be called on the main thread.
     */
    val currentState = MutableLiveData<ReconnectionState>(ReconnectionState.IDLE)
    val statusMessage = MutableLiveData<String>("")
    val connectionProgress = MutableLiveData<Int>(0)

    /**
     * Counts fixed-URL attempts from 1 to MAX_RETRIES_FIXED_IP; the discovery paths never change
     * it.
     */
    private var currentRetries = 0
    private var reconnectionJob: Job? = null
    private var udpSearchJob: Job? = null
    private var reconnectionStartTime = 0L
    private var assistantTimerJob: Job? = null

    suspend fun startReconnection(): ReconnectionResult {
        Log.d(TAG, "Iniciando proceso de reconexión inteligente")
        reconnectionJob?.cancel()
        udpSearchJob?.cancel()
        currentRetries = 0
        // Restarting the timer here means the 3-minute assistant deadline counts from the latest
        // call, not the first one.
        reconnectionStartTime = System.currentTimeMillis()

        // Timer para asistente automático después de 3 minutos
        startAssistantTimer()

        // A missing key reads as "". Both "" and "auto" fall through to discovery, and
        // saveSuccessfulConnection writes "auto", so after one discovered connection later runs
        // skip fixed-URL mode.
        val apiUrl = sharedPref.getString("API_URL", "") ?: ""
        val savedIdPV = connectionPrefs.getPVId()
        val savedIdEmpresa = connectionPrefs.getEmpresaId() ?: ""

        // Obtener IP guardada y verificar si estamos en la MISMA RED
        val savedIP = connectionPrefs.getLastIP()
        val isOnSameNetwork = connectionPrefs.isOnSameNetwork()

        Log.d(TAG, "Configuración actual - IP guardada: ${savedIP}, SSID igual: ${isOnSameNetwork}, PV: $savedIdPV, Empresa: $savedIdEmpresa")

        // CASO 1: IP FIJA (Priority 1) - siempre intentar primero
        if (apiUrl.isNotEmpty() && apiUrl != "auto") {
            Log.d(TAG, "Modo IP Fija: $apiUrl")
            return handleFixedIPReconnection(apiUrl)
        }

        // CASO 2: No hay IP guardada (primera vez o borrada)
        if (savedIP == null) {
            // Si hay SSID guardado pero diferente, sugerir cambio de red
            if (!isOnSameNetwork && connectionPrefs.getLastSSID() != null) {
                scheduleNetworkChangeNotification()
                statusMessage.postValue("Buscando servidor en esta red...")
            } else {
                statusMessage.postValue("Buscando servidor...")
            }

            // Ir directo a búsqueda UDP
            Log.d(TAG, "Red diferente o sin configuración, iniciando búsqueda UDP")
            return startContinuousUDPSearch(savedIdPV, savedIdEmpresa)
        }

        // CASO 3: Hay IP guardada
        // Hacer UN solo health check rápido con timeout de 3s
        Log.d(TAG, "IP guardada disponible (mismaRed=$isOnSameNetwork): $savedIP")

        // On success the health check leaves localPOS.apiURL pointing at savedIP, so saving only
        // needs to persist it and stop the timers.
        val healthCheckSuccess = tryQuickHealthCheck(savedIP)

        if (healthCheckSuccess) {
            // ✅ ÉXITO RÁPIDO
            saveSuccessfulConnection(savedIP, savedIdEmpresa, savedIdPV)
            return ReconnectionResult.Success(savedIP)
        }

        // CASO 4: IP guardada no responde, iniciar búsqueda UDP automática
        Log.d(TAG, "IP guardada no responde, iniciando búsqueda UDP")
        // Returns as soon as the loop is launched, so the result does not mean discovery has
        // finished.
        return startContinuousUDPSearch(savedIdPV, savedIdEmpresa)
    }

    private suspend fun handleFixedIPReconnection(apiUrl: String): ReconnectionResult {
        currentState.postValue(ReconnectionState.CONNECTING_FIXED_IP)

        // Progress steps 33, 66 and 100 for attempts 1, 2 and 3 because of integer division.
        for (attempt in 0 until MAX_RETRIES_FIXED_IP) {
            currentRetries = attempt + 1
            val progress = (currentRetries * 100) / MAX_RETRIES_FIXED_IP
            connectionProgress.postValue(progress)
            statusMessage.postValue("Reconectando al servidor...\nIntento ${attempt + 1} de $MAX_RETRIES_FIXED_IP")

            Log.d(TAG, "Intento ${attempt + 1} de conectar a IP fija: $apiUrl")

            // The URL stays set to apiUrl even when every attempt fails.
            localPOS.apiURL = apiUrl

            try {
                // A timeout yields null, so the check below treats null and false alike as a
                // failed attempt.
                val hasPermission = withTimeoutOrNull(3000L) {
                    withContext(Dispatchers.IO) {
                        localPOS.conexion.checkDevicePermission()
                    }
                }

                if (hasPermission == true) {
                    Log.d(TAG, "Conexión exitosa a IP fija")
                    currentState.postValue(ReconnectionState.CONNECTION_SUCCESSFUL)
                    statusMessage.postValue("¡Conectado!")

                    return ReconnectionResult.Success(apiUrl)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error en intento ${attempt + 1}: ${e.message}")
            }

            // Esperar antes del siguiente intento (excepto en el último)
            if (attempt < MAX_RETRIES_FIXED_IP - 1) {
                delay(FIXED_IP_RETRY_INTERVAL)
            }
        }

        // Después de 3 intentos fallidos, mostrar opciones
        currentState.postValue(ReconnectionState.CONNECTION_FAILED)
        statusMessage.postValue("No se pudo conectar al servidor\nVerifique que esté encendido")
        return ReconnectionResult.FixedIPFailed
    }

    private suspend fun handleSpecificPVReconnection(idPV: Int, idEmpresa: String): ReconnectionResult {
        currentState.postValue(ReconnectionState.SEARCHING_SPECIFIC_PV)
        statusMessage.postValue("Buscando punto de venta PV${idPV}...")

        return startContinuousUDPSearch(idPV, idEmpresa)
    }

    private suspend fun handleGeneralPVSearch(): ReconnectionResult {
        currentState.postValue(ReconnectionState.SEARCHING_ALL_PVS)
        statusMessage.postValue("Buscando puntos de venta...")

        return startContinuousUDPSearch(-1, "") // -1 indica búsqueda general
    }

    private fun saveConnection(connection: UDPConnectionManager.Connection) {
        val editor = sharedPref.edit()
        editor.putInt("SAVED_ID_PV", connection.idPV)
        editor.putString("SAVED_ID_EMPRESA", connection.idEmpresa)
        editor.putString("API_URL", "auto")
        editor.apply()
    }

    /**
     * Cancels the UDP loop and the assistant timer, then clears all three LiveData fields. The
     * coroutine started by scheduleNetworkChangeNotification has no stored job, so it still fires.
     */
    fun cancelReconnection() {
        Log.d(TAG, "Cancelando reconexión")
        reconnectionJob?.cancel()
        udpSearchJob?.cancel()
        assistantTimerJob?.cancel()
        currentState.value = ReconnectionState.IDLE
        statusMessage.value = ""
        connectionProgress.value = 0
    }

    fun reset() {
        cancelReconnection()
        currentRetries = 0
    }

    // Health check rápido con timeout agresivo de 3s
    private suspend fun tryQuickHealthCheck(ip: String): Boolean {
        // Kept so a failed probe does not leave LocalPOS pointing at an unreachable host.
        val originalAPIURL = localPOS.apiURL

        val respondio = withTimeoutOrNull(3000L) {
            try {
                localPOS.apiURL = if (ip.startsWith("http")) ip else "http://$ip:8000/"

                withContext(Dispatchers.IO) {
                    localPOS.conexion.checkDevicePermission()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Health check falló para $ip: ${e.message}")
                false
            }
        } ?: false

        // Restaurar URL original si falla
        if (!respondio) {
            localPOS.apiURL = originalAPIURL
        }
        return respondio
    }

    // Búsqueda UDP continua que busca cada 3s hasta encontrar el PV
    private suspend fun startContinuousUDPSearch(targetPVId: Int, targetEmpresaId: String): ReconnectionResult {
        currentState.postValue(ReconnectionState.SEARCHING_SPECIFIC_PV)
        statusMessage.postValue("Buscando servidor en la red...")

        // Iniciar búsqueda continua en coroutine separada
        udpSearchJob?.cancel()
        // A new scope on the IO dispatcher, not tied to the caller, so the loop keeps running
        // after this function returns. It stops only when a server is found or the job is
        // cancelled.
        udpSearchJob = CoroutineScope(Dispatchers.IO).launch {
            var attempt = 0

            while (isActive) {
                attempt++
                Log.d(TAG, "Búsqueda UDP #$attempt")

                try {
                    val connections = udpManager.searchConnections()

                    // Any id above zero means a targeted search. Zero or -1 means any server is
                    // accepted.
                    if (targetPVId > 0) {
                        // BÚSQUEDA ESPECÍFICA: buscar el PV exacto
                        val matchingPVs = connections.filter {
                            it.idPV == targetPVId && it.idEmpresa == targetEmpresaId
                        }

                        // Priorizar la IP conocida; si no, el primero que responda al health check
                        val knownIP = connectionPrefs.getLastIP()
                        // A match on the last known IP is taken without a health check. Other
                        // matches are probed in order, and each probe rewrites localPOS.apiURL
                        // until one responds.
                        val targetPV = matchingPVs.find { it.ip == knownIP }
                            ?: matchingPVs.find { tryQuickHealthCheck(it.ip) }

                        if (targetPV != null) {
                            Log.d(TAG, "¡PV encontrado! PV${targetPVId} en ${targetPV.ip}")

                            // Guardar todo
                            saveSuccessfulConnection(targetPV.ip, targetPV.idEmpresa, targetPV.idPV)

                            // saveSuccessfulConnection has just cancelled udpSearchJob, which is
                            // this coroutine. Without NonCancellable, switching to Main would
                            // throw CancellationException and the success state would never be
                            // set.
                            withContext(NonCancellable + Dispatchers.Main) {
                                currentState.value = ReconnectionState.CONNECTION_SUCCESSFUL
                                statusMessage.value = "¡Conectado!"
                            }
                            return@launch
                        }
                    } else {
                        // BÚSQUEDA GENERAL: cualquier PV que encuentre
                        if (connections.isNotEmpty()) {
                            // General search takes the first reply in list order without a health
                            // check.
                            val firstPV = connections.first()

                            // Guardar todo
                            saveSuccessfulConnection(firstPV.ip, firstPV.idEmpresa, firstPV.idPV)

                            withContext(NonCancellable + Dispatchers.Main) {
                                currentState.value = ReconnectionState.CONNECTION_SUCCESSFUL
                                statusMessage.value = "¡Conectado!"
                            }
                            return@launch
                        }
                    }

                    // No encontrado aún, continuar buscando
                    connectionProgress.postValue(((attempt * 10) % 100).coerceIn(20, 80))

                } catch (e: Exception) {
                    Log.e(TAG, "Error en búsqueda UDP", e)
                }

                // Esperar 3s antes de la siguiente búsqueda
                delay(UDP_SEARCH_INTERVAL)
            }
        }

        // La búsqueda sigue en segundo plano
        return ReconnectionResult.SpecificPVNotFound(targetPVId)
    }

    // Guardar todo cuando tiene éxito
    private fun saveSuccessfulConnection(ip: String, empresaId: String, idPV: Int) {
        // Actualizar ConnectionPreferences (caché holística)
        connectionPrefs.saveSuccessfulConnection(ip, empresaId, idPV)

        // Actualizar LocalPOS
        localPOS.apiURL = if (!ip.startsWith("http")) "http://$ip:8000/" else ip

        // Actualizar SharedPreferences existente
        val editor = sharedPref.edit()
        editor.putString("API_URL", "auto")
        editor.putInt("SAVED_ID_PV", idPV)
        editor.putString("SAVED_ID_EMPRESA", empresaId)
        editor.apply()

        assistantTimerJob?.cancel()
        udpSearchJob?.cancel()
    }

    /**
     * After 30 s, if no connection has succeeded, this replaces the status text with a suggestion
     * naming the last saved SSID, or "otra red" if there is none. No job is stored, so nothing
     * cancels it.
     */
    private fun scheduleNetworkChangeNotification() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(NETWORK_CHANGE_NOTIFICATION)

            if (currentState.value != ReconnectionState.CONNECTION_SUCCESSFUL) {
                val savedSSID = connectionPrefs.getLastSSID() ?: "otra red"

                statusMessage.postValue(
                    "💡 Sugerencia: Cuando todo funcionaba bien\n" +
                            "estabas conectado a la red **\"${savedSSID}\"**.\n\n" +
                            "¿Deseas conectarte a esa red?"
                )
            }
        }
    }

    /**
     * After 3 minutes without CONNECTION_SUCCESSFUL, posts CONNECTION_FAILED to show the
     * assistant. Starting a new run, a successful save or cancelReconnection stops it.
     */
    private fun startAssistantTimer() {
        assistantTimerJob?.cancel()
        assistantTimerJob = CoroutineScope(Dispatchers.Main).launch {
            delay(ASSISTANT_AUTO_SHOW_TIME)

            // Si después de 3 minutos no se conectó, mostrar asistente
            if (currentState.value != ReconnectionState.CONNECTION_SUCCESSFUL) {
                currentState.postValue(ReconnectionState.CONNECTION_FAILED)
            }
        }
    }
}
