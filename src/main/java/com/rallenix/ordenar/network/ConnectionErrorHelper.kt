package com.rallenix.ordenar.network

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.showImmersive
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.ConcurrentHashMap

/**
 * Failure counts are kept per operation name in memory only, so they restart with each new
 * instance of this helper.
 */
class ConnectionErrorHelper(private val context: Context) {

    companion object {
        private const val TAG = "ConnectionErrorHelper"
        private const val SHOW_HELP_AFTER_FAILURES = 3
        private const val FAILURE_RESET_TIME_MS = 30000L // 30 segundos
    }

    enum class ErrorType {
        NO_WIFI,
        SERVER_UNREACHABLE,
        SERVER_SLOW,
        CONNECTION_TIMEOUT,
        UNKNOWN_ERROR
    }

    /**
     * Concurrent map so showError can be called from network threads. The FailureInfo fields are
     * updated while holding the entry's lock.
     */
    private val failureCounters = ConcurrentHashMap<String, FailureInfo>()
    private val handler = Handler(Looper.getMainLooper())

    data class FailureInfo(
        var count: Int = 0,
        var lastFailureTime: Long = 0L
    )

    /**
     * Muestra un error al usuario con el mensaje apropiado
     * @param errorType Tipo de error ocurrido
     * @param operation Nombre de la operación, para contar fallos
     * @param onActionClick Acción a ejecutar si se toca la ayuda después de muchos fallos
     */
    fun showError(
        errorType: ErrorType,
        operation: String,
        onActionClick: (() -> Unit)? = null
    ) {
        // A new entry has lastFailureTime 0, so the reset check below always passes and the first
        // failure counts as 1.
        val failureInfo = failureCounters.getOrPut(operation) { FailureInfo() }

        val count = synchronized(failureInfo) {
            // Resetear contador si pasó mucho tiempo desde el último fallo
            if (System.currentTimeMillis() - failureInfo.lastFailureTime > FAILURE_RESET_TIME_MS) {
                failureInfo.count = 0
            }

            // Incrementar contador
            failureInfo.count++
            failureInfo.lastFailureTime = System.currentTimeMillis()
            failureInfo.count
        }

        // The message and the help flag are read before posting, so the posted block uses this
        // call's count even if another failure arrives first.
        val message = getErrorMessage(errorType, count)
        val shouldShowHelp = count >= SHOW_HELP_AFTER_FAILURES

        Log.d(TAG, "Error en $operation: $errorType (intento $count)")

        // Posted to the main looper so the toast or Snackbar is created on the UI thread whatever
        // thread reported the error.
        handler.post {
            // Without a callback, a third or later failure still shows a plain toast.
            if (shouldShowHelp && onActionClick != null) {
                showActionToast(message, "Ayuda", onActionClick)
            } else {
                showSimpleToast(message)
            }
        }
    }

    /**
     * Obtiene el mensaje apropiado según el tipo de error y contador de fallos
     */
    private fun getErrorMessage(errorType: ErrorType, attemptCount: Int): String {
        // Counts of 3 or more reuse the last message. UNKNOWN_ERROR has one message for every
        // count.
        return when (errorType) {
            ErrorType.SERVER_UNREACHABLE -> when {
                attemptCount == 1 -> "\u26a0\ufe0f No se puede conectar con POSBerry"
                attemptCount == 2 -> "\u26a0\ufe0f Verifica que POSBerry esté abierto en la computadora"
                else -> "\u26a0\ufe0f POSBerry no responde. ¿Está abierto el sistema?"
            }

            ErrorType.SERVER_SLOW -> when {
                attemptCount == 1 -> "\ud83d\udc0c La conexión está lenta..."
                attemptCount == 2 -> "\ud83d\udc0c POSBerry está tardando en responder"
                else -> "\ud83d\udc0c Red congestionada. Intenta en unos segundos"
            }

            ErrorType.NO_WIFI -> when {
                attemptCount == 1 -> "\ud83d\udcf5 No hay conexión WiFi"
                attemptCount == 2 -> "\ud83d\udcf5 Conéctate a la red WiFi donde está tu POSBerry"
                else -> "\ud83d\udcf5 Sin WiFi. Necesitas estar en la misma red que POSBerry"
            }

            ErrorType.CONNECTION_TIMEOUT -> when {
                attemptCount == 1 -> "\u23f1\ufe0f Se agotó el tiempo de espera"
                attemptCount == 2 -> "\u23f1\ufe0f POSBerry no responde. Verifica la conexión"
                else -> "\u23f1\ufe0f Timeout. Puede ser un problema de firewall"
            }

            ErrorType.UNKNOWN_ERROR -> "\u274c Error de conexión. Intenta nuevamente"
        }
    }

    /**
     * Muestra un toast simple
     */
    private fun showSimpleToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).apply {
            setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 100)
            show()
        }
    }

    /**
     * Muestra un Snackbar con acción (si es posible) o un Toast expandido
     */
    private fun showActionToast(message: String, actionText: String, onActionClick: () -> Unit) {
        // Any failure while building the Snackbar falls back to the plain message with no action.
        try {
            // Si el contexto es una Activity, usar Snackbar
            if (context is Activity) {
                Snackbar.make(
                    context.findViewById(android.R.id.content),
                    message,
                    Snackbar.LENGTH_LONG
                ).setAction(actionText) {
                    onActionClick()
                }.setActionTextColor(context.getColor(R.color.posberry_primary))
                    .show()
            } else {
                // Sino, mostrar toast con texto clicable simulado
                showSimpleToast("$message\n(Toca aquí para ayuda)")
            }
        } catch (e: Exception) {
            Log.e("ConnectionErrorHelper", "Error mostrando action toast", e)
            showSimpleToast(message)
        }
    }

    /**
     * Determina el tipo de error basándose en la excepción
     */
    fun determineErrorType(exception: Exception?): ErrorType {
        return when {
            // The Wi-Fi check comes first: with no Wi-Fi the result is NO_WIFI whatever the
            // exception, even null.
            !isWifiConnected() -> ErrorType.NO_WIFI
            exception == null -> ErrorType.UNKNOWN_ERROR
            // Matching is case-insensitive and in order, so a message with both "timeout" and
            // "refused" counts as a timeout.
            exception.message?.contains("timeout", true) == true -> ErrorType.CONNECTION_TIMEOUT
            exception.message?.contains("refused", true) == true -> ErrorType.SERVER_UNREACHABLE
            exception.message?.contains("unreachable", true) == true -> ErrorType.SERVER_UNREACHABLE
            else -> ErrorType.UNKNOWN_ERROR
        }
    }

    /**
     * Verifica si hay conexión WiFi
     */
    private fun isWifiConnected(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = cm.activeNetwork ?: return false
        val caps = cm.getNetworkCapabilities(network) ?: return false

        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * Resetea el contador de fallos para una operación específica
     */
    fun resetFailureCount(operation: String) {
        failureCounters.remove(operation)
    }

    /**
     * Obtiene el número actual de fallos para una operación
     */
    fun getFailureCount(operation: String): Int {
        // Returns the stored count even after the 30 s window has passed; the reset only happens
        // on the next showError.
        return failureCounters[operation]?.count ?: 0
    }

    /**
     * Muestra el diálogo de asistente de conexión
     */
    fun showConnectionAssistant() {
        // Posted so the dialog is created and shown on the main thread.
        handler.post {
            val dialog = ConnectionAssistantDialog(context)
            dialog.showImmersive()
        }
    }
}
