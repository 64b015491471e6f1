/*
 * Builds a custom status overlay on top of an Activity's content view, showing connection quality,
 * Wi-Fi state, battery and a clock, depending on orientation and a saved fullscreen preference.
 * setupStatusBar always tears down the previous overlay through removeStatusBar and then, only in
 * portrait, either wraps the existing content in a FrameLayout below a 24dp horizontal bar or adds
 * a transparent layer holding a single 24dp circle. Both variants colour the circle from the
 * NetworkHealthMonitor LiveData, observed through the supplied LifecycleOwner. The horizontal bar
 * also runs a one-second main-thread clock loop and reads battery broadcasts. The host must
 * forward onResume, onPause, onConfigurationChanged and cleanup from its own lifecycle, and in
 * landscape nothing is added.
 */
package com.rallenix.ordenar.componentes

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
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

import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.rallenix.ordenar.R
import com.rallenix.ordenar.network.NetworkHealthMonitor

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PedidosStatusBarManager(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner
) {

    /**
     * Holds whichever layer was last added to android.R.id.content. removeStatusBar tells the two
     * variants apart by its child count: the horizontal variant has two children (the wrapped
     * content and the bar) and the circle variant has one.
     */
    private var overlayContainer: FrameLayout? = null
    private var statusBarView: View? = null
    /**
     * Non-null only while the horizontal bar is built, and onResume uses that to decide whether to
     * restart the clock. updateClock does nothing while it is null.
     */
    private var clockTextView: TextView? = null
    /**
     * Like batteryText, this is assigned only by addHorizontalStatusBar, and updateBatteryStatus
     * skips it through a safe call when it is null.
     */
    private var batteryIcon: ImageView? = null
    private var batteryText: TextView? = null
    /**
     * Bound to the main looper, so every clock tick touches the TextView on the UI thread.
     */
    private val clockHandler = Handler(Looper.getMainLooper())
    private var networkMonitor: NetworkHealthMonitor? = null
    /**
     * Kept so that the exact same Observer instance can later be passed to removeObserver.
     */
    private var networkObserver: Observer<NetworkHealthMonitor.NetworkMetrics>? = null

    /**
     * Reposts itself every 1000 ms until stopClock removes it. Because the format is HH:mm, the
     * visible text changes at most once a minute.
     */
    private val clockRunnable = object : Runnable {
        override fun run() {
            updateClock()
            clockHandler.postDelayed(this, 1000)
        }
    }

    /**
     * Registered for ACTION_BATTERY_CHANGED in onResume and unregistered in onPause. Each
     * broadcast is handed straight to updateBatteryStatus.
     */
    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateBatteryStatus(intent)
        }
    }

    /**
     * Chooses the layout from two inputs. Portrait with fullscreen gives the horizontal bar,
     * portrait without fullscreen gives the circle, and in landscape only the removal runs, so
     * rotating to landscape clears any overlay.
     */
    fun setupStatusBar() {
        // REGLA 1: Detectar si estamos en orientación portrait
        val isPortrait = activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

        // REGLA 3: Verificar si hay pantalla completa activada
        val sharedPref = activity.getSharedPreferences("POSBerry", android.content.Context.MODE_PRIVATE)
        // When the key is absent the default false applies, so a fresh install in portrait gets
        // the circle variant.
        val isRequestingFullscreen = sharedPref.getBoolean("modo_pantalla_completa", false)

        // Limpiar layout anterior
        removeStatusBar()

        // REGLA 1: Solo en PORTRAIT además de pantalla completa
        if (isPortrait && isRequestingFullscreen) {
            // SCENARIO 1: PORTRAIT + FULLSCREEN: Barra horizontal completa
            addHorizontalStatusBar()
        } else if (isPortrait && !isRequestingFullscreen) {
            // SCENARIO 2: PORTRAIT + BARRA NORMAL: Solo círculo en extremo izquierdo
            addCircleIndicator()
        }
    }

    private fun addHorizontalStatusBar() {
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)

        // Altura de la barra de estado (24dp)
        val statusBarHeight = (24 * activity.resources.displayMetrics.density).toInt()

        // Crear contenedor principal
        overlayContainer = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }

        // Capturar la vista actual y ajustar su posición
        val currentView = contentView.getChildAt(0)
        // Only the first child of the content frame is moved into the overlay, and removeStatusBar
        // later puts that same view back.
        contentView.removeView(currentView)

        val contentLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            // Shifts the wrapped content down by exactly the bar height, so the bar occupies the
            // freed strip at the top.
            topMargin = statusBarHeight
        }
        currentView.layoutParams = contentLayoutParams
        overlayContainer?.addView(currentView)

        // Crear barra de estado horizontal
        val statusBar = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                statusBarHeight
            ).apply {
                gravity = Gravity.TOP
            }
            setBackgroundColor(
                ContextCompat.getColor(activity, R.color.MesaOcupada)
            )
            setPadding(
                (8 * activity.resources.displayMetrics.density).toInt(),
                0,
                (8 * activity.resources.displayMetrics.density).toInt(),
                0
            )
            gravity = Gravity.CENTER_VERTICAL
            // The 4dp elevation draws the bar above the sibling content inside the overlay.
            elevation = 4 * activity.resources.displayMetrics.density
        }

        // Indicador de conexión PRIMERO (extremo izquierdo)
        val connectionIndicator = View(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                (12 * activity.resources.displayMetrics.density).toInt(),
                (12 * activity.resources.displayMetrics.density).toInt()
            ).apply {
                marginEnd = (4 * activity.resources.displayMetrics.density).toInt()
            }
            // updateConnectionStatus can recolour this background only when the drawable is a
            // GradientDrawable.
            background = ContextCompat.getDrawable(activity, R.drawable.circle_indicator_background)
        }
        statusBar.addView(connectionIndicator)

        // Icono de conectividad SEGUNDO
        val wifiIcon = ImageView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                (18 * activity.resources.displayMetrics.density).toInt(),
                (18 * activity.resources.displayMetrics.density).toInt()
            ).apply {
                marginEnd = (8 * activity.resources.displayMetrics.density).toInt()
            }
            setImageResource(R.drawable.ic_wifi_on)
            setColorFilter(Color.WHITE)
        }
        statusBar.addView(wifiIcon)

        // Espaciador flexible
        val spacer = View(activity).apply {
            // A zero-size view with weight 1 takes all remaining width, pushing the battery and
            // clock views to the right end of the bar.
            layoutParams = LinearLayout.LayoutParams(
                0,
                0,
                1f
            )
        }
        statusBar.addView(spacer)

        // Indicador de batería
        batteryIcon = ImageView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                (18 * activity.resources.displayMetrics.density).toInt(),
                (18 * activity.resources.displayMetrics.density).toInt()
            ).apply {
                marginEnd = (4 * activity.resources.displayMetrics.density).toInt()
            }
            setImageResource(R.drawable.ic_battery_full_24)
            // SRC_IN keeps the icon's alpha shape and replaces its colours with white.
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
        }
        statusBar.addView(batteryIcon)

        batteryText = TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = (8 * activity.resources.displayMetrics.density).toInt()
            }
            setTextColor(Color.WHITE)
            textSize = 12f
            // Placeholder shown until the first battery reading arrives from
            // setupBatteryMonitoring.
            text = "100%"
        }
        statusBar.addView(batteryText)

        // Reloj digital
        clockTextView = TextView(activity).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setTextColor(Color.WHITE)
            textSize = 12f
            text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        }
        statusBar.addView(clockTextView)

        // Iniciar actualización del reloj y batería
        startClock()
        // Reads the current battery state once, so the bar shows a real value before any broadcast
        // reaches the receiver.
        setupBatteryMonitoring()

        overlayContainer?.addView(statusBar)
        // Attached only after the bar has been added, so the bar sits after the content in the
        // overlay's child order. That order is what removeStatusBar relies on when it takes child
        // 0 as the original content.
        contentView.addView(overlayContainer)

        statusBarView = statusBar

        // Configurar monitoreo de conexión para indicador horizontal
        setupNetworkMonitoring(connectionIndicator, wifiIcon)
    }

    /**
     * Unlike the horizontal variant, this leaves the existing content in place and adds a
     * full-size layer on top of it that holds only the circle.
     */
    private fun addCircleIndicator() {
        // SCENARIO 2: Barra normal de Android + círculo en extremo izquierdo
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)

        // Crear solo el círculo indicador en la esquina izquierda de la barra NORMAL
        val circleIndicator = View(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                (24 * activity.resources.displayMetrics.density).toInt(),
                (24 * activity.resources.displayMetrics.density).toInt()
            ).apply {
                gravity = Gravity.TOP or Gravity.START
                // At density 3.0 the circle is 72px wide and inset 12px from the top-start corner.
                marginStart = (4 * activity.resources.displayMetrics.density).toInt()   // 4dp del borde izquierdo
                topMargin = (4 * activity.resources.displayMetrics.density).toInt()     // 4dp del borde superior
            }
            background = ContextCompat.getDrawable(activity, R.drawable.circle_indicator_background)
            elevation = 4 * activity.resources.displayMetrics.density  // Visible sobre la barra de Android
        }

        // Crear contenedor temporal para el círculo
        val tempContainer = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // A non-clickable FrameLayout with no listeners does not consume touches, so input
            // passes through to the content underneath.
            isClickable = false
            isFocusable = false
        }

        tempContainer.addView(circleIndicator)

        // Agregar al tracking y a la vista
        overlayContainer = tempContainer
        contentView.addView(tempContainer)

        // Configurar monitoreo de conexión para el círculo
        statusBarView = circleIndicator
        // A null icon tells updateConnectionStatus to recolour only the circle.
        setupNetworkMonitoring(circleIndicator, null)
    }

    private fun setupNetworkMonitoring(circleIndicator: View, wifiIcon: ImageView?) {
        // Obtained through getInstance, so the same monitor and LiveData may also be observed
        // elsewhere in the app.
        networkMonitor = NetworkHealthMonitor.getInstance(activity)

        // Remover observador anterior si existe
        networkObserver?.let { observer ->
            networkMonitor?.connectionStatus?.removeObserver(observer)
        }

        // Crear nuevo observador
        networkObserver = Observer<NetworkHealthMonitor.NetworkMetrics>  { metrics ->
            updateConnectionStatus(circleIndicator, wifiIcon, metrics.quality)
        }

        // Observar cambios
        networkMonitor?.connectionStatus?.observe(lifecycleOwner, networkObserver!!)
    }

    /**
     * The circle colour comes from quality.color. The Wi-Fi state is queried from
     * ConnectivityManager rather than taken from metrics, so the icon changes only when a quality
     * update arrives.
     */
    private fun updateConnectionStatus(
        circleIndicator: View,
        wifiIcon: ImageView?,
        quality: NetworkHealthMonitor.ConnectionQuality
    ) {
        // Actualizar color del círculo
        val background = circleIndicator.background
        if (background is GradientDrawable) {
            background.setColor(quality.color)
        }

        // Actualizar icono wifi solo si existe (para scenario horizontal)
        wifiIcon?.let { icon ->
            val isConnected = isWifiConnected()
            icon.setImageResource(
                if (isConnected) R.drawable.ic_wifi_on else R.drawable.ic_wifi_off
            )
        }
    }

    private fun isWifiConnected(): Boolean {
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
        // With no active network, or with no capabilities for it, the method returns false.
        // Ethernet or cellular connections also return false because only TRANSPORT_WIFI is
        // checked.
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)
    }

    private fun updateClock() {
        // Uses a 24-hour pattern in the default locale and creates a new formatter on every tick.
        clockTextView?.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
    }

    private fun startClock() {
        clockHandler.post(clockRunnable)
    }

    private fun stopClock() {
        clockHandler.removeCallbacks(clockRunnable)
    }

    /**
     * Stops the clock and detaches the observer before touching views, so no callback writes into
     * views that are being removed.
     */
    fun removeStatusBar() {
        stopClock()

        // Limpiar observador de conexión
        networkObserver?.let { observer ->
            networkMonitor?.connectionStatus?.removeObserver(observer)
        }
        networkObserver = null

        // Solo el SCENARIO 1 envuelve el contenido original dentro del overlay
        val wrapsContent = (overlayContainer?.childCount ?: 0) > 1

        if (wrapsContent) {
            // Solo para SCENARIO 1: Restaurar layout horizontal
            val contentView = activity.findViewById<ViewGroup>(android.R.id.content)

            // Obtener el contenido original (primer hijo del overlayContainer)
            val originalContent = overlayContainer?.getChildAt(0)

            if (originalContent != null && overlayContainer != null) {
                // Remover el contenido del overlay y restaurarlo directamente
                overlayContainer!!.removeView(originalContent)

                // Fresh MATCH_PARENT params drop the top margin added when the content was
                // wrapped. The content is then re-added as the last child of the content frame.
                val originalLayoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                originalContent.layoutParams = originalLayoutParams

                // Remover el overlay y agregar el contenido original
                contentView.removeView(overlayContainer)
                contentView.addView(originalContent)
            }
        } else {
            // Para SCENARIO 2 y otros casos: Solo remover los indicadores
            if (overlayContainer != null) {
                // Detaches the circle layer from whatever parent it currently has; if it has no
                // parent, nothing happens.
                val parentView = overlayContainer!!.parent as? ViewGroup
                parentView?.removeView(overlayContainer)
            }
        }

        // Limpiar referencias
        statusBarView = null
        overlayContainer = null
        clockTextView = null
    }

    private fun updateBatteryStatus(intent: Intent?) {
        if (intent != null) {
            // Missing extras default to -1, and that sentinel skips the update below.
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)

            if (level != -1 && scale != -1) {
                // level 45 with scale 100 gives 45, and level 1 with scale 2 gives 50. toInt
                // truncates, so level 199 with scale 200 gives 99.
                val batteryPct = (level * 100 / scale.toFloat()).toInt()

                // Actualizar texto del porcentaje
                batteryText?.text = "$batteryPct%"

                // Actualizar icono de batería según el estado
                val iconRes = when {
                    // Charging or full takes precedence over the low check, so a battery at 15%
                    // that is charging shows the charging icon.
                    status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL -> R.drawable.ic_battery_charging_24
                    // The threshold is inclusive, so exactly 20% already shows the low icon.
                    batteryPct <= 20 -> R.drawable.ic_battery_low_24
                    else -> R.drawable.ic_battery_full_24
                }

                batteryIcon?.setImageResource(iconRes)

                // Aplicar color blanco a la imagen
                batteryIcon?.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN)
            }
        }
    }

    private fun setupBatteryMonitoring() {
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // Registering a null receiver returns the sticky battery intent without registering
        // anything, so this is a one-shot read. The result can be null, and updateBatteryStatus
        // ignores null.
        val batteryStatus = activity.registerReceiver(null, filter)
        updateBatteryStatus(batteryStatus)
    }

    /**
     * Rebuilds the overlay for the current orientation and preference, restarts the clock if the
     * horizontal bar exists, and begins listening for battery broadcasts.
     */
    fun onResume() {
        // Siempre actualizar según el estado actual (Portrait vs Landscape, Fullscreen vs Normal)
        setupStatusBar()
        if (clockTextView != null) {
            startClock()
        }
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        activity.registerReceiver(batteryReceiver, filter)
    }

    fun onPause() {
        // Pausar el reloj y el receptor de batería
        stopClock()
        // unregisterReceiver throws when the receiver is not registered, and swallowing that lets
        // onPause run safely even if onResume never registered it.
        try {
            activity.unregisterReceiver(batteryReceiver)
        } catch (e: Exception) {
            // Ya desregistrado o no registrado
        }
    }

    /**
     * Removes only the views, the observer and the clock, and relies on onPause having already
     * unregistered the battery receiver.
     */
    fun cleanup() {
        // Limpieza completa
        removeStatusBar()
    }

    /**
     * Rebuilds from the new configuration, because setupStatusBar reads the orientation at call
     * time.
     */
    fun onConfigurationChanged() {
        // Reconfigurar la barra según la nueva orientación y configuración
        setupStatusBar()
    }
}
