/*
 * Shows a small popup in the top-left corner with live network quality metrics from
 * NetworkHealthMonitor, building all of its views in code. onCreate builds the views first,
 * because updateUI writes to lateinit fields. It then renders the monitor's current value,
 * observes its LiveData when the context is a LifecycleOwner, and arms a 10 s auto-dismiss plus a
 * 1 s refresh loop. Both timers run on one main-looper Handler. Pressing "Test Manual" asks the
 * monitor for a test and restarts the dismiss countdown. dismiss() cancels both timers and removes
 * the observer.
 */
package com.rallenix.ordenar.network

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Diálogo popup emergente que muestra información detallada de conexión
 */
class ConnectionDetailsDialog(
    context: Context,
    private val networkMonitor: NetworkHealthMonitor
) : BaseDialog(context) {

    companion object {
        /**
         * The popup closes 10000 ms after it opens, unless "Test Manual" restarts the countdown.
         */
        private const val AUTO_DISMISS_DELAY = 10000L // 10 segundos
        /**
         * Every tick redraws from the latest LiveData value even if it has not changed, so the
         * "Actualizado" time keeps advancing each second.
         */
        private const val UPDATE_INTERVAL = 1000L // Actualizar cada segundo
    }

    // UI Components
    private lateinit var statusText: TextView
    private lateinit var latencyText: TextView
    private lateinit var averageLatencyText: TextView
    private lateinit var jitterText: TextView
    private lateinit var packetLossText: TextView
    private lateinit var chartView: LatencyChartView
    private lateinit var testButton: MaterialButton
    private lateinit var lastUpdateText: TextView

    // Handlers
    private val updateHandler = Handler(Looper.getMainLooper())
    private var updateRunnable: Runnable? = null
    private var autoDismissRunnable: Runnable? = null
    private var statusObserver: Observer<NetworkHealthMonitor.NetworkMetrics>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Requesting a window feature must happen before content is set; setContentView runs
        // inside setupContentView, which comes next.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        
        // Order matters: the views must exist before observeNetworkStatus calls updateUI, or
        // reading the lateinit fields would throw.
        setupContentView()
        setupViews()
        observeNetworkStatus()
        scheduleAutoDismiss()
        startPeriodicUpdates()
    }

    private fun setupContentView() {
        // Crear layout principal
        val mainLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(24))
        }

        // Card principal
        val card = MaterialCardView(context).apply {
            cardElevation = dpToPx(8).toFloat()
            radius = dpToPx(12).toFloat()
            setCardBackgroundColor(ContextCompat.getColor(context, R.color.posberry_white))
        }

        // Contenedor interno
        val innerContainer = createContentLayout()
        card.addView(innerContainer)

        mainLayout.addView(card)

        setContentView(mainLayout)
        
        // Configurar ventana
        window?.apply {
            setLayout(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            // With TOP|START gravity, the x and y offsets below count from the top-left corner.
            setGravity(Gravity.TOP or Gravity.START)
            
            // Posicionar en esquina superior izquierda
            val params = attributes
            // These offsets are raw pixels, not passed through dpToPx like the rest of the sizes.
            params.x = 8 // 8px desde el borde izquierdo
            params.y = 8 // 8px desde el borde superior
            attributes = params
        }
    }

    private fun createContentLayout(): LinearLayout {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(20))
        }

        // Título
        TextView(context).apply {
            text = "Estado de Conexión"
            textSize = 18f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.posberry_gray_900))
            gravity = Gravity.CENTER
        }.also { 
            layout.addView(it)
        }

        // Separador
        View(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dpToPx(1)
            ).apply {
                setMargins(0, dpToPx(12), 0, dpToPx(12))
            }
            setBackgroundColor(ContextCompat.getColor(context, R.color.posberry_gray_300))
        }.also { 
            layout.addView(it)
        }

        // Estado de conexión
        statusText = TextView(context).apply {
            // This placeholder stays until a metrics value arrives. Its color is set later from
            // the quality reported by the monitor.
            text = "Verificando..."
            textSize = 16f
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
        }
        layout.addView(statusText)

        // Métricas
        val metricsLayout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, dpToPx(16), 0, 0)
        }

        latencyText = createMetricTextView("Latencia actual: --")
        averageLatencyText = createMetricTextView("Promedio: --")
        jitterText = createMetricTextView("Jitter: --")
        packetLossText = createMetricTextView("Pérdida de paquetes: --")

        metricsLayout.addView(latencyText)
        metricsLayout.addView(averageLatencyText)
        metricsLayout.addView(jitterText)
        metricsLayout.addView(packetLossText)

        layout.addView(metricsLayout)

        // Gráfico
        TextView(context).apply {
            text = "Histórico de Latencia"
            textSize = 14f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(ContextCompat.getColor(context, R.color.posberry_gray_700))
            setPadding(0, dpToPx(16), 0, dpToPx(8))
        }.also { 
            layout.addView(it)
        }

        chartView = LatencyChartView(context)
        // The chart is fixed at 300 by 120 dp, converted to pixels for the current screen.
        layout.addView(chartView, LinearLayout.LayoutParams(dpToPx(300), dpToPx(120)))

        // Botón de test manual
        testButton = MaterialButton(context).apply {
            text = "Test Manual"
            setOnClickListener {
                networkMonitor.performManualTest()
                // Restarting the timer keeps the popup open for another 10 s after each manual
                // test.
                resetAutoDismiss()
            }
        }
        layout.addView(testButton, LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dpToPx(16)
        })

        // Timestamp de última actualización
        lastUpdateText = TextView(context).apply {
            textSize = 12f
            setTextColor(ContextCompat.getColor(context, R.color.posberry_gray_500))
            gravity = Gravity.CENTER
            setPadding(0, dpToPx(8), 0, 0)
        }
        layout.addView(lastUpdateText)

        return layout
    }

    private fun createMetricTextView(text: String): TextView {
        return TextView(context).apply {
            this.text = text
            textSize = 14f
            setTextColor(ContextCompat.getColor(context, R.color.posberry_gray_700))
            setPadding(0, dpToPx(4), 0, dpToPx(4))
        }
    }

    private fun setupViews() {
        // Configurar listeners adicionales si es necesario
    }

    private fun observeNetworkStatus() {
        // Observer inicial
        networkMonitor.connectionStatus.value?.let { metrics ->
            updateUI(metrics)
        }

        // Observer continuo
        if (context is LifecycleOwner) {
            statusObserver = Observer<NetworkHealthMonitor.NetworkMetrics> { metrics ->
                if (isShowing) {
                    updateUI(metrics)
                }
            }
            networkMonitor.connectionStatus.observe(context as LifecycleOwner, statusObserver!!)
        }
    }

    private fun updateUI(metrics: NetworkHealthMonitor.NetworkMetrics) {
        // Actualizar estado
        statusText.text = metrics.quality.description
        statusText.setTextColor(metrics.quality.color)

        // Actualizar métricas
        latencyText.text = "Latencia actual: ${metrics.currentLatency?.let { "${it}ms" } ?: "--"}"
        // A value of zero or below shows "--". For example, 37.6 formats with %.0f as "38ms"; the
        // jitter line below follows the same rule with a ± prefix.
        averageLatencyText.text = "Promedio: ${if (metrics.averageLatency > 0) "%.0fms".format(metrics.averageLatency) else "--"}"
        jitterText.text = "Jitter: ${if (metrics.jitter > 0) "±%.0fms".format(metrics.jitter) else "--"}"
        // Packet loss is always shown, even at zero. For example, 2.5 shows "2.5%", since %%
        // prints a literal percent sign.
        packetLossText.text = "Pérdida de paquetes: %.1f%%".format(metrics.packetLoss)

        // Actualizar gráfico
        chartView.updateData(networkMonitor.getPingHistory())

        // Actualizar timestamp
        val timeFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
        // The time shown is when the view was redrawn, not when the metrics were measured.
        lastUpdateText.text = "Actualizado: ${timeFormat.format(Date())}"
    }

    private fun startPeriodicUpdates() {
        updateRunnable = object : Runnable {
            override fun run() {
                networkMonitor.connectionStatus.value?.let { updateUI(it) }
                // The runnable re-posts itself, so the loop continues until dismiss() removes it.
                updateHandler.postDelayed(this, UPDATE_INTERVAL)
            }
        }
        // post() runs the first tick on the next pass of the main loop, not after a one-second
        // wait.
        updateHandler.post(updateRunnable!!)
    }

    private fun scheduleAutoDismiss() {
        autoDismissRunnable = Runnable {
            if (isShowing) {
                dismiss()
            }
        }
        // This overwrites the field, so any earlier pending timer must already be removed, or it
        // can no longer be cancelled and would still fire.
        updateHandler.postDelayed(autoDismissRunnable!!, AUTO_DISMISS_DELAY)
    }

    private fun resetAutoDismiss() {
        // Removing the old callback first keeps a single pending dismiss. Without it, the first 10
        // s timer would still close the popup.
        autoDismissRunnable?.let { updateHandler.removeCallbacks(it) }
        scheduleAutoDismiss()
    }

    /**
     * This runs for both manual and automatic closing. Without the cleanup, the refresh loop would
     * keep calling updateUI, and the observer would stay attached to the host.
     */
    override fun dismiss() {
        // Limpiar handlers
        updateRunnable?.let { updateHandler.removeCallbacks(it) }
        autoDismissRunnable?.let { updateHandler.removeCallbacks(it) }
        statusObserver?.let { networkMonitor.connectionStatus.removeObserver(it) }
        super.dismiss()
    }

    private fun dpToPx(dp: Int): Int {
        // Scales dp by the display density, and toInt() truncates. For example, 24 dp at a density
        // of 2.75 gives 66 px, and 1 dp at 1.5 gives 1 px.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }

}
