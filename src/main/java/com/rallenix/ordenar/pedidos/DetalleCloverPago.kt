package com.rallenix.ordenar.pedidos

import android.util.Log
import com.clover.sdk.v3.payments.Payment
import org.json.JSONObject

/**
 * Arma el JSON con el *detalle de la tarjeta* de un [Payment] de Clover. Cada dato sale primero de la
 * nota del cobro y, si no está, de los campos del pago. Campos que no estaban o vinieron vacíos,
 * simplemente no se mandan.
 */
object DetalleCloverPago {

    /**
     * A null payment returns an empty object, never null, so callers can always read fields from
     * the result.
     */
    fun json(payment: Payment?): JSONObject {
        val obj = JSONObject()
        if (payment == null) return obj

        try {
            val cardTx = payment.cardTransaction
            val extra = cardTx?.extra                       // los campos "extra" de la transacción

            // Un solo parseo de la nota: sus datos tienen prioridad sobre los del pago
            val detalleNota = CobroPOS.detalleNotaQR(payment.note)

            // Tipo de tarjeta: el de la nota; si no viene, el que elige CobroPOS y, por último,
            // la etiqueta del medio de pago
            val tipoTarjeta = detalleNota["tarjeta_tipo"] ?: CobroPOS.tipoDeTarjeta(
                payment.transactionInfo?.cardTypeLabel,
                extra?.get("applicationLabel"),
                payment.tender?.label
            ) ?: payment.tender?.label

            // Blank values and the literal text "null" are skipped, so the key is never written
            // with them. A value that passes is stored as given, untrimmed.
            fun poner(cual: String, valor: Any?) {
                val plano = valor?.toString()?.trim().orEmpty()
                // También se descarta el texto literal "null"
                if (plano.isNotEmpty() && !plano.equals("null", ignoreCase = true)) obj.put(cual, valor)
            }

            poner("tarjeta_tipo", tipoTarjeta)

            // Últimos 4 dígitos: los de la nota; si no, los de la transacción de tarjeta
            poner(
                "ultimos4",
                detalleNota["ultimos4"] ?: cardTx?.last4
            )

            // Cuotas: si hay nota, las de la nota; si no, las del pago
            poner(
                "cuotas",
                if (detalleNota.isNotEmpty()) detalleNota["cuotas"]
                else payment.transactionInfo?.installmentsQuantity
            )
            // Candidates are listed in priority order: the note first, then the payment info, then
            // the "extra" fields under their different key spellings.
            poner(
                "lote",
                CobroPOS.primerDato(
                    detalleNota["lote"],
                    payment.transactionInfo?.batchNumber,
                    extra?.get("batchNumber"), extra?.get("batch_id"), extra?.get("BATCH_NUMBER")
                )
            )
            poner(
                "cupon",
                CobroPOS.primerDato(
                    detalleNota["cupon"],
                    payment.transactionInfo?.receiptNumber,
                    extra?.get("receiptNumber"), extra?.get("cupom"), extra?.get("receiptId"),
                    cardTx?.referenceId // último recurso: no es el cupón, pero identifica el comprobante
                )
            )
            // The terminal only comes from the transaction "extra" fields; neither the note nor
            // the payment info supplies it.
            poner(
                "terminal",
                CobroPOS.primerDato(
                    extra?.get("terminalId"), extra?.get("tid"),
                    extra?.get("terminal_id"), extra?.get("TERMINAL_ID")
                )
            )

            // The authorization code from the note beats the card transaction's code.
            poner(
                "autorizacion",
                detalleNota["autorizacion"] ?: cardTx?.authCode
            )

            poner("id_qr", detalleNota["id_qr"])

            // ID de la orden en el POS; si el Payment no lo trae, el campo se omite
            poner("order_id", payment.order?.id)
        } catch (e: Exception) {
            // Si algo del detalle falla se devuelve lo que se haya juntado
            Log.w("DetalleCloverPago", "No se pudo leer el detalle: ${e.message}")
        }

        // After an exception the object still holds every field written before the failure.
        return obj
    }
}
