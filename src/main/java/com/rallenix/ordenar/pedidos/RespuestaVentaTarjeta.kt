/*
 * Same as RespuestaVentaSitef, except it takes the charge code directly as an Int.
 */
package com.rallenix.ordenar.pedidos

import org.json.JSONObject

class RespuestaVentaTarjeta(codigo: Int, responseJson: JSONObject) {
    val venta: Void? = null
    val ok: Boolean = CobroPOS.cobroAceptado(codigo, responseJson)
    val error: String = CobroPOS.mensajeDeError(responseJson, "Error desconocido")
}
