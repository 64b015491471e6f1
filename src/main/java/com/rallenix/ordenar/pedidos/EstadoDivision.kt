/*
 * Five fixed states for a division, compared by constant.
 */
package com.rallenix.ordenar.pedidos

enum class EstadoDivision {
    PROCESANDO,
    SIN_REGISTRAR,
    COMPLETA,
    CON_FALLIDOS,
    ESPERANDO
}
