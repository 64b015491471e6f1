package com.rallenix.ordenar.pedidos

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider

import com.rallenix.ordenar.Entorno
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.R
import com.rallenix.ordenar.configuracion.ConfiguracionModernaActivity
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.network.Sincro
import com.rallenix.ordenar.pedidos.dialogs.ProductOptionsBottomSheet
import com.google.android.material.tabs.TabLayout

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

import posserver.PosServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PedidosActivityV3Test {

    @Before
    fun arrancarPOS() {
        PosServer.start()
    }

    @After
    fun pararPOS() {
        PosServer.stop()
    }

    /** Corre el hilo principal hasta que [listo] se cumpla (el trabajo de fondo corre en sus hilos). */
    private fun esperarHasta(listo: () -> Boolean) {
        val limite = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle()
            if (listo()) return
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun textos(vista: android.view.View): List<String> = when (vista) {
        is TextView -> listOf(vista.text.toString())
        is android.view.ViewGroup -> (0 until vista.childCount).flatMap { textos(vista.getChildAt(it)) }
        else -> emptyList()
    }

    private fun todas(vista: android.view.View): List<android.view.View> = listOf(vista) +
        if (vista is android.view.ViewGroup) (0 until vista.childCount).flatMap { todas(vista.getChildAt(it)) } else emptyList()

    /** La fila visible más interna (hija de una lista) que muestra [texto]. */
    private fun fila(raiz: android.view.View, texto: String): android.view.View? = todas(raiz)
        .lastOrNull { it.parent is RecyclerView && textos(it).any { t -> texto in t } }

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** El equipo ya encontró el POS, el operador lo autorizó y el catálogo está sincronizado. */
    private fun catalogoSincronizado() {
        val localPOS = LocalPOS.getLocalPOS()
        localPOS.apiURL = "http://127.0.0.1:8000/"
        PosServer.aprobarDispositivo(Globales.obtenerDireccionMAC())
        runBlocking(Dispatchers.IO) { Sincro(app).sincronizarForzado(); localPOS.conexion.getEmpresas(app) }
        localPOS.conexion.inicializar(app)
        esperarHasta { localPOS.conexion.productos?.isNotEmpty() == true && localPOS.conexion.productosextendido?.isNotEmpty() == true }
    }

    @Test
    fun abrirUnaMesaConPedidoMuestraSusRenglonesEnElCarrito() {
        catalogoSincronizado()

        // La caja cargó dos aguas y una hamburguesa en la mesa 5.
        PosServer.agregarAlPedido(5, "PRO-1", 2.0)
        PosServer.agregarAlPedido(5, "PRO-4", 1.0)

        val escenario = ActivityScenario.launch<PedidosActivityV3>(
            Intent(app, PedidosActivityV3::class.java).putExtra("mesa", 5).putExtra("mesa_ocupada", true)
        )
        escenario.onActivity { it.bottomNavigation!!.selectedItemId = R.id.navigation_carrito }
        var filas = emptyList<String>()
        esperarHasta {
            escenario.onActivity { actividad ->
                val lista = actividad.findViewById<RecyclerView>(R.id.recyclerViewCart)
                filas = lista?.let { rv -> (0 until rv.childCount).map { textos(rv.getChildAt(it)).joinToString(" ") } }
                    ?: emptyList()
            }
            filas.size == 2
        }
        // Cada renglón con su cantidad (entre − y +) y su importe.
        assertTrue("renglones: $filas", filas.any { "Agua mineral 500 ml" in it && "− 2 +" in it && "2.400,00" in it })
        assertTrue("renglones: $filas", filas.any { "Hamburguesa completa" in it && "− 1 +" in it && "6.500,00" in it })
        escenario.onActivity { assertTrue(it.sharedViewModel.estadoMesaLiveData.value == EstadoMesa.OCUPADA) }
        escenario.close()
    }

    @Test
    fun unaHamburguesaConOpcionAdicionalYComentarioEsUnRenglonYLlegaAlPos() {
        catalogoSincronizado()
        Entorno.enWifiConElPos()
        val escenario = ActivityScenario.launch<PedidosActivityV3>(
            Intent(app, PedidosActivityV3::class.java).putExtra("mesa", 3).putExtra("mesa_ocupada", false)
        )
        var tarjeta: android.view.View? = null
        esperarHasta { escenario.onActivity { tarjeta = fila(it.window.decorView, "Hamburguesa completa") }; tarjeta != null }
        tarjeta!!.performClick()
        var hoja: ProductOptionsBottomSheet? = null
        esperarHasta {
            escenario.onActivity { a -> hoja = a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<ProductOptionsBottomSheet>().firstOrNull() }
            hoja?.view != null
        }
        val sheet = hoja!!
        fun pestana(titulo: String) = sheet.requireView().findViewById<TabLayout>(R.id.tabLayout).let { tabs ->
            (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == titulo }.select()
        }
        fun sumar(nombre: String) {
            var boton: android.view.View? = null
            esperarHasta { boton = fila(sheet.requireView(), nombre)?.findViewById(R.id.btnIncrease); boton != null }
            boton!!.performClick()
        }
        esperarHasta { sheet.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount == 6 }
        pestana("Opcionales"); sumar("Sin cebolla")
        pestana("Adicionales"); sumar("Papas fritas")
        pestana("Comentario")
        esperarHasta { sheet.requireView().findViewById<EditText>(R.id.commentEditText) != null }
        sheet.requireView().findViewById<EditText>(R.id.commentEditText).setText("Bien cocido")
        sheet.requireView().findViewById<android.view.View>(R.id.acceptButton).performClick()

        escenario.onActivity { it.bottomNavigation!!.selectedItemId = R.id.navigation_carrito }
        var filas = emptyList<String>()
        esperarHasta {
            escenario.onActivity { a ->
                val lista = a.findViewById<RecyclerView>(R.id.recyclerViewCart)
                filas = lista?.let { rv -> (0 until rv.childCount).map { textos(rv.getChildAt(it)).joinToString(" ") } } ?: emptyList()
            }
            filas.size == 2
        }
        assertTrue("renglones: $filas", "Hamburguesa completa" in filas[0] && "Opcionales: Sin cebolla" in filas[0] && "Bien cocido" in filas[0])
        assertTrue("renglones: $filas", "Papas fritas porción" in filas[1])

        // Guardar y confirmar: el pedido de la mesa 3 llega al POS con la opción y el adicional.
        escenario.onActivity { it.findViewById<android.view.View>(R.id.saveButton).performClick() }
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.btnAceptar).performClick()
        esperarHasta { PosServer.pedidoDeMesa(3) != null }
        val items = PosServer.pedidoDeMesa(3)!!.getAsJsonArray("items").map { it.asJsonObject }
        val hamburguesa = items.first { it["idproducto"].asString == "PRO-4" }
        assertEquals("EXT-1", hamburguesa.getAsJsonArray("opcionales").single().asJsonObject["idproducto"].asString)
        assertTrue(items.any { it["idproducto"].asString == "PRO-30" })
        escenario.close()
    }

    @Test
    fun ajustesEnLaBarraAbreLaConfiguracion() {
        val escenario = ActivityScenario.launch<PedidosActivityV3>(Intent(app, PedidosActivityV3::class.java).putExtra("mesa", 3))
        escenario.onActivity { actividad ->
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(actividad.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menuAjustes, 0))
            val abierta = shadowOf(actividad).nextStartedActivity
            assertEquals(ConfiguracionModernaActivity::class.java.name, abierta.component?.className)
            assertTrue(Robolectric.buildActivity(ConfiguracionModernaActivity::class.java, abierta).setup().get().findViewById<android.view.View>(R.id.layoutListaImpresoras).isShown)
        }
        escenario.close()
    }

    @Test
    @LazyApplication(LazyApplication.LazyLoad.ON)
    fun enUnPointConPerfilDeRedLaPreCuentaSaleEnLaImpresoraDeRed() {
        // Un Point (su fabricante y modelo) al arrancar la app: su impresora interna queda como perfil.
        ShadowBuild.setManufacturer("Newland")
        ShadowBuild.setModel("N950")
        assertTrue(app is POSBerryApplication && POSBerryApplication.isMPPointDevice())
        val localPOS = LocalPOS.getLocalPOS()
        assertTrue(localPOS.impresoras.any { it.sTipo == "mppoint" })

        // Se elige en cambio una impresora de red.
        localPOS.impresoras.add(ImpresoraConfig().apply {
            id = "RED"; sNombre = "Barra"; sTipo = "generica1"; sConexion = "wifi"; sWIFI = "127.0.0.1"; sPapel = "80mm"
        })
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("printer", "RED").commit()
        catalogoSincronizado()
        PosServer.agregarAlPedido(5, "PRO-4", 1.0)
        val escenario = ActivityScenario.launch<PedidosActivityV3>(
            Intent(app, PedidosActivityV3::class.java).putExtra("mesa", 5).putExtra("mesa_ocupada", true)
        )
        esperarHasta { var n = 0; escenario.onActivity { n = it.sharedViewModel.renglones.size }; n == 1 }

        // "Reimprimir" de la mesa.
        escenario.onActivity { it.sharedViewModel.reimprimirCierre() }
        esperarHasta { "PRE-CUENTA" in PosServer.textoImpresora() }
        assertTrue(PosServer.textoImpresora(), "HAMBURGUESA COMPLETA" in PosServer.textoImpresora())
        escenario.close()
    }
}
