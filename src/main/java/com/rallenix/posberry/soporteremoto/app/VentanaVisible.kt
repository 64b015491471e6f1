package com.rallenix.posberry.soporteremoto.app

import android.graphics.Rect
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * Una ventana visible del proceso: su decorView (para `dispatchTouchEvent`) y su rectángulo
 * en pantalla (para el hit-test por coordenadas).
 */
class VentanaVisible(val decor: View, val rect: Rect) {
    /** La Window asociada, si se conoce. */
    var window: Window? = null

    /**
     * If layoutParams are not WindowManager.LayoutParams, flags is 0. The window then counts as
     * modal and does not watch outside touches.
     */
    private val flags: Int get() {
        val lp = decor.layoutParams
        return (lp as? WindowManager.LayoutParams)?.flags ?: 0
    }

    /** ¿Se lleva el toque SOLO? (FLAG_NOT_TOUCH_MODAL ausente = modal: bloquea lo de debajo). */
    val tocaModal: Boolean get() = (flags and WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL) == 0

    /**
     * This is true when the window asked to receive ACTION_OUTSIDE for touches outside it.
     */
    val miraFuera: Boolean get() =
        (flags and WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0
}
