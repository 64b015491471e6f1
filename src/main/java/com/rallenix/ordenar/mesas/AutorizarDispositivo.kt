/*
 * Checks the device's authorization with the POS and, on the UI thread, either starts the web
 * socket and the authorization check or shows the pending-authorization dialog.
 */
package com.rallenix.ordenar.mesas

import android.widget.Toast
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.network.WebSocketClient

fun autorizarDispositivo(activity: MesasActivity) {
    // The status check runs on the caller's thread; only the UI work below is posted with
    // runOnUiThread.
    if(activity.localPOS.conexion.checkDeviceAuthStatus() == Conexion.DeviceAuthStatus.AUTHORIZED) {
        activity.runOnUiThread {
            Toast.makeText(activity, "Dispositivo autorizado correctamente", Toast.LENGTH_SHORT).show()
            activity.webSocketClient = WebSocketClient.getWebSocketClient(activity)
            activity.webSocketClient!!.startWebSocket()
            activity.startAuthorizationCheck()
        }
    } else {
        activity.runOnUiThread {
            activity.mostrarDialogoAutorizacionPendiente()
        }
    }
}
