/*
 * Suspends while polling, delegating entirely to pollPaymentStatus.
 */
package com.rallenix.ordenar.mercadopago

private suspend fun MercadoPagoQRActivity.startPollingLoop() {
    pollPaymentStatus()
}
