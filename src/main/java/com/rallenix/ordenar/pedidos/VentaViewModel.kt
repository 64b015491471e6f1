package com.rallenix.ordenar.pedidos

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Empresas
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido
import com.rallenix.ordenar.data.Promociones
import com.rallenix.ordenar.data.Sucursales
import com.rallenix.ordenar.data.Vendedores
import com.rallenix.ordenar.data.Ventas
import com.rallenix.ordenar.data.Ventasitems
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the state of one sale: its lines, cards, totals, client, seller, table state and payment
 * flags. Catalog data loads in the background.
 */
class VentaViewModel(application: Application) : AndroidViewModel(application) {
    private var context: Context? = null

    var externalReferenceMP:String
    var errorImpresora:String
    var sPaymentId:String
    var cloverExternalId:String
    var sTipoCondPago:String
    var mandarQR=false
    var idDelivery:String
    var faltaImprimirImpresora:String
    var faltaImprimir=false
    var cerrarMesa=false
    var mandarMail=false
    var modificada=false
    var cloverPayment=false
    var mercadoPago=false
    private var bReembolsar=false
    private var bUsarCaea=false
    var imprimirFE:Boolean
    private var idCondVenta:String
    private var fe_ok:Boolean
    var nc=false
    private var items:List<Ventasitems>
    private var sTipoDoc:String
    var pedidoExistenteId:String?=null

    private var iAplicStock:Int
    private var rCoeficiente:Double

    var cambioRenglon:Boolean=false

    private var credito:Boolean
    private var firmaCarritoGuardada:List<String>?=null

    // Variable para guardar indices de escalas de precios en productosconpadrecompuesto: la primera lista contiene los productos con escalas, la segunda tiene la asociacion de productosid con el numeropadre de la escala
    private var indiceEscalas: Pair<List<Productos>, Map<String, Productos?>>? = null

    // Variable para guardar cantidades comandadas
    private val cantidadesComandadas:MutableMap<String,Double> = mutableMapOf()

    private val db = POSBerryRoomDatabase.getDatabase(application.applicationContext)
    private val localPOS = LocalPOS.getLocalPOS()
    var terminal:String=""
    private var estadoImpresion:Int=0

    var versionCargada:String?=null

    // Lista persistente de renglones
    val renglones = mutableListOf<RengVentas>()

    // Lista de tarjetas
    val tarjetas = mutableListOf<Tarjetas>()

    /**
     * Declared after renglones, so the list it receives is already built when Totales is created.
     */
    val totales = Totales(renglones,application)

    // Campos de estado para modo restaurante
    private val _estadoMesa = MutableLiveData<EstadoMesa>(EstadoMesa.LIBRE)
    val estadoMesaLiveData: LiveData<EstadoMesa> get() = _estadoMesa

    internal val _mesaTuvoCierre = MutableLiveData<Boolean>(false)
    val mesaTuvoCierre: LiveData<Boolean> get() = _mesaTuvoCierre

    internal var mesaCambioAlGuardar: Boolean = false  // Indica que el mozo cambió de mesa al guardar la venta
    internal var mesaMovidaAlGuardar: Int = 0
    internal val itemsOriginales: MutableSet<String> = mutableSetOf()  // IDs de items que estaban en el carrito al abrir venta desde mesa

    private val _cartItems = MutableLiveData<List<RengVentas>>(emptyList())
    val cartItems: LiveData<List<RengVentas>> get() = _cartItems

    private val _mesaNumero = MutableLiveData<Int>(0)
    val mesaNumero: LiveData<Int> get() = _mesaNumero

    private val _clienteSeleccionado = MutableLiveData<Clientes?>(null)
    val clienteSeleccionado: LiveData<Clientes?> get() = _clienteSeleccionado

    private val _subtotal = MutableLiveData<Double>(0.0)
    val subtotal: LiveData<Double> get() = _subtotal

    private val _descuentoTotal = MutableLiveData<Double>(0.0)
    val descuentoTotal: LiveData<Double> get() = _descuentoTotal

    private val _totalFinal = MutableLiveData<Double>(0.0)
    val totalFinal: LiveData<Double> get() = _totalFinal

    private val _selectedFamiliaId = MutableLiveData<String?>(null)
    val selectedFamiliaId: LiveData<String?> get() = _selectedFamiliaId

    var sucursales: Sucursales?=null

    var idventa: String? = null

    var mesaCerrada = false;
    var contado:Boolean
    var saldoCliente:Double?
    var empresas: Empresas?=null
    var promociones: List<Promociones>?=null;
    var promocionesTotales:MutableList<PromoVentas>

    var descuentoPorc:Double=0.0
    var productos: List<Productos>?=null
    var productosextendido: List<Productosextendido>?=null

    // testing captura de vista
    var testView: LinearLayout? = null
    private var icon: Bitmap? = null
    var viewWidth: Int = 0

    var iComensales:Int=0
    var iCuenta:Int=0
    private var grCantProd:Double

    var venta: Ventas?=null

    /**
     * Has no backing field: every read and write goes to LocalPOS, so a change made elsewhere
     * through LocalPOS shows here too.
     */
    var listaDePrecios:Int
        get() = localPOS.getListaDePreciosVigente()
        set(value) {
            localPOS.setListaDePreciosVigente(value)
        }

