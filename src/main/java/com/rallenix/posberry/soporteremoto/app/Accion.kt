package com.rallenix.posberry.soporteremoto.app

/**
 * Tipos de acciones remotas.
 */
sealed class Accion {
    /**
     * As a singleton it lacks a data-class toString, so it gets a readable name here.
     */
    object Atras : Accion() {
        override fun toString() = "Atras"
    }
    data class Arriba(val x: Int, val y: Int) : Accion()
    data class Abajo(val x: Int, val y: Int) : Accion()
    data class Mover(val x: Int, val y: Int) : Accion()

    /** Desplazamiento de rueda en la posición (x, y), en pasos. */
    data class Rueda(val x: Int, val y: Int, val pasos: Float) : Accion()
}
