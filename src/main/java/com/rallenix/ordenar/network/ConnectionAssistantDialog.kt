/*
 * Shows a dialog that checks, step by step, whether this device can reach the configured server,
 * and lists each check as a row in a status container. onCreate sizes the window, wires the
 * buttons and starts runDiagnostics, which runs a coroutine on the IO scope. In that coroutine the
 * WiFi check decides whether the network-info and server health checks run, and their outcome
 * chooses between instruction text and a success message. Each check returns a DiagnosticResult,
 * and addStatusItem turns it into an inflated row by posting to the main-thread handler, because
 * the checks run off the main thread. Saved data from ConnectionPreferences fills the hint text at
 * the top and controls the clear button. dismiss cancels the scope, so any check still running
 * stops with the dialog.
 */
package com.rallenix.ordenar.network

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.soporte.SoporteRemotoActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import java.net.NetworkInterface
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Dialog que ayuda al usuario a diagnosticar y resolver problemas de conexión.
 * Muestra el estado de la red WiFi, IP del dispositivo y verifica la conexión con POSBerry.
 */
class ConnectionAssistantDialog(
    context: Context,
    private val onRetryConnection: (() -> Unit)? = null
) : Dialog(context, R.style.Theme_MaterialComponents_DayNight_Dialog) {
    
    companion object {
        private const val TAG = "ConnectionAssistant"
    }
    
    /**
     * Bound to the main looper so that code running in the IO coroutine can hand view updates to
     * the UI thread; posted runnables run in the order they were posted, which keeps the rows in
     * check order.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Every check runs on IO. SupervisorJob keeps one failed child from cancelling the scope, and
     * dismiss cancels the whole scope.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Source of the last SSID, last IP and last success time shown in the contextual info, and the
     * store wiped by the clear button.
     */
    private val connectionPrefs = ConnectionPreferences(context)
    /**
     * Only used for the health-check call, so a dead or firewalled server fails after about 5
     * seconds for connect and 5 for read, not the library defaults.
     */
    private val okHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()
    
    private lateinit var titleText: TextView
    private lateinit var descriptionText: TextView
    private lateinit var statusContainer: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var retryButton: MaterialButton
    private lateinit var clearButton: MaterialButton
    /**
     * Nullable because findViewById returns null when the layout has no view with this id; every
     * use goes through the safe-call operator.
     */
    private var soporteButton: MaterialButton? = null
    
    /**
     * One diagnostic row: title and description are shown as is, and success picks the title
     * colour and, for the WiFi and server checks, the next step in runDiagnostics.
     */
    data class DiagnosticResult(
        val title: String,
        val description: String,
        val success: Boolean
    )
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * requestWindowFeature must come before setContentView, or the framework throws once
         * content has been set.
         */
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_connection_assistant)
        
        window?.apply {
            // A transparent window background lets the layout's own background and shape show
            // without the default dialog frame behind it.
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val displayMetrics = this.context.resources.displayMetrics
            val isLandscape = this.context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
            
            val width = if (isLandscape) {
                // En horizontal: usar el 70% del ancho con un máximo fijo
                val screenWidth = displayMetrics.widthPixels
                // Example in landscape: widthPixels 2000 at density 2 gives 70% = 1400 and a cap
                // of 1600, so the width is 1400; on a 3000 px wide screen 2100 is cut to 1600.
                val maxWidth = (800 * displayMetrics.density).toInt() // Ancho máximo de 800dp
                minOf((screenWidth * 0.7).toInt(), maxWidth)
            } else {
                // En vertical: usar el ancho disponible con márgenes de 32dp
                displayMetrics.widthPixels - (32 * displayMetrics.density).toInt()
            }
            
            // En horizontal, usar más altura disponible
            val height = if (isLandscape) {
                (displayMetrics.heightPixels * 0.9).toInt() // Usar 90% de la altura en horizontal
            } else {
                // Example in portrait: a 1080 px screen at density 3 gives a width of 1080 - 96 =
                // 984 px, and the height follows the content.
                WindowManager.LayoutParams.WRAP_CONTENT
            }
            
            // setLayout runs after setContentView so the size applies to the window that now holds
            // the inflated layout.
            setLayout(width, height)
            attributes?.windowAnimations = android.R.style.Animation_Dialog
        }
        
        /**
         * Views must be bound before runDiagnostics, which touches statusContainer, progressBar
         * and retryButton straight away.
         */
        initViews()
        runDiagnostics()
    }
    
    private fun initViews() {
        // These lateinit fields have no null check, so the layout must contain each of these ids
        // or later access fails.
        titleText = findViewById(R.id.titleText)
        descriptionText = findViewById(R.id.descriptionText)
        statusContainer = findViewById(R.id.statusContainer)
        progressBar = findViewById(R.id.progressBar)
        retryButton = findViewById(R.id.retryButton)
        
        // Botón cerrar (arriba)
        findViewById<ImageButton>(R.id.btnCerrarHeader)?.setOnClickListener {
            dismiss()
        }
        
        // Botón de limpiar configuración
        clearButton = findViewById<MaterialButton?>(R.id.clearButton) ?: run {
            // Si no existe el botón en el layout, crear uno oculto
            MaterialButton(context).apply {
                visibility = android.view.View.GONE
            }
        }
        
        // Mostrar información contextual si hay configuración previa
        updateContextualInfo()
        
        // Mostrar botón de limpiar solo si hay configuración previa
        if (connectionPrefs.getLastIP() != null) {
            // The clear button is shown only when a last IP is saved, because there is nothing to
            // clear otherwise.
            clearButton.visibility = android.view.View.VISIBLE
        }
        
        // Botón "Abrir Soporte"
        soporteButton = findViewById(R.id.soporteButton)
        soporteButton?.visibility = android.view.View.VISIBLE // Siempre visible
        soporteButton?.setOnClickListener {
            // Abrir SoporteRemotoActivity
            val intent = Intent(context, SoporteRemotoActivity::class.java).apply {
                // NEW_TASK is needed because the dialog's Context may not be an Activity, and
                // starting an activity from a non-Activity context requires this flag.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            dismiss()
        }
        
        // Botón Reintentar
        retryButton.setOnClickListener {
            // With a callback the dialog closes and the caller retries the real connection.
            // Without one the same dialog runs the checks again in place.
            if (onRetryConnection != null) {
                dismiss()
                // Callback priority: if provided, use it
                onRetryConnection.invoke()
            } else {
                // Fallback to internal diagnosis
                runDiagnostics()
            }
        }
        
        // Botón de limpiar configuración guardada
        clearButton.setOnClickListener {
            // Asks for confirmation before clearing. On confirm the prefs are wiped, the dialog is
            // closed and the retry callback, if any, runs so the caller can search again. Cancel
            // does nothing.
            MaterialAlertDialogBuilder(context)
                .setTitle("Limpiar configuración")
                .setMessage("¿Desea limpiar la configuración guardada y buscar de nuevo?")
                .setPositiveButton("Limpiar") { _, _ ->
                    connectionPrefs.clear()
                    dismiss()
                    onRetryConnection?.invoke()
                }
                .setNegativeButton("Cancelar", null)
                .showImmersive()
        }
    }
    
    private fun runDiagnostics() {
        // Clears rows from any earlier run, including the contextual info, which is rebuilt on the
        // next line.
        statusContainer.removeAllViews()
        updateContextualInfo()
        progressBar.visibility = android.view.View.VISIBLE
        // Disabled while the coroutine runs so a second tap cannot start overlapping runs; the
        // finally block enables it again.
        retryButton.isEnabled = false
        
        scope.launch {
            var hasErrors = false
            
            try {
                // 1. Verificar conexión WiFi
                val wifiStatus = checkWifiConnection()
                addStatusItem(wifiStatus)
                
                // Without WiFi the network and server checks are skipped, because the subnet
                // comparison and the local health call only make sense on WiFi.
                if (wifiStatus.success == true) {
                    // 2. Obtener información de red
                    val networkInfo = getNetworkInfo()
                    addStatusItem(networkInfo)
                    
                    // 3. Verificar conexión con servidor POSBerry
                    val serverStatus = checkServerConnection()
                    addStatusItem(serverStatus)
                    
                    if (serverStatus.success == false) {
                        hasErrors = true
                        showServerInstructions()
                    } else {
                        // Si todo está OK, mostrar mensaje de éxito
                        showSuccessMessage()
                    }
                } else {
                    hasErrors = true
                    showWifiInstructions()
                }
            } catch (e: Exception) {
                // An exception here stops the run: rows already posted stay, no instruction or
                // success row is added, and the retry button is shown.
                Log.e(TAG, "Error en diagnóstico", e)
                hasErrors = true
            } finally {
                // Progress and button state are views, so they are changed on Main. Being in
                // finally, this runs after success, failure and exceptions alike.
                withContext(Dispatchers.Main) {
                    progressBar.visibility = android.view.View.GONE
                    retryButton.isEnabled = true
                    // Mostrar botón de reintentar si hay errores
                    retryButton.visibility = if (hasErrors) android.view.View.VISIBLE else android.view.View.GONE
                }
            }
        }
    }
    
    private suspend fun checkWifiConnection(): DiagnosticResult = withContext(Dispatchers.IO) {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        // activeNetwork or its capabilities can be null when there is no connection; the == true
        // check below then treats that as "not on WiFi".
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        
        return@withContext if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
            try {
                val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                // The platform returns the SSID wrapped in double quotes, so they are stripped;
                // "<unknown ssid>" or an empty name is replaced by a generic label.
                val ssid = wifiInfo.ssid.replace("\"", "")
                val networkName = if (ssid == "<unknown ssid>" || ssid.isEmpty()) "Red WiFi conectada" else ssid
                // Maps the RSSI into 4 buckets, 0 to 3, so the when below covers every result; the
                // else branch is only a fallback.
                val signalStrength = WifiManager.calculateSignalLevel(wifiInfo.rssi, 4)
                
                val strengthText = when (signalStrength) {
                    0 -> "Débil"
                    1 -> "Regular"
                    2 -> "Buena"
                    3 -> "Excelente"
                    else -> "Desconocida"
                }
                
                DiagnosticResult(
                    "✅ Conexión WiFi",
                    "Red: $networkName\nSeñal: $strengthText",
                    true
                )
            } catch (e: SecurityException) {
                // Reading WiFi details can throw SecurityException without the needed permission;
                // the transport check already passed, so the result still counts as success.
                DiagnosticResult(
                    "✅ Conexión WiFi",
                    "Conectado (detalles no disponibles)",
                    true
                )
            }
        } else {
            DiagnosticResult(
                "📵 Conexión WiFi",
                "No estás conectado a ninguna red WiFi",
                false
            )
        }
    }
    
    private suspend fun getNetworkInfo(): DiagnosticResult = withContext(Dispatchers.IO) {
        try {
            // Obtener IP local del dispositivo
            val localIP = getDeviceIpAddress()
            
            // Obtener IP del servidor POSBerry configurado
            val serverIP = LocalPOS.localPOS.apiURL
                .replace("http://", "")
                .replace(":8000", "")
                .trim()
            
            // Verificar si están en la misma subred
            val status = if (localIP != "" && serverIP.isNotEmpty()) {
                if (localIP.substringBeforeLast(".") == serverIP.substringBeforeLast(".")) "✅ Misma red" else "⚠️ Redes diferentes"
            } else {
                "❓ No se puede verificar"
            }
            
            // This result always counts as success even when the networks differ, so it never
            // stops the server check that follows.
            DiagnosticResult(
                "📱 Información de Red",
                """
                IP de este dispositivo: $localIP
                IP del servidor POSBerry: $serverIP
                Puerto: 8000
                Estado de red: $status""".trimIndent(),
                true
            )
        } catch (e: Exception) {
            DiagnosticResult(
                "❌ Información de Red",
                "No se pudo obtener información de red: ${e.message}",
                false
            )
        }
    }
    
    /**
     * Returns the first non-loopback address whose text has no ':', which in practice means IPv4,
     * in the order the interfaces are listed. That may be a non-WiFi interface. Returns "" when
     * none is found or listing throws.
     */
    private fun getDeviceIpAddress(): String {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress && (address.hostAddress?.indexOf(':') ?: -1) < 0) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error getting IP address", e)
        }
        return ""
    }
    
    private suspend fun checkServerConnection(): DiagnosticResult = withContext(Dispatchers.IO) {
        try {
            val conexion = Conexion()
            val baseUrl = conexion.getServerUrl()
            
            // An empty base URL would build a relative "/health" URL that OkHttp rejects, so the
            // check returns early with a clear message.
            if (baseUrl.isEmpty()) {
                return@withContext DiagnosticResult(
                    "❌ Servidor POSBerry",
                    "No hay servidor configurado",
                    false
                )
            }
            
            val startTime = System.currentTimeMillis()
            
            // Intentar conectarse al endpoint de health check
            val request = Request.Builder()
                .url("$baseUrl/health")
                .build()
            
            // A synchronous call wrapped by Firebase Performance so it is traced; it blocks this
            // IO thread for at most the client timeouts.
            val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
            // Wall-clock milliseconds for the whole call, including connecting.
            val responseTime = System.currentTimeMillis() - startTime
            
            // Any 2xx code counts as connected; other codes mean the host answered but the check
            // fails.
            if (response.isSuccessful) {
                DiagnosticResult(
                    "✅ Servidor POSBerry",
                    "Conectado correctamente ($responseTime",
                    true
                )
            } else {
                DiagnosticResult(
                    "⚠️ Servidor POSBerry",
                    "El servidor responde pero hay un problema (HTTP ${response.code})",
                    false
                )
            }
        } catch (e: Exception) {
            val errorMsg = e.message
            // Matches case-sensitive substrings of the exception message to give a likely cause; a
            // null or unmatched message falls through to the raw text.
            val message = when {
                errorMsg?.contains("timeout") == true -> "Timeout - Posible firewall bloqueando"
                errorMsg?.contains("refused") == true -> "Conexión rechazada - POSBerry cerrado"
                errorMsg?.contains("unreachable") == true -> "No se puede alcanzar - Red diferente"
                else -> "Error: ${e.message}"
            }
            
            DiagnosticResult(
                "❌ Servidor POSBerry",
                message,
                false
            )
        }
    }
    
    private fun addStatusItem(result: DiagnosticResult) {
        // Called from the IO coroutine, so inflation and addView are posted to the main thread;
        // rows appear in the order they were posted.
        handler.post {
            val inflater = LayoutInflater.from(context)
            // Inflating with the parent but attachToRoot false applies the container's layout
            // params without adding the view twice; addView below attaches it.
            val itemView = inflater.inflate(R.layout.item_connection_status, statusContainer, false)
            
            val titleView = itemView.findViewById<TextView>(R.id.statusTitle)
            val descView = itemView.findViewById<TextView>(R.id.statusDescription)
            
            titleView.text = result.title
            descView.text = result.description
            
            // Cambiar color del título según el estado
            when {
                // Failed results always get the danger colour, whatever their title says.
                !result.success -> {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.posberry_danger))
                }
                result.title.contains("") -> {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.posberry_success))
                }
                else -> {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.posberry_gray_900))
                }
            }
            
            statusContainer.addView(itemView)
        }
    }
    
    private fun showWifiInstructions() {
        // The outer post means this row is queued only after runnables already waiting on the main
        // thread, so it comes after the status rows added before it.
        handler.post {
            addStatusItem(DiagnosticResult(
                "ℹ️ Cómo conectarse",
                """
                |
                |📋 Instrucciones para conectar WiFi:
                |
                |1. Ve a Configuración → WiFi
                |2. Busca y conecta a la red donde está POSBerry
                |3. Asegúrate que sea la MISMA red que la computadora
                |4. Una vez conectado, presiona "Reintentar"
                |
                |💡 Tip: POSBerry y el tablet deben estar en la misma red local""".trimMargin(),
                false
            ))
        }
    }
    
    private fun showServerInstructions() {
        handler.post {
            // Uses the same stripping as getNetworkInfo, so the IP in these steps matches the one
            // shown in the network row.
            val serverIP = LocalPOS.localPOS.apiURL
                .replace("http://", "")
                .replace(":8000", "")
                .trim()
            
            // Lines start with '|' so trimMargin removes the indent and the margin, keeping the
            // sub-bullets' leading spaces after the bar.
            val instructions = """
                |
                |📋 Pasos para resolver el problema:
                |
                |1. ✅ Verifica que POSBerry esté abierto en la PC
                |   • Busca el ícono de POSBerry en la barra de tareas
                |   • Si no está abierto, ábrelo desde el escritorio
                |
                |2. ✅ Confirma la IP del servidor
                |   • En POSBerry ve a Configuración → Red
                |   • Verifica que la IP sea: $serverIP
                |   • Si es diferente, actualiza la IP en este dispositivo
                |
                |3. ✅ Desactiva temporalmente el firewall
                |   • Windows: Panel de Control → Firewall de Windows
                |   • Desactiva temporalmente para probar
                |   • Si funciona, agrega excepción para puerto 8000
                |
                |4. ✅ Verifica el servicio remoto
                |   • En POSBerry: Configuración → Servicios
                |   • Activa "Venta y Preventa Remota"
                |   • Reinicia POSBerry si es necesario
                |
                |💡 Tip: Si el servidor está en $serverIP:8000
                |puedes probar abriendo un navegador en este dispositivo
                |y navegar a: http://$serverIP:8000/health
            """.trimMargin()
            
            // Marked as not successful so the title uses the danger colour, like the failed server
            // row above it.
            addStatusItem(DiagnosticResult(
                "ℹ️ Soluciones paso a paso",
                instructions,
                false
            ))
        }
    }
    
    private fun showSuccessMessage() {
        handler.post {
            // Only posted when the server check succeeded, which in turn required the WiFi check
            // to pass.
            addStatusItem(DiagnosticResult(
                "✅ Conexión Exitosa",
                """
                |
                |🎉 ¡Excelente! Todo está funcionando correctamente
                |
                |✅ WiFi conectado y con buena señal
                |✅ Red local configurada correctamente
                |✅ Servidor POSBerry respondiendo
                |
                |Tu dispositivo está listo para usar POSBerry.
                |""".trimMargin(),
                true
            ))
        }
    }
    
    override fun dismiss() {
        // Cancelling before super.dismiss stops any check still running and its later posts to the
        // main thread, and the scope cannot be reused.
        scope.cancel()
        super.dismiss()
    }
    
    /**
     * Actualiza la información contextual del diálogo con datos guardados.
     */
    private fun updateContextualInfo() {
        val currentSSID = connectionPrefs.getCurrentSSID() ?: "No conectado a WiFi"
        val lastSSID = connectionPrefs.getLastSSID()
        val lastIP = connectionPrefs.getLastIP()
        val lastSuccessTime = connectionPrefs.getLastSuccessTimeFormatted()
        
        val infoText = buildString {
            // The "previous network" hint appears only when the prefs report a different network
            // and a last SSID is saved, so there is something to suggest.
            if (!connectionPrefs.isOnSameNetwork() && lastSSID != null) {
                appendLine("💡 Información útil:")
                appendLine()
                appendLine("• Anteriormente funcionaba bien en la red: **$lastSSID**")
                appendLine("• Red actual: $currentSSID")
                appendLine()
                appendLine("💡 Sugerencia: Conecta este dispositivo a la red **$lastSSID** donde funciona POSBerry")
                appendLine()
            }
            
            // The technical details depend only on a saved last IP, so they can appear with or
            // without the network hint.
            if (lastIP != null) {
                appendLine("📋 Detalles técnicos:")
                appendLine("• Servidor POSBerry: $lastIP")
                appendLine("• Última conexión: $lastSuccessTime")
            }
        }
        
        // With no saved data the string is empty and no view is added, so the status list starts
        // directly with the check rows.
        if (infoText.isNotEmpty()) {
            val infoView = TextView(context).apply {
                text = infoText
                textSize = 14f
                setTextColor(ContextCompat.getColor(context, R.color.posberry_gray_700))
                // Padding values are raw pixels, not dp, so the gap below the text shrinks on
                // denser screens.
                setPadding(0, 0, 0, 16)
            }
            statusContainer.addView(infoView, 0) // Agregar al principio
        }
    }
}
