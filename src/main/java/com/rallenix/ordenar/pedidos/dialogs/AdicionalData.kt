/*
 * Holds an extra's id, name and price, and looks up entries in a fixed in-memory map by id.
 * getTemporalProduct returns null for any id not in that map.
 */
package com.rallenix.ordenar.pedidos.dialogs

data class AdicionalData(
    val id: String,
    val nombre: String,
    val precio: Double
) {
    companion object {
        // Simulación de datos temporales
        private val temporalProducts = mapOf(
            "d80dcd53-0817-4b32-a352-1193eecc3b6d" to AdicionalData(
                id = "d80dcd53-0817-4b32-a352-1193eecc3b6d",
                nombre = "PAPAS FRITAS",
                precio = 20000.0
            )
        )

        fun getTemporalProduct(id: String): AdicionalData? {
            return temporalProducts[id]
        }
    }
}
