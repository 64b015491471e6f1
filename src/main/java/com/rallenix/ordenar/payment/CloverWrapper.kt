package com.rallenix.ordenar.payment

import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Wrapper para detectar si el SDK de Clover está disponible.
 * Si el SDK no está presente, todo se comporta normalmente (no es Clover).
 * Si está presente, podemos verificar si estamos en un Clover.
 */
object CloverWrapper {

    private const val TAG = "CloverWrapper"

    /**
     * Verifica si estamos corriendo en un dispositivo Clover.
     * Solo funciona si el SDK está presente.
     */
    fun isCloverDevice(context: Context): Boolean {
        if (!isAvailable()) return false

        return try {
            // Intentar resolver el intent de Clover
            val intentsClass = Class.forName("com.clover.sdk.v1.Intents")
            val actionCloverPay = intentsClass.getField("ACTION_CLOVER_PAY").get(null) as String
            val intent = Intent().apply { action = actionCloverPay }
            val pm = context.packageManager
            // Only activities that accept default implicit intents count, so a non-empty result
            // means some installed app can handle the Clover pay action.
            val resolveInfo = pm.queryIntentActivities(intent, 0x00010000) // PackageManager.MATCH_DEFAULT_ONLY
            resolveInfo.isNotEmpty()
        } catch (e: ClassNotFoundException) {
            Log.d(TAG, "Clover SDK no disponible")
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error verificando Clover: ${e.message}")
            false
        }
    }

    /**
     * Siempre disponible; la presencia real del SDK se comprueba en [isCloverDevice].
     */
    fun isAvailable(): Boolean {
        return true
    }
}
