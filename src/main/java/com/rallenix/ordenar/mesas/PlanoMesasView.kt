package com.rallenix.ordenar.mesas

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.rallenix.ordenar.pedidos.PedidosLocales

/**
 * Plano del salón: dibuja las mesas de un sector, con el color de su estado,
 * y avisa cuál se tocó.
 */
class PlanoMesasView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val densidad = resources.displayMetrics.density
    private val margen = 8f * densidad
    // Cotas de la casilla.
    private val casillaMinima = 72f * densidad
    private val casillaMaxima = 170f * densidad
    /**
     * Only a starting value. Each onMeasure replaces it, and drawing and touch read that last
     * value.
     */
    private var casilla = 96f * densidad

    private val colorLibre = ContextCompat.getColor(context, R.color.MesaLibre)
    private val colorOcupada = ContextCompat.getColor(context, R.color.MesaOcupada)
    private val colorPorCobrar = ContextCompat.getColor(context, R.color.MesaPorCobrar)
    private val colorAjena = ContextCompat.getColor(context, R.color.MesaAjena)
    private val textoAjena = ContextCompat.getColor(context, R.color.MesaAjenaTexto)
    private val textoClaro = ContextCompat.getColor(context, R.color.mesa_texto_claro)
    private val textoOscuro = ContextCompat.getColor(context, R.color.mesa_texto_oscuro)

    private val pRelleno = Paint(Paint.ANTI_ALIAS_FLAG)
    private val pMarco = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 3f * densidad
        color = Color.parseColor("#212121")
    }
    private val pTextoGrande = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        typeface = Typeface.DEFAULT_BOLD
    }
    private val pTextoChico = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    private var paneles: List<MesaPanel> = emptyList()
    private var mesas: List<Mesa> = emptyList()

    /** Número de la mesa resaltada. Null no resalta nada. */
    private var resaltada: Int? = null

    var onMesaClick: ((imesa: Int) -> Unit)? = null

    private val rect = RectF()

    /**
     * Muestra el sector [idsector] con las [mesas] del salón.
     *
     * Toma las mesas ENTERAS y no los paneles: el color sale de
     * `ajena`/`cerrada`/`ocupada`.
     */
    fun mostrar(mesas: List<Mesa>, idsector: String) {
        // Tables with no salon or enPlano are dropped. That keeps paneles the same length and
        // order as mesas.
        this.mesas = mesas.filter { it.salon?.enPlano?.idsector == idsector }
        // Same order as the draw loop, so mesaEn's reverse scan matches what is drawn on top.
        this.paneles = this.mesas.mapNotNull { it.salon?.enPlano }
        // The number of columns and rows may change, so the view is measured again as well as
        // redrawn.
        requestLayout()
        invalidate()
    }

    fun resaltar(imesa: Int?) {
        resaltada = imesa
        invalidate()
    }

    // ── Geometría ──────────────────────────────────────────────────────────
    // La casilla sale del ancho MEDIDO (o del ancho de la pantalla) y la vista
    // mide el plano entero. Dibujar y tocar salen de la MISMA cuenta
    // (PlanoGeometria).

    // ── Dibujo ─────────────────────────────────────────────────────────────

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Ancho medido, o el de la pantalla si el padre no da ninguno.
        val anchoDisponible = (MeasureSpec.getSize(widthMeasureSpec).takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels).toFloat()
        casilla = PlanoGeometria.casilla(paneles, anchoDisponible, margen, casillaMinima, casillaMaxima)

        val (ancho, alto) = PlanoGeometria.tamano(paneles, anchoDisponible, casilla, margen)
        // El alto nunca baja del que necesita el plano.
        setMeasuredDimension(ancho, resolveSize(alto, heightMeasureSpec).coerceAtLeast(alto))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        for (mesa in mesas) {
            val m = mesa.salon?.enPlano ?: continue
            val caja = PlanoGeometria.caja(m, casilla, margen)
            rect.set(caja.izq, caja.arriba, caja.der, caja.abajo)

            // Order matters: ajena wins over cerrada, and cerrada over ocupada.
            pRelleno.color = when {
                mesa.ajena -> colorAjena
                mesa.cerrada -> colorPorCobrar
                mesa.ocupada -> colorOcupada
                else -> colorLibre
            }

            // For "redonda" the box is square, so a radius of half the width draws a circle.
            val rx = if (m.forma == "redonda") rect.width() / 2 else 10f * densidad
            canvas.drawRoundRect(rect, rx, rx, pRelleno)

            // Compared against numero, not imesa.
            if (resaltada != null && mesa.numero == resaltada) {
                canvas.drawRoundRect(rect, rx, rx, pMarco)
            }

            // La mesa 0 es el mostrador.
            val numero = if (mesa.numero == 0) "Mostrador" else mesa.numero.toString()
            val colorTexto = when {
                mesa.ajena -> textoAjena
                mesa.cerrada -> textoOscuro
                else -> textoClaro
            }
            pTextoGrande.color = colorTexto
            pTextoChico.color = colorTexto
            pTextoGrande.textSize = rect.height() * 0.36f
            // Small text never goes below 9 dp, even in a small box.
            pTextoChico.textSize = (rect.height() * 0.16f).coerceAtLeast(9f * densidad)

            val lineas = lineas(mesa)
            // Block height is the big line plus each small line at 1.1 spacing. The block is
            // centred and the first baseline sits at 0.85 of the big size.
            val alto = pTextoGrande.textSize + pTextoChico.textSize * 1.1f * lineas.size
            var y = rect.centerY() - alto / 2 + pTextoGrande.textSize * 0.85f
            // Se recorta con puntos suspensivos lo que no entra en la caja.
            canvas.drawText(recortar(numero, rect.width() * 0.92f, pTextoGrande), rect.centerX(), y, pTextoGrande)
            for (linea in lineas) {
                y += pTextoChico.textSize * 1.1f
                canvas.drawText(recortar(linea, rect.width() * 0.92f, pTextoChico), rect.centerX(), y, pTextoChico)
            }
        }
    }

    /**
     * Qué va escrito bajo el número.
     *
     * Ajenas → su rótulo. Propias ocupadas o por cobrar → el monto.
     * "⏳ Sin enviar" se agrega SOLO si hay pedidos pendientes de la mesa.
     */
    private fun lineas(mesa: Mesa): List<String> {
        val out = ArrayList<String>(2)
        if (mesa.ajena) {
            val rotulo = mesa.salon?.let { MesasDelSalon.rotulo(it) }
            if (!rotulo.isNullOrEmpty()) out += rotulo
        } else if (mesa.ocupada || mesa.cerrada) {
            out += Globales.formatearMonedaDecimales(mesa.montoTotal)
        }
        // Checked for every table on every draw.
        if (PedidosLocales.tienePendiente(context, mesa.numero)) out += "⏳ Sin enviar"
        return out
    }

    // Trunca de a caracteres hasta que la línea entra en el ancho.
    private fun recortar(texto: String, anchoMax: Float, paint: Paint): String {
        if (paint.measureText(texto) <= anchoMax) return texto
        var fin = texto.length
        // fin > 1 keeps at least one character before the ellipsis, even if that still does not
        // fit.
        while (fin > 1 && paint.measureText(texto.substring(0, fin) + "…") > anchoMax) fin--
        return texto.substring(0, fin) + "…"
    }

    // ── Toque ──────────────────────────────────────────────────────────────

    private val gestos = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returns true only over a table. Otherwise the detector drops the gesture and no tap
        // arrives.
        override fun onDown(e: MotionEvent) =
            PlanoGeometria.mesaEn(paneles, casilla, margen, e.x, e.y) != null

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val target = PlanoGeometria.mesaEn(paneles, casilla, margen, e.x, e.y) ?: return false
            // Called before the callback so the view's own click handling also runs.
            performClick()
            onMesaClick?.invoke(target)
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean =
        gestos.onTouchEvent(event) || super.onTouchEvent(event)

    override fun performClick(): Boolean = super.performClick()
}
