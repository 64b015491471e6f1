package com.rallenix.posberry.soporteremoto

/**
 * Tamaño en píxeles (ancho x alto).
 */
data class Tamano(val ancho: Int, val alto: Int) {
    // 4 bytes por píxel (RGBA).
    val bytesRgba: Int get() = ancho * alto * 4
}
