package com.rallenix.ordenar.pedidos

// Opciones de cobro: habilitación, versión y tarjetas disponibles
data class OpcionesCobro(
    val habilitado: Boolean,
    val version : String?,
    val tarjetas: List<OpcionTarjeta>
)
