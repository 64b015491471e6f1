/*
 * Queries the device's authorization status and reports it on the UI thread. verificarAutorizacion
 * exposes the same check as a plain function that takes the activity.
 */
package com.rallenix.ordenar

import android.widget.Toast
import com.rallenix.ordenar.endpoints.Conexion

internal suspend fun LoginActivity.checkAuthorizationStatus() {
    val status = localPOS.conexion.checkDeviceAuthStatus()
    
    // Every status other than AUTHORIZED leads to the pending dialog, so the dialog can be shown
    // again after each check.
    if (status == Conexion.DeviceAuthStatus.AUTHORIZED) {
        runOnUiThread {
            Toast.makeText(this, "Dispositivo autorizado correctamente", Toast.LENGTH_SHORT).show()
            binding.textViewImporteRecibido.text = ""
        }
    } else {
        runOnUiThread {
            mostrarDialogoAutorizacionPendiente()
        }
    }
}

/** "Verificar" del diálogo de autorización pendiente. */
internal suspend fun verificarAutorizacion(activity: LoginActivity) = activity.checkAuthorizationStatus()
