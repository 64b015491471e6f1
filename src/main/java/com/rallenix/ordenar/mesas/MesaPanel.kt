/*
 * Immutable per-table record for the floor plan; being a data class, equality compares all ten
 * fields.
 */
package com.rallenix.ordenar.mesas

/**
 * The placement fields from idsector onward default to null when unset.
 */
data class MesaPanel(
        val imesa: Int,
        val idvendedor: String,
        val vendedor: String,
        val enrango: Boolean,
        val ajena: Boolean,
        val idsector: String? = null,
        val x: Int? = null,
        val y: Int? = null,
        val forma: String? = null,
        val tamano: String? = null
) {
}
