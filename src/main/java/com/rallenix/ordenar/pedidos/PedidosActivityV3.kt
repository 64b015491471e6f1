package com.rallenix.ordenar.pedidos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.componentes.MesasStatusBar
import com.rallenix.ordenar.componentes.POSBerryToast
import com.rallenix.ordenar.configuracion.ConfiguracionModernaActivity
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.FamiliasViewModel
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.database.ProductosViewModel
import com.rallenix.ordenar.databinding.ActivityPedidosV3Binding
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.impresoras.DirectPrintService
import com.rallenix.ordenar.impresoras.Impresoras
import com.rallenix.ordenar.mercadopago.MercadoPagoQRActivity
import com.rallenix.ordenar.mesas.MesasActivity
import com.rallenix.ordenar.mesas.MesasDelSalon
import com.rallenix.ordenar.mesas.Salon
import com.rallenix.ordenar.mesas.SalonDelPOS
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.rallenix.ordenar.network.ReconnectionManager
import com.rallenix.ordenar.network.ReconnectionResult
import com.rallenix.ordenar.network.Sincro
import com.rallenix.ordenar.pedidos.dialogs.ProductOptionsBottomSheet
import com.rallenix.ordenar.utils.AppLog
import com.rallenix.ordenar.utils.AvisoSinConexion
import com.rallenix.ordenar.utils.DialogosApp
import com.clover.connector.sdk.v3.CardEntryMethods
import com.clover.connector.sdk.v3.PaymentConnector
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v3.connector.ExternalIdUtils
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.remotepay.*
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Pantalla de pedido de una mesa: productos y carrito (en páginas en vertical, lado a lado en
 * horizontal), la barra de mesas del salón y los cambios que llegan del POS.
 */
class PedidosActivityV3 : BaseActivity() {

    private lateinit var binding: ActivityPedidosV3Binding
    lateinit var sharedViewModel: VentaViewModel
        private set

    var mesaNumero: Int = 0
        private set
    var isLandscape = false
        private set
    var viewPager: ViewPager2? = null
    var bottomNavigation: com.google.android.material.bottomnavigation.BottomNavigationView? = null
    var mesasStatusBar: MesasStatusBar? = null
    var salonActual: Salon? = null

    // Lo cargado en la mesa antes de recargarla, para volver a sumarlo después.
    var pedidoParaSumar: PedidoLocal? = null

    // Qué había en el POS al cargar la mesa: la versión del pedido y su firma.
    private var versionAlCargar: String? = null
    private var firma: String? = null
    private var mesaModificada = false
    // Hasta cuándo un cambio que llega del POS es el propio (ms).
    private var cambioPropioHasta = 0L
    private var pedidoPendiente = false
    private var carga: Job? = null

    // Panel de familias (horizontal)
    private val productosPanel = Ref.ObjectRef<List<Productos>>().apply { element = emptyList() }

    // Reconexión
    private lateinit var reconnectionManager: ReconnectionManager
    private var reconnectionJob: Job? = null
    private var isReconnecting = false
    private val avisoSinConexion: AvisoSinConexion by lazy {
        AvisoSinConexion(this, StatusBarOrToolbarFinder(this), ConnectionAssistantAction(this))
    }

    // Cobro directo con tarjeta (Clover)
    private var paymentConnector: PaymentConnector? = null

