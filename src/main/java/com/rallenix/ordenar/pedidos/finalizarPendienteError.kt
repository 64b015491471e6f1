package com.rallenix.ordenar.pedidos

import android.view.View

/**
 * Sin respuesta del servidor (error de red): cierra el diálogo de progreso, vuelve a mostrar
 * el botón de pago y avisa que el cobro no quedó registrado.
 */
internal suspend fun finalizarPendienteError(activity: DivisionPersonalizadaActivity, e: Exception) {
    activity.finalizationProgressDialog?.dismiss()
    activity.payButton.visibility = View.VISIBLE
    // If e.message is null, the text shown ends in "null".
    activity.avisarSinRegistrar("Error de conexión: ${e.message}")
}
