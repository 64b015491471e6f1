package com.rallenix.posberry.soporteremoto

/**
 * Lleva al equipo el puntero y las teclas del operador.
 */
interface Inyector {
    /** Evento de puntero ([Puntero]); `fx`/`fy` llevan coordenadas del cuadro a la pantalla. */
    fun puntero(kind: Int, mask: Int, x: Int, y: Int, fx: Float, fy: Float)

    fun tecla(ev: KeyEventProto)

    /** Puede inyectar ahora. */
    fun disponible(): Boolean
}
