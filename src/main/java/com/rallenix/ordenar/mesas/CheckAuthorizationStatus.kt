package com.rallenix.ordenar.mesas

import com.rallenix.ordenar.endpoints.Conexion

/**
 * The status is checked on the calling thread; only the socket stop and the dialog are posted to
 * the UI thread.
 */
internal fun checkAuthorizationStatus(activity: MesasActivity) {
    val conexion = activity.localPOS.conexion

    // Handle PENDING as well as explicit UNAUTHORIZED.
    when (conexion.checkDeviceAuthStatus()) {
        Conexion.DeviceAuthStatus.UNAUTHORIZED,
        Conexion.DeviceAuthStatus.PENDING -> activity.runOnUiThread {
            // Stop the WebSocket while the device is not authorized
            activity.webSocketClient?.stopWebSocket()
            activity.mostrarDialogoAutorizacionPendiente()
        }
        else -> Unit
    }
}
