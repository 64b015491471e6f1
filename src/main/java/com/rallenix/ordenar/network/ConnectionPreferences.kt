/*
 * Keeps the details of the last successful server connection in a private SharedPreferences store
 * and answers questions about them: whether the device is still on the same WiFi, and how long ago
 * that connection was. saveSuccessfulConnection records IP, current SSID, empresa id, PV id and a
 * timestamp together. The getters read them back, with null, -1 or 0 meaning nothing was saved.
 * getCurrentSSID feeds both the save and the isOnSameNetwork check.
 */
package com.rallenix.ordenar.network

import android.content.Context
import android.content.SharedPreferences
import android.net.wifi.WifiManager
import android.util.Log

class ConnectionPreferences(context: Context) {

    companion object {
        private const val TAG = "ConnectionPreferences"
        private const val PREFS_NAME = "ConnectionPrefs"
        private const val KEY_LAST_IP = "ipUltimaConexion"
        private const val KEY_LAST_SSID = "ssidUltimaConexion"
        private const val KEY_EMPRESA_ID = "empresaId"
        private const val KEY_PV_ID = "puntoDeVentaId"
        private const val KEY_LAST_SUCCESS_TIME = "ultimaConexionExitosa"
    }

    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    private val wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun saveSuccessfulConnection(ip: String, empresaId: String, pvId: Int) {
        val currentSSID = getCurrentSSID()

        // All five keys go through one editor, so they are replaced together; apply() updates
        // memory at once and writes to disk in the background.
        prefs.edit().apply {
            putString(KEY_LAST_IP, ip)
            // When no SSID can be read, null is stored, so isOnSameNetwork stays false until a
            // later save records a real name.
            putString(KEY_LAST_SSID, currentSSID)
            putString(KEY_EMPRESA_ID, empresaId)
            putInt(KEY_PV_ID, pvId)
            putLong(KEY_LAST_SUCCESS_TIME, System.currentTimeMillis())
            apply()
        }

        Log.d(TAG, "Conexión exitosa guardada - IP: $ip, SSID: $currentSSID, Empresa: $empresaId, PV: $pvId")
    }

    fun getLastIP(): String? = prefs.getString(KEY_LAST_IP, null)
    fun getLastSSID(): String? = prefs.getString(KEY_LAST_SSID, null)
    fun getEmpresaId(): String? = prefs.getString(KEY_EMPRESA_ID, null)
    fun getPVId(): Int = prefs.getInt(KEY_PV_ID, -1)
    fun getLastSuccessTime(): Long = prefs.getLong(KEY_LAST_SUCCESS_TIME, 0L)

    fun isOnSameNetwork(): Boolean {
        val currentSSID = getCurrentSSID()
        val lastSSID = getLastSSID()

        // Two nulls never count as a match, so an unreadable SSID on either side always reads as a
        // different network.
        val isSame = currentSSID != null && lastSSID != null && currentSSID == lastSSID

        Log.d(TAG, "Verificación de red - SSID actual: '$currentSSID', SSID guardado: '$lastSSID', Es la misma: $isSame")

        return isSame
    }

    fun getCurrentSSID(): String? {
        return try {
            val rawSSID = wifiManager.connectionInfo.ssid
            if (rawSSID != null) {
                // The quotes around a named network are stripped so the saved and current values
                // compare equal; the two excluded placeholder values become null.
                val ssid = rawSSID.replace("\"", "")
                if (ssid != "<unknown ssid>" && ssid != "0x") {
                    ssid
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error obteniendo SSID actual", e)
            null
        }
    }

    fun clear() {
        prefs.edit().clear().apply()
        Log.d(TAG, "Preferencias de conexión limpiadas")
    }

    fun getTimeSinceLastSuccess(): Long {
        val lastTime = getLastSuccessTime()
        // A stored time of 0 means no success was ever saved; Long.MAX_VALUE is returned so the
        // formatter can tell that case apart.
        return if (lastTime > 0) {
            System.currentTimeMillis() - lastTime
        } else {
            Long.MAX_VALUE
        }
    }

    /**
     * Integer division truncates each bucket, e.g. 150,000 ms gives "Hace 2 minutos" and 5,400,000
     * ms gives "Hace 1 horas".
     */
    fun getLastSuccessTimeFormatted(): String {
        val timeSince = getTimeSinceLastSuccess()

        return when {
            timeSince == Long.MAX_VALUE -> "Nunca"
            timeSince < 60_000 -> "Hace menos de 1 minuto"
            timeSince < 3_600_000 -> "Hace ${timeSince / 60_000} minutos"
            timeSince < 86_400_000 -> "Hace ${timeSince / 3_600_000} horas"
            else -> "Hace ${timeSince / 86_400_000} días"
        }
    }
}
