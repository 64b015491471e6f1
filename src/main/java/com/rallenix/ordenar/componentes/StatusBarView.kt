package com.rallenix.ordenar.componentes

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.ThemeManager
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.network.NetworkHealthMonitor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Barra de estado avanzada con detección de conexión a internet, reloj y nivel de batería
 */
class StatusBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Vistas principales
    private val connectionStatusView: ImageView
    private val connectionQualityIndicator: View // Indicador de calidad cerca del icono
    private val batteryIcon: ImageView
    private val batteryText: TextView
    private val clockText: TextView

    // Monitor de salud de conexión mejorado
    private var networkMonitor: NetworkHealthMonitor? = null

    // Handlers para actualizaciones periódicas
    private val clockHandler = Handler(Looper.getMainLooper())
    private var networkObserver: Observer<NetworkHealthMonitor.NetworkMetrics>? = null

    // BroadcastReceiver para batería
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryStatus(intent)
        }
    }

    // Runnable para actualizar el reloj
    private val clockRunnable = object : Runnable {
        override fun run() {
            updateClock()
            // The runnable reposts itself on the main looper, so the chain keeps running until
            // removeCallbacks in onPause. Since only minutes are shown, a one-second interval
            // keeps a minute change late by at most about a second.
            clockHandler.postDelayed(this, CLOCK_UPDATE_INTERVAL)
        }
    }

    init {
        // Configurar la vista principal
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // Padding responsivo
        val padding = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            8f,
            resources.displayMetrics
        ).toInt()
        // Vertical padding is half the horizontal: at density 2.0, 8dp gives 16px on the sides and
        // 8px on top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2)

        // Fondo con theme detection
        background = ContextCompat.getDrawable(context,
            if (ThemeManager.isDarkTheme(context)) {
                R.drawable.posberry_status_bar_background_dark
            } else {
                R.drawable.posberry_status_bar_background_light
            }
        )

        // Establecer tamaño mínimo
        minimumWidth = (200 * resources.displayMetrics.density).toInt() // 200dp en píxeles
        minimumHeight = (32 * resources.displayMetrics.density).toInt() // 32dp en píxeles

        // Inflar el layout XML con las vistas de la barra
        LayoutInflater.from(context).inflate(R.layout.status_bar_view, this, true)

        // Obtener las vistas del layout
        connectionQualityIndicator = findViewById(R.id.connectionQualityIndicator)
        connectionStatusView = findViewById(R.id.connectionStatus)
        batteryIcon = findViewById(R.id.batteryIcon)
        batteryText = findViewById(R.id.batteryText)
        clockText = findViewById(R.id.clockText)

        // Aplicar colores del tema a todas las vistas
        updateTextColors()

        // Configurar monitores
        setupNetworkMonitoring()
        setupBatteryMonitoring()
        startClock()
    }

    /**
     * Configura el monitoreo avanzado de conexión usando NetworkHealthMonitor
     */
    private fun setupNetworkMonitoring() {
        // The dialog and the onResume observer reach the monitor through safe calls, so until this
        // is set they do nothing.
        networkMonitor = NetworkHealthMonitor.getInstance(context)

        // Configurar icono de WiFi inicial
        updateWifiIcon()

        // Estado inicial del indicador de calidad
        updateQualityIndicatorColor(NetworkHealthMonitor.ConnectionQuality.CHECKING)

        // Click listener para mostrar detalles de conexión
        connectionQualityIndicator.setOnClickListener {
            showConnectionStatsDialog()
        }
    }

    /**
     * Configura el monitoreo del estado de la batería
     */
    private fun setupBatteryMonitoring() {
        // Inicializar estado de batería
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver gets the last battery
        // state as soon as it registers. No separate initial read is needed.
        context.registerReceiver(batteryReceiver, batteryFilter)
    }

    /**
     * Actualiza el estado de la batería en la UI
     */
    private fun updateBatteryStatus(intent: Intent?) {
        // A null intent leaves the battery views unchanged.
        intent?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

            // Both extras default to -1 when missing. In that case the label and icon keep
            // whatever they showed before.
            if (level != -1 && scale != -1) {
                // Float division, then truncation toward zero. Level 45 on scale 50 gives 4500 /
                // 50.0 = 90; level 199 on scale 1000 gives 19.9, shown as 19%.
                val batteryPct = (level * 100 / scale.toFloat()).toInt()
                batteryText.text = "$batteryPct%"

                // FULL counts as charging, so a full battery on the charger still shows the
                // charging icon.
                val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL

                // Charging is checked first, so the low icon at 20% or below only appears when not
                // charging.
                val iconResId = when {
                    isCharging -> R.drawable.ic_battery_charging_24
                    batteryPct <= 20 -> R.drawable.ic_battery_low_24
                    else -> R.drawable.ic_battery_full_24
                }

                batteryIcon.setImageResource(iconResId)
                // Aplicar colores del tema
                batteryIcon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
                batteryText.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Inicia la actualización periódica del reloj
     */
    private fun startClock() {
        // Every call starts a self-reposting chain. removeCallbacks clears all pending posts of
        // this runnable.
        clockHandler.post(clockRunnable)
    }

    /**
     * Actualiza el reloj en la UI
     */
    private fun updateClock() {
        // HH is the 24-hour field, so the clock reads 00 to 23 in any locale.
        val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val currentTime = dateFormat.format(Date())
        clockText.text = currentTime
    }

    /**
     * Actualiza el estado de la conexión con los datos avanzados
     */
    fun updateConnectionStatus(quality: NetworkHealthMonitor.ConnectionQuality) {
        updateConnectionIcon(quality)
    }

    /**
     * Actualiza el icono de conexión basado en la calidad
     */
    private fun updateConnectionIcon(quality: NetworkHealthMonitor.ConnectionQuality) {
        // Actualizar indicador de calidad con color dinámico
        updateQualityIndicatorColor(quality)

        // Actualizar icono de WiFi con nivel de señal
        updateWifiIcon()

        // Mantener el color del ícono basado en el tema (sin cambios por calidad)
        val themeTextColor = getThemeTextColor()
        // The tint is reapplied on every update and is always the fixed white from
        // getThemeTextColor.
        connectionStatusView.setColorFilter(themeTextColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Actualiza el color del indicador de calidad (punto cercano al icono)
     */
    private fun updateQualityIndicatorColor(quality: NetworkHealthMonitor.ConnectionQuality) {
        // Recoloring the GradientDrawable keeps its shape. setBackgroundColor would replace it
        // with a plain colored rectangle.
        val background = connectionQualityIndicator.background
        if (background is GradientDrawable) {
            background.setColor(quality.color)
        } else {
            // Si no es un GradientDrawable, usar color de fondo plano
            connectionQualityIndicator.setBackgroundColor(quality.color)
        }
    }

    /**
     * Detecta si hay una conexión Wi-Fi física activa.
     * Utiliza ConnectivityManager.
     */
    private fun isWifiPhysicallyConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Usamos NetworkCapabilities de la red activa
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        // Verificamos si alguno de los transportes de red activos es WiFi
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Actualiza el icono de Wi-Fi según el estado y nivel de la conexión física.
     */
    private fun updateWifiIcon() {
        // A SecurityException from any step, including the connectivity check, ends with the on
        // icon.
        try {
            // 1. Si NO estamos físicamente conectados a Wi-Fi, mostramos ic_wifi_off
            if (!isWifiPhysicallyConnected()) {
                connectionStatusView.setImageResource(R.drawable.ic_wifi_off)
                return
            }

            // 2. Si estamos conectados a Wi-Fi, obtenemos el nivel de la señal
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo

            // Obtener el nivel de la señal real (0 a 3)
            val level = WifiManager.calculateSignalLevel(wifiInfo.rssi, 4)

            // Seleccionar el drawable basado en el nivel
            val resId = when (level) {
                0 -> R.drawable.ic_wifi_on
                1 -> R.drawable.ic_wifi_on
                2 -> R.drawable.ic_wifi_on
                3 -> R.drawable.ic_wifi_on
                else -> R.drawable.ic_wifi_off
            }
            connectionStatusView.setImageResource(resId)

        } catch (e: SecurityException) {
            // En caso de error de seguridad, mostramos el icono genérico de conexión
            connectionStatusView.setImageResource(R.drawable.ic_wifi_on)
        }
    }

    /**
     * Se debe llamar cuando la actividad vuelve a primer plano para reanudar las actualizaciones
     */
    fun onResume() {
        // Reregistrar el receiver de batería
        val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        context.registerReceiver(batteryReceiver, batteryFilter)
        // Reiniciar el reloj
        startClock()

        // Registrar observer para el monitor de red
        networkObserver = Observer { metrics ->
            updateConnectionStatus(metrics.quality)
        }

        // observeForever is not tied to a lifecycle. The observer stays registered until
        // removeObserver in onPause, so each onResume must be paired with an onPause.
        networkObserver?.let { observer ->
            networkMonitor?.connectionStatus?.observeForever(observer)
        }
    }

    /**
     * Se debe llamar cuando la actividad está en segundo plano
     */
    fun onPause() {
        // Desregistrar el receiver de batería
        try {
            // Unregistering a receiver that is not registered throws. It is caught so onPause can
            // run twice, as it does when onDetachedFromWindow follows a normal onPause.
            context.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            // Ya estaba desregistrado, ignorar
        }

        // Detener el reloj
        clockHandler.removeCallbacks(clockRunnable)

        // Desregistrar observer del monitor de red
        networkObserver?.let { observer ->
            networkMonitor?.connectionStatus?.removeObserver(observer)
        }
    }

    /**
     * Calling onPause here releases the receiver, the clock and the observer even if the host
     * never calls onPause.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Asegurar limpieza completa
        onPause()
    }

    /**
     * Obtiene el color de texto de la barra
     */
    private fun getThemeTextColor(): Int {
        // Color fijo blanco
        return ContextCompat.getColor(context, R.color.posberry_white)
    }

    /**
     * Actualiza todos los colores de texto e iconos
     */
    private fun updateTextColors() {
        val themeTextColor = getThemeTextColor()

        // Actualizar colores de todos los elementos de texto
        clockText.setTextColor(themeTextColor)
        batteryText.setTextColor(themeTextColor)

        // Actualizar colores de todos los iconos
        batteryIcon.setColorFilter(themeTextColor, PorterDuff.Mode.SRC_IN)
        connectionStatusView.setColorFilter(themeTextColor, PorterDuff.Mode.SRC_IN)
    }

    /**
     * Muestra un diálogo con estadísticas detalladas de conexión
     */
    private fun showConnectionStatsDialog() {
        // With no metrics yet, the click does nothing.
        val currentMetrics = networkMonitor?.connectionStatus?.value
        if (currentMetrics != null) {
            AlertDialog.Builder(context)
                .setTitle("Estadísticas de Conexión")
                .setMessage(buildStatsMessage(currentMetrics))
                .setPositiveButton("Cerrar", null)
                .create()
                .showImmersive()
        }
    }

    /**
     * Construye el mensaje con estadísticas de conexión para mostrar al usuario
     */
    private fun buildStatsMessage(metrics: NetworkHealthMonitor.NetworkMetrics): String {
        // String.format without a locale uses the default one, so the decimal separator may be a
        // comma, e.g. "12,5". A null currentLatency prints as "N/A ms".
        return """
            Estado: ${metrics.quality.description}
            Latencia actual: ${metrics.currentLatency ?: "N/A"} ms
            Latencia promedio: ${String.format("%.1f", metrics.averageLatency)} ms
            Jitter: ${String.format("%.1f", metrics.jitter)} ms
            Pérdida de paquetes: ${String.format("%.1f", metrics.packetLoss)}%
            
            Calidad de conexión: ${getQualityText(metrics.quality)}
        """.trimIndent()
    }

    /**
     * Obtiene el texto descriptivo de calidad con emojis
     */
    private fun getQualityText(quality: NetworkHealthMonitor.ConnectionQuality): String {
        // With no else branch, this when must cover every ConnectionQuality value. A new value
        // will not compile until it has a line here.
        return when (quality) {
            NetworkHealthMonitor.ConnectionQuality.EXCELLENT -> "Excelente ⭐⭐⭐⭐⭐"
            NetworkHealthMonitor.ConnectionQuality.GOOD -> "Buena ⭐⭐⭐⭐"
            NetworkHealthMonitor.ConnectionQuality.FAIR -> "Regular ⭐⭐⭐"
            NetworkHealthMonitor.ConnectionQuality.POOR -> "Pobre ⭐⭐"
            NetworkHealthMonitor.ConnectionQuality.SERVER_DOWN -> "Servidor no disponible ❌"
            NetworkHealthMonitor.ConnectionQuality.NETWORK_OFFLINE -> "Sin conexión de red ❌"
            NetworkHealthMonitor.ConnectionQuality.CHECKING -> "Verificando... ⏳"
        }
    }

    companion object {
        private const val CLOCK_UPDATE_INTERVAL = 1000L
        private const val ANIMATION_DURATION = 300L
        private const val TAG = "StatusBarView"
    }
}
