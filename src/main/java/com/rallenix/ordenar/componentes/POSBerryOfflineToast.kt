/*
 * Shows a custom toast near the top of the screen with a single white message on a rounded dark
 * background. The whole build is posted to the main looper, so show may be called from any thread
 * and the toast appears after the caller returns. Padding, corner radius and offset are given in
 * dp and converted to pixels with the context's display metrics.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

object POSBerryOfflineToast {
    
    /**
     * Muestra un toast elegante de modo offline
     * Simple texto con fondo oscuro sin icono
     */
    fun show(
        context: Context,
        message: String = "🔔 No se puede guardar en modo offline. Por favor, espere a que se restablezca la conexión."
    ) {
        // Posting builds the views and the toast on the main thread even when show is called from
        // a background thread.
        Handler(Looper.getMainLooper()).post {
            val toast = Toast(context)
            
            val toastLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(
                    dpToPx(context, 16),
                    dpToPx(context, 12),
                    dpToPx(context, 16),
                    dpToPx(context, 12)
                )
                
                // Fondo oscuro elegante
                background = GradientDrawable().apply {
                    setColor(Color.parseColor("#DD000000"))
                    cornerRadius = dpToPx(context, 8).toFloat()
                }
            }
            
            // Solo mensaje de texto
            val textView = TextView(context).apply {
                text = message
                setTextColor(Color.WHITE)
                textSize = 14f
                // The text view has no padding of its own; all spacing comes from the surrounding
                // layout.
                setPadding(0, 0, 0, 0)
            }
            
            toastLayout.addView(textView)
            
            toast.apply {
                duration = Toast.LENGTH_LONG
                view = toastLayout
                // The toast is centred horizontally and pushed 100 dp down from the top edge.
                setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, dpToPx(context, 100))
            }
            
            toast.show()
        }
    }
    
    /**
     * Converts with the screen density and truncates toward zero; for example, 16 dp at density
     * 2.0 gives 32 px and at density 1.5 gives 24 px.
     */
    private fun dpToPx(context: Context, dp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            context.resources.displayMetrics
        ).toInt()
    }
}
