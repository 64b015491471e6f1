package com.rallenix.ordenar.base

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.componentes.FullScreenStatusBarManager
import com.rallenix.ordenar.componentes.UnifiedStatusBarManager

/**
 * BaseActivity que incluye:
 * - Configuración de pantalla completa
 * - Barra de estado flotante y unificada
 * - Gestión de ciclo de vida
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Non-null only while fullscreen mode is on. It is created by initializeFullScreenStatusBar
     * and released and nulled by quitarBarraFlotante.
     */
    private var fullScreenStatusBarManager: FullScreenStatusBarManager? = null
    private var isPantallaCompleta = false
    protected var unifiedStatusBarManager: UnifiedStatusBarManager? = null
    lateinit var localPOS: LocalPOS
        @JvmName("localPOSActual") get
        protected set

    /** Forma de llamada de las actividades (getLocalPOS()): el LocalPOS de esta actividad. */
    fun getLocalPOS(): LocalPOS = localPOS

    override fun onCreate(savedInstanceState: Bundle?) {
        // Aplicar tema ANTES de super.onCreate()
        ThemeManager.applyTheme(this)
        super.onCreate(savedInstanceState)
        // Assigned only after super.onCreate. Reading localPOS before this point throws, because
        // the property is lateinit.
        localPOS = LocalPOS.getLocalPOS()

        // Cargar preferencia directamente desde SharedPreferences
        val prefs = getSharedPreferences("POSBerry", MODE_PRIVATE)
        // A missing key counts as false. This is the same file and key that isModoPantallaCompleta
        // and the dialog helpers read.
        isPantallaCompleta = prefs.getBoolean("modo_pantalla_completa", false)
        localPOS.pantallaCompleta = isPantallaCompleta

    }

    /**
     * Inicializa barra de estado solo en modo pantalla completa;
     * si el modo no está activo, elimina la barra flotante.
     */
    protected fun initializeFullScreenStatusBar() {
        if (!isPantallaCompleta) {
            quitarBarraFlotante()
            return
        }
        // The null check keeps repeated calls from adding a second compact bar.
        if (fullScreenStatusBarManager == null) {
            fullScreenStatusBarManager = FullScreenStatusBarManager(this, this).apply {
                addCompactStatusBar()
            }
        }
    }

    /** Elimina la barra de estado flotante si existe. */
    private fun quitarBarraFlotante() {
        fullScreenStatusBarManager?.cleanup()
        fullScreenStatusBarManager = null
    }

    override fun onResume() {
        super.onResume()
        // Verificar preferencia directamente desde disco (no confiar en el flag de memoria)
        val prefs = getSharedPreferences("POSBerry", MODE_PRIVATE)
        // Read again on every resume, so a change made on another screen while this one was paused
        // takes effect here.
        isPantallaCompleta = prefs.getBoolean("modo_pantalla_completa", false)
        localPOS.pantallaCompleta = isPantallaCompleta

        // The window is configured before the managers resume, so they resume against the current
        // bar visibility.
        configurarVentana()

        // Quitar botón flotante si el modo ya no está activo
        if (!isPantallaCompleta) {
            quitarBarraFlotante()
        }

        // Lifecycle calls go only to the managers currently held; either may be null.
        this.fullScreenStatusBarManager?.onResume()
        this.unifiedStatusBarManager?.onResume()
    }

    override fun onPause() {
        super.onPause()
        this.fullScreenStatusBarManager?.onPause()
        this.unifiedStatusBarManager?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        this.fullScreenStatusBarManager?.cleanup()
        this.unifiedStatusBarManager?.onDestroy()
    }

    // Volver a configurar la ventana al recuperar el foco (por ejemplo, tras cerrar un diálogo)
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Only on gaining focus. A dialog or popup that just closed can leave the system bars
        // showing.
        if (hasFocus) configurarVentana()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Notificar a la barra de estado que la configuración pudo haber cambiado
        unifiedStatusBarManager?.onConfigurationChanged()
    }

    // ==================== CONFIGURACIÓN DE VENTANA ====================

    protected fun configurarVentana() {
        if (isPantallaCompleta) {
            aplicarModoPantallaCompleta()
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            // Mostrar barras del sistema
            WindowCompat.setDecorFitsSystemWindows(window, true)
            // API 30 and above use the insets controller; older levels fall back to the deprecated
            // visibility flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window.insetsController?.show(
                    WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()
                )
            } else {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = android.view.View.SYSTEM_UI_FLAG_VISIBLE
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
    }

    // ==================== BARRA DE ESTADO UNIFICADA ====================

    protected fun setupUnifiedStatusBar(
        compactMode: Boolean = false,
        centerFloatingBar: Boolean = false,
        smallCircle: Boolean = false,
        mostrarLogo: Boolean = false
    ) {
        // Each call builds a new manager and stores it here; lifecycle callbacks reach only the
        // last one stored.
        this.unifiedStatusBarManager = UnifiedStatusBarManager(this, this).apply {
            this.setupStatusBar(
                compactMode = compactMode,
                centerFloatingBar = centerFloatingBar,
                smallCircle = smallCircle,
                mostrarLogo = mostrarLogo
            )
        }
    }

    // ==================== MANEJO DE PANTALLA COMPLETA ====================

    private fun aplicarModoPantallaCompleta() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+: usar WindowInsetsController
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.apply {
                hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                // A swipe shows the bars temporarily, and they hide again on their own without
                // leaving immersive mode.
                systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // API < 30: usar setSystemUiVisibility
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
            )
        }
    }

    // ==================== MÉTODOS DE ACCESO ====================

    fun isFullScreenMode() = isPantallaCompleta

    /**
     * No-op, kept so subclasses can still call it.
     */
    protected fun initializeNetworkHealth() {
        // Sin operación.
    }
}
