package com.rallenix.ordenar

import android.app.Dialog
import android.content.Context
import android.os.Looper
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.rallenix.ordenar.mesas.MesasActivity
import com.rallenix.ordenar.network.ConnectionAssistantDialog
import com.rallenix.ordenar.network.ConnectionPreferences
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.rallenix.ordenar.network.ReconnectionManager
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import posserver.PosServer
import java.time.Duration

/**
 * El login del vendedor por código (teclado de LoginActivity) y lo que muestra según el estado del equipo en el POS.
 */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    companion object {
        @BeforeClass @JvmStatic fun servidor() = Entorno.iniciarServidor()
        @AfterClass @JvmStatic fun apagar() = PosServer.stop()
    }

    private val mac = Globales.obtenerDireccionMAC()

    @Before fun semilla() {
        PosServer.reiniciar()
        LocalPOS.getLocalPOS().apiURL = "http://127.0.0.1:8000/"
        Entorno.enWifiConElPos()
    }

    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    private fun teclear(activity: LoginActivity, codigo: String) {
        val teclas = with(activity.binding) {
            listOf(button0, button1, button2, button3, button4, button5, button6, button7, button8, button9)
        }
        codigo.forEach { teclas[it - '0'].performClick() }
        activity.binding.buttonConnectar.performClick()
    }

    private fun dialogoVisible(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun titulo(): String? = dialogoVisible()?.findViewById<TextView>(R.id.tvTitulo)?.text?.toString()

    @Test
    fun elCodigoDeEmparejamientoAbreLasMesasYUnCodigoAjenoNo() {
        PosServer.aprobarDispositivo(mac)
        val activity = login()
        val noEncontrado = activity.getString(R.string.seller_not_found)

        teclear(activity, "9999")
        Entorno.esperar("el aviso de vendedor inexistente") { ShadowToast.getTextOfLatestToast() == noEncontrado }
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        activity.binding.buttonBorrar.apply { repeat(4) { performClick() } }
        teclear(activity, "1234")
        Entorno.esperar("que abra las mesas") { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(MesasActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val sesion = activity.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        assertEquals("1234", sesion.getString("vendor_pin", null))
        assertEquals(sesion.getString("vendedor_id", null), LocalPOS.getLocalPOS().conexion.idVendedor)
    }

    @Test
    fun sinAprobacionElLoginMuestraElEstadoDelEquipo() {
        // Equipo que nunca pidió acceso: ofrece pedirlo, y al pedirlo queda pendiente en el POS.
        var activity = login()
        teclear(activity, "1234")
        Entorno.esperar("el diálogo de equipo no autorizado") { titulo() == "Dispositivo no autorizado" }
        dialogoVisible()!!.findViewById<TextView>(R.id.btnAceptar).performClick()
        Entorno.esperar("el diálogo de autorización pendiente") { titulo() == "Autorización pendiente" }
        assertEquals("pending", PosServer.dispositivos()[0].asJsonObject["status"].asString)
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())

        // Rechazado por el operador: solo queda salir.
        PosServer.rechazarDispositivo(mac)
        activity = login()
        teclear(activity, "1234")
        Entorno.esperar("el diálogo de equipo rechazado") { titulo() == "Dispositivo Rechazado" }
        assertEquals(null, shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun sinElPosTresMinutosApareceElAsistenteDeConexionYAlVolverSeReconecta() {
        PosServer.aprobarDispositivo(mac)
        val activity = login()
        // Ya se conectó antes a este POS: el asistente lo cuenta.
        ConnectionPreferences(activity).saveSuccessfulConnection("127.0.0.1", "", -1)
        PosServer.stop()
        try {
            NetworkHealthMonitor.getInstance(activity).performManualTest()
            Entorno.esperar("la búsqueda del POS en segundo plano", 30) {
                ReconnectionManager.getInstance(activity).currentState.value ==
                    ReconnectionManager.ReconnectionState.SEARCHING_SPECIFIC_PV
            }
            assertFalse(ShadowDialog.getLatestDialog() is ConnectionAssistantDialog)

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3))
            Entorno.esperar("el asistente de conexión", 10) {
                ShadowDialog.getLatestDialog().let { it is ConnectionAssistantDialog && it.isShowing }
            }
            val estado = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.statusContainer)
            val textos = (0 until estado.childCount).mapNotNull { (estado.getChildAt(it) as? TextView)?.text?.toString() }
            assertTrue(textos.toString(), textos.any { "Servidor POSBerry: " in it })

            // La búsqueda sigue en segundo plano: al volver el POS, el login se entera.
            PosServer.start()
            Entorno.esperar("la reconexión", 60) { ShadowToast.getTextOfLatestToast() == "¡Reconectado exitosamente!" }
        } finally {
            PosServer.start()
        }
    }

    @Test
    fun atrasEnPantallaCompletaPreguntaSiSalirConElDialogoEnPantallaCompleta() {
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
            .edit().putBoolean("modo_pantalla_completa", true).commit()
        val activity = login()
        activity.onBackPressed()
        val dialogo = dialogoVisible()!!
        assertEquals(activity.getString(R.string.app_quit), dialogo.findViewById<TextView>(R.id.tvMessage).text.toString())
        assertTrue(dialogo.window!!.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0)
    }
}
