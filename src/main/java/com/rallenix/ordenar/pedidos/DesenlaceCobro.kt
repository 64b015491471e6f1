package com.rallenix.ordenar.pedidos

/**
 * Resultado del chequeo de un cobro: [REGISTRADO], [PENDIENTE] o [RECHAZADO].
 */
enum class DesenlaceCobro { REGISTRADO, PENDIENTE, RECHAZADO }
