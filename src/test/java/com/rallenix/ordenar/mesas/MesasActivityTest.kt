package com.rallenix.ordenar.mesas

import android.os.Looper
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.card.MaterialCardView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.pedidos.PedidosActivityV3
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import posserver.PosServer

/** The tables screen against the stand-in POS server: the salon's tables, the occupied ones told apart. */
@RunWith(RobolectricTestRunner::class)
class MesasActivityTest {

    @Before
    fun servidor() {
        PosServer.start()
        LocalPOS.getLocalPOS().apiURL = "http://127.0.0.1:8000/"
    }

    private fun aprobado() = PosServer.aprobarDispositivo(Globales.obtenerDireccionMAC())

    @After
    fun parar() = PosServer.stop()

    private fun esperar(que: String, hecho: () -> Boolean) {
        val fin = System.currentTimeMillis() + 30_000
        while (!hecho()) {
            check(System.currentTimeMillis() < fin) { "No pasó a tiempo: $que" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun muestraLasMesasDelPosConLasOcupadasDistintas() {
        aprobado()
        PosServer.agregarAlPedido(3, "PRO-4", 2.0)
        val contexto = ApplicationProvider.getApplicationContext<android.app.Application>()
        PreferenceManager.getDefaultSharedPreferences(contexto).edit().putString("mesas_vista", "lista").commit()

        val activity = Robolectric.buildActivity(MesasActivity::class.java).setup().get()
        val lista = activity.findViewById<RecyclerView>(R.id.recyclerview)
        fun tarjeta(numero: Int): MaterialCardView? {
            lista.measure(0, 0); lista.layout(0, 0, 1080, 4000)
            val pos = activity.mesas.indexOfFirst { it.numero == numero }
            return lista.findViewHolderForAdapterPosition(pos)?.itemView?.findViewById(R.id.cardMesas)
        }
        val ocupada = ContextCompat.getColor(activity, R.color.MesaOcupada)
        esperar("la mesa 3 ocupada") { tarjeta(3)?.cardBackgroundColor?.defaultColor == ocupada }

        assertEquals((1..12).toList(), activity.mesas.map { it.numero })
        assertEquals(ContextCompat.getColor(activity, R.color.MesaLibre), tarjeta(1)!!.cardBackgroundColor.defaultColor)
        assertEquals(13000.0, activity.mesas.first { it.numero == 3 }.montoTotal, 0.001)
    }

    @Test
    fun sinVendedorLaMesaSeAbreConElPinDelVendedor() {
        aprobado()
        val activity = Robolectric.buildActivity(MesasActivity::class.java).setup().get()
        esperar("las mesas") { activity.mesas.size == 12 }
        activity.tocarMesa(5)
        val pin = ShadowDialog.getLatestDialog()
        fun teclear(digitos: String) {
            val botones = listOf(R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9)
            digitos.forEach { pin.findViewById<android.view.View>(botones[it - '0']).performClick() }
            pin.findViewById<android.view.View>(R.id.buttonConnectar).performClick()
        }

        teclear("9999")
        esperar("el aviso de PIN incorrecto") { ShadowToast.getTextOfLatestToast() == "PIN incorrecto" }

        teclear("1234")
        esperar("la mesa abierta") { activity.isFinishing }
        val abierta = shadowOf(activity).nextStartedActivity
        assertEquals(PedidosActivityV3::class.java.name, abierta.component?.className)
        assertEquals(5, abierta.getIntExtra("mesa", 0))
        assertEquals(false, abierta.getBooleanExtra("mesa_ocupada", true))
        assertEquals("VEN-1", SalonDelPOS.vendedorLogueado(activity))
    }

    @Test
    fun unEquipoNuevoPideAutorizacionYAlAprobarloSeConecta() {
        val activity = Robolectric.buildActivity(MesasActivity::class.java).setup().get()
        fun pendiente() = ShadowDialog.getShownDialogs().lastOrNull {
            it.isShowing && it.findViewById<TextView>(R.id.tvTitulo)?.text == "Autorización pendiente"
        }
        esperar("el aviso de autorización pendiente") { pendiente() != null }
        val mac = Globales.obtenerDireccionMAC()
        assertEquals("pending", PosServer.dispositivos().map { it.asJsonObject }
            .single { it.get("mac").asString == mac }.get("status").asString)

        PosServer.aprobarDispositivo(mac)
        pendiente()!!.findViewById<android.view.View>(R.id.btnAceptar).performClick()
        esperar("la conexión") { ShadowToast.getTextOfLatestToast() == "Dispositivo autorizado correctamente" }
        // Ya conectado, los cambios de la caja llegan a la grilla.
        PosServer.agregarAlPedido(2, "PRO-1", 1.0)
        esperar("la mesa 2 ocupada") { activity.mesas.any { it.numero == 2 && it.ocupada } }
    }
}
