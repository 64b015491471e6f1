package com.rallenix.posberry.soporteremoto.app

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.FocusFinder
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import com.rallenix.posberry.soporteremoto.Inyector
import com.rallenix.posberry.soporteremoto.KeyEventProto
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min

/**
 * Inyecta el toque a través de las ventanas DEL PROPIO PROCESO (los diálogos/popups de la app),
 * despachando los eventos directamente a sus decorView.
 *
 * En ABAJO la ventana de arriba bajo el punto recibe el DOWN y las que `ventanaEn` deja en la
 * lista de captura reciben ACTION_OUTSIDE.
 */
class InyectorVentanasPropias : Inyector {
    /**
     * Every action is posted to the main looper, because view dispatch, focus and text edits have
     * to run on the UI thread.
     */
    private val principal = Handler(Looper.getMainLooper())

    // Las acciones se ejecutan en el hilo principal. La ventana se captura en ABAJO y se
    // reusa en MOVER/ARRIBA.
    private val maquina = MaquinaPuntero(despachar = { principal.post { ejecutar(it) } })

    // Pantalla 2: máquina propia, despacha a la ventana secundaria.
    private val maquina2 = MaquinaPuntero(despachar = { principal.post { ejecutarEnSegunda(it) } })

    // decorView ancla: los MOVE/UP se despachan en coordenadas locales contra el decor del DOWN.

    /** Gesto de la segunda pantalla; sin ventana secundaria el gesto se descarta. */
    fun punteroSegunda(kind: Int, mask: Int, x: Int, y: Int, fx: Float, fy: Float) =
        maquina2.puntero(kind, mask, x, y, fx, fy)

    /**
     * This is a weak reference so that a secondary window that gets closed is not kept alive. Once
     * it is collected, MOVE and UP are silently dropped.
     */
    private var decorGesto2: WeakReference<View>? = null
    private var tiempoDown2 = 0L

    /**
     * This is captured at DOWN so that MOVE and UP reach the same window even if the pointer
     * leaves its rectangle. While it is null, MOVE and UP are ignored.
     */
    private var ventanaGesto: VentanaVisible? = null
    private var tiempoDown = 0L

    override fun puntero(kind: Int, mask: Int, x: Int, y: Int, fx: Float, fy: Float) =
        maquina.puntero(kind, mask, x, y, fx, fy)

    /**
     * No rectangle offset is applied here, so the incoming x/y are taken as already local to the
     * secondary decor.
     */
    private fun ejecutarEnSegunda(a: Accion) {
        try {
            Log.i(
                TAG,
                "operador (pantalla 2): $a",
            )
            when (a) {
                is Accion.Abajo -> {
                    // Coordenadas locales contra el decor de la ventana secundaria.
                    val decor = VentanasDelProceso.ventanaSecundaria()?.decor ?: return
                    decorGesto2 = WeakReference(decor)
                    tiempoDown2 = SystemClock.uptimeMillis()
                    toqueEn(decor, MotionEvent.ACTION_DOWN, a.x, a.y, tiempoDown2)
                }
                is Accion.Mover -> decorGesto2?.get()?.let { toqueEn(it, MotionEvent.ACTION_MOVE, a.x, a.y, tiempoDown2) }
                is Accion.Arriba -> {
                    decorGesto2?.get()?.let { toqueEn(it, MotionEvent.ACTION_UP, a.x, a.y, tiempoDown2) }
                    // This is cleared after UP, so an UP or MOVE that arrives without a new DOWN
                    // is ignored.
                    decorGesto2 = null
                }
                // Atrás y rueda no se inyectan en la segunda pantalla.
                is Accion.Atras -> Unit
                is Accion.Rueda -> Unit
            }
        } catch (e: Exception) {
            Log.w(TAG, "ejecutarEnSegunda $a: ${e.message}")
        }
    }

