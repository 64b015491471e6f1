package com.rallenix.ordenar.pedidos

import android.content.Intent
import android.os.Looper
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.network.Sincro

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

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

    @Test
    fun abrirUnaMesaConPedidoMuestraSusRenglonesEnElCarrito() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // El equipo ya encontró el POS, el operador lo autorizó y el catálogo está sincronizado.
        val localPOS = LocalPOS.getLocalPOS()
        localPOS.apiURL = "http://127.0.0.1:8000/"
        PosServer.aprobarDispositivo(Globales.obtenerDireccionMAC())
        runBlocking(Dispatchers.IO) { Sincro(app).sincronizarForzado() }
        localPOS.conexion.inicializar(app)
        esperarHasta { localPOS.conexion.productos?.isNotEmpty() == true }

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
}
