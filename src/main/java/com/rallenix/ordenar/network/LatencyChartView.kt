/*
 * Draws a small line chart of ping latency. updateData keeps the newest ten results and requests a
 * redraw. onDraw plots only the successful results that have a latency, inside an area inset 20 px
 * on each side, with a five-line grid and labels at the left edge. The three Paint objects are set
 * up once in init and reused on every draw.
 */
package com.rallenix.ordenar.network

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.rallenix.ordenar.R

class LatencyChartView(context: Context) : LinearLayout(context) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var pingData: List<NetworkHealthMonitor.PingResult> = emptyList()

    init {
        // A LinearLayout skips onDraw by default, so without this call the chart would never
        // paint.
        setWillNotDraw(false)
        paint.color = ContextCompat.getColor(context, R.color.posberry_primary)
        paint.strokeWidth = 3f
        paint.style = Paint.Style.STROKE

        gridPaint.color = ContextCompat.getColor(context, R.color.posberry_gray_300)
        gridPaint.strokeWidth = 1f

        textPaint.color = ContextCompat.getColor(context, R.color.posberry_gray_600)
        // Scaling by scaledDensity makes the label size follow the user's font-size setting, like
        // 10 sp.
        textPaint.textSize = 10f * resources.displayMetrics.scaledDensity
    }

    fun updateData(data: List<NetworkHealthMonitor.PingResult>) {
        pingData = data.takeLast(10)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (pingData.isEmpty()) {
            canvas.drawText("Sin datos disponibles",
                width / 2f - 50f, height / 2f, textPaint)
            return
        }

        val validData = pingData.filter { it.success && it.latencyMs != null }
        // When every kept ping failed, nothing is drawn, not even the "no data" text.
        if (validData.isEmpty()) return

        val maxLatency = validData.maxOf { it.latencyMs!! }.toFloat()
        val minLatency = validData.minOf { it.latencyMs!! }.toFloat()
        // The range has a floor of 50 so a flat series never divides by zero; latencies 20 and 30
        // give a scale from 20 to 70 ms.
        val range = maxOf(maxLatency - minLatency, 50f)

        val chartWidth = width - 40f
        val chartHeight = height - 40f

        // Dibujar grid horizontal
        for (i in 0..4) {
            val y = 20f + (chartHeight * i / 4f)
            canvas.drawLine(20f, y, width - 20f, y, gridPaint)

            // Labels step down from the top of the scale in quarters of the range.
            val labelValue = minLatency + range - (range * i / 4f)
            canvas.drawText("${labelValue.toInt()}ms", 5f, y + 5f, textPaint)
        }

        // Dibujar línea de latencia
        val path = Path()
        var firstPoint = true

        validData.forEachIndexed { index, ping ->
            val x = 20f + (chartWidth * index / maxOf(validData.size - 1, 1))
            // The y axis is inverted: minLatency sits at the bottom, 20 + chartHeight. With min
            // 20, range 50 and chartHeight 160, a latency of 30 gives y = 148.
            val y = 20f + chartHeight - ((ping.latencyMs!! - minLatency) / range * chartHeight)

            if (firstPoint) {
                path.moveTo(x, y)
                firstPoint = false
            } else {
                path.lineTo(x, y)
            }

            // Dibujar punto
            paint.style = Paint.Style.FILL
            canvas.drawCircle(x, y, 4f, paint)
            // The style goes back to STROKE after each dot so the final drawPath draws a line, not
            // a filled shape.
            paint.style = Paint.Style.STROKE
        }

        canvas.drawPath(path, paint)
    }
}
