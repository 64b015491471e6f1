package com.rallenix.ordenar.mesas

/**
 * La [Caja] en píxeles que el plano dibuja para un [MesaPanel].
 *
 * Data class, so two boxes are equal exactly when all four edge values match.
 */
data class Caja(val izq: Float, val arriba: Float, val der: Float, val abajo: Float)
