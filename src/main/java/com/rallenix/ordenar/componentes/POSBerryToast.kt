/*
 * Shows toasts anchored at the bottom centre, raised 72 dp above the bottom edge. show inflates a
 * custom layout and writes the message into its toastText view. The product helpers build Spanish
 * messages and delegate to show, while showSimple keeps the platform toast look at the same
 * position. Unlike POSBerryOfflineToast, nothing here is posted to the main looper, so each method
 * runs on the caller's thread.
 */
package com.rallenix.ordenar.componentes

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.rallenix.ordenar.R

object POSBerryToast {
    
    /**
     * Muestra un toast personalizado estilo POSBerry
     */
    fun show(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        val toast = Toast(context)
        // The view is inflated without a parent because the toast holds it, and the layout must
        // contain a toastText view.
        val view = LayoutInflater.from(context).inflate(R.layout.posberry_toast_layout, null)
        val toastText = view.findViewById<TextView>(R.id.toastText)
        toastText.text = message
        
        toast.view = view
        toast.duration = duration
        // 72 dp becomes pixels by multiplying with the density and truncating; at density 2.75
        // that is 198 px.
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (72 * context.resources.displayMetrics.density).toInt())
        toast.show()
    }
    
    /**
     * Muestra un toast de producto agregado
     */
    fun showProductAdded(context: Context, productName: String) {
        // For example, a product named "Café" gives "Café agregado al carrito".
        show(context, "$productName agregado al carrito", Toast.LENGTH_SHORT)
    }
    
    /**
     * Muestra un toast de producto removido
     */
    fun showProductRemoved(context: Context, productName: String) {
        show(context, "$productName eliminado", Toast.LENGTH_SHORT)
    }
    
    /**
     * Toast estándar sin personalización
     */
    fun showSimple(context: Context, message: String, duration: Int = Toast.LENGTH_SHORT) {
        // The default platform view is used here, and only its position is changed.
        val toast = Toast.makeText(context, message, duration)
        toast.setGravity(Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, (72 * context.resources.displayMetrics.density).toInt())
        toast.show()
    }
}
