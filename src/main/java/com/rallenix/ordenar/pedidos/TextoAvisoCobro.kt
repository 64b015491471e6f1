package com.rallenix.ordenar.pedidos

/**
 * Textos y opciones de un aviso de cobro.
 */
class TextoAvisoCobro(
    val mensaje: String,
    val textoAceptar: String,
    val textoCancelar: String,
    /** Si aceptar reenvía el cobro. */
    val reenvia: Boolean,
    /** Si el aviso se puede resolver. */
    val sePuedeResolver: Boolean
)
