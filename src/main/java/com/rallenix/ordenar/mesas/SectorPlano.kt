package com.rallenix.ordenar.mesas

/** Un sector/sub-área con su plano. */
data class SectorPlano(val id: String, val nombre: String, val orden: Int)