    private val _listaDePreciosCambio = MutableLiveData<Int>()
    val listaDePreciosCambio: LiveData<Int> get() = _listaDePreciosCambio

    // Cliente seleccionado para la venta
    var cliente: Clientes = Clientes(
        idcliente = "",
        idempresa = "",
        codigo = "",
        srazonsocial = "Consumidor Final",
        ncategoria = "Consumidor Final",
        idfiscal = "20222222223",
        ndoc = "23232323",
        tipocliente = "F",
        dlimitecompra = 0.0
    )
        set(value) {
            // The new client is stored before the recalculation so that actualizarListaDePrecios
            // reads it and not the previous one.
            field = value
            // Recalcular lista de precios cuando cambia el cliente
            actualizarListaDePrecios()
        }

    // Variable de vendedor seleccionada
    var vendedor = Vendedores(
        idvendedor = "vendedor-default",
        idempresa = "",
        codigo = "1",
        nombres = "Mostrador",
        apellido = "Principal",
        origen = "T"
    )

    // Variable para manejar el flujo híbrido Cloverpayment
    private var returnCode = 0
    private var ventasViewModelListener: VentaViewModelListener? = null

    // Interface con los finishcobrar del Clover
    interface VentaViewModelListener {
        fun onFinishCobrar(returnCode: Int)
        fun onCancelarPSP()
    }

    /**
     * Asks LocalPOS for the price list that matches the current client and stores it only if it
     * differs from the one in use.
     */
    fun actualizarListaDePrecios() {
        val nuevaListaDePrecios = localPOS.listaDePreciosPara(cliente)
        // Posts only on a real change, so observers of listaDePreciosCambio are not notified when
        // a client change leaves the price list the same.
        if (nuevaListaDePrecios != listaDePrecios) {
            Log.d("VentaViewModel", "Lista de precios: $listaDePrecios -> $nuevaListaDePrecios (cliente ${cliente.srazonsocial})")
            // This assignment goes through the setter, so the value is kept in LocalPOS rather
            // than in this instance.
            listaDePrecios = nuevaListaDePrecios
            // postValue lets this run from any thread, and observers get the value later on the
            // main thread.
            _listaDePreciosCambio.postValue(nuevaListaDePrecios)
        }
    }

    init {
        // Cargar datos iniciales
        val prefs = application.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)

        // Cargar datos del vendedor desde SharedPreferences
        val vendedorId = prefs.getString("vendedor_id", null)
        val vendedorCodigo = prefs.getString("vendedor_codigo", null)
        val vendedorNombres = prefs.getString("vendedor_nombre", null)
        val vendedorApellido = prefs.getString("vendedor_apellido", null)

        // Si hay datos guardados del vendedor, usarlos
        if (!vendedorId.isNullOrEmpty() && !vendedorCodigo.isNullOrEmpty()) {
            vendedor = Vendedores(
                idvendedor = vendedorId,
                idempresa = vendedor.idempresa,
                codigo = vendedorCodigo,
                nombres = vendedorApellido ?: "Mostrador",
                apellido = vendedorNombres ?: "Principal"
            )
        }

        // Cargar el cliente por defecto
        actualizarClienteDefecto()

        // Inicializar con valores correctos para nueva venta
        contado = true
        saldoCliente = 0.0
        promocionesTotales = mutableListOf()

        // Inicializar variables con valores por defecto
        externalReferenceMP = ""
        errorImpresora = ""
        sPaymentId = ""
        cloverExternalId = ""
        sTipoCondPago = ""
        idDelivery = ""
        faltaImprimirImpresora = ""
        imprimirFE = true
        idCondVenta = ""
        fe_ok = true
        items = mutableListOf()
        sTipoDoc = ""
        iAplicStock = -1
        rCoeficiente = 1.0
        // Taken once from the totals at construction time and not recomputed by this code when
        // lines are added later.
        credito = totales.totalCredito > 0.0
        grCantProd = 1.0
    }

    /**
     * Runs as soon as the instance is built, after the init block, because property initializers
     * and init blocks run in source order. GlobalScope ties it to no lifecycle, so sucursales,
     * empresas, productos, productosextendido and promociones stay null until each load returns,
     * and readers must allow for that.
     */
    private val cargaInicial = GlobalScope.launch() {
        sucursales = localPOS.getConexion().getSucursales()
        empresas = localPOS.getConexion().getEmpresas()
        productos = localPOS.getConexion().getProductos()
        productosextendido = localPOS.getConexion().getProductosextendido()
        promociones = localPOS.getConexion().getPromociones()

        // Debug: Log de datos cargados
        Log.d("VentaViewModel", "=== DATOS CARGADOS EN INIT ===")
        Log.d("VentaViewModel", "Sucursales: ${sucursales?.idsucursal}")
        Log.d("VentaViewModel", "Empresas: ${empresas?.srazonsocial}")
        Log.d("VentaViewModel", "Productos: ${productos?.size ?: 0}")
        Log.d("VentaViewModel", "Productos extendido: ${productosextendido?.size ?: 0}")
        Log.d("VentaViewModel", "Promociones: ${promociones?.size ?: 0}")
        Log.d("VentaViewModel", "=== FIN DATOS CARGADOS ===")
    }

    fun setContext(context: AppCompatActivity) {
        this.context = context
    }

}
