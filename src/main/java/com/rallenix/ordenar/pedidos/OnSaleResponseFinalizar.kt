package com.rallenix.ordenar.pedidos

import com.clover.sdk.v3.remotepay.SaleResponse

/**
 * Passes the Clover SaleResponse unchanged to finalizarVentaTarjeta and suspends until it returns.
 */
internal suspend fun PedidosActivityV3.onSaleResponseFinalizar(response: SaleResponse) {
    finalizarVentaTarjeta(response)
}
