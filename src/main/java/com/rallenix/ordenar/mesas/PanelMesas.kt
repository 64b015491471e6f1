package com.rallenix.ordenar.mesas

/**
 * As built by PanelMesasParser, mesas are sorted by imesa and sectores by orden.
 */
data class PanelMesas(
    val version: String,
    /** ¿Hay plano del salón? false = no hay plano que dibujar. */
    val hayplano: Boolean,
    val sectores: List<SectorPlano>,
    val mesas: List<MesaPanel>
)
