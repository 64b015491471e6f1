/*
 * Holds the result of sending an order. All flags except `ok` and `faltante` default to false or
 * null, and `movidaA` defaults to 0.
 */
package com.rallenix.ordenar.endpoints

class EnviarPedidoResponse(
    var ok: kotlin.Boolean,
    var mensaje: kotlin.String,
    var faltante: kotlin.Boolean,
    var sinConexion: kotlin.Boolean = false,
    var mesaCambiada: kotlin.Boolean = false,
    var movidaA: kotlin.Int = 0,
    var pedidoId: kotlin.String? = null,
    var version: kotlin.String? = null,
    var mesaAjena: kotlin.Boolean = false
)
