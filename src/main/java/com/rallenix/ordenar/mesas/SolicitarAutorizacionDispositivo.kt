/*
 * Sends this device's info to the POS to register it, then reports the result on the UI thread;
 * success also opens the pending-authorization dialog.
 */
package com.rallenix.ordenar.mesas

import android.widget.Toast
import com.rallenix.ordenar.Globales

// Registra el dispositivo en el POS para pedir su autorización
    suspend fun solicitarAutorizacionDispositivo(activity: MesasActivity) {
        val deviceInfo = Globales.getDeviceInfo(activity)
        // The Boolean result picks the branch below; false only shows a short error toast and does
        // not retry.
        val success = activity.localPOS.conexion.registerDevice(deviceInfo)

        activity.runOnUiThread {
            if (success) {
                Toast.makeText(activity, "Solicitud enviada. Espere autorización.", Toast.LENGTH_LONG).show()
                activity.mostrarDialogoAutorizacionPendiente()
            } else {
                Toast.makeText(activity, "Error al solicitar autorización", Toast.LENGTH_SHORT).show()
            }
        }
    }
