/*
 * Shows and hides a red offline banner, with an icon and a message, built in code on the given
 * activity. mostrar builds the bar once and after that only swaps its text; ocultar detaches it
 * and clears both references so the next mostrar builds it again. Tapping the bar calls onAyuda.
 */
package com.rallenix.ordenar.utils

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.rallenix.ordenar.R

/**
 * debajoDe gives the view the banner should follow; the default null places it at the top of the
 * content.
 */
class AvisoSinConexion(
    private val activity: Activity,
    private val debajoDe: () -> View? = { null },
    private val onAyuda: () -> Unit
) {
    private var vista: LinearLayout? = null
    private var texto: TextView? = null

    // True from a mostrar that attached the bar until ocultar.
    val visible get() = vista != null

    fun mostrar(mensaje: String =TEXTO) {
        // Already showing: update the text and return, so a second bar is never added.
        texto?.let { it.text = mensaje; return }
        // Sizes below are in dp times density; at density 2.0 the 12 dp padding is 24 px.
        val dp = activity.resources.displayMetrics.density
        val white = ContextCompat.getColor(activity, android.R.color.white)

        val icono = ImageView(activity).apply {
            setImageDrawable(AppCompatResources.getDrawable(activity, R.drawable.ic_wifi_off))
            ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(white))
            contentDescription = null
        }
        val tv = TextView(activity).apply {
            text = mensaje
            setTextColor(white); textSize = 13f; setTypeface(typeface, Typeface.BOLD)
        }
        val barra = LinearLayout(activity).apply {
            orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER
            setBackgroundColor(ContextCompat.getColor(activity, R.color.posberry_danger))
            setPadding((12 * dp).toInt(), (6 * dp).toInt(), (12 * dp).toInt(), (6 * dp).toInt())
            isClickable = true
            setOnClickListener {
                onAyuda()
            }
            addView(icono, LinearLayout.LayoutParams((20 * dp).toInt(), (20 * dp).toInt()).apply {
                marginEnd = (8 * dp).toInt()
            })
            addView(tv, LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }

        // Inserted right below the reference view when it sits in a vertical LinearLayout,
        // otherwise pinned to the top of the activity content.
        val debajo = debajoDe()
        // The cast gives null when the parent isn't a LinearLayout, which sends the bar to the
        // fallback branch.
        val padre = debajo?.parent as? LinearLayout
        if (debajo != null && padre != null && padre.orientation == LinearLayout.VERTICAL) {
            // The index plus one places the bar directly after the reference view.
            padre.addView(barra, padre.indexOfChild(debajo) + 1,
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        } else {
            // If the content root isn't found, nothing is stored, so visible stays false and the
            // next mostrar tries again.
            val root = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            root.addView(barra, android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        }
        vista = barra; texto = tv
    }

    // With no bar shown, the removal step is skipped and only the already-null fields are cleared.
    fun ocultar() {
        (vista?.parent as? ViewGroup)?.removeView(vista)
        vista = null; texto = null
    }

    companion object {
        /**
         * Default message, split into two lines by the newline.
         */
        const val TEXTO = "Sin conexión con el POS · reconectando…\nPodés seguir cargando (tocá para ayuda)"
    }
}
