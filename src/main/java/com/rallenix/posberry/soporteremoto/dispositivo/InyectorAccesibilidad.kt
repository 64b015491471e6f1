package com.rallenix.posberry.soporteremoto.dispositivo

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.GestureDescription
import android.content.Intent
import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.rallenix.posberry.soporteremoto.Inyector
import com.rallenix.posberry.soporteremoto.KeyEventProto
import com.rallenix.posberry.soporteremoto.app.Accion
import com.rallenix.posberry.soporteremoto.app.MaquinaPuntero

/**
 * Servicio de accesibilidad que el usuario habilita en Ajustes para que el operador maneje la
 * pantalla entera: el puntero se vuelve gestos del sistema, Atrás la acción global y el texto se
 * escribe en el campo con foco.
 */
class InyectorAccesibilidad : AccessibilityService(), Inyector {

    private val principal = Handler(Looper.getMainLooper())
    private val maquina = MaquinaPuntero(despachar = { principal.post { ejecutar(it) } })

    // Trazo del gesto en curso, desde el ABAJO.
    private var trazo: Path? = null
    private var inicioMs = 0L

    override fun onServiceConnected() {
        super.onServiceConnected()
        instancia = this
    }

    override fun onUnbind(intent: Intent?): Boolean {
        instancia = null
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        instancia = null
        super.onDestroy()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    override fun puntero(kind: Int, mask: Int, x: Int, y: Int, fx: Float, fy: Float) =
        maquina.puntero(kind, mask, x, y, fx, fy)

    private fun ejecutar(a: Accion) {
        try {
            when (a) {
                is Accion.Abajo -> {
                    trazo = Path().apply { moveTo(a.x.toFloat(), a.y.toFloat()) }
                    inicioMs = SystemClock.uptimeMillis()
                }
                is Accion.Mover -> trazo?.lineTo(a.x.toFloat(), a.y.toFloat())
                is Accion.Arriba -> {
                    val t = trazo ?: return
                    trazo = null
                    t.lineTo(a.x.toFloat(), a.y.toFloat())
                    gesto(t, SystemClock.uptimeMillis() - inicioMs)
                }
                is Accion.Atras -> performGlobalAction(GLOBAL_ACTION_BACK)
                is Accion.Rueda -> gesto(
                    Path().apply {
                        moveTo(a.x.toFloat(), a.y.toFloat())
                        lineTo(a.x.toFloat(), (a.y + a.pasos * PASO_RUEDA).coerceAtLeast(0f))
                    },
                    100,
                )
            }
        } catch (e: Exception) {
            Log.w(TAG, "ejecutar $a: ${e.message}")
        }
    }

    private fun gesto(trazo: Path, ms: Long) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return
        val duracion = ms.coerceIn(1, GestureDescription.getMaxGestureDuration())
        dispatchGesture(
            GestureDescription.Builder().addStroke(GestureDescription.StrokeDescription(trazo, 0, duracion)).build(),
            null, null,
        )
    }

    override fun tecla(ev: KeyEventProto) {
        principal.post {
            try {
                val texto = ev.texto
                when {
                    texto != null -> if (ev.down || ev.press) escribir { it + texto }
                    !(ev.down || ev.press) -> Unit
                    ev.controlKey == KeyEventProto.CONTROL_BACKSPACE -> escribir { it.dropLast(1) }
                    ev.controlKey == KeyEventProto.CONTROL_ESCAPE -> performGlobalAction(GLOBAL_ACTION_BACK)
                }
            } catch (e: Exception) {
                Log.w(TAG, "tecla: ${e.message}")
            }
        }
    }

    /** Reemplaza el texto del campo con foco por `cambio(texto actual)`. */
    private fun escribir(cambio: (String) -> String) {
        val campo = rootInActiveWindow?.findFocus(AccessibilityNodeInfo.FOCUS_INPUT) ?: return
        val args = Bundle().apply {
            putCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE, cambio(campo.text?.toString().orEmpty()))
        }
        campo.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, args)
    }

    /** Hay instancia conectada (el usuario lo habilitó). */
    override fun disponible(): Boolean = instancia != null

    companion object {
        private const val TAG = "InyectorAccesibilidad"

        /** Píxeles que recorre un paso de rueda. */
        private const val PASO_RUEDA = 120f

        @Volatile var instancia: InyectorAccesibilidad? = null
            private set

        /** El usuario habilitó el servicio en Ajustes y está conectado. */
        val habilitado: Boolean get() = instancia != null
    }
}
