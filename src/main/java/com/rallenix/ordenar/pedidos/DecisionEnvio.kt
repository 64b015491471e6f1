package com.rallenix.ordenar.pedidos

/**
 * Lo que la Activity aplica al cerrar la división: qué hacer con el envío del cierre y, si lo hay,
 * el cobro pendiente.
 */
class DecisionEnvio(
    val envio: EnvioDivision,
    val cobro: CobroPendiente? = null
)
