package com.rallenix.ordenar.pedidos

import android.content.Intent
import android.view.View

import com.google.gson.Gson

import org.json.JSONObject

/**
 * Procesa la respuesta del servidor al finalizar. Si tuvo éxito, limpia el estado guardado,
 * devuelve los pagos completados como resultado y cierra la actividad tras avisar el resultado
 * del cobro. Si no, vuelve a mostrar el botón de pago y avisa el motivo.
 */
internal suspend fun finalizarPendienteResultado(
    activity: DivisionPersonalizadaActivity,
    success: Boolean,
    responseJson: JSONObject,
    respuesta: RespuestaCobro
) {
    activity.finalizationProgressDialog?.dismiss()
    if (success) {
        activity.motivoSinRegistrar = null
        activity.estadoResuelto = true
        activity.borrarEstado()

        val resultIntent = Intent()
        resultIntent.putExtra("pagos_completados", Gson().toJson(activity.completedPayments))
        // The total comes from local completedPayments, not from responseJson; an empty list gives
        // zero.
        val totalPagado = activity.completedPayments.sumOf { it.amount } // Calcula total pagado localmente
        resultIntent.putExtra("total_pagado", totalPagado)
        resultIntent.putExtra("mesa_cerrada", true)
        resultIntent.putExtra("volver_a_mesas", true)

        // setResult must come before finish, or the caller won't get this result.
        activity.setResult(android.app.Activity.RESULT_OK, resultIntent)
        // finish runs only inside the callback, after the payment result has been reported.
        CobroPOS.avisarResultadoCobro(activity, responseJson, activity.mesa, activity.totalAmount) {
            activity.finish() // Finaliza la actividad actual
        }
    } else {
        // Se muestra el motivo del rechazo; se ofrece reintentar solo si la respuesta lo permite.
        val motivo = responseJson.optString("mensaje",
            CobroPOS.mensajeDeError(responseJson, "Error al comunicar con el servidor"))
        activity.payButton.visibility = View.VISIBLE
        activity.avisarSinRegistrar(motivo, CobroPOS.sePuedeReintentar(respuesta))
    }
}
