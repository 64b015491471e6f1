package com.rallenix.ordenar.pedidos

import android.app.Application
import android.view.View

import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider

import com.rallenix.ordenar.Entorno
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.mercadopago.ConfirmarMercadoPagoActivity
import com.rallenix.ordenar.network.Sincro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val localPOS = LocalPOS.getLocalPOS()

    /** El equipo autorizado, el catálogo y la empresa cargados, y un POS sin mesas: el mostrador de MainActivity. */
    private fun mostrador(): PedidosActivity {
        localPOS.apiURL = "http://127.0.0.1:8000/"
        PosServer.aprobarDispositivo(Globales.obtenerDireccionMAC())
        runBlocking(Dispatchers.IO) { Sincro(app).sincronizarForzado(); localPOS.conexion.getEmpresas(app) }
        localPOS.conexion.inicializar(app)
        Entorno.esperar("el catálogo", 20) { localPOS.conexion.productos?.isNotEmpty() == true }
        localPOS.cantidadDeMesas = 0
        localPOS.mesaSeleccionada = 0
        return Robolectric.buildActivity(PedidosActivity::class.java).setup().get()
    }

    /** Busca [nombre] y toca el primer producto de la lista. */
    private fun agregar(mostrador: PedidosActivity, nombre: String) {
        mostrador.buscadorProductos.setText(nombre)
        var fila: View? = null
        Entorno.esperar("$nombre en la lista de productos", 10) {
            fila = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }?.contentView
                ?.findViewById<RecyclerView>(R.id.rvProductos)?.getChildAt(0)
            fila != null
        }
        fila!!.performClick()
    }

    /** Una impresora de red (Generica 1, 80 mm) en el POS de prueba, elegida para los tickets. */
    private fun conImpresoraDeRed() {
        localPOS.impresoras.add(ImpresoraConfig().apply {
            id = "RED"; sNombre = "Caja"; sTipo = "generica1"; sConexion = "wifi"; sWIFI = "127.0.0.1"; sPapel = "80mm"
        })
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printer", "RED").putString("print", "normal").commit()
    }

    @Test
    fun laVentaCobradaConMercadoPagoQrSeRegistraAlPagarseConElClientePorOmision() {
        val mostrador = mostrador()
        agregar(mostrador, "Agua")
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

    @Test
    fun alCerrarSeImprimeLaPreCuentaConLaVentaYElMostradorQuedaVacio() {
        conImpresoraDeRed()
        val mostrador = mostrador()
        agregar(mostrador, "Agua")
        agregar(mostrador, "Flan")
        mostrador.findViewById<View>(R.id.botonCierreDeMesa).performClick()

        Entorno.esperar("la pre-cuenta impresa", 20) { "NO VALIDO COMO FACTURA" in PosServer.textoImpresora() }
        val ticket = PosServer.textoImpresora().substringAfter("PRE-CUENTA").substringBefore("NO VALIDO COMO FACTURA")
        assertTrue(ticket, "AGUA MINERAL 500 ML" in ticket && "FLAN CASERO" in ticket && "TOTAL A PAGAR\n\$3720.00" in ticket)
        Entorno.esperar("la venta cerrada en el POS", 20) { PosServer.pedidoDeMesa(0)?.get("iestado")?.asInt == 7 }
        Entorno.esperar("el mostrador listo para otra venta", 10) { mostrador.ventaViewModel.renglones.isEmpty() }
    }

    @Test
    fun siNoSeGuardaSeImprimeElTicketDeErrorSinPreCuenta() {
        conImpresoraDeRed()
        val mostrador = mostrador()
        agregar(mostrador, "Agua")
        // Otro equipo abrió la mesa 0 en el POS: el guardado de esta venta se rechaza.
        PosServer.agregarAlPedido(0, "PRO-4", 1.0)
        mostrador.findViewById<View>(R.id.botonCierreDeMesa).performClick()

        Entorno.esperar("el ticket de error", 20) { "no se pudo enviar" in PosServer.textoImpresora() }
        assertFalse(PosServer.textoImpresora(), "PRE-CUENTA" in PosServer.textoImpresora())
    }
}
