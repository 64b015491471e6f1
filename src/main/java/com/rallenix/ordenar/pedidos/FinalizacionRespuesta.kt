/*
 * Applies the server's answer to closing the division, always dismissing the progress dialog
 * first. On success it clears the unregistered reason, marks the state resolved and sets RESULT_OK
 * with the completed payments. The Activity finishes only from the charge-result callback. On
 * failure it shows a message and whether a retry is allowed.
 */
package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.Intent
import com.google.gson.Gson
import org.json.JSONObject

internal class FinalizacionRespuesta(
    private val activity: DivisionPagosIgualesActivity,
    private val success: Boolean,
    private val responseJson: JSONObject,
    private val respuesta: RespuestaCobro
) {
    fun ejecutar() {
        activity.finalizationProgressDialog?.dismiss()

        if (success) {
            activity.motivoSinRegistrar = null
            activity.estadoResuelto = true
            val intentResult = Intent()
            intentResult.putExtra("metodo_pago", "division_igual")
            // Payments travel as Gson JSON; total_pagado is their summed amount, e.g. 1500 + 1500
            // gives 3000.
            intentResult.putExtra("pagos_completados", Gson().toJson(activity.completedTransactions))
            intentResult.putExtra("total_pagado", activity.completedTransactions.sumOf { it.amount })
            intentResult.putExtra("personas", activity.personas)
            intentResult.putExtra("mesa_cerrada", true)
            intentResult.putExtra("volver_a_mesas", true)
            activity.setResult(Activity.RESULT_OK, intentResult)

            // Se avisa el resultado del cobro; la pantalla se cierra en el callback
            CobroPOS.avisarResultadoCobro(
                activity, responseJson, activity.mesaNumero, activity.totalAmount
            ) { activity.finish() }
        } else {
            // The "mensaje" key wins when present; otherwise the CobroPOS text, which is computed
            // beforehand either way.
            val mensaje = responseJson.optString(
                "mensaje", CobroPOS.mensajeDeError(responseJson, "Error al comunicar con el servidor")
            )
            activity.avisarSinRegistrar(mensaje, CobroPOS.sePuedeReintentar(respuesta))
        }
    }
}
