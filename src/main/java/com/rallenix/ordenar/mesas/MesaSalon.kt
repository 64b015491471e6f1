/*
 * Defaults give an enrango, non-ajena table with no MesaPanel; Mesa.ajena reads this flag.
 */
package com.rallenix.ordenar.mesas

data class MesaSalon(
        val imesa: Int,
        val vendedor: String = "",
        val ajena: Boolean = false,
        val enrango: Boolean = true,
        val enPlano: MesaPanel? = null
) {

}
