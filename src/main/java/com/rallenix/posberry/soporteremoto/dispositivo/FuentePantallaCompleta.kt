package com.rallenix.posberry.soporteremoto.dispositivo

import android.content.Context
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.os.Handler
import android.os.HandlerThread
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import com.rallenix.posberry.soporteremoto.DobleBuffer
import com.rallenix.posberry.soporteremoto.FuenteDePantalla
import com.rallenix.posberry.soporteremoto.Tamano
import com.rallenix.posberry.soporteremoto.tamanoEscalado
import java.nio.ByteBuffer

/**
 * Fuente de la pantalla entera, con el permiso de captura del sistema (MediaProjection): una pantalla
 * virtual que espeja la real sobre un ImageReader RGBA8888.
 */
class FuentePantallaCompleta(ctx: Context, private val proyeccion: MediaProjection) : FuenteDePantalla {

    private val app = ctx.applicationContext
    private val hilo = HandlerThread("soporte-pantalla-completa").apply { start() }
    private val handler = Handler(hilo.looper)
    private var lector: ImageReader? = null
    private var virtual: VirtualDisplay? = null
    @Volatile private var activa = true

    override fun lista() = activa

    override fun tamanoPantalla(): Tamano {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        (app.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return Tamano(metrics.widthPixels, metrics.heightPixels)
    }

    override fun tamano(escala: Int): Tamano = tamanoEscalado(tamanoPantalla(), escala)

    override fun iniciar(escala: Int, sink: (ByteBuffer) -> Unit) {
        val t = tamano(escala)
        val buffers = DobleBuffer(t.bytesRgba)
        val r = ImageReader.newInstance(t.ancho, t.alto, PixelFormat.RGBA_8888, 2)
        r.setOnImageAvailableListener({ lr ->
            val imagen = try { lr.acquireLatestImage() } catch (e: Exception) { null } ?: return@setOnImageAvailableListener
            try {
                val plano = imagen.planes[0]
                val out = buffers.tomar() ?: return@setOnImageAvailableListener
                // Cada fila puede traer relleno al final (rowStride > ancho * 4): se copia sin él.
                val origen = plano.buffer
                val fila = t.ancho * 4
                for (y in 0 until t.alto) {
                    origen.limit(y * plano.rowStride + fila).position(y * plano.rowStride)
                    out.put(origen)
                }
                out.rewind()
                sink(out)
            } catch (e: Exception) {
                Log.w(TAG, "cuadro: ${e.message}")
            } finally {
                imagen.close()
            }
        }, handler)
        // Desde Android 14 hay que registrar el callback antes de crear la pantalla virtual.
        proyeccion.registerCallback(object : MediaProjection.Callback() {
            override fun onStop() {
                activa = false
                liberar()
                hilo.quitSafely()
            }
        }, handler)
        lector = r
        virtual = proyeccion.createVirtualDisplay(
            "soporte-remoto", t.ancho, t.alto, app.resources.displayMetrics.densityDpi,
            DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, r.surface, null, handler,
        )
    }

    override fun detener() {
        liberar()
        proyeccion.stop()
        hilo.quitSafely()
    }

    private fun liberar() {
        virtual?.release()
        virtual = null
        lector?.close()
        lector = null
    }

    private companion object {
        const val TAG = "FuentePantallaCompleta"
    }
}
