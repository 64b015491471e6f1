/*
 * Runs a forced synchronization and reports the result on the UI thread. The progress bar is
 * hidden on both success and failure.
 */
package com.rallenix.ordenar

import android.util.Log
import android.view.View.GONE
import android.widget.Toast
import com.rallenix.ordenar.network.Sincro

internal suspend fun LoginActivity.syncAndReport() {
    try {
        Sincro(this).sincronizarForzado()
        // Reached only if the sync returns without throwing.
        runOnUiThread {
            binding.progressUpdateVentas.visibility = GONE
            Toast.makeText(
                this, "Sincronización completada", Toast.LENGTH_SHORT
            ).show()
        }
    } catch (e: Exception) {
        Log.e("OrdenAr", "Error en sincronización automática", e)
        runOnUiThread {
            this@syncAndReport.binding.progressUpdateVentas.visibility = GONE
            // Any exception, not only network ones, is classified by the helper, and the error
            // shown offers the connection assistant as its action.
            val errorType = connectionErrorHelper.determineErrorType(e)
            connectionErrorHelper.showError(errorType, "sync") {
                connectionErrorHelper.showConnectionAssistant()
            }
        }
    }
}

/** Sincroniza los datos cuando la base está vacía (LoginActivity.checkAndSyncIfEmpty). */
internal suspend fun sincronizarDatos(activity: LoginActivity) = activity.syncAndReport()
