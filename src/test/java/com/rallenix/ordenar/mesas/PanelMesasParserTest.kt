package com.rallenix.ordenar.mesas

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

/** The tables panel the server sends (api/panelmesas): which answers make a plan, which keep the old one. */
class PanelMesasParserTest {

    private val contrato = """
        {"formato":1,"version":"v7","hayplano":true,
         "sectores":[{"id":"B","nombre":"Patio","orden":2},{"id":"A","nombre":"Salón","orden":1},{"nombre":"sin id"}],
         "mesas":[{"imesa":5,"idvendedor":3,"vendedor":"Ana","idsector":"A","x":10,"y":20},
                  {"imesa":2.0,"enrango":false,"ajena":true},{"imesa":2.5},{"imesa":"4"}]}
    """

    @Test
    fun formatoUnoEsContratoOrdenadoYSinEntradasInvalidas() {
        val r = PanelMesasParser.interpretar(200, contrato)
        val panel = (r as RespuestaPanel.Contrato).panel
        assertEquals("v7", panel.version)
        assertEquals(listOf("A", "B"), panel.sectores.map { it.id })
        assertEquals(listOf(2, 5), panel.mesas.map { it.imesa })
        assertEquals(MesaPanel(2, "", "", enrango = false, ajena = true), panel.mesas[0])
        assertEquals(MesaPanel(5, "3", "Ana", true, false, "A", 10, 20), panel.mesas[1])
    }

    @Test
    fun otrasRespuestasSonPosViejoOFallo() {
        assertSame(RespuestaPanel.PosViejo, PanelMesasParser.interpretar(200, """{"formato":"1","mesas":[]}"""))
        assertSame(RespuestaPanel.PosViejo, PanelMesasParser.interpretar(200, """{"formato":1}"""))
        assertSame(RespuestaPanel.PosViejo, PanelMesasParser.interpretar(200, "[1,2]"))
        assertSame(RespuestaPanel.PosViejo, PanelMesasParser.interpretar(404, ""))
        assertSame(RespuestaPanel.Fallo, PanelMesasParser.interpretar(200, "no es json {"))
        assertSame(RespuestaPanel.Fallo, PanelMesasParser.interpretar(500, contrato))
    }

    @Test
    fun unFalloConservaElPanelAnteriorYUnPosViejoLoDescarta() {
        val anterior = PanelMesasParser.interpretar(200, contrato)
        val panel = (anterior as RespuestaPanel.Contrato).panel
        assertSame(panel, PanelMesasParser.conRespaldo(RespuestaPanel.Fallo, anterior))
        assertNull(PanelMesasParser.conRespaldo(RespuestaPanel.Fallo, RespuestaPanel.PosViejo))
        assertNull(PanelMesasParser.conRespaldo(RespuestaPanel.PosViejo, anterior))
    }
}
