package com.rallenix.posberry.soporteremoto

import java.nio.ByteBuffer

/**
 * Dos buffers directos de `bytes` bytes que se turnan: mientras el núcleo lee el cuadro entregado
 * en uno, el siguiente se escribe en el otro.
 */
class DobleBuffer(bytes: Int) {
    private val buffers = arrayOf(ByteBuffer.allocateDirect(bytes), ByteBuffer.allocateDirect(bytes))
    private var siguiente = 0

    /** El buffer para el próximo cuadro, vacío (posición 0, límite = capacidad). */
    @Synchronized
    fun tomar(): ByteBuffer? {
        val b = buffers[siguiente]
        siguiente = 1 - siguiente
        b.clear()
        return b
    }
}
