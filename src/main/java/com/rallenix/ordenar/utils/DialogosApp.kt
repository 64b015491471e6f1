/*
 * Builds and shows a one-off alert dialog from the dialogo_alerta layout, filling a title, a
 * message and an optional detail line, with an accept button and an optional cancel button. Each
 * button dismisses the dialog before it runs its callback. The dialog is returned already shown,
 * so callers can keep it and close it themselves.
 */
package com.rallenix.ordenar.utils

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.createFullscreenDialog
import com.rallenix.ordenar.base.showImmersive
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object DialogosApp {

    fun mostrar(
        context: Context,
        titulo: String,
        mensaje: String,
        detalle: String? = null,
        textoAceptar: String = "Entendido",
        onAceptar: (() -> Unit)? = null,
        textoCancelar: String? = null,
        onCancelar: (() -> Unit)? = null,
        cancelable: Boolean = true
    ): AlertDialog {
        val view = LayoutInflater.from(context).inflate(R.layout.dialogo_alerta, null)

        view.findViewById<TextView>(R.id.tvTitulo).text = titulo
        view.findViewById<TextView>(R.id.tvMessage).text = mensaje

        // The detail view is looked up as nullable; a null or empty detalle hides it.
        val tvDetalle: TextView? = view.findViewById<TextView>(R.id.tvDetalle)
        if (detalle.isNullOrEmpty()) {
            tvDetalle?.visibility = android.view.View.GONE
        } else {
            tvDetalle?.visibility = android.view.View.VISIBLE
            tvDetalle?.text = detalle
        }

        // With cancelable false, only the two buttons can close the dialog.
        val dialog = MaterialAlertDialogBuilder(context)
            .setView(view)
            .setCancelable(cancelable)
            .createFullscreenDialog()

        val btnAceptar = view.findViewById<MaterialButton>(R.id.btnAceptar)
        btnAceptar.text = textoAceptar
        // The listener is set after the dialog exists because it needs the dialog to dismiss it.
        btnAceptar.setOnClickListener {
            dialog.dismiss()
            onAceptar?.invoke()
        }

        val btnCancelar = view.findViewById<MaterialButton>(R.id.btnCancelar)
        // When textoCancelar is null or empty the button is hidden, so onCancelar is never called.
        if (textoCancelar.isNullOrEmpty()) {
            btnCancelar.visibility = android.view.View.GONE
        } else {
            btnCancelar.text = textoCancelar
            btnCancelar.setOnClickListener {
                dialog.dismiss()
                onCancelar?.invoke()
            }
        }

        dialog.showImmersive()
        return dialog
    }
}
