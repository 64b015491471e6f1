package com.rallenix.ordenar.pedidos

import android.app.Application
import android.view.View

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.rallenix.ordenar.Entorno
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.mercadopago.ConfirmarMercadoPagoActivity
import com.rallenix.ordenar.network.Sincro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import posserver.PosServer

/** La venta de mostrador (PedidosActivity), la pantalla que MainActivity abre en un POS sin mesas. */
@RunWith(RobolectricTestRunner::class)
class PedidosActivityTest {

    @Before
    fun arrancarPOS() {
        PosServer.start()
    }

    @After
    fun pararPOS() {
        PosServer.stop()
    }

    @Test
    fun laVentaCobradaConMercadoPagoQrSeRegistraAlPagarseConElClientePorOmision() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // El equipo autorizado, el catálogo y la empresa cargados, y un POS sin mesas.
        val localPOS = LocalPOS.getLocalPOS()
        localPOS.apiURL = "http://127.0.0.1:8000/"
        PosServer.aprobarDispositivo(Globales.obtenerDireccionMAC())
        runBlocking(Dispatchers.IO) { Sincro(app).sincronizarForzado(); localPOS.conexion.getEmpresas(app) }
        localPOS.conexion.inicializar(app)
        Entorno.esperar("el catálogo", 20) { localPOS.conexion.productos?.isNotEmpty() == true }
        localPOS.cantidadDeMesas = 0
        localPOS.mesaSeleccionada = 0

        val mostrador = Robolectric.buildActivity(PedidosActivity::class.java).setup().get()
        mostrador.buscadorProductos.setText("Agua")
        var fila: View? = null
        Entorno.esperar("el agua en la lista de productos", 10) {
            fila = shadowOf(app).latestPopupWindow?.contentView
                ?.findViewById<RecyclerView>(R.id.rvProductos)?.getChildAt(0)
            fila != null
        }
        fila!!.performClick()
        mostrador.findViewById<View>(R.id.buttonMPQR).performClick()

        val cobro = shadowOf(mostrador).nextStartedActivityForResult
        assertEquals(ConfirmarMercadoPagoActivity::class.java.name, cobro.intent.component?.className)
        val qr = Robolectric.buildActivity(ConfirmarMercadoPagoActivity::class.java, cobro.intent).setup().get()
        Entorno.esperar("el QR", 20) { qr.findViewById<View>(R.id.imageViewBarCodeQR).visibility == View.VISIBLE }
        Entorno.dejarCorrer(2)
        assertEquals("sin pagar no hay venta", 0, PosServer.ventas().size())

        assertEquals(1, PosServer.pagarMercadoPago(0))
        Entorno.esperar("la venta registrada", 20) { qr.isFinishing }
        shadowOf(mostrador).receiveResult(cobro.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
        val venta = PosServer.ventas().single().asJsonObject
        assertEquals("CLI-2", venta["venta"].asJsonObject["idcliente"].asString)
        assertEquals(1200.0, venta["rmercadopago"].asDouble, 0.005)
        Entorno.esperar("el mostrador listo para otra venta", 10) { mostrador.ventaViewModel.renglones.isEmpty() }
    }
}
