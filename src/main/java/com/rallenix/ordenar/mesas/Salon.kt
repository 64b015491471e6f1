package com.rallenix.ordenar.mesas

/**
 * El salón: sus [mesas], si hay contrato ([conContrato]), si hay plano
 * ([hayPlano]) y los [sectores] del plano.
 */
data class Salon(
    val mesas: List<MesaSalon>,
    val conContrato: Boolean,
    val hayPlano: Boolean,
    val sectores: List<SectorPlano>,
)
