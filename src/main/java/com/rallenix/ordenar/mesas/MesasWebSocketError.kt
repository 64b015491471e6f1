/*
 * Reports a failed table refresh by logging the exception with its stack trace and showing its
 * message in a long toast.
 */
package com.rallenix.ordenar.mesas

import android.util.Log
import android.widget.Toast

/**
 * Handle WebSocket error for MesasActivity
 */
fun handleMesasWebSocketError(e: Exception, activity: MesasActivity) {
    Log.e("MesasActivity", "Error actualizando mesas WebSocket: ${e.message}", e)
    Toast.makeText(activity, "Error de conexión: ${e.message}", Toast.LENGTH_LONG).show()
}
