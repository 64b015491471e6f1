@file:JvmName("ModoKt")

package com.rallenix.posberry.soporteremoto

// Escalas del escritorio compartido, expresadas como factor sobre el tamaño nativo:
//   Completa 1:1 · Dos tercios 2/3 · Mitad 1/2
const val ESCALA_COMPLETA = 1    // sin escalar (1:1)
/**
 * These constants are ids, not factors: 3 means two thirds. Use factorDeEscala for the ratio.
 */
const val ESCALA_DOS_TERCIOS = 3 // 2/3 de lado ≈ 4/9 de los pixeles
const val ESCALA_MITAD = 2       // 1/2 de lado = 1/4 de los pixeles

const val ESCALA_MAX = ESCALA_DOS_TERCIOS

/** Alinea un lado a múltiplo de 16 hacia abajo, con un mínimo de 16. */
fun alineado16(ancho: Int, alto: Int): Tamano {
    // Clears the low 4 bits, so 1085 becomes 1072. Anything under 16, including 0 or negative,
    // becomes 16.
    fun align(v: Int): Int = maxOf(16, v and 0xF.inv())
    return Tamano(align(ancho), align(alto))
}

/** Tamaño para `escala`: NATIVO × factor, alineado a 16. Para [ESCALA_COMPLETA] devuelve el
 *  nativo alineado. */
fun tamanoEscalado(pantalla: Tamano, escala: Int): Tamano {
    val m = factorDeEscala(escala)
    // The product is truncated before aligning. For example, 1366 × 0.5 = 683 becomes 672.
    return alineado16((pantalla.ancho * m).toInt(), (pantalla.alto * m).toInt())
}

/** Pixeles relativos al nativo en esa escala (m²), para informar. */
fun pixelesRelativos(escala: Int): Float {
    val m = factorDeEscala(escala)
    return m * m
}

val ESCALAS_DE_MAYOR_A_MENOR = listOf(ESCALA_COMPLETA, ESCALA_DOS_TERCIOS, ESCALA_MITAD)

/** La escala de MAYOR calidad (más píxeles) cuyo tamaño [soporta] acepta; Mitad como piso. */
fun escalaConMasPixeles(pantalla: Tamano, soporta: (Int, Int) -> Boolean): Int {
    // The list order matters: the first size accepted is the best one.
    for (e in ESCALAS_DE_MAYOR_A_MENOR) {
        val d = tamanoEscalado(pantalla, e)
        if (soporta(d.ancho, d.alto)) return e
    }
    // Mitad is returned even when soporta rejects it too.
    return ESCALA_MITAD
}

/** Escala que se le pasa al lado nativo: solo distingue Mitad (2); todo lo demás va como 1. */
fun escalaParaRust(escala: Int): Int = if (escala != ESCALA_MITAD) 1 else 2

/** Factor de lado: 1.0 Completa, 2/3 ≈ 0.6667 (4/9 de área), 0.5 Mitad. */
fun factorDeEscala(escala: Int): Float = when (escala) {
    ESCALA_MITAD -> 0.5f
    // Unknown escala values fall back to factor 1.0.
    ESCALA_DOS_TERCIOS -> 2f / 3f
    else -> 1f
}
