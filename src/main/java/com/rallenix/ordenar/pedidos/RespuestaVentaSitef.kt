/*
 * Builds a sale result from a charge and its JSON, using CobroPOS to set ok and error once at
 * construction.
 */
package com.rallenix.ordenar.pedidos

import org.json.JSONObject

class RespuestaVentaSitef(cobro: RespuestaCobro, responseJson: JSONObject) {
    val venta: Void? = null
    val ok: Boolean = CobroPOS.cobroAceptado(cobro.codigo, responseJson)
    /**
     * Filled even when ok is true, with "Error desconocido" as the fallback.
     */
    val error: String = CobroPOS.mensajeDeError(responseJson, "Error desconocido")
}
