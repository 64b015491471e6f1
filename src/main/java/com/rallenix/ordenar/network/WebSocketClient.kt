package com.rallenix.ordenar.network

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.mppoint.CobrosEnCursoPoint
import com.rallenix.ordenar.pedidos.CobrosPendientes
import com.rallenix.ordenar.pedidos.PedidosLocales
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicBoolean
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebSocketClient {
    companion object {
        const val TAG = "WebSocketClient"
        private var instance: WebSocketClient? = null
        // Intervalo del PING, del reconectado periódico y de la detección de
        // socket "colgado" (sin frames por demasiado tiempo).
        private const val PING_INTERVAL_MS = 15_000L
        private const val RECONNECT_INTERVAL_MS = 5_000L
        // Si pasan más de STALE_MS sin ningún frame del servidor con el socket
        // OPEN, asumimos que el socket está muerto y lo recreamos.
        private const val STALE_MS = 60_000L
        // Si el socket sigue en CREATED/CONNECTING (ni OPEN ni error) después
        // de 20s, recreamos.
        private const val CONNECT_STUCK_MS = 20_000L

        fun getWebSocketClient(context: Context): WebSocketClient {
            if (instance != null) {
                return instance!!
            }
            synchronized(this) {
                val s = WebSocketClient()
                s.context=context.applicationContext
                instance = s
                return s
            }
        }
    }

    var factory: WebSocketFactory = WebSocketFactory().setConnectionTimeout(5000)
    var ws: WebSocket? = null
    var context:Context?=null
    private val reconnectHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var shouldReconnect = false

    // Última actividad real de red (OPEN, PONG o mensaje) del socket actual.
    @Volatile
    private var lastFrameAt = 0L

    // Cuándo se inició la conexión actual (para medir handshakes colgados).
    @Volatile
    private var connectStartedAt = 0L

    // URL a la que apunta el socket actual (para detectar cambio de servidor).
    @Volatile
    private var socketUrl: String? = null

    // Si por el WebSocket ya llegó algún mensaje real, el snapshot HTTP
    // inicial de mesas ya no se aplica: evita pisar estado más nuevo con uno
    // más viejo.
    @Volatile
    private var textReceivedOnSocket = false

    // Evita lanzar dos precargas de clientes a la vez.
    val cargandoClientes = AtomicBoolean(false)

    private fun wsUrlDestino(): String? {
        val apiURL = LocalPOS.getLocalPOS().apiURL
        if (apiURL.isEmpty()) return null
        return try {
            "ws://" + apiURL.split(":")[1].removePrefix("//") + ":8080/"
        } catch (e: Exception) {
            null
        }
    }

    // Se llama con cada mensaje del WebSocket y en cada chequeo periódico con
    // el socket abierto: precarga los clientes si faltan y reintenta los
    // cobros y pedidos pendientes.
    private fun alHaberConexion() {
        val ctx = context ?: return

        val lp = LocalPOS.getLocalPOS()
        val conexion = lp.conexion
        // Solo precarga si falta algún cliente y no hay otra precarga en curso.
        if ((conexion.getClientegenerico() == null || conexion.getClienteconsumidorfinal() == null) && cargandoClientes.compareAndSet(false, true)) {
            GlobalScope.launch {
                try {
                    if (conexion.getClientegenerico() == null) conexion.getClienteGenerico()
                    if (conexion.getClienteconsumidorfinal() == null) conexion.getClienteConsumidorFinal()
                } catch (e: Exception) {
                    Log.w(TAG, "No se pudieron precargar los clientes: ${e.message}")
                } finally {
                    cargandoClientes.set(false)
                }
            }
        }

        CobrosPendientes.reenviar(ctx)
        CobrosEnCursoPoint.recuperar(ctx)

        if (PedidosLocales.pendientes(ctx).isEmpty()) return
        GlobalScope.launch {
            PedidosLocales.enviarPendientes(ctx.applicationContext)
        }
    }

    /** Inicia el WebSocket y el reconectado automático. Idempotente. */
    @Synchronized
    fun startWebSocket() {
        shouldReconnect = true
        ensureConnected()
        reconnectHandler.removeCallbacks(reconnectRunnable)
        reconnectHandler.postDelayed(reconnectRunnable, RECONNECT_INTERVAL_MS)
    }

    /** Desconecta de forma limpia y apaga el reconectado. */
    @Synchronized
    fun stopWebSocket() {
        shouldReconnect = false
        reconnectHandler.removeCallbacks(reconnectRunnable)
        try {
            ws?.disconnect()
        } catch (e: Exception) {
            Log.w(TAG, "Error al desconectar WebSocket: ${e.message}")
        }
        ws = null
    }

    /**
     * Verifica el estado del socket y lo recrea si hace falta:
     *  - no hay socket, o está cerrado o cerrándose,
     *  - cambió el servidor (apiURL nuevo),
     *  - la conexión está OPEN pero "colgada" sin frames hace mucho,
     *  - la conexión se quedó pegada en el handshake inicial.
     * Llamado al iniciar y cada RECONNECT_INTERVAL_MS.
     */
    @Synchronized
    private fun ensureConnected() {
        val currentWs = ws
        val actualUrl = wsUrlDestino()

        // 1) Cambió el servidor: hay que cerrar viejo y abrir nuevo.
        if (currentWs != null && actualUrl != null && actualUrl != socketUrl) {
            Log.w(TAG, "Cambió el servidor (${socketUrl} -> $actualUrl), recreando socket")
            try {
                currentWs.disconnect()
            } catch (_: Exception) {
            }
            connect()
            return
        }

        if (currentWs != null) {
            when (currentWs.state) {
                WebSocketState.OPEN -> {
                    val ocioso = System.currentTimeMillis() - lastFrameAt
                    if (ocioso < STALE_MS) return
                    Log.w(TAG, "WebSocket OPEN sin frames hace ${ocioso / 1000}s, recreando socket")
                    try {
                        currentWs.disconnect()
                    } catch (_: Exception) {
                    }
                }
                WebSocketState.CREATED, WebSocketState.CONNECTING -> {
                    val hace = System.currentTimeMillis() - connectStartedAt
                    if (hace < CONNECT_STUCK_MS) return // puede que todavía conecte
                    Log.w(TAG, "Conexión colgada en estado ${currentWs.state}, recreando socket")
                    try {
                        currentWs.disconnect()
                    } catch (_: Exception) {
                    }
                }
                else -> { /* CLOSING / CLOSED: crear uno nuevo */ }
            }
        }
        connect()
    }

    private fun connect() {
        val lp: LocalPOS = LocalPOS.getLocalPOS()
        if (lp.apiURL.isEmpty()) {
            // Todavía no hay servidor configurado; el reconectado periódico
            // intentará de nuevo cuando ya exista apiURL.
            Log.w(TAG, "apiURL vacía, no se puede conectar el WebSocket todavía")
            return
        }
        // Suelta y desconecta el socket anterior antes de crear uno nuevo.
        val prev = ws
        ws = null
        try { prev?.disconnect() } catch (_: Exception) {}
        try {
            val url = lp.apiURL.split(":")[1].removePrefix("//")
            val destino = "ws://${url}:8080/"
            val socket = factory.createSocket(destino)
            socketUrl = destino
            val macAddress = Globales.obtenerDireccionMAC()
            socket.addHeader("X-Device-MAC", macAddress)
            socket.addHeader("X-Device-Fingerprint", macAddress)
            socket.addHeader("X-Encryption-Version", "1.0")
            // Indica al servidor que usa modo HTTP
            socket.addHeader("X-HTTP-Mode", "true")
            val conexion = lp.conexion
            val vendorId = conexion.getIdVendedor()
            val vendorCode = conexion.getCodigo()
            if(vendorId!="webposberry") {
                socket.addHeader("X-Vendor-ID", vendorId)
                socket.addHeader("X-Vendor-Code", vendorCode)
            }
            // Set HTTP Origin header
            socket.addHeader("Origin", "http://" + url + ":8000")
            // Los PONG mantienen al día lastFrameAt (ver ensureConnected).
            socket.setPingInterval(PING_INTERVAL_MS)
            socket.addListener(object : WebSocketAdapter() {
                override fun onConnected(websocket: WebSocket?, headers: MutableMap<String, MutableList<String>>?) {
                    super.onConnected(websocket, headers)
                    Log.d(TAG, "WebSocket conectado")
                    if (websocket != null && websocket == ws) {
                        lastFrameAt = System.currentTimeMillis()
                        textReceivedOnSocket = false
                        pedirSnapshotHttp(websocket)
                    }
                }

                override fun onPongFrame(websocket: WebSocket?, frame: WebSocketFrame?) {
                    // Cualquier PONG recibido prueba que el camino de red
                    // sigue vivo entre tablet y servidor. Si los PONG dejan
                    // de llegar, lastFrameAt envejece hasta STALE_MS y
                    // ensureConnected recrea el socket.
                    if (websocket == ws) lastFrameAt = System.currentTimeMillis()
                    super.onPongFrame(websocket, frame)
                }

                override fun onTextMessage(websocket: WebSocket, message: String) {
                    // Ignora mensajes de un socket viejo ya descartado.
                    if (websocket != ws) return
                    lastFrameAt = System.currentTimeMillis()
                    textReceivedOnSocket = true
                    val data = decompressAndDecode(message)
                    val localpos = LocalPOS.getLocalPOS()
                    localpos.ultimoWebSocket = data
                    // Guarda la versión parseada del mensaje y procesa las
                    // mesas movidas.
                    try {
                        localpos.ultimosPedidosWebSocket = PedidosWebSocketParser.parse(data)
                        MesasMovidas.procesar(context!!.applicationContext, data)
                    } catch (e: Exception) {
                        Log.e(TAG, "Error actualizando caches desde WebSocket: ${e.message}")
                    }
                    alHaberConexion()
                    context!!.sendBroadcast(Intent("com.rallenix.ordenar.CHANGE_ORDER"))
                }

                override fun onError(websocket: WebSocket?, cause: WebSocketException?) {
                    Log.e(TAG, "WebSocket error: ${cause?.message}")
                    cause?.error?.let { Log.e(TAG, "WebSocket error code: ${it.name}") }
                    super.onError(websocket, cause)
                }

                override fun onDisconnected(
                    websocket: WebSocket?,
                    serverCloseFrame: WebSocketFrame?,
                    clientCloseFrame: WebSocketFrame?,
                    closedByServer: Boolean
                ) {
                    serverCloseFrame?.closeCode?.let { code ->
                        when (code) {
                            1002 -> Log.e(TAG, "Protocol error - check WebSocket headers and format")
                            1008 -> Log.e(TAG, "Policy violation - authentication may have failed")
                            1011 -> Log.e(TAG, "Server error - check server logs")
                            else -> Log.e(TAG, "Close code $code - ${serverCloseFrame.closeReason}")
                        }
                    }
                    // Si el socket caído es el actual, invalidamos las cachés
                    // de mesas y avisamos al indicador de conexión. Un socket
                    // viejo cerrándose no toca nada.
                    if (websocket == ws) {
                        LocalPOS.getLocalPOS().invalidarCachesMesas()
                        context!!.sendBroadcast(Intent("com.rallenix.ordenar.WS_DISCONNECT"))
                    }
                    super.onDisconnected(websocket, serverCloseFrame, clientCloseFrame, closedByServer)
                }
            })

            connectStartedAt = System.currentTimeMillis()
            ws = socket
            socket.connectAsynchronously()

        } catch (e: Exception) {
            Log.e(TAG, "Failed to initiate WebSocket connection: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Pide un snapshot completo de mesas por HTTP apenas se abre el socket,
     * para pintar el estado actual sin esperar al primer mensaje. Va sin
     * filtro de usuario (sinfiltro=1). Si llega un mensaje por el WebSocket
     * antes de responder, la respuesta se descarta.
     */
    private fun pedirSnapshotHttp(socket: WebSocket) {
        Thread {
            try {
                val lp = LocalPOS.getLocalPOS()
                val url = lp.apiURL.split(":")[1].removePrefix("//")
                val destino = "http://${url}:8000/api/mesas-websocket?sinfiltro=1"
                val macAddress = Globales.obtenerDireccionMAC()

                val conn = FirebasePerfUrlConnection.instrument(URL(destino).openConnection()) as HttpURLConnection
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000
                conn.requestMethod = "GET"
                conn.setRequestProperty("Accept", "application/json")
                conn.setRequestProperty("X-Device-MAC", macAddress)
                conn.setRequestProperty("X-Device-Fingerprint", macAddress)
                conn.setRequestProperty("X-Encryption-Version", "1.0")
                conn.setRequestProperty("X-HTTP-Mode", "true")
                conn.setRequestProperty("Origin", "http://${url}:8000")
                val conexion = lp.conexion
                val vendorId = conexion.getIdVendedor()
                if (vendorId != "webposberry" && vendorId.isNotEmpty()) {
                    conn.setRequestProperty("X-Vendor-ID", vendorId)
                    conn.setRequestProperty("X-Vendor-Code", conexion.getCodigo())
                }

                val respuesta = try {
                    if (conn.responseCode != 200) {
                        Log.w(TAG, "Snapshot HTTP de mesas respondió ${conn.responseCode}")
                        null
                    } else {
                        conn.inputStream.bufferedReader().use { it.readText() }
                    }
                } finally {
                    conn.disconnect()
                }
                if (respuesta.isNullOrEmpty()) return@Thread

                if (socket != ws || textReceivedOnSocket) {
                    Log.d(TAG, "Snapshot HTTP descartado: ya llegó un mensaje por WebSocket")
                    return@Thread
                }
                val pedidos = PedidosWebSocketParser.parse(respuesta)
                if (pedidos == null) {
                    Log.w(TAG, "Snapshot HTTP de mesas no se pudo parsear")
                    return@Thread
                }
                val localpos = LocalPOS.getLocalPOS()
                localpos.ultimoWebSocket = respuesta
                localpos.ultimosPedidosWebSocket = pedidos
                MesasMovidas.procesar(context!!.applicationContext, respuesta)
                Log.d(TAG, "Snapshot HTTP de mesas aplicado: ${pedidos.size} pedidos")
                context!!.sendBroadcast(Intent("com.rallenix.ordenar.CHANGE_ORDER"))
            } catch (e: Exception) {
                Log.w(TAG, "Error pidiendo snapshot HTTP de mesas: ${e.message}")
            }
        }.start()
    }

    /**
     * Decode and decompress compressed message
     * Messages are Base64-encoded, GZIP-compressed JSON
     */
    fun decompressAndDecode(input: String): String {
        // Decode base64 string to bytes
        val gz = Base64.decode(input, Base64.NO_WRAP)

        // Decompress the gzipped bytes
        val byteArrayInputStream = ByteArrayInputStream(gz)
        val gzipInputStream = GZIPInputStream(byteArrayInputStream)
        val outputStream = ByteArrayOutputStream()
        val buffer = ByteArray(1024)
        var len: Int
        while (gzipInputStream.read(buffer).also { len = it } > 0) {
            outputStream.write(buffer, 0, len)
        }
        gzipInputStream.close()
        outputStream.close()
        val decompressedBytes = outputStream.toByteArray()

        return String(decompressedBytes, Charset.forName("UTF-8"))
    }

    private val reconnectRunnable = object : Runnable {
        override fun run() {
            if (!shouldReconnect) return
            // Revisa estado + cambio de servidor + socket colgado y recrea lo
            // que haga falta (ver ensureConnected).
            ensureConnected()
            // Con el socket abierto, reintenta además precarga de clientes,
            // cobros y pedidos pendientes.
            if (ws?.state == WebSocketState.OPEN) {
                alHaberConexion()
            }
            // Reprograma el siguiente chequeo.
            reconnectHandler.postDelayed(this, RECONNECT_INTERVAL_MS)
        }
    }
}
