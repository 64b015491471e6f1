package com.rallenix.ordenar.mesas

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The plan's cells: where a table is drawn and which table a touch hits. */
class PlanoGeometriaTest {

    private fun mesa(n: Int, x: Int?, y: Int?, forma: String? = null) =
        MesaPanel(n, "", "", true, false, "S", x, y, forma)

    @Test
    fun unToqueCaeEnLaCasillaYLaUltimaDibujadaGana() {
        val mesas = listOf(mesa(1, 0, 0), mesa(2, 1, 0), mesa(3, 1, 0), mesa(4, 0, 1))
        // casilla 96 × 60, margen 8
        assertEquals(1, PlanoGeometria.mesaEn(mesas, 96f, 8f, 8f, 8f))
        assertEquals(3, PlanoGeometria.mesaEn(mesas, 96f, 8f, 150f, 30f))
        assertEquals(4, PlanoGeometria.mesaEn(mesas, 96f, 8f, 20f, 68f))
        assertNull(PlanoGeometria.mesaEn(mesas, 96f, 8f, 104f, 68f))
        assertEquals(592 to 136, PlanoGeometria.tamano(mesas + mesa(5, 5, null), 400f, 96f, 8f))
    }

    @Test
    fun laMesaRedondaSeDibujaCuadradaEnElCentroDeSuCasilla() {
        val c = PlanoGeometria.caja(mesa(1, 1, 1, "redonda"), 96f, 8f)
        assertEquals(c.der - c.izq, c.abajo - c.arriba, 0.001f)
        assertEquals(8f + 96f + 48f, (c.izq + c.der) / 2, 0.001f)
        assertEquals(8f + 60f + 30f, (c.arriba + c.abajo) / 2, 0.001f)
    }
}
