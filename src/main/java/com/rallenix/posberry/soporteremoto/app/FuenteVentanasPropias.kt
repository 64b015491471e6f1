package com.rallenix.posberry.soporteremoto.app

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.SystemClock
import android.util.DisplayMetrics
import android.util.Log
import android.view.Choreographer
import android.view.PixelCopy
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import com.rallenix.posberry.soporteremoto.DobleBuffer
import com.rallenix.posberry.soporteremoto.FuenteDePantalla
import com.rallenix.posberry.soporteremoto.R
import com.rallenix.posberry.soporteremoto.Tamano
import com.rallenix.posberry.soporteremoto.tamanoEscalado
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.ceil
import kotlin.math.floor

/** Fuente de pantalla que captura las ventanas del propio proceso (PixelCopy o dibujo por software). */
class FuenteVentanasPropias(ctx: Context, private val capturasPorSegundo: Int) : FuenteDePantalla {

    private val app = ctx.applicationContext
    private val principal = Handler(Looper.getMainLooper())
    private val hiloCaptura = HandlerThread("soporte-captura").also { it.start() }
    private val handlerCaptura = Handler(hiloCaptura.looper)

    // Dos bitmaps: el actual (destino de la captura) y el último entregado.
    @Volatile private var bitmaps: Array<Bitmap>? = null
    @Volatile private var actual: Int = 0
    private val bmpActual: Bitmap? get() = bitmaps?.get(actual)
    private val bmpAnterior: Bitmap? get() = bitmaps?.get(1 - actual)

    /**
     * Measured once when the object is built. tamanoPantalla measures again on each call.
     */
    private val pantalla: Tamano = tamanoReal()
    private var escala: Int = 1
    @Volatile private var activa = false
    @Volatile private var sink: ((ByteBuffer) -> Unit)? = null
    @Volatile private var buffers: DobleBuffer? = null
    // Obliga a entregar el próximo cuadro aunque no haya cambiado.
    @Volatile private var forzarEntrega = true

    // Firma de las ventanas visibles de la última captura; se loguea cuando cambia.
    private var firmaVentanas = ""

    // Firma del conjunto visible, chequeada cada 100 ms por el vigía.
    private var firmaVentanasVigia = 0

    // Vigía: cada VIGIA_MS compara la firma de las ventanas y, si cambió, reengancha
    // los oyentes de dibujo y pide una captura.
    private val vigia = object : Runnable {
        override fun run() {
            // Once inactive, the vigía stops posting itself again.
            if (!activa) return
            val firma = VentanasDelProceso.firmaVentanas()
            if (firma != firmaVentanasVigia) {
                firmaVentanasVigia = firma
                engancharVentanas()
                marcarDibujo()
            }
            principal.postDelayed(this, VIGIA_MS)
        }
    }

    private var ultimaCapturaMs = 0L
    private var ultimoReporteMs = 0L
    private var capturaAgendada = false
    // Diagnóstico: se escriben en el hilo principal o en el de captura y se leen desde cualquiera.
    @Volatile var capturas = 0L
        private set
    @Volatile var entregadas = 0L
        private set
    @Volatile var iguales = 0L
        private set
    @Volatile var soloCaret = 0L
        private set
    @Volatile var ventanasUltima = 0
        private set
    @Volatile var pixelCopyFallos = 0L
        private set

    private val enVsync = Choreographer.FrameCallback { capturar.run() }
    private val decorsObservados = ArrayList<WeakReference<View>>(3)
    private val onDraw = ViewTreeObserver.OnDrawListener { marcarDibujo() }
    private var hayDibujoPendiente = false
    private var fueraDePantallaEnviado = false
    private val capturando = AtomicBoolean(false)

