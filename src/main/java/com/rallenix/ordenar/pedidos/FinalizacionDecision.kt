/*
 * Dismisses the progress dialog, then exits if the division was already registered, otherwise
 * reports the pending charge.
 */
package com.rallenix.ordenar.pedidos

internal class FinalizacionDecision(
    private val activity: DivisionPagosIgualesActivity,
    private val decision: DecisionEnvio,
    private val pendiente: CobroPendiente?
) {
    fun ejecutar() {
        activity.finalizationProgressDialog?.dismiss()
        if (decision.envio == EnvioDivision.YA_REGISTRADA) {
            activity.salirYaRegistrada()
        } else {
            // Any other envio requires a non-null pendiente here.
            activity.avisarFrenada(pendiente!!)
        }
    }
}
