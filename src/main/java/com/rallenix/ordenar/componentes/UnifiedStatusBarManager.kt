package com.rallenix.ordenar.componentes

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.rallenix.ordenar.R
import com.rallenix.ordenar.network.NetworkHealthMonitor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Barra de estado flotante de BaseActivity, superpuesta al contenido de la actividad.
 * Muestra el indicador de conexión (color según NetworkHealthMonitor) y, fuera del modo compacto,
 * el icono WiFi, la batería y el reloj.
 * - compactMode: solo el indicador de conexión (y el logo si se pide).
 * - centerFloatingBar: la barra va centrada arriba; si no, arriba a la izquierda.
 * - smallCircle: indicador de conexión chico (8dp en lugar de 12dp).
 * - mostrarLogo: agrega el icono de la app al inicio de la barra.
 */
class UnifiedStatusBarManager(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner
) {

    private var compactMode = false
    private var centerFloatingBar = false
    private var smallCircle = false
    private var mostrarLogo = false

    private var overlayContainer: FrameLayout? = null
    private var connectionIndicator: View? = null
    private var wifiIcon: ImageView? = null
    private var batteryIcon: ImageView? = null
    private var batteryText: TextView? = null
    private var clockTextView: TextView? = null
    private var batteryReceiverRegistered = false

    private val clockHandler = Handler(Looper.getMainLooper())
    private var networkMonitor: NetworkHealthMonitor? = null
    private var networkObserver: Observer<NetworkHealthMonitor.NetworkMetrics>? = null

    private val clockRunnable = object : Runnable {
        override fun run() {
            clockTextView?.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            clockHandler.postDelayed(this, 1000)
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryStatus(intent)
        }
    }

    fun setupStatusBar(
        compactMode: Boolean = false,
        centerFloatingBar: Boolean = false,
        smallCircle: Boolean = false,
        mostrarLogo: Boolean = false
    ) {
        this.compactMode = compactMode
        this.centerFloatingBar = centerFloatingBar
        this.smallCircle = smallCircle
        this.mostrarLogo = mostrarLogo

        removeStatusBar()

        val density = activity.resources.displayMetrics.density
        fun dp(value: Int) = (value * density).toInt()

        val bar = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                dp(24)
            ).apply {
                gravity = Gravity.TOP or (if (centerFloatingBar) Gravity.CENTER_HORIZONTAL else Gravity.START)
                topMargin = dp(4)
                marginStart = dp(4)
            }
            background = GradientDrawable().apply {
                cornerRadius = dp(12).toFloat()
                setColor(Color.argb(170, 0, 0, 0))
            }
            setPadding(dp(8), 0, dp(8), 0)
            elevation = 4 * density
        }

        if (mostrarLogo) {
            bar.addView(ImageView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(dp(18), dp(18)).apply { marginEnd = dp(6) }
                setImageResource(R.mipmap.ic_launcher)
            })
        }

        val circleSize = if (smallCircle) dp(8) else dp(12)
        connectionIndicator = View(activity).apply {
            layoutParams = LinearLayout.LayoutParams(circleSize, circleSize)
            background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(Color.GRAY)
            }
        }
        bar.addView(connectionIndicator)

        if (!compactMode) {
            wifiIcon = ImageView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(dp(18), dp(18)).apply { marginStart = dp(6) }
                setImageResource(R.drawable.ic_wifi_on)
                setColorFilter(Color.WHITE)
            }
            bar.addView(wifiIcon)

            batteryIcon = ImageView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(dp(18), dp(18)).apply { marginStart = dp(8) }
                setImageResource(R.drawable.ic_battery_full_24)
                setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
            bar.addView(batteryIcon)

            batteryText = TextView(activity).apply {
                setTextColor(Color.WHITE)
                textSize = 12f
            }
            bar.addView(batteryText)

            clockTextView = TextView(activity).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply { marginStart = dp(8) }
                setTextColor(Color.WHITE)
                textSize = 12f
                text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
            }
            bar.addView(clockTextView)

            // Lectura inmediata del estado de batería (broadcast sticky, sin registrar receptor)
            updateBatteryStatus(activity.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)))
        }

        // El contenedor no toma toques: lo que no consume la barra llega al contenido de abajo.
        overlayContainer = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            isClickable = false
            isFocusable = false
            addView(bar)
        }
        activity.findViewById<ViewGroup>(android.R.id.content).addView(overlayContainer)

        setupNetworkMonitoring()
    }

    private fun setupNetworkMonitoring() {
        val monitor = NetworkHealthMonitor.getInstance(activity)
        networkMonitor = monitor
        val observer = Observer<NetworkHealthMonitor.NetworkMetrics> { metrics ->
            (connectionIndicator?.background as? GradientDrawable)?.setColor(metrics.quality.color)
            wifiIcon?.setImageResource(
                if (isWifiConnected()) R.drawable.ic_wifi_on else R.drawable.ic_wifi_off
            )
        }
        networkObserver = observer
        monitor.connectionStatus.observe(lifecycleOwner, observer)
    }

    private fun isWifiConnected(): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)
    }

    private fun updateBatteryStatus(intent: Intent?) {
        if (intent == null) return
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        if (level == -1 || scale <= 0) return
        val batteryPct = (level * 100 / scale.toFloat()).toInt()
        batteryText?.text = "$batteryPct%"
        batteryIcon?.setImageResource(
            when {
                status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL -> R.drawable.ic_battery_charging_24
                batteryPct <= 20 -> R.drawable.ic_battery_low_24
                else -> R.drawable.ic_battery_full_24
            }
        )
    }

    private fun removeStatusBar() {
        clockHandler.removeCallbacks(clockRunnable)
        networkObserver?.let { networkMonitor?.connectionStatus?.removeObserver(it) }
        networkObserver = null
        overlayContainer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        overlayContainer = null
        connectionIndicator = null
        wifiIcon = null
        batteryIcon = null
        batteryText = null
        clockTextView = null
    }

    fun onResume() {
        if (clockTextView != null) {
            clockHandler.removeCallbacks(clockRunnable)
            clockHandler.post(clockRunnable)
        }
        if (batteryText != null && !batteryReceiverRegistered) {
            activity.registerReceiver(batteryReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            batteryReceiverRegistered = true
        }
        networkMonitor?.startMonitoring()
    }

    fun onPause() {
        clockHandler.removeCallbacks(clockRunnable)
        if (batteryReceiverRegistered) {
            activity.unregisterReceiver(batteryReceiver)
            batteryReceiverRegistered = false
        }
    }

    fun onDestroy() {
        onPause()
        removeStatusBar()
    }

    /** Rearma la barra con las mismas opciones (p. ej. tras un cambio de orientación). */
    fun onConfigurationChanged() {
        setupStatusBar(compactMode, centerFloatingBar, smallCircle, mostrarLogo)
        if (clockTextView != null) clockHandler.post(clockRunnable)
    }
}
