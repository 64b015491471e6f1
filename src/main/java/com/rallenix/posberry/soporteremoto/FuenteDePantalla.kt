package com.rallenix.posberry.soporteremoto

import java.nio.ByteBuffer

/**
 * Una fuente de cuadros para el operador: entrega al `sink` cada cuadro RGBA8888 empaquetado
 * ([Tamano.bytesRgba] bytes, tamaño [tamano] de la escala pedida).
 */
interface FuenteDePantalla {
    /** La fuente puede capturar (tiene lo que necesita: ventanas propias o permiso de captura). */
    fun lista(): Boolean

    /** Tamaño real de la pantalla, para llevar coordenadas del cuadro a la pantalla. */
    fun tamanoPantalla(): Tamano

    /** Tamaño del cuadro para la escala `escala` (ids de ModoKt). */
    fun tamano(escala: Int): Tamano

    fun iniciar(escala: Int, sink: (ByteBuffer) -> Unit)

    fun detener()
}
