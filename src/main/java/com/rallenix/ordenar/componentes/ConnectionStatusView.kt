/*
 * Draws a small square circle whose color reflects a ConnectionQuality, fading between colors and
 * pulsing in size while the state is CHECKING. State changes go through the connectionQuality
 * setter, which starts a color animation and starts or stops the pulse. The animators only update
 * currentColor and pulseScale and call invalidate, and onDraw reads those two fields to paint the
 * shadow, fill and border. Clicks are forwarded to the optional onClickListener lambda, and the
 * stored animators are cancelled when the view leaves the window.
 */
package com.rallenix.ordenar.componentes

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.rallenix.ordenar.network.NetworkHealthMonitor.ConnectionQuality

/**
 * Vista de círculo de estado de conexión con animaciones suaves.
 * Muestra el estado de la red con colores y animaciones de cambio.
 */
class ConnectionStatusView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // Paint para el círculo principal
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }

    // Paint para la sombra
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.BLACK
        alpha = 50
    }

    // Estado actual y objetivo para animación
    private var currentColor: Int = ConnectionQuality.CHECKING.color
    private var targetColor: Int = currentColor
    private var colorAnimator: ValueAnimator? = null

    // Animación de pulsación para estado CHECKING
    private var isPulsing = false
    private var pulseAnimator: ValueAnimator? = null
    private var pulseScale = 1.0f

    // Listener para clicks
    var onClickListener: (() -> Unit)? = null
        set(value) {
            field = value
            isClickable = value != null
        }

    // Tamaño por defecto en DP
    private val defaultSize = (DEFAULT_SIZE_DP * resources.displayMetrics.density).toInt()

    init {
        setupPaint()
        // Click listener
        super.setOnClickListener { onClickListener?.invoke() }
    }

    private fun setupPaint() {
        paint.style = Paint.Style.FILL
        paint.color = currentColor

        shadowPaint.style = Paint.Style.FILL
        shadowPaint.color = Color.BLACK
        shadowPaint.alpha = 50

        // Capa por software para dibujar la sombra
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val desiredWidth = defaultSize
        val desiredHeight = defaultSize

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        val width = when (widthMode) {
            MeasureSpec.EXACTLY -> widthSize
            MeasureSpec.AT_MOST -> minOf(desiredWidth, widthSize)
            else -> desiredWidth
        }

        val height = when (heightMode) {
            MeasureSpec.EXACTLY -> heightSize
            MeasureSpec.AT_MOST -> minOf(desiredHeight, heightSize)
            else -> desiredHeight
        }

        // Mantener aspecto cuadrado
        val size = minOf(width, height)
        // The smaller side wins: for example, width EXACTLY 50 and height AT_MOST 40 with a 32px
        // default gives min(50, 32) = 32.
        setMeasuredDimension(size, size)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val centerX = width / 2f
        val centerY = height / 2f
        // The 4px inset leaves room for the pulse: a 32px view gives 16 - 4 = 12, which grows to
        // 15.6 at scale 1.3 and still fits inside the 16px half-size.
        val radius = (minOf(width, height) / 2f - 4f) * pulseScale

        // Dibujar sombra
        canvas.drawCircle(centerX + 1f, centerY + 1f, radius, shadowPaint)

        // Dibujar círculo principal
        paint.color = currentColor
        canvas.drawCircle(centerX, centerY, radius, paint)

        // Dibujar borde sutil para mejor definición
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 1f
        paint.color = Color.WHITE
        paint.alpha = 100
        canvas.drawCircle(centerX, centerY, radius, paint)

        // Restaurar estilo
        paint.style = Paint.Style.FILL
        // Alpha goes back to opaque here, and the style goes back to FILL just above, because the
        // next onDraw only reassigns the color before filling.
        paint.alpha = 255
    }

    /**
     * Establece el estado de conexión con animación suave.
     */
    fun setConnectionState(quality: ConnectionQuality) {
        // This goes through the property setter, so an unchanged quality does nothing and a new
        // one animates the color and updates the pulse.
        connectionQuality = quality
    }

    /**
     * Establece el estado y cambia el color instantáneamente (sin animación).
     */
    fun setConnectionStateImmediate(quality: ConnectionQuality) {
        // The setter runs first and may start a color animation and the pulse. That animation is
        // then cancelled and both colors are snapped to the new value, while the pulse keeps the
        // state the setter gave it.
        connectionQuality = quality
        colorAnimator?.cancel()
        currentColor = quality.color
        targetColor = quality.color
        invalidate()
    }

    /**
     * The initial CHECKING value does not pass through the setter, so the view starts with the
     * CHECKING color but does not pulse until the state changes away and back.
     */
    var connectionQuality: ConnectionQuality = ConnectionQuality.CHECKING
        set(value) {
            if (field != value) {
                field = value
                animateToColor(value.color)

                // Iniciar/detener animación de pulsación
                if (value == ConnectionQuality.CHECKING) {
                    startPulsing()
                } else {
                    stopPulsing()
                }
            }
        }

    /**
     * Anima suavemente hacia un nuevo color.
     */
    private fun animateToColor(newColor: Int) {
        if (currentColor == newColor) return

        colorAnimator?.cancel()

        // Starting from currentColor, which may be partway through a fade, lets an interrupted
        // transition continue from the color already shown instead of jumping.
        val startColor = currentColor
        targetColor = newColor

        colorAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = ANIMATION_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                val fraction = animator.animatedValue as Float
                currentColor = ArgbEvaluator().evaluate(fraction, startColor, targetColor) as Int
                invalidate()
            }
            start()
        }
    }

    /**
     * Inicia animación de pulsación para estado CHECKING.
     */
    private fun startPulsing() {
        // The guard keeps repeated CHECKING transitions from stacking several infinite pulse
        // animators.
        if (isPulsing) return
        isPulsing = true

        pulseAnimator = ValueAnimator.ofFloat(1f, 1.3f, 1f).apply {
            duration = PULSE_DURATION
            repeatCount = ValueAnimator.INFINITE
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                pulseScale = animator.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * Detiene la animación de pulsación.
     */
    private fun stopPulsing() {
        isPulsing = false
        // Cancelling leaves pulseScale at its last value, for example 1.2, which the short
        // animation below brings back to 1 over 200ms.
        pulseAnimator?.cancel()

        // Animar de vuelta al tamaño normal
        ValueAnimator.ofFloat(pulseScale, 1f).apply {
            duration = 200
            interpolator = DecelerateInterpolator()
            addUpdateListener { animator ->
                pulseScale = animator.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        colorAnimator?.cancel()
        pulseAnimator?.cancel()
    }

    companion object {
        private const val DEFAULT_SIZE_DP = 16f
        private const val ANIMATION_DURATION = 300L
        private const val PULSE_DURATION = 1500L
    }
}