    private val changeOrderReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            cambioEnElPOS(localPOS.ultimoWebSocket)
        }
    }

    companion object {
        private const val TAG = "PedidosActivityV3"
        const val REQUEST_COBRO = 1002
        private const val REQUEST_MERCADO_PAGO = 1006
        private const val REQUEST_SITEF = 1007
        // Un cambio del POS que llega dentro de este lapso tras guardar/cerrar desde acá es propio.
        private const val VENTANA_CAMBIO_PROPIO_MS = 15_000L
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPedidosV3Binding.inflate(layoutInflater)
        setContentView(binding.root)

        mesaNumero = intent.getIntExtra("mesa", 0)
        localPOS.mesaSeleccionada = mesaNumero
        sharedViewModel = getSharedVentaViewModel()
        // Al rotar, el carrito de esta mesa sigue en el ViewModel compartido y no se recarga.
        val recreada = savedInstanceState != null && sharedViewModel.mesaNumero.value == mesaNumero
        sharedViewModel.setMesa(mesaNumero)
        sharedViewModel.setContext(this)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = "Mesa $mesaNumero"
        binding.toolbar.setNavigationOnClickListener { volverAMesas() }

        viewPager = binding.viewPager
        bottomNavigation = binding.bottomNavigation
        isLandscape = viewPager == null ||
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        setupFragments(savedInstanceState)
        setupMesasStatusBar()
        if (isLandscape) setupFamiliasPanel()
        initializeReconnectionSystem()

        if (!recreada) {
            if (!intent.getBooleanExtra("mesa_ocupada", false)) {
                sharedViewModel.actualizarEstadoMesa(EstadoMesa.LIBRE)
            }
            cargarMesa()
        }
    }

    // ==================== FRAGMENTOS ====================

    private fun setupFragments(savedInstanceState: Bundle?) {
        val pager = viewPager
        if (pager != null && !isLandscape) {
            pager.adapter = object : FragmentStateAdapter(this) {
                override fun getItemCount() = 2
                override fun createFragment(position: Int): Fragment =
                    if (position == 0) ProductosFragmentOptimized() else CarritoFragment()
            }
            val nav = bottomNavigation ?: return
            nav.setOnItemSelectedListener { item ->
                pager.currentItem = if (item.itemId == R.id.navigation_productos) 0 else 1
                true
            }
            pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    val id = if (position == 0) R.id.navigation_productos else R.id.navigation_carrito
                    if (nav.selectedItemId != id) nav.selectedItemId = id
                }
            })
        } else if (savedInstanceState == null) {
            // Horizontal: productos y carrito a la vez; los fragmentos se restauran solos al recrear.
            val productos = ProductosFragmentOptimized().apply { arguments = bundleOf("LANDSCAPE_MODE" to true) }
            supportFragmentManager.beginTransaction()
                .replace(R.id.productosContainer, productos)
                .replace(R.id.carritoContainer, CarritoFragment())
                .commit()
        }
    }

    /** Panel de familias del modo horizontal: un botón por familia con productos visibles. */
    private fun setupFamiliasPanel() {
        val contenedor = binding.familiasButtonContainer ?: binding.familiasContainer ?: return
        binding.buttonTodos?.setOnClickListener { sharedViewModel.setSelectedFamilia(null) }
        val recalcular: () -> Unit = { renderFamiliasPanel(contenedor) }
        val productosViewModel = ViewModelProvider(this)[ProductosViewModel::class.java]
        val actualizarProductos = ProductosPanelUpdater(productosPanel, recalcular)
        productosViewModel.todosLosProductos.observe(this, Observer { actualizarProductos(it) })
        val alCambiarLista = RecalcularFamiliasListener(recalcular)
        sharedViewModel.listaDePreciosCambio.observe(this, Observer { alCambiarLista(it) })
        sharedViewModel.selectedFamiliaId.observe(this, Observer { recalcular() })
    }

    private fun renderFamiliasPanel(contenedor: LinearLayout) {
        val familiasViewModel = ViewModelProvider(this)[FamiliasViewModel::class.java]
        lifecycleScope.launch {
            val lista = sharedViewModel.listaDePrecios
            // Mismo criterio que el filtro de productos: sin insumos ni ocultos por precio cero.
            val visibles = productosPanel.element.filter {
                it.stipoproducto != "I" && !it.ocultoPorPrecioCero(localPOS.noVerProductosConPrecioCero, lista)
            }.mapNotNull { it.idfamilia }.toSet()
            val familias = withContext(Dispatchers.IO) { familiasViewModel.traerFamilias() }
                .filter { it.id in visibles }
                .sortedWith(RenderFamiliasPanelComparator(comparadorFavoritas()))
            val elegida = sharedViewModel.selectedFamiliaId.value
            for (i in contenedor.childCount - 1 downTo 0) {
                if (contenedor.getChildAt(i) !== binding.buttonTodos) contenedor.removeViewAt(i)
            }
            binding.buttonTodos?.isSelected = elegida == null
            familias.forEach { familia ->
                contenedor.addView(MaterialButton(this@PedidosActivityV3).apply {
                    text = familia.sfamilia
                    isSelected = familia.id == elegida
                    setOnClickListener { sharedViewModel.setSelectedFamilia(familia.id) }
                })
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun comparadorFavoritas() = FamiliasFavoritoDescendingComparator() as Comparator<Any?>

    // ==================== BARRA DE MESAS ====================

    private fun setupMesasStatusBar() {
        mesasStatusBar = binding.mesasStatusBar
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if (!prefs.getBoolean("mesas_status_bar_enabled", true)) {
            binding.mesasStatusBar.visibility = View.GONE
            return
        }
        binding.mesasStatusBar.onMesaClickListener = { mesa -> CambiarAMesaAction(this, mesa)() }
        lifecycleScope.launch {
            val salon = try {
                withContext(Dispatchers.IO) {
                    val conPIN = localPOS.conexion.vendedores?.any { !it.scodigoemparejamiento.isNullOrEmpty() } == true
                    SalonDelPOS.cargar(localPOS.conexion, SalonDelPOS.vendedorLogueado(this@PedidosActivityV3), conPIN)
                }
            } catch (e: Exception) {
                Log.w(TAG, "No se pudo cargar el salón: ${e.message}")
                return@launch
            }
            ActualizarMesasStatusBar(this@PedidosActivityV3, salon, SalonDelPOS.mesas(salon, localPOS.mesasConocidas())).run()
        }
    }

    /** Abre otra mesa desde la barra de mesas. */
    fun cambiarAMesa(numero: Int) {
        if (numero == mesaNumero) return
        salonActual?.let { MesasDelSalon.aviso(it, numero) }?.let {
            showToastAboveBottomNav(it)
            return
        }
        val abrir = {
            localPOS.mesaSeleccionada = numero
            val ocupada = localPOS.mesasConocidas()?.any { it.imesa == numero } == true
            startActivity(Intent(this, PedidosActivityV3::class.java).apply {
                putExtra("mesa", numero)
                putExtra("mesa_ocupada", ocupada)
            })
            finish()
        }
        if (sharedViewModel.hayCambiosSinGuardar()) {
            DialogosApp.mostrar(
                this,
                titulo = "Cambios sin guardar",
                mensaje = "La Mesa $mesaNumero tiene cambios sin guardar.\n\n¿Desea pasar a la Mesa $numero?\n" +
                    "Si continúa, perderá todos los cambios no guardados.",
                textoAceptar = "Confirmar",
                onAceptar = abrir,
                textoCancelar = "Cancelar"
            )
        } else {
            abrir()
        }
    }

    // ==================== CARGA DE LA MESA ====================

    /** Carga el pedido de la mesa desde el POS en un carrito vacío. */
    private fun cargarMesa(despues: (() -> Unit)? = null) {
        carga?.cancel()
        carga = lifecycleScope.launch {
            try {
                cargarPedidoDelPOS()
                despues?.invoke()
                revisarPedidoLocalCoroutine()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e(TAG, "Error cargando la mesa $mesaNumero", e)
                if (pedidoParaSumar != null) showRefrescoError(e) else showLoadMesaError(e)
            }
        }
    }

    private suspend fun cargarPedidoDelPOS() {
        val (pedido, items) = withContext(Dispatchers.IO) {
            val pedido = loadPedidoMesa()
            val items = pedido?.let { localPOS.conexion.getItemsPedido(it.id) }
            loadPromociones()
            loadClientesDeferred()
            Pair(pedido, items)
        }
        sharedViewModel.limpiarCarrito()
        sharedViewModel.limpiarItemsOriginales()
        mesaModificada = false
        if (pedido != null) {
            val descuentoGlobal = Ref.DoubleRef()
            cargarPedidoInicial(pedido, items, descuentoGlobal, HashMap())
            if (descuentoGlobal.element > 0.0) sharedViewModel.descuentoPorc = descuentoGlobal.element * 100
        } else {
            sharedViewModel.limpiarCarrito()
            limpiarVentaInicial()
        }
        versionAlCargar = pedido?.let { it.sversion ?: it.id }
        firma = withContext(Dispatchers.IO) { PedidosLocales.firmaServidor(mesaNumero) }
    }

    /** La firma del pedido del POS al cargar la mesa. */
    fun firmaCargada(): String? = firma

    /**
     * Si quedó en este equipo un pedido de la mesa sin enviar, ofrece recuperarlo (o
     * descartarlo). Mientras se decide, el envío automático saltea la mesa.
     */
    fun revisarPedidoLocal() {
        val pendiente = PedidosLocales.obtener(this, mesaNumero) ?: return
        if (isFinishing || isDestroyed) return
        PedidosLocales.mesaEnRevision = mesaNumero
        val motivo = pendiente.conflicto?.let { "\n\n$it." } ?: ""
        DialogosApp.mostrar(
            this,
            titulo = "Pedido sin enviar",
            mensaje = "En este equipo quedó un pedido de la Mesa $mesaNumero que no llegó al POS$motivo\n\n" +
                "¿Desea recuperarlo para revisarlo y guardarlo?",
            textoAceptar = "Recuperar",
            onAceptar = {
                PedidosLocales.mesaEnRevision = 0
                sharedViewModel.restaurarPedidoLocal(pendiente)
                showToastAboveBottomNav("Pedido recuperado: revíselo y guárdelo")
            },
            textoCancelar = "Descartar",
            onCancelar = {
                PedidosLocales.mesaEnRevision = 0
                PedidosLocales.borrar(this, mesaNumero)
            },
            cancelable = false
        )
    }

    /** El pedido de la mesa quedó guardado en este equipo, pendiente de envío. */
    fun pedidoQuedoPendiente() {
        pedidoPendiente = true
        AppLog.log("MESAS", "Mesa $mesaNumero: pedido guardado en el equipo, pendiente de envío")
    }

    /** Items del pedido cuyo producto no está en este equipo: ofrece la sincronización completa. */
    fun mostrarDialogoSincronizacionNecesaria() {
        if (isFinishing || isDestroyed) return
        MaterialAlertDialogBuilder(this)
            .setTitle("Sincronización necesaria")
            .setMessage(
                "Hay productos del pedido de la Mesa $mesaNumero que no están en este equipo.\n\n" +
                    "¿Desea sincronizar todos los datos ahora?"
            )
            .setPositiveButton("Sincronizar") { _, _ -> sincronizarTodo() }
            .setNegativeButton("Ahora no", null)
            .showImmersive()
    }

    private fun sincronizarTodo() {
        val progreso = MaterialAlertDialogBuilder(this)
            .setTitle("Sincronizando")
            .setMessage("Por favor espere...")
            .setCancelable(false)
            .showImmersive()
        lifecycleScope.launch {
            try {
                withContext(Dispatchers.IO) { Sincro(this@PedidosActivityV3).sincronizarForzado() }
                SincronizacionCompletaDialog(progreso, this@PedidosActivityV3).mostrar()
            } catch (e: Exception) {
                Log.e(TAG, "Error sincronizando", e)
                mostrarErrorSincronizacion(progreso, this@PedidosActivityV3, e)
            }
        }
    }

    // ==================== CAMBIOS EN EL POS ====================

    /** Llegó un cambio de pedidos del POS: actualiza la barra de mesas y mira si tocó esta mesa. */
    private fun cambioEnElPOS(json: String) {
        if (json.isEmpty()) return
        val pedidosMesa = try {
            parsePedidosMesa(json)
        } catch (e: Exception) {
            Log.e(TAG, "Cambio del POS ilegible: ${e.message}")
            return
        }
        salonActual?.let { salon ->
            localPOS.ultimosPedidosWebSocket?.let { ActualizarMesasStatusBar(this, salon, SalonDelPOS.mesas(salon, it)).run() }
        }
        val pedido = pedidosMesa.firstOrNull()
        val versionAhora = pedido?.let { it.sversion ?: it.id }
        if (carga?.isActive == true || pedidoPendiente || versionAhora == versionAlCargar) return
        if (System.currentTimeMillis() < cambioPropioHasta) {
            // El cambio lo hizo este equipo: pasa a ser lo cargado.
            versionAlCargar = versionAhora
            return
        }
        if (!mesaModificada) {
            mesaModificada = true
            AppLog.log("MESAS", "Mesa $mesaNumero: el pedido cambió en el POS ($versionAlCargar -> $versionAhora)")
            showToastAboveBottomNav("La Mesa $mesaNumero cambió en el POS", Toast.LENGTH_LONG)
        }
    }

    /** Este equipo está por guardar o cerrar la mesa: su propio cambio no cuenta como ajeno. */
    fun marcarCambioPropio() {
        cambioPropioHasta = System.currentTimeMillis() + VENTANA_CAMBIO_PROPIO_MS
    }

    fun mesaModificadaEnServidor(): Boolean = mesaModificada

    /** Vuelve a cargar la mesa del POS y le suma lo que se cargó acá y no se guardó. */
    fun sumarLoCargadoALaMesa() {
        pedidoParaSumar = sharedViewModel.crearPedidoLocal(mesaNumero, firma, false)
        sharedViewModel.mesaCambioAlGuardar = false
        cargarMesa {
            pedidoParaSumar?.let { sharedViewModel.restaurarPedidoLocal(it, soloRenglones = true) }
            pedidoParaSumar = null
            showToastAboveBottomNav("La mesa cambió en el POS: se sumó lo cargado. Revise y vuelva a guardar", Toast.LENGTH_LONG)
        }
    }

    /** Estado de la mesa según el POS ("libre", "ocupada", "cobrada", ...). */
    suspend fun verificarEstadoMesa(mesa: Int): String = withContext(Dispatchers.IO) {
        CobroPOS.consultarMesa(localPOS.conexion.serverUrl, mesa).estado
    }

    // ==================== OPCIONALES ====================

    /** Abre el editor de opcionales de un renglón del carrito, en la pestaña [newValue]. */
    fun abrirEditorOpcionales(item: RengVentas, newValue: String) {
        lifecycleScope.launch {
            val producto = withContext(Dispatchers.IO) {
                runCatching { POSBerryRoomDatabase.getDatabase(this@PedidosActivityV3).productosDao().traerProducto(item.id) }
                    .getOrNull()
            } ?: localPOS.conexion.productos?.firstOrNull { it.id == item.id }
            if (producto == null) {
                showToastAboveBottomNav("Producto no encontrado")
                return@launch
            }
            ProductOptionsBottomSheet.newInstance(producto, item.rcantidad, item).apply {
                setCallback(OpcionalesEditorCallback(item, this@PedidosActivityV3))
                setInitialValues(item.rcantidad, item.comentario, item.opcionales, item.discount)
                if (newValue.isNotEmpty()) setInitialTab(newValue)
            }.show(supportFragmentManager, ProductOptionsBottomSheet.TAG)
        }
    }

    // ==================== IMPRESIÓN ====================

    /** Imprime la pre-cuenta (cierre de mesa) en la impresora de tickets elegida. */
    fun imprimirCierreMesa() {
        if (!localPOS.hayImpresoraDeTickets(this)) {
            showToastAboveBottomNav("Configure una impresora en Ajustes")
            return
        }
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val imp = localPOS.impresoras.find { it.id == prefs.getString("printer", "") } ?: return
        val lineFeed = if (imp.bOmitLineFeed) "" else "\n"
        Globales.showAnimacion(this, "printing", true)
        lifecycleScope.launch(Dispatchers.IO) {
            when {
                imp.sConexion == "interna" && Globales.esClover(this@PedidosActivityV3) ->
                    imprimirCierreMesaClover(imp.sPapel, this@PedidosActivityV3, sharedViewModel, imp, imp.sTipo,
                        imp.sConexion, lineFeed, imp.bUseImageQR)
                POSBerryApplication.isMPPointDevice() && imp.sTipo == "mppoint" ->
                    imprimirCierreMesaMPPoint(imp.sPapel, sharedViewModel, this@PedidosActivityV3, imp.sTipo,
                        imp.sConexion, lineFeed, imp.bUseImageQR, imp)
                else -> try {
                    val impresoras = Impresoras().apply {
                        context = this@PedidosActivityV3
                        sImpresora = imp.sTipo
                        sConexionImpresora = imp.sConexion
                        this.lineFeed = lineFeed
                        imageQR = imp.bUseImageQR
                        sAnchoImpresion = imp.sPapel
                        numeroCaracteres = if (imp.sPapel == "80mm") 42 else 32
                        abrirCajonDeDinero = imp.bAbrirCajonDeDinero
                        espaciosEnBlancoAlFinal = imp.bEspaciosEnBlancoAlFinal
                    }
                    impresoras.imprimirCierreDeMesa(sharedViewModel)
                    val ok = DirectPrintService(this@PedidosActivityV3).printCierreDeMesa(imp, impresoras)
                    withContext(Dispatchers.Main) {
                        if (ok) imprimirCierreMesaOk(this@PedidosActivityV3)
                        else imprimirCierreMesaError(this@PedidosActivityV3, Exception("la impresora no respondió"))
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error al imprimir cierre", e)
                    withContext(Dispatchers.Main) { imprimirCierreMesaError(this@PedidosActivityV3, e) }
                }
            }
        }
    }

    internal suspend fun imprimirCierreMesaSinImpresora(activity: PedidosActivityV3) {
        iniciarAnimacionImpresion(activity)
        activity.showToastAboveBottomNav("No se encontró la impresora Clover")
    }

    internal suspend fun imprimirCierreMesaOk(activity: PedidosActivityV3) {
        mostrarAnimacionImpresionSiActiva(activity)
        activity.showToastAboveBottomNav("Pre-cuenta impresa")
    }

    internal suspend fun imprimirCierreMesaError(activity: PedidosActivityV3, e: Exception) =
        mostrarErrorImpresion(activity, e)

    internal suspend fun actualizarTicketImpresion(activity: PedidosActivityV3) =
        ocultarAnimacionImpresion(activity)

    internal suspend fun avisarSinImpresora(activity: PedidosActivityV3) {
        ocultarAnimacionImpresion(activity)
        activity.showToastAboveBottomNav("No se encontró la impresora Clover")
    }

    // Muestra un toast por encima de la navegación inferior
    fun showToastAboveBottomNav(message: String, duration: Int = Toast.LENGTH_SHORT) {
        if (isFinishing || isDestroyed) return
        POSBerryToast.show(this, message, duration)
    }

    /** Ajustes (impresoras, pantalla, sincronización), como en el mostrador. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_pedidos, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != R.id.menuAjustes) return super.onOptionsItemSelected(item)
        startActivity(Intent(this, ConfiguracionModernaActivity::class.java))
        return true
    }

    // ==================== COBRO ====================

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_COBRO -> resultadoDelCobro(resultCode, data)
            REQUEST_MERCADO_PAGO -> if (resultCode == RESULT_OK) {
                cerrarMesaCobrada(sharedViewModel, JSONObject().put("ok", true))
            }
            REQUEST_SITEF -> lifecycleScope.launch { finalizarVentaSitef(resultCode, data) }
        }
    }

    /** Resultado de la pantalla de cobro (pago completo o división). */
    private fun resultadoDelCobro(resultCode: Int, data: Intent?) {
        when (resultCode) {
            RESULT_OK -> {
                val metodo = data?.getStringExtra("metodo_pago")
                val total = data?.getDoubleExtra("total_pagado", 0.0) ?: 0.0
                AppLog.log("COBRO", "Mesa $mesaNumero cobrada ($metodo) total=$total " +
                    "personas=${data?.getIntExtra("personas", 0)} pagos=${data?.getStringExtra("pagos_completados")}")
                if (data?.getBooleanExtra("mesa_cerrada", false) == true) {
                    marcarCambioPropio()
                    PedidosLocales.borrar(this, mesaNumero)
                    sharedViewModel.actualizarEstadoMesa(EstadoMesa.COBRADA)
                }
                if (data?.getBooleanExtra("volver_a_mesas", false) == true) {
                    CerrarMesaCobradaAction(this)()
                }
            }
            // La mesa cambió en el POS: se vuelve a cargar.
            CobroPOS.RESULT_MESA_CAMBIADA -> cargarMesa()
            else -> {}
        }
    }

    /** Mesa cobrada por este equipo: avisos del POS y vuelta a las mesas. */
    fun cerrarMesaCobrada(ventaViewModel: VentaViewModel, responseJson: JSONObject) {
        marcarCambioPropio()
        ventaViewModel.actualizarEstadoMesa(EstadoMesa.COBRADA)
        CobroPOS.avisarResultadoCobro(this, responseJson, mesaNumero, ventaViewModel.totalFinal.value ?: 0.0,
            CerrarMesaCobradaAction(this))
    }

    /** Cobra la mesa con tarjeta directamente desde esta pantalla (SiTef en México, si no Clover). */
    fun procesarCobroTarjeta(): Boolean {
        val total = sharedViewModel.totalFinal.value ?: 0.0
        if (total <= 0.0) return false
        if (Globales.esCloverMexico(this)) {
            val intentCobro = Intent("com.fiserv.sitef.action.TRANSACTION").setPackage("com.fiserv.sitef")
                .putExtra("functionId", "0")
                .putExtra("transactionAmount", CobroPOS.aCentavos(total).toString())
                .putExtra("isvAppPakageName", packageName)
                .putExtra("invoiceNumber", System.currentTimeMillis().toString())
            startActivityForResult(intentCobro, REQUEST_SITEF)
            return true
        }
        paymentConnector?.dispose()
        val connector = PaymentConnector(this, CloverAccount.getAccount(this), ventaConTarjeta, "REMOTE_APP_ID_PLACEHOLDER")
        paymentConnector = connector
        connector.sale(SaleRequest().apply {
            amount = CobroPOS.aCentavos(total)
            externalId = ExternalIdUtils.generateNewID()
            autoAcceptSignature = true
            cardEntryMethods = CardEntryMethods.DEFAULT
        })
        return true
    }

    /** Cobra la mesa con el QR de Mercado Pago. */
    fun procesarCobroMercadoPago(): Boolean {
        val total = sharedViewModel.totalFinal.value ?: 0.0
        if (total <= 0.0) return false
        startActivityForResult(Intent(this, MercadoPagoQRActivity::class.java).apply {
            putExtra("total", total)
            putExtra("mesa", mesaNumero)
        }, REQUEST_MERCADO_PAGO)
        return true
    }

    private val ventaConTarjeta = object : IPaymentConnectorListener {
        override fun onSaleResponse(response: SaleResponse) {
            lifecycleScope.launch { onSaleResponseFinalizar(response) }
        }
        override fun onVerifySignatureRequest(request: VerifySignatureRequest) { paymentConnector?.acceptSignature(request) }
        override fun onConfirmPaymentRequest(request: ConfirmPaymentRequest?) { paymentConnector?.acceptPayment(request?.payment) }
        override fun onDeviceConnected() {}
        override fun onDeviceDisconnected() {}
        override fun onAuthResponse(response: AuthResponse) {}
        override fun onPreAuthResponse(response: PreAuthResponse) {}
        override fun onCapturePreAuthResponse(response: CapturePreAuthResponse) {}
        override fun onCloseoutResponse(response: CloseoutResponse) {}
        override fun onRefundPaymentResponse(response: RefundPaymentResponse) {}
        override fun onVoidPaymentResponse(response: VoidPaymentResponse) {}
        override fun onManualRefundResponse(response: ManualRefundResponse) {}
        override fun onTipAdded(tipAdded: TipAdded) {}
        override fun onTipAdjustAuthResponse(response: TipAdjustAuthResponse) {}
        override fun onVaultCardResponse(response: VaultCardResponse) {}
        override fun onReadCardDataResponse(response: ReadCardDataResponse) {}
        override fun onRetrievePaymentResponse(response: RetrievePaymentResponse) {}
        override fun onRetrievePendingPaymentsResponse(response: RetrievePendingPaymentsResponse) {}
    }

    /** Registra en el POS la venta cobrada con tarjeta (Clover) y cierra la mesa. */
    suspend fun finalizarVentaTarjeta(response: SaleResponse) {
        if (!response.success) {
            mostrarErrorVentaTarjeta(this, Exception(response.reason ?: "Pago rechazado"))
            return
        }
        try {
            val pago = response.payment
            val detalle = DetalleCloverPago.json(pago).toString()
            val cuerpo = cuerpoDelCobro("clover", pago?.id,
                CobroPOS.nombreTarjetaClover(pago?.cardTransaction?.cardType?.toString()), detalle)
            val envio = withContext(Dispatchers.IO) { CobroPOS.enviarCobro(localPOS.conexion.serverUrl, cuerpo) }
            val json = CobroPOS.leerRespuesta(envio)
            procesarRespuestaVentaTarjeta(RespuestaVentaTarjeta(envio.codigo, json), this, sharedViewModel, json)
        } catch (e: Exception) {
            Log.e(TAG, "Error registrando la venta con tarjeta", e)
            mostrarErrorVentaTarjeta(this, e)
        } finally {
            paymentConnector?.dispose()
            paymentConnector = null
        }
    }

    /** Registra en el POS la venta cobrada con SiTef y cierra la mesa. */
    private suspend fun finalizarVentaSitef(resultCode: Int, data: Intent?) {
        val extras = data?.extras
        if (resultCode != RESULT_OK || extras?.getString("responseCode") != "0") {
            mostrarErrorVentaSitef(this, Exception(extras?.getString("responseMessage") ?: "Pago no realizado"))
            return
        }
        try {
            val cuerpo = cuerpoDelCobro("sitef", extras.getString("authCode"), extras.getString("cardBrand") ?: "TARJETA", null)
            val envio = withContext(Dispatchers.IO) { CobroPOS.enviarCobro(localPOS.conexion.serverUrl, cuerpo) }
            val json = CobroPOS.leerRespuesta(envio)
            procesarRespuestaVentaSitef(RespuestaVentaSitef(envio, json), this, sharedViewModel, json)
        } catch (e: Exception) {
            Log.e(TAG, "Error registrando la venta SiTef", e)
            mostrarErrorVentaSitef(this, e)
        }
    }

    /** Cuerpo de /api/cobrar-mesa con un único pago con tarjeta por el total de la mesa. */
    private fun cuerpoDelCobro(metodo: String, referencia: String?, tarjeta: String, detalle: String?): String {
        val total = sharedViewModel.totalFinal.value ?: 0.0
        val pago = JSONObject()
            .put("monto", total)
            .put("metodo", metodo)
            .put("efectivo", 0.0)
            .put("credito", total)
            .put("referencia", CobroPOS.refPagoSeguro(mesaNumero, referencia))
            .put("tarjeta_nombre", tarjeta)
        CobroPOS.agregarDetallePago(pago, detalle)
        return JSONObject()
            .put("mesa", mesaNumero)
            .put("total", total)
            .put("pagos_detalle", JSONArray().put(pago))
            .put("idempotency_key", CobroPOS.nuevaClaveIdempotencia(mesaNumero))
            .toString()
    }

    // ==================== RECONEXIÓN ====================

    private fun initializeReconnectionSystem() {
        reconnectionManager = ReconnectionManager.getInstance(this)
        val reconectar = ReconnectionProcessStarter(this)
        NetworkHealthMonitor.getInstance(this).connectionStatus.observe(this) { status ->
            when (status?.quality) {
                NetworkHealthMonitor.ConnectionQuality.NETWORK_OFFLINE,
                NetworkHealthMonitor.ConnectionQuality.SERVER_DOWN -> if (!isReconnecting) reconectar()
                NetworkHealthMonitor.ConnectionQuality.EXCELLENT,
                NetworkHealthMonitor.ConnectionQuality.GOOD,
                NetworkHealthMonitor.ConnectionQuality.FAIR -> {
                    avisoSinConexion.ocultar()
                    isReconnecting = false
                }
                else -> {}
            }
        }
    }

    /** Avisa que no hay conexión con el POS y lo busca de nuevo en la red. */
    fun startReconnectionProcess() {
        if (isReconnecting) return
        isReconnecting = true
        avisoSinConexion.mostrar()
        reconnectionJob = lifecycleScope.launch {
            delay(1000)
            if (!isActive || !isReconnecting) return@launch
            val result = reconnectionManager.startReconnection()
            if (result is ReconnectionResult.Success && isActive && isReconnecting) {
                isReconnecting = false
                avisoSinConexion.ocultar()
                showToastAboveBottomNav("¡Reconectado exitosamente!")
                NetworkHealthMonitor.getInstance(this@PedidosActivityV3).performManualTest()
            } else {
                isReconnecting = false
            }
        }
    }

    // ==================== CICLO DE VIDA ====================

    private fun volverAMesas() {
        val volver = {
            startActivity(Intent(this, MesasActivity::class.java))
            finish()
        }
        if (sharedViewModel.hayCambiosSinGuardar()) {
            DialogosApp.mostrar(
                this,
                titulo = "Cambios sin guardar",
                mensaje = "La Mesa $mesaNumero tiene cambios sin guardar.\n\nSi sale, perderá todos los cambios no guardados.",
                textoAceptar = "Salir",
                onAceptar = volver,
                textoCancelar = "Cancelar"
            )
        } else {
            volver()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        volverAMesas()
    }

    override fun onResume() {
        super.onResume()
        val filtro = IntentFilter(MesasActivity.ACTION_CHANGE_ORDER)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(changeOrderReceiver, filtro, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(changeOrderReceiver, filtro)
        }
    }

    override fun onPause() {
        super.onPause()
        PedidosActivityV3OnPauseRunnable().run()
        try {
            unregisterReceiver(changeOrderReceiver)
        } catch (_: Exception) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        PedidosActivityV3OnDestroyRunnable().run()
        reconnectionJob?.cancel()
        avisoSinConexion.ocultar()
        paymentConnector?.dispose()
        paymentConnector = null
        if (PedidosLocales.mesaEnRevision == mesaNumero) PedidosLocales.mesaEnRevision = 0
        if (::sharedViewModel.isInitialized) sharedViewModel.liberarContexto(this)
    }
}
