package com.rallenix.ordenar.impresoras

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.pedidos.RengVentas
import com.rallenix.ordenar.pedidos.VentaViewModel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import posserver.PosServer

/** A table's pre-bill printed on a network printer: ESC/POS to the printer the profile names. */
@RunWith(RobolectricTestRunner::class)
class DirectPrintServiceTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun servidor() = PosServer.start()

    @After
    fun parar() = PosServer.stop()

    // Como lo arma el cierre de mesa: la impresora genérica con el ancho del perfil.
    private fun preCuenta(vm: VentaViewModel) = Impresoras().apply {
        context = app
        sImpresora = "generica1"
        sConexionImpresora = "wifi"
        sAnchoImpresion = "80mm"
        numeroCaracteres = 46
        imprimirCierreDeMesa(vm)
    }

    @Test
    fun laPreCuentaDeLaMesaLlegaALaImpresoraDeRed() {
        val vm = VentaViewModel(app)
        vm.renglones.add(RengVentas("r1", "PRO-4", "FAM-2", "Hamburguesa completa", "4", 2.0, 6500.0, 0.0,
            0.0, 0.0, 0.0, "P", 100.0, 0.0, false, 1.0, 0.0, 6500.0).apply { onChangeData() })
        LocalPOS.getLocalPOS().mesaSeleccionada = 3
        val perfil = ImpresoraConfig().apply { sNombre = "Barra"; sConexion = "wifi"; sWIFI = "127.0.0.1"; sPapel = "80mm" }

        assertTrue(runBlocking { DirectPrintService(app).printCierreDeMesa(perfil, preCuenta(vm)) })

        val fin = System.currentTimeMillis() + 10_000
        while (!PosServer.textoImpresora().contains("GRACIAS") && System.currentTimeMillis() < fin) Thread.sleep(50)
        val lineas = PosServer.textoImpresora().lines()
        assertTrue(lineas.toString(), lineas.containsAll(listOf("PRE-CUENTA", "MESA 3")))
        assertTrue(lineas.toString(), "HAMBURGUESA COMPLETA" + " ".repeat(17) + "\$13000.00" in lineas)
        assertTrue(lineas.toString(), lineas.any { it.startsWith("SUBTOTAL:") && it.endsWith("\$13000.00") && it.length == 46 })
        assertEquals(listOf<Byte>(0x1B, 0x40), PosServer.impresora().take(2))

        // Sin impresora que atienda, el cierre no se da por impreso.
        PosServer.stop()
        assertFalse(runBlocking { DirectPrintService(app).printCierreDeMesa(perfil, preCuenta(vm)) })
    }
}
