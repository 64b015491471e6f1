package com.rallenix.ordenar.pedidos

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.widget.EditText
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.configuracion.ConfiguracionModernaActivity
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.databinding.ActivityVentasTabletBinding
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.mercadopago.ConfirmarMercadoPagoActivity
import com.rallenix.ordenar.network.ConnectionErrorHelper
import com.rallenix.ordenar.ventastablet.ProductoDropdownMenu
import com.rallenix.ordenar.ventastablet.ProductosDropdownAdapter

import java.util.Timer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Venta rápida de mostrador (mesa 0), para los locales sin mesas: se buscan los productos por
 * nombre, código o código de barras, se arma la venta y se guarda o se cierra en el POS.
 */
class PedidosActivity : BaseActivity() {

    private lateinit var binding: ActivityVentasTabletBinding
    lateinit var ventaViewModel: VentaViewModel
        private set
    lateinit var connectionErrorHelper: ConnectionErrorHelper
        private set
    lateinit var recyclerView: RecyclerView
        private set
    lateinit var buscadorProductos: EditText
        private set

    var lastSearch: String = ""
    var productosFiltrados: List<Productos> = emptyList()
        private set

    private lateinit var adapter: VentasListAdapter
    private var timer: Timer? = null
    private var popupProductos: ProductoDropdownMenu? = null
    private val usbPermissionReceiver = UsbPermissionReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVentasTabletBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Mostrador"

        ventaViewModel = getSharedVentaViewModel()
        ventaViewModel.setMesa(0)
        ventaViewModel.setContext(this)
        connectionErrorHelper = ConnectionErrorHelper(this)

        adapter = VentasListAdapter(this)
        adapter.setVentasListener(object : VentasListAdapter.VentasListener {
            override fun onAgregarItem(item: ProductoOpcional) {
                localPOS.conexion.productos?.firstOrNull { it.id == item.idproductotablaproductos }?.let { agregarItem(it) }
            }
            override fun onChangeVentas(item: RengVentas?) {
                ventaViewModel.cambioRenglon = true
                actualizarPromocionesYTotales()
            }
            override fun onPopup(item: RengVentas) {}
        })
        recyclerView = binding.contentVentasTablet.recyclerview
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        ItemTouchHelper(SwipeHandler(this)).attachToRecyclerView(recyclerView)

