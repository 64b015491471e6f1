package com.rallenix.ordenar.mppoint

/**
 * Registro del cobro por Point que se está procesando.
 * [referencia] identifica el cobro; monto y cotización se guardan junto a él.
 */
class CobroEnCursoPoint(
    val referencia: String,
    val mesa: Int,
    val monto: Double,
    val esDivision: Boolean,  // false = total de mesa, true = división
    val cotizacion: String? = null,
)
