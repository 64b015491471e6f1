package com.rallenix.ordenar.pedidos

import android.view.View

/**
 * Cierra el diálogo de progreso y vuelve a mostrar el botón de pago. Si la división
 * ya estaba registrada sale de la pantalla; si no, avisa que el cobro pendiente quedó frenado.
 */
internal suspend fun finalizarPendienteUi(
    activity: DivisionPersonalizadaActivity,
    decision: DecisionEnvio,
    pendiente: CobroPendiente?
) {
    activity.finalizationProgressDialog?.dismiss()
    activity.payButton.visibility = View.VISIBLE

    if (decision.envio == EnvioDivision.YA_REGISTRADA) {
        activity.salirYaRegistrada()
    } else {
        // Every decision except YA_REGISTRADA needs a non-null pendiente; null throws
        // NullPointerException.
        activity.avisarFrenada(pendiente!!)
    }
}
