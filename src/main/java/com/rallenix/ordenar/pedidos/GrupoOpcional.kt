/*
 * Tracks the options chosen for one group and checks their summed rcantidad against cantMinima and
 * cantMaxima, where a maximum of 0 means no upper limit. Every check sums the list again when
 * called, so results always match its current contents.
 */
package com.rallenix.ordenar.pedidos

data class GrupoOpcional (
    val nombre: String,
    val cantMinima: Int,
    val cantMaxima: Int, // 0 = sin límite
    val opcionales: List<ProductoOpcional>,
    val orden: Int = 0,
) {
    /**
     * Declared in the body, so the data-class equals, hashCode, copy and toString ignore it.
     */
    val opcionalesSeleccionados = mutableListOf<ProductoOpcional>()

    fun contarCantidadTotal(): Int {
        return opcionalesSeleccionados.sumOf { it.rcantidad.toInt() }
    }

    fun esValido(): Boolean {
        val total = contarCantidadTotal()
        val cumpleMinimo = total >= cantMinima
        val cumpleMaximo = if (cantMaxima == 0) true else total <= cantMaxima
        return cumpleMinimo && cumpleMaximo
    }

    fun puedeAgregarMas(): Boolean {
        return if (cantMaxima == 0) true else contarCantidadTotal() < cantMaxima
    }

    fun getMensajeValidacion(): String? {
        val total = contarCantidadTotal()
        return when {
            // Example: with minimum 2, maximum 2 and total 1, the message is the "exactly 2" text.
            total < cantMinima -> if (cantMinima == cantMaxima)
                "Debes seleccionar exactamente $cantMinima"
            else
                "Debes seleccionar al menos $cantMinima"
            cantMaxima > 0 && total > cantMaxima -> "Máximo $cantMaxima permitidos"
            else -> null
        }
    }
}