    /** Loguea cuántos píxeles difieren entre los dos bitmaps y su rectángulo envolvente. */
    fun diagnosticarDiferencia() {
        handlerCaptura.post {
            val bmps = bitmaps ?: return@post
            val a = bmps[0]
            val b = bmps[1]
            // Both bitmaps are created with the same size in iniciar.
            val total = a.width * a.height
            val pixA = IntArray(total)
            val pixB = IntArray(total)
            a.getPixels(pixA, 0, a.width, 0, 0, a.width, a.height)
            b.getPixels(pixB, 0, b.width, 0, 0, b.width, b.height)
            val ejemplos = StringBuilder()
            var distintos = 0
            var maxX = -1
            var maxY = -1
            var minX = Int.MAX_VALUE
            var minY = Int.MAX_VALUE
            for (i in 0 until total) {
                if (pixA[i] != pixB[i]) {
                    distintos++
                    val x = i % a.width
                    val y = i / a.width
                    if (x < minX) minX = x
                    if (x > maxX) maxX = x
                    if (y < minY) minY = y
                    if (y > maxY) maxY = y
                    if (distintos <= 4) {
                        ejemplos.append(" [$x,$y] ${Integer.toHexString(pixA[i])}/${Integer.toHexString(pixB[i])}")
                    }
                }
            }
            // With no differing pixels, the bbox keeps its starting values, MAX_VALUE and -1.
            Log.i(TAG, "diff entre los dos bitmaps: sameAs=${a.sameAs(b)} pixeles=$distintos de $total " +
                    "bbox=[$minX,$minY-$maxX,$maxY] ej:$ejemplos")
        }
    }

    /** Guarda en [dir] el último cuadro entregado y el actual como PNG. */
    fun volcarFrames(dir: File) {
        bmpAnterior?.let { bmp ->
            FileOutputStream(File(dir, "frame_entregado.png")).use { bmp.compress(Bitmap.CompressFormat.PNG, 90, it) }
        }
        bmpActual?.let { bmp ->
            FileOutputStream(File(dir, "frame_actual.png")).use { bmp.compress(Bitmap.CompressFormat.PNG, 90, it) }
        }
        Log.i(TAG, "volcado de frames: entregadas=$entregadas capturas=$capturas ultimaEntrega hace " +
                "${SystemClock.uptimeMillis() - ultimaEntregaMs} ms, ventanas=$firmaVentanas")
    }

    override fun lista() = true

    override fun tamanoPantalla(): Tamano = tamanoReal()

    override fun tamano(escala: Int): Tamano =
        tamanoEscalado(pantalla, escala.coerceIn(1, 3))

