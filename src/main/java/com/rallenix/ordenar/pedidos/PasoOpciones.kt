package com.rallenix.ordenar.pedidos

/**
 * El paso siguiente después de cotizar el total de una mesa con opciones de cobro.
 */
sealed class PasoOpciones {
    /**
     * Carries no options; a single shared instance serves every use.
     */
    object ComoSiempre : PasoOpciones()
    /** Ofrecer las opciones disponibles. */
    data class Elegir(val opciones: OpcionesCobro) : PasoOpciones()
    data class Aviso(val mensaje: String) : PasoOpciones()
}
