package com.rallenix.ordenar.mesas

import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.card.MaterialCardView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import posserver.PosServer

/** The tables screen against the stand-in POS server: the salon's tables, the occupied ones told apart. */
@RunWith(RobolectricTestRunner::class)
class MesasActivityTest {

    @Before
    fun servidor() {
        PosServer.start()
        LocalPOS.getLocalPOS().apiURL = "http://127.0.0.1:8000/"
        PosServer.aprobarDispositivo(Globales.obtenerDireccionMAC())
    }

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
}
