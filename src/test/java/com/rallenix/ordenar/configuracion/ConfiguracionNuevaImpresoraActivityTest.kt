package com.rallenix.ordenar.configuracion

import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.preference.PreferenceManager
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import posserver.PosServer

/** A network printer added on the printer screen: its test page reaches the printer, and the profile is kept. */
@RunWith(RobolectricTestRunner::class)
class ConfiguracionNuevaImpresoraActivityTest {

    @Before
    fun servidor() = PosServer.start()

    @After
    fun parar() = PosServer.stop()

    @Test
    fun unaImpresoraDeRedImprimeLaPruebaYQuedaGuardada() {
        val activity = Robolectric.buildActivity(ConfiguracionNuevaImpresoraActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editTextNombre).setText("Barra")
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerTipo).setText("Generica 1", false)
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerConexion).setText("WiFi", false)
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerAncho).setText("80 mm", false)
        activity.findViewById<EditText>(R.id.editTextWIFI).setText("127.0.0.1")

        activity.findViewById<android.view.View>(R.id.buttonProbar).performClick()
        val corte = listOf<Byte>(0x1D, 0x56, 1)
        val fin = System.currentTimeMillis() + 10_000
        while (PosServer.impresora().takeLast(3) != corte && System.currentTimeMillis() < fin) Thread.sleep(50)
        assertEquals(corte, PosServer.impresora().takeLast(3))
        val texto = PosServer.textoImpresora()
        assertTrue(texto, texto.startsWith("-".repeat(46) + "\nPOSBerry" + "-".repeat(46) + "\n"))

        activity.findViewById<android.view.View>(R.id.buttonGuardar).performClick()
        val guardada = LocalPOS.getLocalPOS().impresoras.single { it.sNombre == "Barra" }
        assertEquals(listOf("generica1", "wifi", "127.0.0.1", "80mm"),
            listOf(guardada.sTipo, guardada.sConexion, guardada.sWIFI, guardada.sPapel))
        assertEquals(guardada.id, PreferenceManager.getDefaultSharedPreferences(activity).getString("printer", ""))
        LocalPOS.getLocalPOS().cargarImpresoras(activity)
        assertTrue(LocalPOS.getLocalPOS().impresoras.any { it.id == guardada.id && it.sWIFI == "127.0.0.1" })
    }
}
