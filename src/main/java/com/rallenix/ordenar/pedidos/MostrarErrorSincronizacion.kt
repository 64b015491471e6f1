/*
 * Ends a synchronization on the main thread. It closes the given progress dialog and shows an
 * "Aceptar" error dialog with the exception message, then returns that dialog to the caller.
 */
package com.rallenix.ordenar.pedidos

import androidx.appcompat.app.AlertDialog
import com.rallenix.ordenar.base.showImmersive
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun mostrarErrorSincronizacion(
    progressDialog: AlertDialog,
    activity: PedidosActivityV3,
    e: Exception
): AlertDialog {
    return withContext(Dispatchers.Main) {
        // Dismissed first, so the progress dialog does not stay on screen under the error dialog.
        progressDialog.dismiss()
        MaterialAlertDialogBuilder(activity)
            .setTitle("Error de sincronización")
            .setMessage("No se pudo completar la sincronización: ${e.message}")
            .setPositiveButton("Aceptar", null)
            .showImmersive()
    }
}
