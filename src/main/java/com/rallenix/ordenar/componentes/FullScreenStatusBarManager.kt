/*
 * Shows a connection-status bar over the activity's content when the modo_pantalla_completa
 * preference is true, and feeds it from NetworkHealthMonitor. Either addStatusBar or
 * addCompactStatusBar builds a StatusBarView and wraps it in a full-size FrameLayout. That
 * container is added to android.R.id.content, and the bar is then subscribed to the monitor's
 * connectionStatus under lifecycleOwner. statusBarView also serves as the "already shown" flag:
 * onResume and updateVisibility only try the compact bar while it is null. removeStatusBar
 * detaches the container and clears both references, so a later onResume can rebuild the bar. The
 * host activity is expected to forward onResume, onPause and cleanup.
 */
package com.rallenix.ordenar.componentes

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner

import com.rallenix.ordenar.network.NetworkHealthMonitor

class FullScreenStatusBarManager(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner
) {

    companion object {
        /**
         * Height of the full-width bar in dp; at density 2.0 it becomes 64 px.
         */
        private const val STATUS_BAR_HEIGHT_DP = 32
    }

    private var statusBarView: StatusBarView? = null
    private var overlayContainer: FrameLayout? = null
    /**
     * Set only by setupNetworkMonitoring and never cleared, so onResume starts monitoring only
     * once a bar has been built at least once.
     */
    private var networkMonitor: NetworkHealthMonitor? = null

    /**
     * Agrega barra de estado de modo kiosco en superposición
     * @param toolbar Toolbar opcional para calcular posición dinámica
     */
    fun addStatusBar(toolbar: Toolbar? = null) {
        // The preference is read again on every call, so changing it takes effect the next time a
        // bar is requested; when it is false nothing is built or removed.
        val prefs = activity.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        val modoFullScreen = prefs.getBoolean("modo_pantalla_completa", false)

        // Solo mostrar si está en modo kiosco
        if (!modoFullScreen) return

        // Limpiar indicador de conexión viejo si existe
        removeOldConnectionIndicator()
        removeStatusBar()

        // Obtener el root de la activity
        val rootLayout = activity.findViewById<ViewGroup>(android.R.id.content)

        // Crear vista de barra de estado personalizada
        statusBarView = StatusBarView(activity).apply {
            val density = activity.resources.displayMetrics.density
            val heightPx = (STATUS_BAR_HEIGHT_DP * density).toInt()

            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightPx
            ).apply {
                gravity = Gravity.TOP

                // Calcular posición Y exacta debajo del Toolbar
                toolbar?.let {
                    // The toolbar height is 0 until it has been laid out, so the 56dp fallback is
                    // used then (84 px at density 1.5); with no toolbar, topMargin stays 0 and the
                    // bar sits at the very top.
                    val toolbarHeight = it.height
                    if (toolbarHeight > 0) {
                        topMargin = toolbarHeight
                    } else {
                        // Fallback: usar 56dp que es altura estándar del Toolbar
                        topMargin = (56 * density).toInt()
                    }
                }
            }

            // Elevation is given in px, so it is scaled by density just like the height.
            elevation = 4f * density
        }

        // Crear un FrameLayout para contener la barra
        overlayContainer = FrameLayout(activity).apply {
            // The container fills the whole content area, so the bar's gravity and margins are
            // measured from its top; being added last, it is drawn over the existing content.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            addView(statusBarView)
        }

        // Agregar contenedor al root
        rootLayout.addView(overlayContainer)

        // Conectar con el monitor de red
        setupNetworkMonitoring()
    }

    /**
     * Agrega barra de estado compacta (solo indicador de conexión centrado)
     * Solo se muestra si estamos en modo kiosco
     */
    fun addCompactStatusBar() {
        val prefs = activity.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        val modoFullScreen = prefs.getBoolean("modo_pantalla_completa", false)

        // Solo mostrar si EXPLICITAMENTE está en modo kiosco
        if (!modoFullScreen) return

        // Si ya existe una barra, no crear otra
        if (statusBarView != null) return

        // Limpiar cualquier indicador de ConnectionStatusView viejo
        removeOldConnectionIndicator()

        val rootLayout = activity.findViewById<ViewGroup>(android.R.id.content)

        statusBarView = StatusBarView(activity).apply {
            val density = activity.resources.displayMetrics.density

            // With wrap-content and CENTER_HORIZONTAL, the compact bar is only as wide as the
            // StatusBarView measures itself, centred 4dp below the top of the content area.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                topMargin = (4 * density).toInt() // Solo 4dp de margen superior
            }

            elevation = 8f * density
        }

        overlayContainer = FrameLayout(activity).apply {
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            // The full-size container takes neither clicks nor focus, so touches that its child
            // does not consume pass to the views underneath.
            isClickable = false
            isFocusable = false
            addView(statusBarView)
        }

        rootLayout.addView(overlayContainer)

        setupNetworkMonitoring()
    }

    /**
     * Conecta la barra de estado con el monitor de red
     */
    private fun setupNetworkMonitoring() {
        networkMonitor = NetworkHealthMonitor.getInstance(activity)
        // The lambda reads statusBarView each time an update arrives, so after removeStatusBar the
        // safe call drops updates instead of touching a detached view.
        networkMonitor?.connectionStatus?.observe(lifecycleOwner) { metrics ->
            statusBarView?.updateConnectionStatus(metrics.quality)
        }
    }

    /**
     * Remueve la barra de estado
     */
    fun removeStatusBar() {
        // Removal goes through the container's actual parent, so nothing happens if it was never
        // attached or was already removed; the monitor is left running.
        overlayContainer?.let {
            (it.parent as? ViewGroup)?.removeView(it)
        }
        statusBarView = null
        overlayContainer = null
    }

    /**
     * Actualiza la visibilidad según el modo actual
     */
    fun updateVisibility() {
        // Only adds: a bar that is already shown stays even if the preference has since been
        // turned off.
        if (statusBarView == null) {
            // Si no hay barra, intentar mostrarla (addCompactStatusBar() verifica el modo kiosco)
            addCompactStatusBar()
        }
        // NO removemos la barra aquí porque addCompactStatusBar() ya verifica el modo
        // Si se activa el modo kiosco después, la barra se añadirá automáticamente en el siguiente onResume()
    }

    /**
     * Actualiza la visibilidad desde la activity
     */
    fun onResume() {
        // Verificar y actualizar visibilidad cada vez que la activity vuelve al foreground
        if (statusBarView == null) {
            addCompactStatusBar() // Esto verifica el modo kiosco internamente
        }

        // Forwarded after the possible rebuild, so a bar created just above also gets its
        // onResume.
        statusBarView?.onResume()
        // startMonitoring runs on every resume; onPause only forwards to the view and leaves the
        // monitor running.
        networkMonitor?.startMonitoring()
    }

    /**
     * Detiene las animaciones
     */
    fun onPause() {
        statusBarView?.onPause()
    }

    /**
     * Limpia recursos
     */
    fun cleanup() {
        // Only removes the views; networkMonitor and its observer are left as they are.
        removeStatusBar()
    }

    /**
     * Remueve el indicador viejo de ConnectionStatusView si existe
     */
    private fun removeOldConnectionIndicator() {
        val rootView = activity.findViewById<ViewGroup>(android.R.id.content)

        // Recursivamente buscar y remover ConnectionStatusView
        removeConnectionStatusViewRecursive(rootView)
    }

    private fun removeConnectionStatusViewRecursive(viewGroup: ViewGroup) {
        // Walks the children from last to first so that removing one does not shift the indices
        // still to visit; a matched view is removed without searching inside it.
        for (i in viewGroup.childCount - 1 downTo 0) {
            val child = viewGroup.getChildAt(i)
            if (child is ConnectionStatusView) {
                viewGroup.removeView(child)
            } else if (child is ViewGroup) {
                removeConnectionStatusViewRecursive(child)
            }
        }
    }
}
