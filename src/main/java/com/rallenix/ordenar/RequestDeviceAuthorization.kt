/*
 * Registers this device with the server using the collected device info, then announces the
 * outcome on the UI thread. solicitarAutorizacion exposes this private extension to callers
 * outside the file.
 */
package com.rallenix.ordenar

import android.widget.Toast

private suspend fun LoginActivity.requestDeviceAuthorization() {
    val deviceInfo = Globales.getDeviceInfo(this)
    val success = localPOS.conexion.registerDevice(deviceInfo)
    // registerDevice runs in the coroutine, and only the Toast and the dialog switch to the UI
    // thread.
    runOnUiThread {
        if (success) {
            Toast.makeText(
                this@requestDeviceAuthorization,
                "Solicitud enviada. Espere autorización.",
                Toast.LENGTH_LONG
            ).show()

            // Mostrar diálogo de espera
            mostrarDialogoAutorizacionPendiente()
        } else {
            Toast.makeText(
                this@requestDeviceAuthorization,
                "Error al solicitar autorización",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}

/** "Solicitar autorización" del diálogo de dispositivo no autorizado. */
internal suspend fun solicitarAutorizacion(activity: LoginActivity) = activity.requestDeviceAuthorization()
