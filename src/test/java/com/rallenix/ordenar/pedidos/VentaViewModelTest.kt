package com.rallenix.ordenar.pedidos

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Promociones
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.network.PosDePrueba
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
import java.util.Calendar
import java.util.UUID

/** Las reglas del carrito, con el VentaViewModel de la app y el catálogo del POS de prueba sincronizado. */
@RunWith(RobolectricTestRunner::class)
class VentaViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val conexion get() = LocalPOS.localPOS.conexion
    private lateinit var db: POSBerryRoomDatabase
    private lateinit var vm: VentaViewModel

    @Before
    fun preparar() {
        LocalPOS.localPOS.conexion = Conexion()
        db = PosDePrueba.preparar(app)
        sincronizar()
        conexion.inicializar(app)
        esperarCatalogo()
        val actividad = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
        vm = actividad.getSharedVentaViewModel()
        runBlocking { vm.cargaInicial.join() }
    }

    @After
    fun parar() = PosServer.stop()

    private fun sincronizar() = runBlocking(Dispatchers.IO) {
        Sincro.getSincro(app).sincronizar()
        conexion.getParametros(app)
        conexion.getPromociones(app)
    }

    private fun esperarCatalogo() {
        val fin = System.currentTimeMillis() + 10_000
        while ((conexion.productosextendido.isNullOrEmpty() || conexion.productos.isNullOrEmpty() ||
                conexion.sucursales == null) && System.currentTimeMillis() < fin) {
            shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Un renglón del producto agregado al carrito: como lo arma la grilla (neto = cantidad × precio), o como lo
     * calcula RengVentas, igual que los renglones de un pedido que llega del POS.
     */
    private fun agregar(idProducto: String, cantidad: Double = 1.0, adicional: Boolean = false,
                        opcion: String? = null, comoLaGrilla: Boolean = true): RengVentas {
        val p = vm.productos!!.first { it.id == idProducto }
        val r = RengVentas(UUID.randomUUID().toString(), p.id, p.idfamilia ?: "", p.snombre, p.scodproducto,
            cantidad, p.precioVigente, p.rcostou ?: 0.0, p.rporciva ?: 0.0, p.rporcdgr ?: 0.0,
            p.rvalorimpinterno ?: 0.0, p.stipoproducto ?: "P", p.rstock ?: 0.0, p.rtopedescuento,
            p.besfraccionado == "T", p.rcantunidadesporbulto ?: 0.0, p.rtopedescuento, p.precioVigente
        ).apply { if (comoLaGrilla) { rneto = cantidad * p.precioVigente; rtotal = rneto; rdescuentos = 0.0 } }
        opcion?.let { r.opcionales.add(ProductoOpcional(it, p.id, it, 1.0, "P", true)) }
        vm.agregarItem(r, forzarNuevo = adicional)
        return vm.renglones.firstOrNull { it.idrenglon == r.idrenglon } ?: vm.renglones.first { it.id == idProducto }
    }

    private fun total() = vm.totalFinal.value!!

    private fun recalcular() {
        vm.promociones = null
        vm.actualizarPromociones()
        vm.notificarCambiosCarrito()
    }

    @Test
    fun agregarJuntaLosRenglonesIgualesSoloSiElParametroLoPide() {
        agregar("PRO-1"); agregar("PRO-1")
        assertEquals(2, vm.renglones.size)
        val separados = listOf(vm.subtotal.value!!, total())

        PosServer.cambiarFila("Parametros", "PAR-1", "bagruparproductosidenticos", 1)
        sincronizar()
        vm.limpiarCarrito()
        val agua = agregar("PRO-1"); agregar("PRO-1")
        assertEquals(separados, listOf(vm.subtotal.value!!, total()))
        val hamburguesa = agregar("PRO-4")
        agregar("PRO-4", opcion = "PRO-20")
        agregar("PRO-4")
        agregar("PRO-30", adicional = true); agregar("PRO-30", adicional = true)

        assertEquals(listOf("PRO-1", "PRO-4", "PRO-4", "PRO-30", "PRO-30"), vm.renglones.map { it.id })
        assertEquals(2.0, agua.rcantidad, 0.0)
        assertEquals(2.0, hamburguesa.rcantidad, 0.0)
        assertEquals(vm.renglones, vm.cartItems.value)
        assertEquals(2400.0 + 3 * 6500 + 2 * 2500, total(), 0.005)
    }

    @Test
    fun loYaComandadoNoSeBajaNiSeBorra() {
        val agua = agregar("PRO-1", 2.0)
        val flan = agregar("PRO-7")
        vm.marcarCarritoComoGuardado()
        val gaseosa = agregar("PRO-2")
        assertTrue(vm.hayItemsComandados())

        assertFalse(vm.cambiarCantidadDesdeCarrito(agua, 1.0, 2.0))
        assertEquals(2.0, agua.rcantidad, 0.0)
        assertTrue(vm.cambiarCantidadDesdeCarrito(agua, 3.0, 2.0))
        assertFalse(vm.cambiarCantidadDesdeCarrito(agua, 0.0, 3.0))
        assertEquals(3.0, agua.rcantidad, 0.0)
        vm.eliminarItem(flan)
        assertTrue(vm.cambiarCantidadDesdeCarrito(gaseosa, 0.0, 1.0))

        assertEquals(listOf(agua, flan), vm.cartItems.value)
        assertEquals(3 * 1200.0 + 2800 * 0.9, total(), 0.005)

        vm.nuevaVenta()
        agregar("PRO-1")
        assertFalse(vm.hayItemsComandados())
    }

    private fun totales(subtotal: Double, descuento: Double, total: Double) =
        assertEquals(listOf(subtotal, descuento, total),
            listOf(vm.subtotal.value!!, vm.descuentoTotal.value!!, total()).zip(listOf(subtotal, descuento, total))
                .map { (real, esperado) -> if (Math.abs(real - esperado) < 0.006) esperado else real })

    @Test
    fun totalesTrasCadaCambio() {
        // Precios con IVA 21%: el subtotal es neto y el descuento (postres 10%) se muestra con IVA.
        val flan = agregar("PRO-7", 2.0, comoLaGrilla = false)
        totales(5600 / 1.21, 560.0, 5040.0)
        val agua = agregar("PRO-1", comoLaGrilla = false)
        totales(6800 / 1.21, 560.0, 6240.0)
        vm.actualizarCantidad(flan, 3.0)
        totales(9600 / 1.21, 840.0, 8760.0)
        vm.eliminarItem(agua)
        totales(8400 / 1.21, 840.0, 7560.0)
        vm.limpiarCarrito()
        totales(0.0, 0.0, 0.0)
        // El 2x1 de pintas es un monto con IVA incluido: el descuento es lo que quitaron las tres promociones.
        agregar("PRO-7", comoLaGrilla = false); agregar("PRO-3", 2.0, comoLaGrilla = false)
        agregar("PRO-1", 6.0, comoLaGrilla = false)
        totales(16400 / 1.21, 280.0 + 3200 + 720, 12200.0)
    }

    @Test
    fun promocionesDelCatalogoConSuDiaSucursalVigenciaYEscala() {
        val flan = agregar("PRO-7")
        agregar("PRO-3", 2.0)
        assertEquals("PROM-1", flan.idpromocion)
        assertEquals(2800 * 0.9 + 3200, total(), 0.005)     // postres 10% y pinta 2x1

        val hoy = listOf("bdomingo", "blunes", "bmartes", "bmiercoles", "bjueves", "bviernes", "bsabado")[
            Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]
        for ((campo, fuera, dentro) in listOf(
            Triple(hoy, "F", "T"), Triple("idsucursal", 2, -1), Triple("ilistadeprecios", 2, 0),
            Triple("fvigenciahasta", "2021-12-31T23:59:59.000Z", "2099-12-31T23:59:59.000Z"))) {
            PosServer.cambiarFila("Promociones", "PROM-1", campo, fuera)
            sincronizar(); recalcular()
            assertEquals(campo, 2800.0 + 3200, total(), 0.005)
            PosServer.cambiarFila("Promociones", "PROM-1", campo, dentro)
        }
        sincronizar(); recalcular()
        assertEquals(2800 * 0.9 + 3200, total(), 0.005)

        // Escala mayorista de Bebidas: 10% desde 6 aguas, 15% desde 12.
        vm.limpiarCarrito()
        val agua = agregar("PRO-1", 5.0)
        assertEquals(6000.0, total(), 0.005)
        vm.actualizarCantidad(agua, 6.0)
        assertEquals("PROM-3", agua.idpromocion)
        assertEquals(6 * 1200 * 0.9, total(), 0.005)
        vm.actualizarCantidad(agua, 12.0)
        assertEquals(12 * 1200 * 0.85, total(), 0.005)
    }

    private fun promo(tipo: Int, ref: Int?, idref: String?, porc: Double? = null, monto: Double? = null,
                      cant: Double? = null, bonifCant: Double? = null, cond1monto: Double? = null,
                      cond2: String? = null) =
        Promociones("PX-$tipo", "EMP-1", "Tipo $tipo", "TIPO $tipo", tipo, "2020-01-01T00:00:00.000Z",
            "2099-12-31T23:59:59.000Z", "T", "T", "T", "T", "T", "T", "T", "T", idref, ref, cant,
            cond1rmonto = cond1monto, cond2idref = cond2, cond2itiporef = cond2?.let { 4 },
            cond2rcantidad = cond2?.let { 1.0 }, bonif1rcantidad = bonifCant, bonif1rmonto = monto,
            bonif1rporcentaje = porc, idsucursal = -1, ilistadeprecios = 0)

    @Test
    fun cadaTipoDePromocion() {
        fun con(p: Promociones, alArmar: () -> Unit): Double {
            runBlocking(Dispatchers.IO) {
                db.promocionesDao().eliminarTodos(); db.promocionesDao().reemplazarItem(p)
                conexion.getPromociones(app)
            }
            vm.limpiarCarrito()
            vm.promociones = null
            alArmar()
            return total()
        }
        // 0: a un cliente, sobre todo el ticket.
        assertEquals(5200 * 0.95, con(promo(0, 0, "CLI-3", 5.0)) {
            vm.seleccionarCliente(runBlocking(Dispatchers.IO) { db.clientesDao().traerCliente("CLI-3")!! })
            agregar("PRO-6")
        }, 0.005)
        vm.limpiarClienteSeleccionado()
        // 1: bonificación por pago en efectivo.
        con(promo(1, 2, null, 10.0)) { agregar("PRO-6") }
        assertEquals(10.0, vm.totales.rBonifEfectivo, 0.0)
        // 2: todo el ticket desde un monto.
        assertEquals(10400 * 0.9, con(promo(2, null, null, 10.0, cond1monto = 10000.0)) {
            val ensalada = agregar("PRO-6")
            assertEquals(5200.0, total(), 0.005)
            vm.actualizarCantidad(ensalada, 2.0)
        }, 0.005)
        // 5: combo hamburguesa + gaseosa, solo con los dos.
        assertEquals((6500 + 1500) * 0.8, con(promo(5, 4, "PRO-4", 20.0, cant = 1.0, cond2 = "PRO-2")) {
            agregar("PRO-4")
            assertEquals(6500.0, total(), 0.005)
            agregar("PRO-2")
        }, 0.005)
        // 6: pack de 3 gaseosas.
        assertEquals(4500 * 0.9, con(promo(6, 4, "PRO-2", 10.0, cant = 3.0)) {
            val gaseosa = agregar("PRO-2", 2.0)
            assertEquals(3000.0, total(), 0.005)
            vm.actualizarCantidad(gaseosa, 3.0)
        }, 0.005)
        // 7: monto por unidad.
        assertEquals(6000.0 - 2 * 300, con(promo(7, 4, "PRO-8", monto = 300.0)) { agregar("PRO-8", 2.0) }, 0.005)
        // 8: con 3 comidas, una bonificada.
        assertEquals(2 * 5200.0, con(promo(8, 5, "FAM-2", cant = 3.0, bonifCant = 1.0)) { agregar("PRO-6", 3.0) }, 0.005)
        // 9: cada renglón desde 10 unidades.
        assertEquals((25000 + 9000) * 0.95, con(promo(9, 4, "PRO-30", 5.0, monto = 0.0, cant = 10.0)) {
            agregar("PRO-30", 10.0); agregar("PRO-31", 10.0)
        }, 0.005)
        // 9 con solo el monto, sin porcentaje: 100 por unidad.
        assertEquals(25000.0 - 10 * 100, con(promo(9, 4, "PRO-30", monto = 100.0, cant = 10.0)) { agregar("PRO-30", 10.0) }, 0.005)
    }

    @Test
    fun unPedidoGuardadoSinConexionSeRecuperaSobreLoDelPOS() {
        val agua = agregar("PRO-1", 2.0)
        val flan = agregar("PRO-7")
        vm.marcarCarritoComoGuardado()
        vm.actualizarCantidad(agua, 5.0)
        agregar("PRO-2")
        vm.iComensales = 3
        PedidosLocales.guardar(app, vm.crearPedidoLocal(7, null, true))

        // Al reabrir la mesa, el POS trae lo comandado (2 aguas y el flan), y se recupera lo demás.
        vm.nuevaVenta()
        for ((r, cantidad) in listOf(agua to 2.0, flan to 1.0)) {
            vm.agregarItem(RengVentas(r.idrenglon, r.id, r.idfamilia, r.snombre, r.scodproducto, cantidad, r.rpreciou,
                r.rcostou, r.rporciva, r.rporcdgr, r.rvalorimpinterno, r.stipoproducto, r.rstock, r.rtopedescuento,
                r.fraccionado, r.unidadesporbulto, r.topedescuento, r.rpreciousinpromocion), isLoadingFromServer = true)
        }
        val pendiente = PedidosLocales.pendientes(app).single()
        vm.restaurarPedidoLocal(pendiente)

        assertEquals(listOf("PRO-1" to 5.0, "PRO-7" to 1.0, "PRO-2" to 1.0), vm.renglones.map { it.id to it.rcantidad })
        assertEquals(3, vm.iComensales)
        assertEquals(5 * 1200 + 2800 * 0.9 + 1500, total(), 0.005)
    }
}
