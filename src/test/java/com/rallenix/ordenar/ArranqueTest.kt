package com.rallenix.ordenar

import android.app.Dialog
import android.widget.TextView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import posserver.PosServer

/**
 * El arranque: MainActivity encuentra el POS por UDP en 127.0.0.1, registra el equipo (pendiente) y, cuando el
 * operador lo aprueba, carga los vendedores y abre el login (los vendedores tienen código de emparejamiento).
 */
@RunWith(RobolectricTestRunner::class)
class ArranqueTest {

    companion object {
        @BeforeClass @JvmStatic fun servidor() = Entorno.iniciarServidor()
        @AfterClass @JvmStatic fun apagar() = PosServer.stop()
    }

    @Before fun semilla() = PosServer.reiniciar()

    private fun dialogoVisible(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun titulo(dialogo: Dialog?) = dialogo?.findViewById<TextView>(R.id.tvTitulo)?.text?.toString()

    private fun estadoDelEquipo(): String? =
        PosServer.dispositivos().firstOrNull()?.asJsonObject?.get("status")?.asString

    @Test
    fun encuentraElPosYTrasLaAprobacionDelOperadorAbreElLogin() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        Entorno.esperar("el diálogo de autorización pendiente", 90) { titulo(dialogoVisible()) == "Autorización Pendiente" }
        assertEquals("http://127.0.0.1:8000/", main.localPOS.apiURL)
        assertEquals("pending", estadoDelEquipo())

        // Sin aprobación, "Verificar" vuelve al mismo diálogo y no sigue.
        val pendiente = dialogoVisible()!!
        pendiente.findViewById<TextView>(R.id.btnAceptar).performClick()
        Entorno.esperar("el diálogo otra vez") { dialogoVisible().let { it != null && it !== pendiente } }
        assertEquals("Autorización Pendiente", titulo(dialogoVisible()))
        assertEquals(null, shadowOf(main).peekNextStartedActivity())

        val mac = PosServer.dispositivos()[0].asJsonObject["mac"].asString
        PosServer.aprobarDispositivo(mac)
        dialogoVisible()!!.findViewById<TextView>(R.id.btnAceptar).performClick()

        Entorno.esperar("que abra la pantalla siguiente", 60) { shadowOf(main).peekNextStartedActivity() != null }
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val vendedores = main.localPOS.conexion.vendedores!!
        assertTrue(vendedores.any { !it.scodigoemparejamiento.isNullOrEmpty() })
    }
}
