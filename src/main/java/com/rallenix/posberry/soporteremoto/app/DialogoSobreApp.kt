package com.rallenix.posberry.soporteremoto.app

import android.app.Activity
import android.app.Dialog
import android.os.Build
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager

/**
 * Muestra un diálogo sobre una Activity copiándole el modo de pantalla completa,
 * para que al abrirlo no reaparezcan las barras del sistema.
 */
object DialogoSobreApp {

    fun mostrar(dialogo: Dialog, act: Activity) {
        val ventana = dialogo.window
        // With no window there are no flags to copy, so the dialog is shown as is.
        if (ventana == null) {
            dialogo.show()
            return
        }
        // NOT_FOCUSABLE durante el show, para copiar el modo de pantalla completa
        // antes de que el diálogo tome el foco.
        ventana.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        dialogo.show()
        copiarPantallaCompleta(act, ventana)
        // This is cleared only after copying, so from here on the dialog can take focus and input.
        ventana.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    /** Copia a la ventana del diálogo FLAG_FULLSCREEN, la visibilidad de UI del sistema y,
     * desde API 30, las barras ocultas y su comportamiento según la ventana de la Activity. */
    private fun copiarPantallaCompleta(act: Activity, ventana: Window) {
        val padre = act.window ?: return
        val banderasPadre = padre.attributes.flags
        if (banderasPadre and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0) {
            ventana.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        // This is copied on every API level; from R on, the insets are mirrored as well.
        ventana.decorView.systemUiVisibility = padre.decorView.systemUiVisibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Each early return skips the remaining steps; for example, without parent insets
            // nothing below is copied.
            val insetsPadre = padre.decorView.rootWindowInsets ?: return
            val controladorVentana = ventana.insetsController ?: return
            // Bars are only hidden, never shown, so a bar hidden in the dialog by other means
            // stays hidden.
            if (!insetsPadre.isVisible(WindowInsets.Type.statusBars())) {
                controladorVentana.hide(WindowInsets.Type.statusBars())
            }
            if (!insetsPadre.isVisible(WindowInsets.Type.navigationBars())) {
                controladorVentana.hide(WindowInsets.Type.navigationBars())
            }
            // If the parent has no insets controller, the dialog keeps its own behavior.
            controladorVentana.systemBarsBehavior =
                padre.insetsController?.systemBarsBehavior ?: return
        }
    }
}