        buscadorProductos = binding.buscadorProductos
        buscadorProductos.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                timer?.cancel()
                timer = Timer().apply { schedule(SearchTask(this@PedidosActivity, s), 300) }
            }
        })

        binding.contentVentasTablet.btnGuardarMesa.setOnClickListener { guardar() }
        binding.contentVentasTablet.botonCierreDeMesa.setOnClickListener { cerrar() }
        // Efectivo y MP Point no tienen camino para una venta sin mesa: sus botones no hacen nada.
        binding.contentVentasTablet.buttonMPQR.setOnClickListener {
            cobrar(Intent(this, ConfirmarMercadoPagoActivity::class.java), COBRO_MERCADOPAGO)
        }
        binding.contentVentasTablet.buttonClover.setOnClickListener {
            cobrar(Intent(this, CloverPaymentActivity::class.java).putExtra("amount", ventaViewModel.totales.total), COBRO_CLOVER)
        }
        binding.buttonSettings.setOnClickListener { startActivity(Intent(this, ConfiguracionModernaActivity::class.java)) }

        // El cliente por omisión de la venta, como en PedidosActivityV3.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { loadClientesDeferred() }
            ventaViewModel.limpiarClienteSeleccionado()
        }

        // Una venta nueva, salvo al rotar la pantalla.
        if (savedInstanceState == null) ventaViewModel.limpiarCarrito()
        actualizarPromocionesYTotales()
    }

    // ==================== BÚSQUEDA ====================

    /** Productos que coinciden con [texto] por nombre, código o código de barras. */
    fun filter(texto: String) {
        productosFiltrados = if (texto.isEmpty()) emptyList() else (localPOS.conexion.productos ?: emptyList()).filter {
            it.stipoproducto != "I" && (
                it.snombre.contains(texto, ignoreCase = true) ||
                    it.scodproducto.contains(texto, ignoreCase = true) ||
                    it.sean == texto || it.sean2 == texto)
        }
    }

    fun showPopupProductos() {
        popupProductos?.dismiss()
        if (productosFiltrados.isEmpty()) return
        popupProductos = ProductoDropdownMenu(this).apply {
            setListaDePrecios(ventaViewModel.listaDePrecios)
            setProductos(productosFiltrados)
            setCategorySelectedListener(object : ProductosDropdownAdapter.ProductosSelectedListener {
                override fun onProductoSelected(position: Int, productos: Productos) {
                    agregarItem(productos)
                    dismiss()
                    buscadorProductos.setText("")
                }
            })
            isFocusable = true
            showAsDropDown(buscadorProductos)
        }
    }

    // ==================== VENTA ====================

    fun agregarItem(producto: Productos) {
        ventaViewModel.agregarItem(producto, null)
        actualizarPromocionesYTotales()
    }

    /** Recalcula promociones y totales y los muestra. */
    fun actualizarPromocionesYTotales() {
        ventaViewModel.actualizarPromociones()
        ventaViewModel.notificarCambiosCarrito()
        adapter.setVentas(ventaViewModel.renglones)
        val totales = ventaViewModel.totales
        with(binding.contentVentasTablet) {
            textViewSubtotal.text = Globales.formatearDecimales(totales.totalNeto)
            textViewDescuento.text = Globales.formatearDecimales(totales.totalDescuentos)
            textViewImpuestos.text = Globales.formatearDecimales(totales.totalImpuestos)
            textViewTotal.text = Globales.formatearDecimales(totales.total)
        }
    }

    /** Deja la pantalla lista para la venta siguiente. */
    suspend fun cambiarMesa() {
        ventaViewModel.nuevaVenta()
        ventaViewModel.setMesa(0)
        actualizarPromocionesYTotales()
    }

    /** Guarda la venta en el POS (mesa 0). */
    private fun guardar() {
        if (ventaViewModel.renglones.isEmpty()) return
        ventaViewModel.guardarPedido { ok, mensaje, sinConexion ->
            when {
                ok -> lifecycleScope.launch {
                    Toast.makeText(this@PedidosActivity, "Pedido guardado", Toast.LENGTH_SHORT).show()
                    cambiarMesaAlEnviarPedido()
                }
                sinConexion -> mostrarAsistenteDeConexion()
                else -> Toast.makeText(this, mensaje ?: "No se pudo guardar el pedido", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Guarda y cierra la venta en el POS e imprime el cierre si hay impresora. El cierre se imprime
     * entre el guardado y el cierre de la mesa, porque al cerrarla VentaViewModel vacía la venta.
     */
    private fun cerrar() {
        if (ventaViewModel.renglones.isEmpty()) return
        val imprimirYCerrar = {
            lifecycleScope.launch {
                withContext(Dispatchers.IO) { imprimirCierre(true) }
                ventaViewModel.cerrarMesa { cerrada, mensaje -> terminarCierre(cerrada, mensaje) }
            }
        }
        if (ventaViewModel.hayCambiosSinGuardar()) {
            ventaViewModel.guardarPedido { guardado, error, _ ->
                if (guardado) imprimirYCerrar()
                else terminarCierre(false, error ?: "No se pudo guardar el pedido antes de cerrar la mesa")
            }
        } else {
            ventaViewModel.mesaCambioAlGuardar = false
            ventaViewModel.mesaMovidaAlGuardar = 0
            imprimirYCerrar()
        }
    }

    /** Avisa cómo terminó el cierre; si falló, imprime el ticket de error. */
    private fun terminarCierre(ok: Boolean, mensaje: String?) {
        lifecycleScope.launch {
            if (!ok) withContext(Dispatchers.IO) { imprimirCierre(false) }
            if (ok) {
                Toast.makeText(this@PedidosActivity, "Venta cerrada", Toast.LENGTH_SHORT).show()
                cambiarMesa()
                mostrarDialogoFaltanteCambio()
            } else {
                Toast.makeText(this@PedidosActivity, mensaje ?: "No se pudo cerrar la venta", Toast.LENGTH_LONG).show()
            }
        }
    }

    /** Imprime en la impresora de tickets, si hay, el cierre de la venta ([cierre]) o el ticket de error. */
    private suspend fun imprimirCierre(cierre: Boolean) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val imp = localPOS.impresoras.find { it.id == prefs.getString("printer", "") }
            ?.takeIf { localPOS.hayImpresoraDeTickets(this) } ?: return
        val lineFeed = if (imp.bOmitLineFeed) "" else "\n"
        try {
            when {
                !cierre -> prepararYImprimirError(imp.sPapel, imp.sTipo, imp.sConexion, lineFeed, imp.bUseImageQR, imp)
                imp.sConexion == "interna" ->
                    prepararYImprimirCierre(imp.sPapel, imp.sTipo, imp.sConexion, lineFeed, imp.bUseImageQR, imp)
                else -> imprimirCierreYNotificar(imp.sPapel, imp.sConexion, lineFeed, imp.bUseImageQR, imp)
            }
        } catch (e: Exception) {
            Log.e("PedidosActivity", "Error al imprimir el cierre", e)
        }
    }

    /** Cobra la venta en otra pantalla; [onActivityResult] sigue con su resultado. */
    private fun cobrar(intent: Intent, codigo: Int) {
        if (ventaViewModel.renglones.isEmpty()) return
        startActivityForResult(intent, codigo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        lifecycleScope.launch {
            // Mercado Pago QR ya registró la venta; la tarjeta aprobada se registra aquí.
            if (requestCode == COBRO_CLOVER) {
                val resultado = withContext(Dispatchers.IO) {
                    localPOS.conexion.enviarVenta(ventaViewModel.renglones, ventaViewModel.totales, localPOS.mesaSeleccionada,
                        ventaViewModel.vendedor, ventaViewModel.cliente, ventaViewModel.iComensales, "clover")
                }
                Toast.makeText(this@PedidosActivity, resultado.mensaje, Toast.LENGTH_LONG).show()
                if (!resultado.ok) return@launch
            }
            cambiarMesaAlEnviarPedido()
        }
    }

    override fun onResume() {
        super.onResume()
        val filtro = IntentFilter(ACTION_USB_PERMISSION)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(usbPermissionReceiver, filtro, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(usbPermissionReceiver, filtro)
        }
    }

    override fun onPause() {
        super.onPause()
        timer?.cancel()
        popupProductos?.dismiss()
        try {
            unregisterReceiver(usbPermissionReceiver)
        } catch (_: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ventaViewModel.liberarContexto(this)
    }

    companion object {
        private const val COBRO_MERCADOPAGO = 1
        private const val COBRO_CLOVER = 2
    }
}
