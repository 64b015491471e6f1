/*
 * Checks the device's authorization status once: if authorized, the API connection resumes;
 * otherwise the pending dialog reappears with deviceInfo, and errors show a toast.
 */
package com.rallenix.ordenar

import android.widget.Toast
import com.rallenix.ordenar.endpoints.Conexion

fun verificarAutorizacionPendiente(activity: MainActivity, deviceInfo: Globales.DeviceInfo) {
    try {
        val status = activity.localPOS.conexion.checkDeviceAuthStatus()
        
        // Any status other than AUTHORIZED falls through to the dialog, not just a pending one.
        if (status == Conexion.DeviceAuthStatus.AUTHORIZED) {
            // Dispositivo autorizado, continuar
            activity.runOnUiThread {
                activity.binding.textViewConectando.text = "✅ Dispositivo autorizado, conectando..."
                // Called inside the UI-thread block, right after the label update.
                activity.conectarAPI(true)
            }
        } else {
            // Aún pendiente, volver a mostrar el diálogo
            activity.runOnUiThread {
                activity.mostrarDialogoAutorizacionPendiente(deviceInfo)
            }
        }
    } catch (e: Exception) {
        activity.runOnUiThread {
            Toast.makeText(activity, "Error al verificar: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
