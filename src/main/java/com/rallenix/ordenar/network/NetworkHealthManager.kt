package com.rallenix.ordenar.network

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.rallenix.ordenar.componentes.ConnectionStatusView

/**
 * Gestor principal para el monitoreo de salud de red
 * Coordina todos los componentes del sistema de monitoreo
 */
class NetworkHealthManager(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner
) {

    companion object {
        private const val STATUS_VIEW_SIZE_DP = 16
        private const val MARGIN_LEFT_PX = 8
        private const val MARGIN_TOP_PX = 8
    }

    private var networkMonitor: NetworkHealthMonitor? = null
    private var statusView: ConnectionStatusView? = null
    private var detailsDialog: ConnectionDetailsDialog? = null

    /**
     * Inicializa el sistema de monitoreo
     */
    fun initialize() {
        // The monitor must exist before the view and observer are set up, or the click handler and
        // the observer find it null.
        networkMonitor = NetworkHealthMonitor.getInstance(context)
        createStatusView()
        observeNetworkStatus()
        networkMonitor?.startMonitoring()
    }

    /**
     * Crea y agrega el indicador visual a la actividad
     */
    private fun createStatusView() {
        // With a non-Activity context no indicator is added, and status updates are dropped
        // because statusView stays null.
        if (context is Activity) {
            val activity = context as Activity
            val rootView = activity.findViewById<ViewGroup>(android.R.id.content)

            statusView = ConnectionStatusView(context).apply {
                // With 16 dp at density 2.0 this gives 32 px.
                val sizePx = (STATUS_VIEW_SIZE_DP * context.resources.displayMetrics.density).toInt()
                layoutParams = FrameLayout.LayoutParams(sizePx, sizePx).apply {
                    gravity = android.view.Gravity.TOP or android.view.Gravity.START
                    // These margins are raw pixels and are not scaled by density.
                    setMargins(
                        MARGIN_LEFT_PX, MARGIN_TOP_PX, 0, 0
                    )
                }
                elevation = 8f * context.resources.displayMetrics.density
                setOnClickListener { showConnectionDetails() }
            }

            // Wrapper para agregar la vista superpuesta
            val container = FrameLayout(context).apply {
                addView(statusView)
            }

            // The full-size container is added last, so it draws over the existing content.
            rootView.addView(container, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            ))
        }
    }

    /**
     * Observa cambios en el estado de la red
     */
    private fun observeNetworkStatus() {
        // The observer is bound to lifecycleOwner and is removed when that owner is destroyed.
        networkMonitor?.connectionStatus?.observe(lifecycleOwner) { metrics ->
            statusView?.setConnectionState(metrics.quality)
        }
    }

    /**
     * Muestra detalles de conexión en diálogo
     */
    private fun showConnectionDetails() {
        // A tap toggles the dialog, and each time it opens a new dialog is built.
        if (detailsDialog?.isShowing == true) {
            detailsDialog?.dismiss()
        } else {
            networkMonitor?.let { monitor ->
                detailsDialog = ConnectionDetailsDialog(context, monitor)
                detailsDialog?.show()
            }
        }
    }

    /**
     * Inicia el monitoreo cuando la actividad está en primer plano
     */
    fun resume() {
        networkMonitor?.startMonitoring()
    }

    /**
     * No hace nada; el monitoreo sigue activo
     */
    fun pause() {
    }

    /**
     * Limpia recursos del monitoreo; el monitor de red no se detiene
     */
    fun cleanup() {
        detailsDialog?.dismiss()
        detailsDialog = null
        // The indicator stays in the layout; dropping the reference only stops later updates from
        // reaching it.
        statusView = null
    }

    /**
     * Solicita una actualización manual de estado
     */
    fun forceUpdate() {
        networkMonitor?.performManualTest()
    }

    /**
     * Obtiene el estado actual de la conexión
     */
    fun getCurrentStatus(): NetworkHealthMonitor.NetworkMetrics? {
        // Returns null before initialize() or before the monitor publishes a first value.
        return networkMonitor?.connectionStatus?.value
    }
}
