/*
 * Swaps a progress dialog for a non-cancelable notice that synchronization finished, clearing the
 * stored seller first. Accepting the notice restarts the app at the login screen in a fresh task.
 */
package com.rallenix.ordenar.pedidos

import android.content.Intent

import androidx.appcompat.app.AlertDialog

import com.rallenix.ordenar.LoginActivity
import com.rallenix.ordenar.base.showImmersive
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog que se muestra cuando la sincronización de datos se completa
 */
class SincronizacionCompletaDialog(
    private val progressDialog: AlertDialog,
    private val activity: PedidosActivityV3
) {
    fun mostrar(): AlertDialog {
        progressDialog.dismiss()
        activity.localPOS.limpiarVendedor()
        val builder = MaterialAlertDialogBuilder(activity)
        builder.setTitle("Sincronización completada")
        builder.setMessage("Los datos se han actualizado correctamente. La aplicación se cerrará para aplicar los cambios.")
        builder.setPositiveButton("Aceptar") { _, _ ->
            val intent = Intent(activity, LoginActivity::class.java)
            // NEW_TASK together with CLEAR_TASK empties the current back stack, so the login
            // screen starts alone.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }
        // Because the dialog cannot be cancelled, the button is the only way out.
        builder.setCancelable(false)
        return builder.showImmersive()
    }
}
