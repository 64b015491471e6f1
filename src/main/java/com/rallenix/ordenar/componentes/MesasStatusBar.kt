/*
 * Draws a thin horizontal strip with one rounded segment per Mesa, coloured by its state, and
 * reports which table's segment was tapped. setMesas stores the list and rebuilds the segment
 * rectangles. These are recomputed in onSizeChanged because they depend on the view's size, while
 * onDraw and onTouchEvent only read segmentos. A self-reposting runnable toggles pulseAlpha every
 * 500 ms so closed tables blink, and it is removed when the view leaves the window.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.rallenix.ordenar.R
import com.rallenix.ordenar.mesas.Mesa

class MesasStatusBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val borderPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 2f * context.resources.displayMetrics.density
        color = Color.BLACK
    }

    /**
     * Replaced as a whole by setMesas; segmentos must be rebuilt whenever it changes, because
     * drawing and hit-testing use the rectangles.
     */
    private var mesas: List<Mesa> = emptyList()
    /**
     * Invoked on ACTION_UP with the Mesa whose segment spans the touch x.
     */
    var onMesaClickListener: ((Mesa) -> Unit)? = null

    // Colores para las mesas
    private val colorLibre = ContextCompat.getColor(context, R.color.MesaLibre)
    private val colorAjena = ContextCompat.getColor(context, R.color.MesaAjena)
    private val colorOcupada = ContextCompat.getColor(context, R.color.MesaOcupada)
    private val colorPidioCuenta = ContextCompat.getColor(context, R.color.MesaPorCobrar)
    private val colorSinMesas = ContextCompat.getColor(context, R.color.selected_color) // Color cuando no hay mesas

    // Configuración de tamaños
    private val anchoMinimo = dpToPx(8f)  // Ancho mínimo de cada segmento
    /**
     * All sizes become px once, at construction; at density 2.0 a segment is 16 to 80 px wide,
     * with 2 px gaps and a 16 px tall bar.
     */
    private val anchoMaximo = dpToPx(40f) // Ancho máximo de cada segmento
    private val espaciado = dpToPx(1f)    // Espacio entre mesas
    private val alturaBarra = dpToPx(8f)  // Altura de la barra
    private val radioBarra = dpToPx(2f)   // Radio de las esquinas

    // Lista de segmentos alineada con mesas
    private val segmentos = mutableListOf<SegmentoMesa>()

    // Animación de parpadeo para las mesas cerradas
    private var pulseAlpha = 255
    private val pulseRunnable = object : Runnable {
        override fun run() {
            // Alternates between 255 and 100 every 500 ms, so one blink lasts 1 s; it repaints
            // only when some table is cerrada but keeps reposting either way.
            pulseAlpha = if (pulseAlpha == 255) 100 else 255
            if (mesas.any { it.cerrada }) {
                invalidate()
            }
            postDelayed(this, 500) // Parpadeo cada 500ms
        }
    }

    // Clase interna para manejar segmentos con referencia a la mesa
    private data class SegmentoMesa(
        val mesa: Mesa,
        val rect: RectF
    )

    fun setMesas(nuevasMesas: List<Mesa>) {
        mesas = nuevasMesas
        calculateSegments()
        invalidate()
    }

    /**
     * Determina el color de la mesa según su estado:
     * - MesaAjena (colorAjena): mesa ajena
     * - MesaPorCobrar (colorPidioCuenta): mesa cerrada
     * - MesaOcupada (colorOcupada): mesa ocupada
     * - MesaLibre (colorLibre): cualquier otro caso
     */
    private fun getColorMesa(mesa: Mesa): Int {
        // Order matters: ajena is checked first, so a table that is both ajena and cerrada shows
        // colorAjena, and cerrada wins over ocupada.
        return when {
            mesa.ajena -> colorAjena
            mesa.cerrada -> colorPidioCuenta
            mesa.ocupada -> colorOcupada
            else -> colorLibre
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        calculateSegments()
    }

    private fun calculateSegments() {
        segmentos.clear()
        // Before the first layout, width and height are 0 and no segments exist; onSizeChanged
        // builds them once the size is known.
        if (mesas.isEmpty() || width == 0 || height == 0) return

        // Calcular el ancho disponible para cada segmento
        val anchoDisponible = width - (espaciado * (mesas.size - 1))
        // Example at density 2.0 with width 300: 10 tables give (300 - 2*9)/10 = 28.2 px each; 3
        // tables give 98.7, capped to 80, so the row ends before the right edge; 100 tables give
        // 1.02, raised to 16, so the row is wider than the view.
        val anchoPorSegmento = anchoDisponible / mesas.size

        // Ajustar dentro de los límites min/max
        val anchoFinal = anchoPorSegmento.coerceIn(anchoMinimo, anchoMaximo)

        // Centrar verticalmente
        val altura = alturaBarra.coerceAtMost(height.toFloat())
        // The bar is capped at the view's height and centred vertically: with height 40 px and a
        // 16 px bar, topY is 12.
        val topY = (height - altura) / 2f

        // Segments start at x = 0 and follow list order from left to right.
        var currentX = 0f
        for (mesa in mesas) {
            val rect = RectF(
                currentX,
                topY,
                currentX + anchoFinal,
                topY + altura
            )
            segmentos.add(SegmentoMesa(mesa, rect))
            currentX += anchoFinal + espaciado
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With no tables, a single full-width bar in colorSinMesas is drawn and segmentos is
        // ignored.
        if (mesas.isEmpty()) {
            // Dibujar barra completa cuando no hay mesas
            paint.color = colorSinMesas
            val altura = alturaBarra.coerceAtMost(height.toFloat())
            val topY = (height - altura) / 2f
            canvas.drawRoundRect(
                0f,
                topY,
                width.toFloat(),
                topY + altura,
                radioBarra,
                radioBarra,
                paint
            )
            return
        }

        for (segmentoMesa in segmentos) {
            // Establecer color
            var color = getColorMesa(segmentoMesa.mesa)

            // Efecto de parpadeo para mesas cerradas (solo si no es ajena)
            if (segmentoMesa.mesa.cerrada && !segmentoMesa.mesa.ajena) {
                color = adjustAlpha(color, pulseAlpha)
            }

            paint.color = color

            // Dibujar segmento con esquinas redondeadas
            canvas.drawRoundRect(
                segmentoMesa.rect,
                radioBarra,
                radioBarra,
                paint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on DOWN is what lets the view receive the following UP.
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            MotionEvent.ACTION_UP -> {
                performClick()
                val x = event.x
                // Verificar colisión con cada segmento
                for (segmentoMesa in segmentos) {
                    // Only x is tested, so a tap at any height counts; taps in the gaps or past
                    // the last segment call nothing, and at a shared edge the earlier segment
                    // wins.
                    if (x >= segmentoMesa.rect.left && x <= segmentoMesa.rect.right) {
                        onMesaClickListener?.invoke(segmentoMesa.mesa)
                        break
                    }
                }
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Calls super so listeners and accessibility click events still run, and always reports the
     * click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }

    private fun adjustAlpha(color: Int, alpha: Int): Int {
        // Keeps the RGB bits and replaces the alpha byte: 0xFF4CAF50 with alpha 100 (0x64) becomes
        // 0x644CAF50, and any alpha the colour had is lost.
        return (color and 0x00FFFFFF) or (alpha shl 24)
    }

    private fun dpToPx(dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    init {
        // Runs from init, before the view is attached; post queues the runnable until attachment.
        setupPulseAnimation()
    }

    private fun setupPulseAnimation() {
        // Removing first ensures only one copy of the runnable is queued.
        removeCallbacks(pulseRunnable)
        post(pulseRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupPulseAnimation()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the repost loop so the runnable no longer fires after the view leaves the window.
        removeCallbacks(pulseRunnable)
    }

}
