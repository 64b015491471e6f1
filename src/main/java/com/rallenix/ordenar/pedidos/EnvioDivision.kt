/*
 * Send decisions for a split; YA_REGISTRADA makes the pending-finalization UI leave the screen.
 */
package com.rallenix.ordenar.pedidos

enum class EnvioDivision {
    NUEVO,
    REENVIAR,
    BLOQUEADO,
    YA_REGISTRADA,
}