    override fun iniciar(escala: Int, sink: (ByteBuffer) -> Unit) {
        principal.post {
            // Stopping first means a restart does not leave earlier callbacks, draw listeners or
            // bitmaps active.
            detenerInterno()
            this.escala = escala.coerceIn(1, 3)
            this.sink = sink
            val t = tamano(this.escala)
            bitmaps = arrayOf(
                Bitmap.createBitmap(t.ancho, t.alto, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(t.ancho, t.alto, Bitmap.Config.ARGB_8888),
            )
            actual = 0
            forzarEntrega = true
            buffers = DobleBuffer(t.bytesRgba)
            activa = true
            fueraDePantallaEnviado = false
            // Window changes re-hook the listeners on the main thread, where decorsObservados and
            // the listeners are handled.
            VentanasDelProceso.alCambiarVentanas = {
                principal.post {
                    engancharVentanas()
                    marcarDibujo()
                }
            }
            engancharVentanas()
            marcarDibujo()
            // Latido: fuerza una captura si no hubo ninguna en latidoMs.
            principal.postDelayed(latido, latidoMs)
            // Cambio de ventanas sin repintado: lo "atrapa" el vigía, no el oyente.
            firmaVentanasVigia = VentanasDelProceso.firmaVentanas()
            principal.postDelayed(vigia, VIGIA_MS)
            Log.i(TAG, "captura de ventanas propias: ${t.ancho}x${t.alto} escala=$escala, ≤$capturasPorSegundo cps")
        }
    }

    override fun detener() {
        principal.post { detenerInterno() }
    }

    private fun detenerInterno() {
        activa = false
        VentanasDelProceso.alCambiarVentanas = null
        principal.removeCallbacks(latido)
        principal.removeCallbacks(vigia)
        principal.removeCallbacks(capturar)
        Choreographer.getInstance().removeFrameCallback(enVsync)
        capturaAgendada = false
        desengancharVentanas()
        val bmps = bitmaps
        // Cleared before recycling, so new captures see no bitmap. Recycling and clearing the
        // arrays run on the capture thread, after any delivery already queued there.
        bitmaps = null
        sink = null
        handlerCaptura.post {
            bmps?.forEach { it.recycle() }
            pixAnterior = null
            pixActual = null
            pixAnteriorValido = false
        }
    }

    private val latidoMs = 1000L

    private val latido = object : Runnable {
        override fun run() {
            if (!activa) return
            // Si no hubo captura en latidoMs, se pide una.
            if (SystemClock.uptimeMillis() - ultimaCapturaMs >= latidoMs) marcarDibujo()
            principal.postDelayed(this, latidoMs)
        }
    }

    private fun engancharVentanas() {
        decorsObservados.removeAll { it.get()?.isAttachedToWindow != true }
        for (v in VentanasDelProceso.visibles()) {
            val decor = v.decor
            if (decorsObservados.any { it.get() === decor }) continue
            try {
                decor.viewTreeObserver.addOnDrawListener(onDraw)
                decorsObservados.add(WeakReference(decor))
            } catch (e: Exception) {
                Log.w(TAG, "addOnDrawListener: ${e.message}")
            }
        }
    }

    private fun desengancharVentanas() {
        for (ref in decorsObservados) ref.get()?.let {
            try {
                it.viewTreeObserver.removeOnDrawListener(onDraw)
            } catch (_: Exception) { }
        }
        decorsObservados.clear()
    }

    private val intervaloMinMs: Long
        get() = 1000L / capturasPorSegundo.coerceIn(1, 30)

    private fun marcarDibujo() {
        if (!activa) return
        hayDibujoPendiente = true
        // Repeated draws collapse into one scheduled capture. The pending mark is still recorded.
        if (capturaAgendada) return
        // Espera que falta para respetar el tope de capturas por segundo; sin espera,
        // se captura en el próximo vsync.
        val espera = (ultimaCapturaMs + intervaloMinMs - SystemClock.uptimeMillis()).coerceAtLeast(0)
        capturaAgendada = true
        if (espera == 0L) Choreographer.getInstance().postFrameCallback(enVsync)
        else principal.postDelayed(capturar, espera)
    }

    private val capturar = Runnable {
        // Cleared first so that a marcarDibujo call made from inside this run can schedule again.
        capturaAgendada = false
        if (!activa) return@Runnable
        // Cleared before capturing, so draws that happen during the capture set it again and are
        // picked up when delivery finishes.
        hayDibujoPendiente = false
        ultimaCapturaMs = SystemClock.uptimeMillis()
        capturas++
        if (ultimaCapturaMs - ultimoReporteMs > 10_000) {
            ultimoReporteMs = ultimaCapturaMs
            Log.i(TAG, "stats: capturas=$capturas entregadas=$entregadas iguales=$iguales " +
                    "soloCaret=$soloCaret pixelCopyFallos=$pixelCopyFallos " +
                    "ventanas=$ventanasUltima escala=$escala")
        }
        // Captura en vuelo: lo registrado se atiende al terminar (marcarDibujo reagenda).
        if (!capturando.compareAndSet(false, true)) {
            marcarDibujo()
            return@Runnable
        }
        if (!VentanasDelProceso.posberryAlFrente) {
            // En transición no se manda el cartel: se espera a que se defina el frente.
            if (VentanasDelProceso.enTransicion) {
                capturando.set(false)
                return@Runnable
            }
            enviarFueraDePantalla()
            return@Runnable
        }
        // Reset so that the next time the app leaves the front, the banner is sent again.
        fueraDePantallaEnviado = false

        val ventanas = VentanasDelProceso.visibles()
        ventanasUltima = ventanas.size
        val bmp = bmpActual
        if (ventanas.isEmpty() || bmp == null) {
            capturando.set(false)
            return@Runnable
        }

        // Firma barata de las ventanas visibles, para loguear el cambio.
        val firma = ventanas.joinToString("|") {
            "${it.decor.context.javaClass.simpleName}@${System.identityHashCode(it.decor)}:${it.rect.toShortString()}:${if (it.window != null) "win" else "draw"}"
        }
        if (firma != firmaVentanas) {
            firmaVentanas = firma
            Log.i(TAG, "ventanas: $firma")
        }

        // Camino rápido: una ventana que cubre la pantalla y respaldada por Window.
        val principalCompleta = ventanas.first()
        val window = principalCompleta.window
        val t = pantalla
        // The fast path needs one Window at the origin with exactly the screen size, plus API 26
        // or later for PixelCopy with a Window.
        if (window != null &&
            principalCompleta.rect.left == 0 && principalCompleta.rect.top == 0 &&
            principalCompleta.rect.width() == t.ancho && principalCompleta.rect.height() == t.alto &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            try {
                PixelCopy.request(
                    window, Rect(0, 0, principalCompleta.decor.width, principalCompleta.decor.height), bmp,
                    { resultado ->
                        if (resultado != PixelCopy.SUCCESS) {
                            pixelCopyFallos++
                            Log.w(TAG, "PixelCopy: $resultado")
                            principal.post { dibujarYEntregar(ventanas, true) }
                        } else {
                            principal.post { dibujarYEntregar(ventanas, false) }
                        }
                    },
                    handlerCaptura,
                )
                // In the PixelCopy path, capturando is not released here. dibujarYEntregar
                // releases it after delivery.
                return@Runnable
            } catch (e: Exception) {
                Log.w(TAG, "PixelCopy.request: ${e.message}")
                // Caemos a dibujo software más abajo.
            }
        }
        // Camino software: cada ventana dibujada sobre fondo negro.
        dibujarYEntregar(ventanas, true)
    }

    /**
     * Dibuja en el bmp las N ventanas escaladas a la pantalla real. Sin [dibujarBase],
     * la primera se omite porque ya vino del PixelCopy y no se pinta el fondo negro.
     */
    private fun dibujarYEntregar(ventanas: List<VentanaVisible>, dibujarBase: Boolean) {
        val bmp = bmpActual
        if (bmp == null || !activa) {
            capturando.set(false)
            return
        }
        // El caret se mide en el hilo principal, sobre el árbol vivo; entregar() lo
        // recibe en el hilo de captura.
        var rectCaret: Rect? = null
        try {
            val canvas = android.graphics.Canvas(bmp)
            // Example: a 540-pixel-wide bitmap over a 1080-pixel screen gives scaleX = 0.5.
            val scaleX = bmp.width.toFloat() / pantalla.ancho
            val scaleY = bmp.height.toFloat() / pantalla.alto
            // Fondo negro sólo cuando se dibuja la base.
            if (dibujarBase) canvas.drawColor(android.graphics.Color.BLACK)
            ventanas.forEachIndexed { i, v ->
                // La principal completa ya viene del PixelCopy: se salta su dibujo.
                if (i == 0 && !dibujarBase) return@forEachIndexed
                canvas.save()
                // Scaling comes first, so the translation is given in screen pixels and gets
                // scaled along with the drawing.
                canvas.scale(scaleX, scaleY)
                canvas.translate(v.rect.left.toFloat(), v.rect.top.toFloat())
                try {
                    v.decor.draw(canvas)
                } catch (e: Exception) {
                    // Una ventana rota no tira la captura entera.
                    Log.w(TAG, "draw ventana $i: ${e.message}")
                }
                canvas.restore()
            }
            // The caret is measured after drawing and on the main thread, where the focused view
            // can be read.
            rectCaret = rectDelCaret(bmp, scaleX, scaleY)
        } catch (e: Exception) {
            Log.w(TAG, "dibujar: ${e.message}")
        }
        handlerCaptura.post {
            try {
                entregar(bmp, rectCaret)
            } catch (e: Exception) {
                Log.w(TAG, "entregar", e)
            } finally {
                // Every path through a capture must end with capturando released. Otherwise every
                // later capture would stop at the compareAndSet.
                capturando.set(false)
                // Se atiende lo que se dibujó durante esta captura.
                principal.post { if (hayDibujoPendiente) marcarDibujo() }
            }
        }
    }

    private var focoLogueado = ""

    /**
     * Rectángulo del caret del foco de texto, en coordenadas del bitmap. Lo mide sobre el
     * árbol vivo el handler principal; lo usa [entregar], que lo recibe como parámetro.
     */
    private fun rectDelCaret(bmp: Bitmap, sx: Float, sy: Float): Rect? {
        return try {
            val foco = VentanasDelProceso.ventanaConFoco()?.decor?.findFocus()
            val campo = foco as? android.widget.TextView
            val estado = "${foco?.javaClass?.simpleName ?: "nada"} cursor=${campo?.isCursorVisible} " +
                "sel=${campo?.selectionStart}/${campo?.selectionEnd} layout=${campo?.layout != null}"
            if (estado != focoLogueado) {
                focoLogueado = estado
                Log.i(TAG, "foco: $estado")
            }
            val tv = foco as? android.widget.TextView ?: return null
            if (!tv.isCursorVisible) return null
            val layout = tv.layout ?: return null
            val sel = tv.selectionStart
            // Only a collapsed selection has a single caret. A range selection returns null, so no
            // caret-only gating applies.
            if (sel < 0 || sel != tv.selectionEnd) return null
            val linea = layout.getLineForOffset(sel)
            val xLocal = layout.getPrimaryHorizontal(sel)
            val pos = IntArray(2)
            tv.getLocationOnScreen(pos)
            val izq = pos[0] + tv.totalPaddingLeft - tv.scrollX + xLocal
            val yTop = pos[1] + tv.totalPaddingTop - tv.scrollY + layout.getLineTop(linea)
            val yBot = pos[1] + tv.totalPaddingTop - tv.scrollY + layout.getLineBottom(linea)
            // Franja alrededor del caret, con MARGEN_CARET de margen.
            val r = Rect(
                floor((izq - 4) * sx).toInt() - MARGEN_CARET,
                floor(yTop * sy).toInt() - MARGEN_CARET,
                ceil((izq + 10) * sx).toInt() + MARGEN_CARET,
                ceil(yBot * sy).toInt() + MARGEN_CARET,
            )
            // Clipped to the bitmap. A strip fully outside the bitmap gives null.
            if (!r.intersect(0, 0, bmp.width, bmp.height)) return null
            r
        } catch (e: Exception) {
            null
        }
    }

    // Pasado este tiempo sin entregar, se entrega aunque el cuadro no haya cambiado.
    private val maxSinEntregarMs = 5000L
    @Volatile private var ultimaEntregaMs = 0L

    // Píxeles del cuadro actual y del último entregado, reutilizados entre comparaciones
    // del caret.
    private var pixAnterior: IntArray? = null
    private var pixActual: IntArray? = null
    private var pixAnteriorValido = false

    /**
     * Entrega el cuadro al sink salvo que sea igual al último entregado o que sólo cambie
     * dentro del caret; pasado maxSinEntregarMs se entrega igual.
     *
     * [rectCaret] es el rect del caret (coordenadas del bitmap) medido en el handler
     * principal, o null cuando no hay caret de edición.
     */
    private fun entregar(bmp: Bitmap, rectCaret: Rect?) {
        // detenerInterno recycles the bitmaps on this same thread, so a delivery queued after it
        // finds them recycled.
        if (!activa || bmp.isRecycled) return
        val ahora = SystemClock.uptimeMillis()
        val prev = bmpAnterior
        var caretComparado = false
        // The pixel gate applies only when no delivery is forced, a delivered frame exists, and
        // less than maxSinEntregarMs (5000 ms) has passed. After that, even an identical frame is
        // sent.
        if (!forzarEntrega && prev != null && ahora - ultimaEntregaMs < maxSinEntregarMs) {
            if (bmp.sameAs(prev)) {
                // Pixel-identical and the round budget not yet reached: not sent.
                iguales++
                return
            }
            // Si el diff contra el último entregado queda confinado al rect del caret,
            // el cuadro nuevo no se envía.
            if (rectCaret != null) {
                if (soloCambiaElCaret(bmp, prev, rectCaret)) {
                    soloCaret++
                    return
                }
                caretComparado = true
            }
        }
        forzarEntrega = false
        ultimaEntregaMs = ahora
        buffers?.let { buf ->
            buf.tomar()?.let { out ->
                copiarPixelesAlBuffer(bmp, out)
                // Flipping the index makes the bitmap just copied become bmpAnterior, the
                // reference for the next comparison, and sends the next capture into the other
                // bitmap. This is why bmpAnterior always holds the last delivered frame.
                actual = 1 - actual  // "anterior" ahora es el recién copiado
                // soloCambiaElCaret left this frame's pixels in pixActual. Swapping the arrays
                // keeps them as pixAnterior, so the next comparison can skip reading the previous
                // bitmap. Without a comparison in this round, pixAnterior does not match the
                // delivered frame and is marked invalid.
                if (caretComparado) {
                    // Los píxeles recién leídos del cuadro entregado pasan a ser los anteriores.
                    val previos = pixAnterior
                    pixAnterior = pixActual
                    pixActual = previos
                    pixAnteriorValido = true
                } else {
                    pixAnteriorValido = false
                }
                // copyPixelsToBuffer advances the position, so the sink reads from the start only
                // after rewind.
                out.rewind()
                sink?.invoke(out)
                entregadas++
            }
        }
    }

    /** True si el cuadro difiere del último entregado sólo dentro de [rect]. */
    private fun soloCambiaElCaret(bmp: Bitmap, prev: Bitmap, rect: Rect): Boolean {
        val xi = rect.left; val yi = rect.top; val xf = rect.right; val yf = rect.bottom
        // Los arrays se recrean si cambió el tamaño.
        val pixActualRef = pixActual?.takeIf { it.size == bmp.width * bmp.height }
            ?: IntArray(bmp.width * bmp.height).also { pixActual = it }
        // A new array means the saved previous pixels no longer belong to the delivered frame.
        var prevRef = pixAnterior?.takeIf { it.size == bmp.width * bmp.height }
        if (prevRef == null) {
            prevRef = IntArray(bmp.width * bmp.height).also { pixAnterior = it }
            pixAnteriorValido = false  // backing nuevo: lo guardado ya no corresponde al último
        }
        bmp.getPixels(pixActualRef, 0, bmp.width, 0, 0, bmp.width, bmp.height)
        if (!pixAnteriorValido) {
            // Sólo se lee el anterior si no quedó guardado de la comparación previa.
            prev.getPixels(prevRef, 0, prev.width, 0, 0, prev.width, prev.height)
            pixAnteriorValido = true
        }
        return DiferenciaDeCuadros.cambiaSoloDentro(pixActualRef, prevRef, bmp.width, bmp.height, xi, yi, xf, yf)
    }

    // Copia los píxeles al buffer; si copyPixelsToBuffer falla, los pasa a mano en orden RGBA.
    private fun copiarPixelesAlBuffer(bmp: Bitmap, dst: ByteBuffer) {
        try {
            bmp.copyPixelsToBuffer(dst)
        } catch (e: Exception) {
            Log.w(TAG, "copyPixelsToBuffer falló, usando fallback getPixels: ${e.message}")
            val total = bmp.width * bmp.height
            val pixeles = IntArray(total)
            bmp.getPixels(pixeles, 0, bmp.width, 0, 0, bmp.width, bmp.height)
            dst.rewind()
            // Each ARGB int is written as R, G, B, A. Example: 0x80FF2010 becomes FF 20 10 80.
            for (i in 0 until total) {
                val color = pixeles[i]
                dst.put((color shr 16 and 0xff).toByte())
                dst.put((color shr 8 and 0xff).toByte())
                dst.put((color and 0xff).toByte())
                dst.put((color shr 24 and 0xff).toByte())
            }
        }
    }

    /**
     * Cartel de fuera de pantalla: se dibuja y se entrega una sola vez hasta que la app
     * vuelva al frente.
     */
    private fun enviarFueraDePantalla() {
        // capturando must be released on every path out of this method.
        val bmp = bmpActual ?: run { capturando.set(false); return }
        if (!fueraDePantallaEnviado) {
            try {
                val canvas = android.graphics.Canvas(bmp)
                canvas.drawColor(android.graphics.Color.rgb(0xE9, 0x69, 0x0C))
                val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
                    color = android.graphics.Color.WHITE
                    textAlign = android.graphics.Paint.Align.CENTER
                    textSize = bmp.width / 18f
                    isFakeBoldText = true
                }
                val cx = bmp.width / 2f
                val cy = bmp.height / 2f
                canvas.drawText(app.getString(R.string.soporte_remoto_fuera_de_pantalla), cx, cy, paint)
                paint.isFakeBoldText = false
                paint.textSize = bmp.width / 26f
                canvas.drawText(app.getString(R.string.soporte_remoto_fuera_de_pantalla_detalle), cx, cy + paint.textSize * 2, paint)
            } catch (e: Exception) {
                Log.w(TAG, "cartel: ${e.message}")
            }
            // Set even if drawing failed, so the banner is attempted only once per stay in the
            // background.
            fueraDePantallaEnviado = true
            // El cartel va por entregar() como todo cuadro: la compuerta por píxel lo
            // descartaría si fuera idéntico a lo ya entregado.
            handlerCaptura.post { try { entregar(bmp, null) } catch (e: Exception) { Log.w(TAG, "entregar cartel: ${e.message}") } finally { capturando.set(false) } }
            return
        }
        capturando.set(false)
    }

    private fun tamanoReal(): Tamano {
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val (ancho, alto) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val bounds = wm.maximumWindowMetrics.bounds
            bounds.width() to bounds.height()
        } else {
            val metrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getRealMetrics(metrics)
            metrics.widthPixels to metrics.heightPixels
        }
        // Dimensiones redondeadas hacia abajo a un número par.
        return Tamano(ancho and 1.inv(), alto and 1.inv())
    }

    companion object {
        private const val TAG = "FuenteVentanasPropias"
        // Margen en píxeles alrededor del rect del caret.
        private const val MARGEN_CARET = 3
        // Período del vigía de ventanas.
        private const val VIGIA_MS = 100L
    }
}
