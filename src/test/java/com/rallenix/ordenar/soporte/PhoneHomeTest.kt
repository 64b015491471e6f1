package com.rallenix.ordenar.soporte

import com.rallenix.ordenar.Entorno
import com.rallenix.ordenar.MainActivity
import com.rallenix.posberry.soporteremoto.SoporteRemoto

import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

import posserver.PosServer

/** El registro "teléfono a casa" del soporte remoto, desde el arranque de la app (sin abrir la pantalla de soporte). */
@RunWith(RobolectricTestRunner::class)
class PhoneHomeTest {

    companion object {
        @BeforeClass @JvmStatic fun servidor() = Entorno.iniciarServidor()
        @AfterClass @JvmStatic fun apagar() = PosServer.stop()
    }

    @Test
    fun elPrimerLatidoLlevaElIdDelNucleoYElDominioDelComercio() {
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // Menos de un minuto de la app: solo el primer latido.
        Entorno.esperar("el reporte del primer latido", 20) { PosServer.phoneHome().size() > 0 }
        val reporte = PosServer.phoneHome()[0].asJsonObject
        assertTrue(SoporteRemoto.id.isNotBlank())
        assertEquals(SoporteRemoto.id, reporte["id"].asString)
        assertEquals("ordenar", reporte["domain"].asString)
    }
}
