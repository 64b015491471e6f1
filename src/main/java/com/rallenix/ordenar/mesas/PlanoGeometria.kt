package com.rallenix.ordenar.mesas

import kotlin.ranges.coerceIn

/**
 * La geometría del plano, pura — una función de los paneles ya filtrados por
 * sector, el ancho disponible, la casilla y el margen —, sin `Canvas` ni `View`.
 *
 * Las coordenadas de toque y de dibujo salen de la MISMA cuenta, y el ancho
 * entra como argumento en vez de leerse de la vista.
 */
object PlanoGeometria {

    /**
     * Proporción de la casilla del plano: 96 de ancho por 60 de alto.
     */
    const val CASILLA_ANCHO = 96f
    const val CASILLA_ALTO = 60f

    /** El alto de una casilla de ancho [casilla], en la proporción del plano. */
    fun altoDe(casilla: Float): Float = casilla * CASILLA_ALTO / CASILLA_ANCHO

    /**
     * La casilla que entra en el ancho [disponible], acotada entre [minima] y
     * [maxima].
     */
    fun casilla(
        mesas: List<MesaPanel>,
        disponible: Float,
        margen: Float,
        minima: Float,
        maxima: Float,
    ): Float = ((disponible - 2 * margen) / columnas(mesas)).coerceIn(minima, maxima)

    /**
     * El tamaño del plano ENTERO, que puede ser más ancho que el [disponible]:
     * el alto es filas × alto de la casilla.
     */
    fun tamano(mesas: List<MesaPanel>, disponible: Float, casilla: Float, margen: Float): Pair<Int, Int> {
        // Never narrower than the available width. Many columns can make it wider: 6 columns × 96
        // + 2 × 8 = 592 px, even when only 400 are available.
        val ancho = maxOf(disponible, columnas(mesas) * casilla + 2 * margen)
        val alto = filas(mesas) * altoDe(casilla) + 2 * margen
        return ancho.toInt() to alto.toInt()
    }

    /** La caja que el plano dibuja para una mesa, en px. */
    fun caja(m: MesaPanel, casilla: Float, margen: Float): Caja {
        val alto = altoDe(casilla)
        // A null x or y puts the table in column or row 0. mesaEn, columnas and filas do the same.
        val izq0 = margen + (m.x ?: 0) * casilla
        val arriba0 = margen + (m.y ?: 0) * alto
        // Each side is inset by this fraction of the cell. A normal 96 px cell loses 13.44 px per
        // side, a "grande" one 3.84.
        val marco = (if (m.tamano == "grande") 0.04f else 0.14f)

        var ancho = casilla * marco
        var altura = alto * marco
        if (m.forma == "redonda") {
            // Caja cuadrada, centrada en la casilla.
            val lado = minOf(casilla - 2 * ancho, alto - 2 * altura)
            ancho = (casilla - lado) / 2
            altura = (alto - lado) / 2
        }
        return Caja(izq0 + ancho, arriba0 + altura, izq0 + casilla - ancho, arriba0 + alto - altura)
    }

    /**
     * El `imesa` de la mesa bajo un punto, o null.
     *
     * Va al revés del DIBUJO, así la ÚLTIMA en dibujarse es la PRIMERA en
     * responder: una mesa que se superpone con otra se toca por donde se ve.
     */
    fun mesaEn(mesas: List<MesaPanel>, casilla: Float, margen: Float, px: Float, py: Float): Int? {
        val alto = altoDe(casilla)
        return mesas.asReversed().firstOrNull { m ->
            val x0 = margen + (m.x ?: 0) * casilla
            val y0 = margen + (m.y ?: 0) * alto
            // A touch hits the whole cell, not the drawn box. The half-open edges keep two
            // neighbouring cells from matching the same point.
            px >= x0 && px < x0 + casilla && py >= y0 && py < y0 + alto
        }?.imesa
    }

    /** Columnas del plano: hasta la mesa más a la derecha, y al menos 4. */
    fun columnas(mesas: List<MesaPanel>): Int = ((mesas.maxOfOrNull { it.x ?: 0 } ?: 0) + 1)
        .coerceAtLeast(4)

    /** Filas del plano: hasta la mesa más abajo, y al menos 1. */
    fun filas(mesas: List<MesaPanel>): Int = ((mesas.maxOfOrNull { it.y ?: 0 } ?: 0) + 1)
        .coerceAtLeast(1)
}