    /** dispatchTouchEvent en coordenadas locales sobre el decor; nada si ya no está adjunto. */
    private fun toqueEn(decor: View, action: Int, x: Int, y: Int, down: Long) {
        // A detached decor means the window has closed, so the event is dropped instead of being
        // dispatched into a dead hierarchy.
        if (!decor.isAttachedToWindow) return
        // All events of one gesture share the DOWN's downTime, and eventTime is the current time.
        // The event comes from a pool, so it is recycled in finally even if dispatch throws.
        val ev = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x.toFloat(), y.toFloat(), 0).apply {
            source = InputDevice.SOURCE_TOUCHSCREEN
        }
        try {
            decor.dispatchTouchEvent(ev)
        } finally {
            ev.recycle()
        }
    }

    private fun ejecutar(a: Accion) {
        try {
            Log.i(TAG, "operador: $a")
            when (a) {
                is Accion.Abajo -> {
                    val captura = ArrayList<VentanaVisible>(1)
                    // If no window is under the point, the DOWN is discarded and the captured
                    // window is left untouched.
                    val top = VentanasDelProceso.ventanaEn(a.x, a.y, captura) ?: return
                    tiempoDown = SystemClock.uptimeMillis()
                    // Las ventanas de la captura reciben ACTION_OUTSIDE antes del DOWN a la de arriba.
                    captura.forEach { v -> despacharToque(v, MotionEvent.ACTION_OUTSIDE, a.x, a.y, tiempoDown) }
                    ventanaGesto = top
                    despacharToque(top, MotionEvent.ACTION_DOWN, a.x, a.y, tiempoDown)
                }
                is Accion.Mover -> {
                    val v = ventanaGesto ?: return
                    despacharToque(v, MotionEvent.ACTION_MOVE, a.x, a.y, tiempoDown)
                }
                is Accion.Arriba -> {
                    val v = ventanaGesto ?: return
                    despacharToque(v, MotionEvent.ACTION_UP, a.x, a.y, tiempoDown)
                    ventanaGesto = null
                }
                is Accion.Atras -> {
                    val v = VentanasDelProceso.ventanaConFoco() ?: return
                    // The captured gesture is dropped, so a late MOVE or UP does not reach a
                    // window after back is pressed.
                    ventanaGesto = null
                    // KEYCODE_BACK (DOWN y UP) a la ventana con foco.
                    despacharTecla(v.decor, KeyEvent.KEYCODE_BACK, 0)
                }
                is Accion.Rueda -> {
                    val v = VentanasDelProceso.ventanaEn(a.x, a.y) ?: return
                    despacharRueda(v, a.x, a.y, a.pasos)
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "ejecutar $a: ${e.message}")
        }
    }

    /**
     * Screen coordinates are turned into decor-local ones. For example, with rect.left = 100 and
     * xPantalla = 250, the view gets x = 150.
     */
    private fun despacharToque(v: VentanaVisible, action: Int, xPantalla: Int, yPantalla: Int, downTime: Long) {
        val ev = MotionEvent.obtain(
            downTime,
            SystemClock.uptimeMillis(),
            action,
            (xPantalla - v.rect.left).toFloat(),
            (yPantalla - v.rect.top).toFloat(),
            0,
        ).apply { source = InputDevice.SOURCE_TOUCHSCREEN }
        try {
            v.decor.dispatchTouchEvent(ev)
        } finally {
            ev.recycle()
        }
    }

    /** Rueda: MotionEvent SCROLL genérico de ratón, en coordenadas locales contra el decor. */
    private fun despacharRueda(v: VentanaVisible, xPantalla: Int, yPantalla: Int, pasos: Float) {
        val pp = MotionEvent.PointerProperties().apply {
            id = 0
            toolType = MotionEvent.TOOL_TYPE_MOUSE
        }
        val pc = MotionEvent.PointerCoords().apply {
            x = (xPantalla - v.rect.left).toFloat()
            y = (yPantalla - v.rect.top).toFloat()
            setAxisValue(MotionEvent.AXIS_VSCROLL, pasos)
        }
        val t = SystemClock.uptimeMillis()
        // This is a single mouse pointer with a VSCROLL axis value. It goes through
        // dispatchGenericMotionEvent because scroll is not a touch event.
        val ev = MotionEvent.obtain(
            t, t, MotionEvent.ACTION_SCROLL, 1, arrayOf(pp), arrayOf(pc),
            0, 0, 1f, 1f, 0, 0,
            InputDevice.SOURCE_MOUSE, 0,
        )
        try {
            v.decor.dispatchGenericMotionEvent(ev)
        } finally {
            ev.recycle()
        }
    }

    override fun tecla(ev: KeyEventProto) {
        principal.post {
            try {
                Log.i(
                    TAG,
                    "operador tecla: texto=${ev.texto} control=${ev.controlKey} " +
                        "down=${ev.down} press=${ev.press}",
                )
                val v = VentanasDelProceso.ventanaConFoco() ?: return@post
                val texto = ev.texto
                // Text is written only on down or press. An up that carries text does nothing, so
                // each character is inserted once.
                if (texto != null) {
                    if (ev.down || ev.press) escribir(v.decor, texto)
                    return@post
                }
                // Control keys without a mapping are dropped.
                val code = codigoAndroid(ev) ?: return@post
                val meta = metaEstado(ev.modifiers)
                when {
                    // press sends both DOWN and UP. Otherwise only the matching half is sent, so a
                    // held key keeps its state across messages.
                    ev.press -> despacharTecla(v.decor, code, meta)
                    ev.down -> despacharTecla(v.decor, code, meta, KeyEvent.ACTION_DOWN)
                    else -> despacharTecla(v.decor, code, meta, KeyEvent.ACTION_UP)
                }
            } catch (e: Exception) {
                Log.w(TAG, "tecla: ${e.message}")
            }
        }
    }

    /**
     * Despacha DOWN y/o UP según `accion` (null = ambos). Si nadie consume el DOWN de una
     * flecha o Tab, mueve el foco en esa dirección.
     */
    private fun despacharTecla(decor: View, code: Int, meta: Int, accion: Int? = null) {
        val t = SystemClock.uptimeMillis()
        if (accion == null || accion == KeyEvent.ACTION_DOWN) {
            // Focus moves only when the focused window does not consume the DOWN, so views that
            // handle arrows or Tab themselves keep that behavior.
            val consumida = decor.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_DOWN, code, 0, meta))
            // Shift only changes the direction for Tab, turning it into FOCUS_BACKWARD.
            val dir = direccionDeFoco(code, shift = meta and KeyEvent.META_SHIFT_ON != 0)
            if (debeMoverFoco(consumida, code) && dir != null) {
                moverFoco(decor, dir)
            }
        }
        if (accion == null || accion == KeyEvent.ACTION_UP) {
            decor.dispatchKeyEvent(KeyEvent(t, t, KeyEvent.ACTION_UP, code, 0, meta))
        }
    }

    /** Busca el vecino desde el foco actual; sin foco, el siguiente de la ventana en esa dirección. */
    private fun moverFoco(decor: View, direccion: Int) {
        val foco = decor.findFocus()
        val vecino = if (foco != null) {
            foco.focusSearch(direccion)
        } else {
            val root = (decor as? ViewGroup) ?: return
            // With no focused view, the search starts from the root as if coming from outside the
            // window.
            FocusFinder.getInstance().findNextFocus(root, null, direccion)
        } ?: return
        vecino.requestFocus(direccion)
    }

    private fun escribir(decor: View, texto: String) {
        val foco = decor.findFocus() ?: return
        if (foco is EditText) {
            // selectionStart and selectionEnd are -1 when there is no selection, so they are
            // clamped to 0, and min/max put them in order.
            val ini = foco.selectionStart.coerceAtLeast(0)
            val fin = foco.selectionEnd.coerceAtLeast(0)
            // Reemplaza la selección (o inserta en el cursor); sin Editable no hace nada.
            foco.text?.replace(min(ini, fin), max(ini, fin), texto)
            return
        }
        // Views that are not EditText get the text through their own InputConnection. Views that
        // don't create one ignore it.
        val connection = foco.onCreateInputConnection(EditorInfo()) ?: return
        connection.commitText(texto, 1)
    }

    /** Estado meta de Android para los modificadores recibidos. */
    private fun metaEstado(mods: List<Int>): Int {
        // Unknown modifiers are ignored. Several modifiers are combined with OR.
        var m = 0
        for (mod in mods) {
            when (mod) {
                1, 75 -> m = m or KeyEvent.META_ALT_ON or KeyEvent.META_ALT_LEFT_ON
                4, 74 -> m = m or KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON
                23 -> m = m or KeyEvent.META_META_ON
                29, 73 -> m = m or KeyEvent.META_SHIFT_ON or KeyEvent.META_SHIFT_LEFT_ON
            }
        }
        return m
    }

    /**
     * This always returns true, because it only depends on the process's own windows.
     */
    override fun disponible(): Boolean = true

    companion object {
        private const val TAG = "InyectorVentanasPropias"

        /** Keycode de Android para la tecla de control recibida; null si no tiene mapeo. */
        fun codigoAndroid(ev: KeyEventProto): Int? = when (ev.controlKey) {
            2 -> KeyEvent.KEYCODE_DEL
            72 -> KeyEvent.KEYCODE_ENTER
            5 -> KeyEvent.KEYCODE_FORWARD_DEL
            6 -> KeyEvent.KEYCODE_DPAD_DOWN
            7 -> KeyEvent.KEYCODE_MOVE_END
            8 -> KeyEvent.KEYCODE_BACK
            21 -> KeyEvent.KEYCODE_MOVE_HOME
            22 -> KeyEvent.KEYCODE_DPAD_LEFT
            25 -> KeyEvent.KEYCODE_PAGE_DOWN
            26 -> KeyEvent.KEYCODE_PAGE_UP
            27 -> KeyEvent.KEYCODE_ENTER
            28 -> KeyEvent.KEYCODE_DPAD_RIGHT
            30 -> KeyEvent.KEYCODE_SPACE
            31 -> KeyEvent.KEYCODE_TAB
            32 -> KeyEvent.KEYCODE_DPAD_UP
            else -> null
        }

        /**
         * This is true only for an unconsumed arrow or Tab. Shift is irrelevant here, because it
         * only picks the direction, not whether one exists.
         */
        fun debeMoverFoco(consumida: Boolean, keyCode: Int): Boolean =
            !consumida && direccionDeFoco(keyCode, shift = false) != null

        fun direccionDeFoco(keyCode: Int, shift: Boolean): Int? = when (keyCode) {
            KeyEvent.KEYCODE_DPAD_DOWN -> View.FOCUS_DOWN
            KeyEvent.KEYCODE_DPAD_UP -> View.FOCUS_UP
            KeyEvent.KEYCODE_DPAD_LEFT -> View.FOCUS_LEFT
            KeyEvent.KEYCODE_DPAD_RIGHT -> View.FOCUS_RIGHT
            KeyEvent.KEYCODE_TAB -> if (shift) View.FOCUS_BACKWARD else View.FOCUS_FORWARD
            else -> null
        }
    }
}
