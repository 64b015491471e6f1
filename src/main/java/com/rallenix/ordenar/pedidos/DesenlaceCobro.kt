package com.rallenix.ordenar.pedidos

/**
 * Resultado del chequeo de un cobro: [REGISTRADO], [PENDIENTE] o [RECHAZADO].
 */
internal enum class DesenlaceCobro { REGISTRADO, PENDIENTE, RECHAZADO }
