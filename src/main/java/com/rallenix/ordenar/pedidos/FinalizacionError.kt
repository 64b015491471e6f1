/*
 * Dismisses the progress dialog and reports the exception's message as a connection error.
 */
package com.rallenix.ordenar.pedidos

internal class FinalizacionError(
    private val activity: DivisionPagosIgualesActivity,
    private val e: Exception
) {
    fun ejecutar() {
        activity.finalizationProgressDialog?.dismiss()

        activity.avisarSinRegistrar("Error de conexión: ${e.message}")
    }
}
