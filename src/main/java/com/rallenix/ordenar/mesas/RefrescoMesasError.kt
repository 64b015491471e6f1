/*
 * Reports a failed table refresh by logging the exception with its stack trace and toasting its
 * message.
 */
package com.rallenix.ordenar.mesas

import android.util.Log
import android.widget.Toast

class RefrescoMesasError(
    private val e: Exception,
    private val activity: MesasActivity
) {
    fun ejecutar() {
        Log.e("MesasActivity", "Error refrescando mesas: ${e.message}", e)
        Toast.makeText(activity, "Error de conexión: ${e.message}", Toast.LENGTH_LONG).show()
    }
}
