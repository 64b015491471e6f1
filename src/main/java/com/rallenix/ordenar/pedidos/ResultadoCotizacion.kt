package com.rallenix.ordenar.pedidos

/**
 * Resultado de una cotización de cobro.
 */
sealed class ResultadoCotizacion {
    /** Cotización exitosa; [json] es la respuesta recibida. */
    data class Ok(
        val total: Double,
        val subtotal: Double,
        val recargo: Double,
        val cuotas: Int,
        val json: String
    ) : ResultadoCotizacion()

    /** Cotización rechazada, con su motivo. */
    data class Rechazo(val motivo: String, val total: Double?) : ResultadoCotizacion()

}
