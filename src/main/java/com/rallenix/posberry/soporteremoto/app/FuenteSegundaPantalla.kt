package com.rallenix.posberry.soporteremoto.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.PixelCopy
import android.view.View
import android.view.ViewTreeObserver
import com.rallenix.posberry.soporteremoto.DobleBuffer
import com.rallenix.posberry.soporteremoto.Tamano
import com.rallenix.posberry.soporteremoto.tamanoEscalado
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Fuente de frames de la ventana secundaria del proceso: captura su vista decor,
 * escalada a un tercio, y reporta su tamaño.
 *
 * Dispara capturas ante invalidación (OnDrawListener) y, como mínimo, una vez por
 * segundo; descarta frames idénticos al anterior.
 */
class FuenteSegundaPantalla(
    /** Invocado cuando cambia el tamaño del frame. */
    private val alCambiarTamano: () -> Unit,
) {

    /** Tamaño escalado del frame que se arma (tercio del real). No la ventana real. */
    @Volatile
    private var tamanoFrame: Tamano? = null
    /** Tamaño REAL de la ventana secundaria (para mapear coordenadas). */
    @Volatile
    private var tamanoVentana: Tamano? = null

    /** Frames entregados desde el inicio (diagnóstico). */
    @Volatile
    var entregadas: Long = 0
        private set

    /** Tamaño del frame que se está entregando. */
    fun tamano(): Tamano? = tamanoFrame

    /**
     * Factores (fx, fy) que llevan coordenadas del frame a coordenadas de la
     * ventana real: relación de tamaños ventana/frame.
     * Null si aún no hay ventana.
     */
    fun factores(): Pair<Float, Float>? {
        val f = tamanoFrame ?: return null
        val v = tamanoVentana ?: return null
        // For example, a 1920x1080 window with a 640x360 frame gives (3.0, 3.0).
        return (v.ancho.toFloat() / f.ancho) to (v.alto.toFloat() / f.alto)
    }

    private val principal = Handler(Looper.getMainLooper())
    private val hilo = HandlerThread("soporte-captura-2").apply { start() }
    private val handlerCaptura = Handler(hilo.looper)

    @Volatile private var sucia = true
    /** Último milisegundo en el que se disparó una captura. */
    private var ultimaCapturaMs = 0L
    @Volatile private var activa = false
    /** Hasta este instante se entregan frames aunque sean iguales al anterior. */
    private var forzarHastaMs = 0L
    /** Si ya se entregó al menos un frame con los bitmaps actuales. */
    @Volatile private var hayEntregado = false

    /** Durante [FORZAR_MS] entrega todos los frames, aunque no hayan cambiado. */
    fun forzar() {
        principal.post {
            forzarHastaMs = SystemClock.uptimeMillis() + 3000L
            // Posted to the main thread, where revisar() reads these fields. Clearing hayEntregado
            // lets the next frame through even if it is unchanged.
            hayEntregado = false
            sucia = true
        }
    }

    private val onDraw = ViewTreeObserver.OnDrawListener { sucia = true }

    // Par de bitmaps: se captura sobre bitmaps[actual] y se compara contra el
    // otro, que guarda el último frame entregado.
    @Volatile private var bitmaps: Array<Bitmap>? = null
    /** Buffers directos pre-asignados que reciben los pixels de cada frame entregado. */
    @Volatile private var buffers: DobleBuffer? = null
    @Volatile private var actual = 0

    /** Vista decor a la que está enganchado [onDraw]. */
    private var decorObservado: WeakReference<View>? = null

    private val capturando = AtomicBoolean(false)

    fun iniciar(sink: (ByteBuffer) -> Unit) {
        this.sink = sink
        activa = true
        sucia = true
        // Removing a pending tick first keeps repeated iniciar() calls from running two tick
        // chains.
        principal.removeCallbacks(tick)
        revisar()
        principal.postDelayed(tick, TICK_MS)
    }

    fun detener() {
        activa = false
        sink = null
        principal.removeCallbacks(tick)
        desenganchar()
    }

    /** Cada [TICK_MS] revisa la existencia de la vista secundaria y captura si hace falta. */
    private val tick = object : Runnable {
        override fun run() {
            // After detener() the chain stops here and is not re-posted.
            if (!activa) return
            revisar()
            principal.postDelayed(this, TICK_MS)
        }
    }

    private fun revisar() {
        val v = try {
            VentanasDelProceso.ventanaSecundaria()
        } catch (e: Exception) {
            null
        }
        // Tamaño REAL de la ventana secundaria; se ignoran las de menos de 32 px.
        val nuevoVentana = v?.decor?.let {
            Tamano(it.width, it.height).takeIf { t -> t.ancho >= 32 && t.alto >= 32 }
        }
        if (nuevoVentana != tamanoVentana) {
            tamanoVentana = nuevoVentana
            // El frame es la ventana escalada a un tercio.
            val nuevoFrame = nuevoVentana?.let { tamanoEscalado(it, 3) }
            if (nuevoFrame != tamanoFrame) {
                Log.i(
                    TAG,
                    "segunda pantalla: ${nuevoVentana?.let { "${it.ancho}x${it.alto} → frame ${nuevoFrame!!.ancho}x${nuevoFrame.alto}" } ?: "no hay"}",
                )
                // Liberación diferida: PixelCopy puede seguir escribiendo en el
                // par viejo durante una captura; el recycle se encola detrás.
                val viejos = bitmaps
                bitmaps = nuevoFrame?.let {
                    arrayOf(
                        Bitmap.createBitmap(it.ancho, it.alto, Bitmap.Config.ARGB_8888),
                        Bitmap.createBitmap(it.ancho, it.alto, Bitmap.Config.ARGB_8888),
                    )
                }
                // A new pair starts with no reference frame, so its first capture is delivered
                // without comparison.
                actual = 0
                hayEntregado = false
                buffers = nuevoFrame?.let { DobleBuffer(it.bytesRgba) }
                handlerCaptura.post { viejos?.forEach { it.recycle() } }
                tamanoFrame = nuevoFrame
                sucia = true
                runCatching { alCambiarTamano() }
                    .onFailure { Log.w(TAG, "alCambiarTamano: ${it.message}") }
            }
        }
        // With no window, or one under 32 px, the listener is removed and nothing is captured.
        if (v == null || tamanoFrame == null) {
            desenganchar()
            return
        }
        enganchar(v.decor)
        val ahora = SystemClock.uptimeMillis()
        val forzando = ahora < forzarHastaMs
        // With 200 ms ticks, an unchanged view is still captured about once per second. Unless
        // forced, an identical result is then discarded by sameAs.
        val regular = sucia || forzando || (ahora - ultimaCapturaMs >= LATIDO_MS)
        if (!regular) return
        // At most one capture is in flight. If one is pending, this tick skips it, and sucia stays
        // true, so the next tick retries.
        if (!capturando.compareAndSet(false, true)) return
        sucia = false
        ultimaCapturaMs = ahora
        capturar(v, forzando)
    }

    /**
     * Captura con PixelCopy (API 26+) en el hilo de captura; si no se puede o
     * falla, dibuja la vista por software.
     */
    private fun capturar(v: VentanaVisible, forzando: Boolean) {
        val bmp = bitmaps?.get(actual) ?: run { capturando.set(false); return }
        val window = v.window
        if (window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                PixelCopy.request(
                    window,
                    Rect(0, 0, v.decor.width, v.decor.height),
                    bmp,
                    { result ->
                        if (result == PixelCopy.SUCCESS) entregar(bmp, forzando)
                        else principal.post { dibujar(v, bmp, forzando) }
                    },
                    handlerCaptura,
                )
            } catch (e: Exception) {
                Log.w(TAG, "PixelCopy: ${e.message}")
                dibujar(v, bmp, forzando)
            }
        } else {
            dibujar(v, bmp, forzando)
        }
    }

    /** Alternativa por software: dibuja la vista decor escalada sobre el bitmap. */
    private fun dibujar(v: VentanaVisible, bmp: Bitmap, forzando: Boolean) {
        try {
            val canvas = Canvas(bmp)
            // The frame is filled with black, then scaled so the whole decor fits the smaller
            // bitmap.
            canvas.drawColor(Color.BLACK)
            canvas.scale(
                bmp.width.toFloat() / v.decor.width,
                bmp.height.toFloat() / v.decor.height,
            )
            v.decor.draw(canvas)
        } catch (e: Exception) {
            Log.w(TAG, "draw: ${e.message}")
        }
        // Delivery always runs on the capture thread, in order with PixelCopy callbacks and the
        // deferred recycles.
        handlerCaptura.post { entregar(bmp, forzando) }
    }

    private fun entregar(bmp: Bitmap, forzando: Boolean) {
        try {
            val pares = bitmaps ?: return
            // A late capture whose bitmap is no longer the current one, such as one from a pair
            // replaced by a resize, is dropped without delivery.
            if (!activa || bmp.isRecycled || pares[actual] !== bmp) return
            // Sin forzar, no se entrega un frame idéntico al último entregado.
            if (!forzando && hayEntregado &&
                bmp.sameAs(pares[1 - actual])
            ) return
            val bufferes = buffers ?: return
            // With no buffer available, the frame is dropped.
            val buffer = bufferes.tomar() ?: return
            // A buffer whose size does not match the bitmap's byte count is not written, and the
            // frame is dropped.
            if (buffer.capacity() != bmp.byteCount) return
            // copyPixelsToBuffer copia los bytes en el orden en que los guarda el bitmap.
            bmp.copyPixelsToBuffer(buffer)
            // The delivered bitmap becomes the comparison reference, and the next capture writes
            // into the other one.
            actual = 1 - actual
            hayEntregado = true
            // copyPixelsToBuffer advances the position, so it is reset for the consumer to read
            // from 0.
            buffer.rewind()
            sink?.invoke(buffer)
            entregadas++
        } catch (t: Exception) {
            Log.w(TAG, "entregar: ${t.message}")
        } finally {
            // This always releases the capture flag, even on early returns, so the next revisar()
            // can start a capture.
            capturando.set(false)
        }
    }

    // @Volatile porque se asigna en iniciar()/detener() y se usa en el hilo de captura.
    @Volatile private var sink: ((ByteBuffer) -> Unit)? = null

    private fun enganchar(decor: View) {
        // The listener is moved only when the decor view changes.
        if (decorObservado?.get() === decor) return
        desenganchar()
        try {
            decor.viewTreeObserver.addOnDrawListener(onDraw)
            decorObservado = WeakReference(decor)
            sucia = true
        } catch (e: Exception) {
            Log.w(TAG, "addOnDrawListener: ${e.message}")
        }
    }

    private fun desenganchar() {
        decorObservado?.get()?.let {
            try {
                it.viewTreeObserver.removeOnDrawListener(onDraw)
            } catch (e: Exception) {
            }
        }
        decorObservado = null
    }

    companion object {
        private const val TAG = "FuenteSegundaPantalla"
        private const val TICK_MS = 200L
        /** Una captura por lo menos cada 1s incluso sin invalidación de la vista. */
        private const val LATIDO_MS = 1_000L
        /** Tiempo durante el que forzar() entrega frames aunque no cambien. */
        private const val FORZAR_MS = 3_000L
    }
}
