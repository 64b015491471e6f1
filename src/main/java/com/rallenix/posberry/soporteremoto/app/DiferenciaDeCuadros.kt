package com.rallenix.posberry.soporteremoto.app

/**
 * Decide si entre dos cuadros solo cambió lo que hay dentro de un recuadro.
 */
object DiferenciaDeCuadros {

    /**
     * Devuelve true si los dos cuadros (ancho x alto, por filas) son idénticos fuera del
     * recuadro [izq, der) x [arriba, abajo). Los límites se ajustan al cuadro; si algún
     * arreglo es más chico que ancho * alto devuelve false.
     */
    fun cambiaSoloDentro(
        a: IntArray,
        b: IntArray,
        ancho: Int,
        alto: Int,
        izq: Int,
        arriba: Int,
        der: Int,
        abajo: Int
    ): Boolean {
        // Without this, iguales would index past the end of a shorter array.
        if (a.size < ancho * alto || b.size < ancho * alto) return false

        val izq0 = izq.coerceIn(0, ancho)
        // Using izq0 as the floor turns an inverted box into an empty one. For example, izq=5 and
        // der=2 give der0=5, so whole rows are compared.
        val der0 = der.coerceIn(izq0, ancho)
        val tope0 = arriba.coerceIn(0, alto)
        val base0 = abajo.coerceIn(tope0, alto)

        for (y in 0 until alto) {
            val baseFila = y * ancho
            if (y in tope0 until base0) {
                // En las filas del recuadro solo se comparan los tramos a izquierda y derecha.
                if (!iguales(a, b, baseFila, baseFila + izq0)) return false
                // With ancho=4, izq0=1 and der0=3, row y compares indices y*4 and y*4+3.
                if (!iguales(a, b, baseFila + der0, baseFila + ancho)) return false
            } else {
                // Fuera del recuadro no debe cambiar nada.
                if (!iguales(a, b, baseFila, baseFila + ancho)) return false
            }
        }
        return true
    }

    /** Compara píxel a píxel el tramo [desde, hasta). */
    private fun iguales(
        anterior: IntArray,
        actual: IntArray,
        desde: Int,
        hasta: Int
    ): Boolean {
        for (i in desde until hasta) {
            if (anterior[i] != actual[i]) return false
        }
        return true
    }
}
