package com.rallenix.ordenar.mesas

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The tables of the salon (from the panel contract or the plain range) and the notice before opening one. */
class MesasDelSalonTest {

    private val panel = PanelMesas(
        "v1", true, listOf(SectorPlano("S1", "Salón", 1)),
        listOf(
            MesaPanel(7, "V2", "Bruno", enrango = true, ajena = true, idsector = "S1", x = 1, y = 0),
            MesaPanel(3, "", "", enrango = true, ajena = false, idsector = "S1", x = 0, y = null),
            MesaPanel(0, "V2", "", enrango = false, ajena = true),
            MesaPanel(9, "", "", enrango = false, ajena = false, idsector = "S1", x = 2, y = 0),
        )
    )

    @Test
    fun conContratoLasMesasSonLasDelPanelYSoloLasUbicadasVanAlPlano() {
        val salon = MesasDelSalon.armar(panel, null, 1, 100, emptySet())
        assertTrue(salon.conContrato)
        assertTrue(salon.hayPlano)
        assertEquals(listOf(0, 3, 7, 9), salon.mesas.map { it.imesa })
        val porNumero = salon.mesas.associateBy { it.imesa }
        assertEquals("S1", porNumero.getValue(7).enPlano?.idsector)
        assertNull(porNumero.getValue(3).enPlano)          // sin y: queda fuera del plano
        assertFalse(porNumero.getValue(0).ajena)            // el mostrador nunca es ajeno
        assertTrue(porNumero.getValue(0).enrango)
    }

    @Test
    fun sinContratoElRangoFiltradoPorLasAsignadasYElMostradorOcupado() {
        val salon = MesasDelSalon.armar(null, listOf(2, 4, 40), 1, 5, setOf(0, 4))
        assertFalse(salon.conContrato)
        assertFalse(salon.hayPlano)
        assertEquals(listOf(0, 2, 4), salon.mesas.map { it.imesa })
        assertEquals(listOf(1, 2, 3), MesasDelSalon.armar(null, null, 1, 3, emptySet()).mesas.map { it.imesa })
    }

    @Test
    fun elAvisoAntesDeAbrirUnaMesa() {
        val conContrato = MesasDelSalon.armar(panel, null, 1, 100, emptySet())
        assertEquals("La mesa 7 es de Bruno.", MesasDelSalon.aviso(conContrato, 7))
        assertEquals("La mesa 9 no la atiende este punto de venta.", MesasDelSalon.aviso(conContrato, 9))
        assertEquals("La mesa 5 no la atiende este punto de venta.", MesasDelSalon.aviso(conContrato, 5))
        assertNull(MesasDelSalon.aviso(conContrato, 3))
        assertNull(MesasDelSalon.aviso(conContrato, 0))
        val sinContrato = MesasDelSalon.armar(null, listOf(2), 1, 5, emptySet())
        assertEquals("La mesa 3 no está entre tus mesas.", MesasDelSalon.aviso(sinContrato, 3))
        val ajenaSinNombre = Salon(listOf(MesaSalon(4, ajena = true)), true, false, emptyList())
        assertEquals("La mesa 4 es de otro mesero.", MesasDelSalon.aviso(ajenaSinNombre, 4))
    }
}
