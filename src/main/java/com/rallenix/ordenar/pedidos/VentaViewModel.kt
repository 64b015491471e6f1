/*
 * Holds the state of one sale or table order for the point-of-sale screens: the working list of
 * lines (renglones), payment cards, the selected client and seller, and the table status,
 * published to the UI through LiveData. Every edit changes renglones first, then a copy goes into
 * _cartItems, actualizarPromociones reruns the promotion engine and updateTotals reads Totales
 * into subtotal, discount and total. The engine filters catalog promotions by validity window,
 * weekday, branch and price list, applies types 0 to 9 in pasadaPromociones and adds wholesale
 * scales (type 11) in pasadasConEscalas. Saving and closing a table run on GlobalScope and report
 * back on the main thread through callbacks.
 */
package com.rallenix.ordenar.pedidos

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rallenix.ordenar.Globales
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
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.endpoints.EnviarPedidoResponse
import com.rallenix.ordenar.utils.SucursalHelper
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.JsonObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.Calendar
import java.util.Locale
import java.util.UUID
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.truncate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Extends AndroidViewModel so it can reach the Application for SharedPreferences, the Room
 * database and the ConnectionPrefs fallback in guardarPedido.
 */
class VentaViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Starts null, is set by setContext to an activity and swapped to the application context by
     * liberarContexto; reimprimirCierre only works while it holds a PedidosActivityV3.
     */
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
    /**
     * actualizarEstadoMesa sets this to true for CERRADA and COBRADA and to false for LIBRE and
     * OCUPADA; a successful cerrarMesa call resets it to false. It is a property and shares its
     * name with the cerrarMesa function.
     */
    var cerrarMesa=false
    var mandarMail=false
    /**
     * Set to true by both agregarItem overloads (unless they are loading data), by eliminarItem,
     * actualizarCantidad and restaurarPedidoLocal, and set back to false only after the server
     * confirms a table close.
     */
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
    /**
     * When non-null, guardarPedido sends the order as a modification even if the server reports no
     * order for the table; nuevaVenta clears it.
     */
    var pedidoExistenteId:String?=null

    private var iAplicStock:Int
    /**
     * aplicarCoeficiente takes its own parameter with this name, so this field is not read there;
     * init sets it to 1.0.
     */
    private var rCoeficiente:Double

    /**
     * Set to true by every path that adds or changes lines, and reset to false only in the success
     * branch of cerrarMesa.
     */
    var cambioRenglon:Boolean=false

    /**
     * Evaluated once in init, while renglones is still empty; the code shown here never assigns it
     * again.
     */
    private var credito:Boolean
    /**
     * Stays null until marcarCarritoComoGuardado runs. While it is null, hayCambiosSinGuardar
     * compares the cart with itemsOriginales instead of with a signature.
     */
    private var firmaCarritoGuardada:List<String>?=null

    // Variable para guardar indices de escalas de precios en productosconpadrecompuesto: la primera lista contiene los productos con escalas, la segunda tiene la asociacion de productosid con el numeropadre de la escala
    private var indiceEscalas: Pair<List<Productos>, Map<String, Productos>>? = null

    // Variable para guardar cantidades comandadas
    private val cantidadesComandadas:MutableMap<String,Double> = mutableMapOf()

    private val db = POSBerryRoomDatabase.getDatabase(application.applicationContext)
    /**
     * Every price-list read and write in this class goes through this object, so listaDePrecios
     * holds no value of its own here.
     */
    private val localPOS = LocalPOS.getLocalPOS()
    var terminal:String=""
    private var estadoImpresion:Int=0

    /**
     * Passed as the last argument of enviarPedido when saving; nuevaVenta clears it.
     */
    var versionCargada:String?=null

    // Lista persistente de renglones. Working list that all edits go through; _cartItems only
    // ever receives copies of it.
    val renglones = mutableListOf<RengVentas>()

    // Lista de tarjetas
    val tarjetas = mutableListOf<Tarjetas>()

    /**
     * Totales is built over renglones, and the code calls calcularTotales after edits so totals
     * follow the current lines. rBonifEfectivo and the total* fields read elsewhere in this class
     * all come from this object.
     */
    val totales = Totales(renglones,application)

    // Campos de estado para modo restaurante
    private val _estadoMesa = MutableLiveData<EstadoMesa>(EstadoMesa.LIBRE)
    /**
     * Read-only view of _estadoMesa. Its value is changed only through actualizarEstadoMesa, which
     * also keeps mesaCerrada and cerrarMesa consistent with the state.
     */
    val estadoMesaLiveData: LiveData<EstadoMesa> get() = _estadoMesa

    /**
     * nuevaVenta resets it to false and setMesaTuvoCierre sets it; both use setValue, so writes
     * must happen on the main thread.
     */
    internal val _mesaTuvoCierre = MutableLiveData<Boolean>(false)
    val mesaTuvoCierre: LiveData<Boolean> get() = _mesaTuvoCierre

    internal var mesaCambioAlGuardar: Boolean = false  // Indica que el mozo cambió de mesa al guardar la venta
    /**
     * Both guardarPedido and the no-changes path of guardarYCerrarMesa reset it to 0 before
     * contacting the server.
     */
    internal var mesaMovidaAlGuardar: Int = 0
    /**
     * Filled by registrarItemOriginal and emptied by limpiarItemsOriginales. When no signature is
     * saved, hayCambiosSinGuardar treats any cart line whose idrenglon is missing here as new.
     */
    internal val itemsOriginales: MutableSet<String> = mutableSetOf()  // IDs de items que estaban en el carrito al abrir venta desde mesa

    /**
     * Always replaced by a fresh list (renglones.toList() or emptyList()) instead of being
     * mutated, so each edit gives observers a new list instance. It can fall behind renglones when
     * a method edits a line without republishing.
     */
    private val _cartItems = MutableLiveData<List<RengVentas>>(emptyList())
    val cartItems: LiveData<List<RengVentas>> get() = _cartItems

    private val _mesaNumero = MutableLiveData<Int>(0)
    val mesaNumero: LiveData<Int> get() = _mesaNumero

    /**
     * Holds only the client chosen on screen; null means the default in cliente is used.
     * crearPedidoLocal and guardarPedido fall back to cliente when it is null, and updateTotals
     * reads its IVA condition.
     */
    private val _clienteSeleccionado = MutableLiveData<Clientes?>(null)
    val clienteSeleccionado: LiveData<Clientes?> get() = _clienteSeleccionado

    /**
     * _subtotal, _descuentoTotal and _totalFinal are written only by updateTotals, so they show
     * whatever Totales held on its last recalculation.
     */
    private val _subtotal = MutableLiveData<Double>(0.0)
    val subtotal: LiveData<Double> get() = _subtotal

    private val _descuentoTotal = MutableLiveData<Double>(0.0)
    val descuentoTotal: LiveData<Double> get() = _descuentoTotal

    private val _totalFinal = MutableLiveData<Double>(0.0)
    val totalFinal: LiveData<Double> get() = _totalFinal

    private val _selectedFamiliaId = MutableLiveData<String?>(null)
    val selectedFamiliaId: LiveData<String?> get() = _selectedFamiliaId

    /**
     * Loaded by cargaInicial. Promotion checks use its idsucursal, or -1 when it is missing.
     */
    var sucursales: Sucursales?=null

    var idventa: String? = null

    var mesaCerrada = false;
    /**
     * init sets it to true. cambiarCondicionDeVenta can make it false only for clients whose
     * bcredito is "T".
     */
    var contado:Boolean
    var saldoCliente:Double?
    var empresas: Empresas?=null
    /**
     * Loaded by cargaInicial; actualizarPromociones loads it again from conexion if it is still
     * null when promotions are evaluated.
     */
    var promociones: List<Promociones>?=null;
    /**
     * After each actualizarPromociones run it holds one PromoVentas per promotion id, adding up
     * rpromociones over the lines that carry that id. limpiarRastroDeEscalas removes entries whose
     * id no longer matches any line.
     */
    var promocionesTotales:MutableList<PromoVentas>

    /**
     * seteaDescuentoGlobal clamps it to 0..100 before copying it onto every line.
     */
    var descuentoPorc:Double=0.0
    /**
     * Searched linearly by code or EAN in agregarItemBarcode and by id in agregarItem to resolve
     * extended products.
     */
    var productos: List<Productos>?=null
    var productosextendido: List<Productosextendido>?=null

    // testing captura de vista
    var testView: LinearLayout? = null
    private var icon: Bitmap? = null
    var viewWidth: Int = 0

    /**
     * Reset to 0 after a successful table close and in nuevaVenta; restorePedidoLocal copies it
     * from the order unless soloRenglones is set. It is sent with the order when saving.
     */
    var iComensales:Int=0
    var iCuenta:Int=0
    /**
     * Quantity for the next agregarItem(Productos) call. agregarItemBarcode sets it from the
     * barcode, and every agregarItem path resets it to 1.0, so a later plain add defaults to one
     * unit.
     */
    private var grCantProd:Double

    var venta: Ventas?=null

    /**
     * Reads and writes localPOS.listaDePreciosVigente directly. agregarItem picks the unit price
     * from it, and promocionEsAplicableEnSucursal compares promotions against it.
     */
    var listaDePrecios:Int
        get() = localPOS.listaDePreciosVigente
        set(value) {
            localPOS.listaDePreciosVigente = value
        }

    /**
     * Has no initial value; actualizarListaDePrecios posts to it only when the list actually
     * changes.
     */
    private val _listaDePreciosCambio = MutableLiveData<Int>()
    val listaDePreciosCambio: LiveData<Int> get() = _listaDePreciosCambio

    // Cliente seleccionado para la venta
    var cliente: Clientes = Clientes(
        id = "",
        idempresa = "",
        scodcliente = "",
        srazonsocial = "Consumidor Final",
        scondicioniva = "Consumidor Final",
        scuit = "20222222223",
        sdocumento = "23232323",
        idtipocliente = "F",
        rlimitecredito = 0.0
    )
        set(value) {
            // The property initializer above stores the default client without running this
            // setter. Every later assignment (seleccionarCliente, limpiarClienteSeleccionado,
            // actualizarClienteDefecto) runs it, so changing the client can change listaDePrecios.
            field = value
            // Recalcular lista de precios cuando cambia el cliente
            actualizarListaDePrecios()
        }

    // Variable de vendedor seleccionada
    var vendedor = Vendedores(
        id = "vendedor-default",
        idempresa = "",
        scodvendedor = "1",
        snombre = "Mostrador",
        sapellido = "Principal"
    )

    // Variable para manejar el flujo híbrido Cloverpayment
    private var returnCode = 0
    /**
     * Stored by setVentasViewModelListener.
     */
    private var ventasViewModelListener: VentaViewModelListener? = null

    // Interface con los finishcobrar del Clover
    interface VentaViewModelListener {
        fun onFinishCobrar(returnCode: Int)
        fun onCancelarPSP()
    }

    /**
     * Asks localPOS which price list fits the current cliente and writes it only when it differs
     * from the current one. Observers therefore get one event per real change; for example, a move
     * from list 1 to 3 posts 3, and setting the same client again posts nothing.
     */
    fun actualizarListaDePrecios() {
        val nuevaListaDePrecios = localPOS.listaDePreciosPara(cliente)
        if (nuevaListaDePrecios != listaDePrecios) {
            Log.d("VentaViewModel", "Lista de precios: $listaDePrecios -> $nuevaListaDePrecios (cliente ${cliente.srazonsocial})")
            listaDePrecios = nuevaListaDePrecios
            // postValue, unlike setValue, may be called from any thread, and the cliente setter
            // that reaches this method can run while init is still executing.
            _listaDePreciosCambio.postValue(nuevaListaDePrecios)
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. The fields declared
     * above without initializers must get their values here, and cargaInicial, declared below,
     * launches only after this block finishes.
     */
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
            // The saved seller is used only when both id and code are non-empty. A missing name or
            // surname falls back to the default text, and idempresa is kept from the default
            // seller.
            vendedor = Vendedores(
                id = vendedorId,
                idempresa = vendedor.idempresa,
                scodvendedor = vendedorCodigo,
                snombre = vendedorNombres ?: "Mostrador",
                sapellido = vendedorApellido ?: "Principal"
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
        // totales was built earlier over an empty renglones list, so this reads the credit total
        // of an empty cart.
        credito = totales.totalCredito > 0.0
        grCantProd = 1.0
    }

    /**
     * Launched on GlobalScope while the ViewModel is being constructed, so it runs concurrently
     * with the caller and is not cancelled when the ViewModel is cleared. Code that reads
     * productos or promociones right after construction can still find them null;
     * actualizarPromociones handles this for promociones.
     */
    val cargaInicial = GlobalScope.launch() {
        sucursales = localPOS.conexion.sucursales
        empresas = localPOS.conexion.empresas
        productos = localPOS.conexion.productos
        productosextendido = localPOS.conexion.productosextendido
        promociones = localPOS.conexion.promociones

        // Debug: Log de datos cargados
        Log.d("VentaViewModel", "=== DATOS CARGADOS EN INIT ===")
        Log.d("VentaViewModel", "Sucursales: ${sucursales?.idsucursal}")
        Log.d("VentaViewModel", "Empresas: ${empresas?.srazonsocial}")
        Log.d("VentaViewModel", "Productos: ${productos?.size ?: 0}")
        Log.d("VentaViewModel", "Productos extendido: ${productosextendido?.size ?: 0}")
        Log.d("VentaViewModel", "Promociones: ${promociones?.size ?: 0}")
        Log.d("VentaViewModel", "=== FIN DATOS CARGADOS ===")
    }

    /**
     * Pair every call with liberarContexto when the activity ends. Until then this ViewModel keeps
     * a reference to the activity.
     */
    fun setContext(context: AppCompatActivity) {
        this.context = context
    }

    // Setters y getters al estilo Java que usan CargaPedidoInicial, LimpiezaVentaInicial,
    // CargarMesas, PinMesaVerificacion y PopupMontos
    @JvmName("asignarPedidoExistenteId") fun setPedidoExistenteId(id: String?) { pedidoExistenteId = id }
    @JvmName("asignarVersionCargada") fun setVersionCargada(version: String?) { versionCargada = version }
    @JvmName("asignarModificada") fun setModificada(valor: Boolean) { modificada = valor }
    @JvmName("asignarIComensales") fun setIComensales(comensales: Int) { iComensales = comensales }
    @JvmName("asignarMesaCerrada") fun setMesaCerrada(cerrada: Boolean) { mesaCerrada = cerrada }
    @JvmName("asignarVendedor") fun setVendedor(vendedor: Vendedores) { this.vendedor = vendedor }
    /**
     * Returns the live working list rather than a copy, so changes made by the caller reach
     * _cartItems and the totals only after notificarCambiosCarrito or updateTotals.
     */
    @JvmName("renglonesDeLaVenta") fun getRenglones(): MutableList<RengVentas> = renglones
    @JvmName("comensalesDeLaVenta") fun getIComensales(): Int = iComensales

    /**
     * Replaces the context only if it is the same activity being released, so an activity
     * registered later by setContext is not dropped. After the swap, reimprimirCierre no longer
     * finds a PedidosActivityV3.
     */
    fun liberarContexto(activity: AppCompatActivity) {
        if(context == activity)
            context = activity.applicationContext
    }

    /**
     * Builds a white vertical LinearLayout with the given width and match_parent height. It is not
     * attached to any parent here.
     */
    fun generateLayout(viewWidth: Int, context: Context): LinearLayout {
        val newLayout = LinearLayout(context)
        newLayout.layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        newLayout.orientation = LinearLayout.VERTICAL
        newLayout.setBackgroundColor(Color.WHITE)
        return newLayout
    }

    /*- Control de Tarjetas -*/
    fun sumarTotalesTarjeta(): Double {
        // Adds each card's total before the coefficient; with no cards the result is 0.0.
        // sumarTotalFinal adds the with-coefficient amounts instead.
        var total = 0.0
        for (tarjeta in tarjetas) {
            total += tarjeta.total
        }
        return total
    }
    fun sumarTotalFinal(): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            total += tarjeta.totalConCoeficiente
        }
        return total
    }

    /**
     * Only tipo exactly "efectivo" counts as cash. sumarTotalesTarjetaEnTarjeta adds every other
     * tipo, so the two results together equal sumarTotalFinal.
     */
    fun sumarTotalesTarjetaEnEfectivo(): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            if(tarjeta.tipo == "efectivo")
                total += tarjeta.totalConCoeficiente
        }
        return total
    }
    fun sumarTotalesTarjetaEnTarjeta(): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            if(tarjeta.tipo != "efectivo")
                total += tarjeta.totalConCoeficiente
        }
        return total
    }

    /*- Menejo de Renglones -*/
    fun agregarItemBarcode(barcode: String, context: Context): RengVentas? {
        // Reset first so a quantity left from an earlier failed scan cannot carry into this one.
        grCantProd = 1.0
        val codBarra = CodigoDeBarras().apply { sCodBarra = barcode }
        // Parse Barcode
        val codigo = Globales.ParserCodigoDeBarras(context, codBarra)
        if (codigo.rCantidad > 0) {
            grCantProd = codigo.rCantidad
            // A quantity barcode matches the product's code or either of its EANs, and the
            // embedded quantity becomes the amount added.
            val producto = productos?.firstOrNull { it.scodproducto == codigo.sCodigo || it.sean == codigo.sCodigo || it.sean2 == codigo.sCodigo }
            if (producto != null) return agregarItem(producto, null)
        } else if (codigo.rPrecio > 0) {
            val producto = productos?.firstOrNull { it.scodproducto == codigo.sCodigo || it.sean == codigo.sCodigo || it.sean2 == codigo.sCodigo }
            if (producto != null) {
                grCantProd = codigo.rPrecio
                // A price barcode is turned into a quantity by dividing by the unit price, and a
                // zero unit price is replaced by 1.0 so the division stays finite.
                var rporcvendedor = producto.rpreciou
                if (rporcvendedor == 0.0) rporcvendedor = 1.0
                // Fractioned products keep the exact quotient; the others are truncated to whole
                // units. For example, an embedded 1250 with a unit price of 500 gives 2.5 when
                // fractioned and 2 when not.
                grCantProd = if(producto.besfraccionado == "T") grCantProd / rporcvendedor else truncate(grCantProd / rporcvendedor)
                return agregarItem(producto, null)
            }
        } else {
            // A plain barcode is compared with sean and sean2 only, not with scodproducto.
            val producto = productos?.firstOrNull { it.sean == barcode || it.sean2 == barcode }
            if (producto != null) return agregarItem(producto, null)
        }
        // No product matched: grCantProd returns to 1.0 and the caller receives null.
        grCantProd = 1.0
        return null
    }

    /**
     * Adds a catalog product either to the list passed in or, when that is null, to
     * this.renglones. It does not republish _cartItems, rerun promotions or update totals, so the
     * caller must do that (for example with notificarCambiosCarrito and actualizarPromociones).
     */
    fun agregarItem(producto: Productos, renglones: MutableList<RengVentas>?, esCargaInicial: Boolean = false): RengVentas {
        // Si estamos cargando datos iniciales, NO marcar como modificada
        if (!esCargaInicial) {
            android.util.Log.d("DEBUG_MODIF", "VentaViewModel.agregarItem - Marcando como modificada (no es carga inicial)")
            modificada = true
            cambioRenglon = true
        } else {
            android.util.Log.d("DEBUG_MODIF", "VentaViewModel.agregarItem - NO marcando como modificada (es carga inicial)")
        }

        // Find existing renglon to aggregate
        val currentList = renglones ?: this.renglones
        // Matches on product id alone; unlike the RengVentas overload, options and account are not
        // compared.
        val renglonExistente = currentList.firstOrNull { it.id == producto.id }


        // Grouping depends on the LocalPOS setting; without it each add creates its own line even
        // for the same product.
        if (renglonExistente != null && localPOS.bAgruparProductosIdenticos) {
            cambioRenglon = true
            renglonExistente.incCantidad() // O incCantidad(varios) si pudieramos contar cuantas veces entra
            if (grCantProd != 1.0) {
                // Adds the part of grCantProd above one unit on top of incCantidad and
                // recalculates. With grCantProd 2.5, this adds 1.5 here.
                renglonExistente.rcantidad += grCantProd - 1.0
                renglonExistente.onChangeData()
            }
            // Reset so the next add defaults to one unit again.
            grCantProd = 1.0
            return renglonExistente
        }

        // Determine price to use based on client's listaprecios
        val listaPrecio = listaDePrecios
        // Price lists 1 to 4 choose rpreciou to rpreciou4, and a missing price on lists 2 to 4
        // becomes 0.0. Any other list number gives 0.0.
        val rpreciou = when (listaPrecio) {
            1 -> producto.rpreciou
            2 -> producto.rpreciou2 ?: 0.0
            3 -> producto.rpreciou3 ?: 0.0
            4 -> producto.rpreciou4 ?: 0.0
            else -> 0.0
        }

        // Crear renglón si no lo hay

        val newRenglon = RengVentas(
            UUID.randomUUID().toString(),
            producto.id,
            producto.idfamilia ?: "",
            producto.snombre,
            producto.scodproducto,
            grCantProd,
            rpreciou,
            producto.rcostou ?: 0.0,
            producto.rporciva ?: 0.0,
            producto.rporcdgr ?: 0.0,
            producto.rvalorimpinterno ?: 0.0,
            producto.stipoproducto ?: "P",
            producto.rstock ?: 0.0,
            producto.rtopedescuento,
            producto.besfraccionado == "T",
            producto.rcantunidadesporbulto ?: 0.0,
            producto.rtopedescuento, // rtopeporccomision === producto.rtopedescuento,
            producto.rpreciou
        )

        // A caller-supplied list receives the line and this.renglones stays untouched; otherwise
        // the working list gets it.
        if(renglones != null)
            renglones.add(newRenglon)
        else
            this.renglones.add(newRenglon)

        // Agrega productos de productosextendido (opcionales y adicionales)
        val extendidos = productosextendido?.filter { it.idproductoextendido == producto.id }
            ?: emptyList()

        // Separar opcionales y adicionales
        extendidos.forEach { extendido ->

            if (extendido.stipoextendido == "O") {

                // The extended rows were filtered by idproductoextendido == producto.id, so
                // productoExtendido is the product being added and productoReal is the linked
                // option. Only rows with bactivo "T" whose products both exist in the catalog
                // create entries.
                val productoExtendido = productos?.firstOrNull { it.id == extendido.idproductoextendido }
                val productoReal = productos?.firstOrNull { it.id == extendido.idproducto }
                if (productoExtendido != null && productoReal != null && extendido.bactivo == "T") {
                    android.util.Log.d("VentaViewModel", "Creando ProductoOpcional: ${productoReal.snombre}")
                    android.util.Log.d("VentaViewModel", "  idproducto (padre): ${productoExtendido.id}")
                    android.util.Log.d("VentaViewModel", "  idproductotablaproductos (opcional): ${productoReal.id}")
                    // Options start inactive. idproducto holds the parent product id and
                    // idproductotablaproductos holds the option product's id.
                    newRenglon.opcionales.add(
                        ProductoOpcional(
                            snombre = productoReal.snombre,
                            idproducto = productoExtendido.id,  // ID del producto padre
                            idproductotablaproductos = productoReal.id,      // ID del producto REAL opcional
                            rcantidad = extendido.rcantidad ?: 0.0,
                            stipoproducto = productoExtendido.stipoproducto ?: "P",
                            activo = false
                        )
                    )
                }
            }
            else if (extendido.stipoextendido == "A") {
                // Additionals use the same two catalog lookups and the same bactivo rule as
                // options.
                val productoExtendido = productos?.firstOrNull { it.id == extendido.idproductoextendido }
                val productoReal = productos?.firstOrNull { it.id == extendido.idproducto }
                if (productoExtendido != null && productoReal != null && extendido.bactivo == "T") {
                    // In additionals, idproducto holds the extended record's id and
                    // idproductotablaproductos holds the parent product id, which is the reverse
                    // of the layout used for options. Code reading these fields has to follow that
                    // difference.
                    newRenglon.adicionales.add(
                        ProductoOpcional(
                            snombre = productoReal.snombre,
                            idproducto = extendido.id,           // ID del registro extendido
                            idproductotablaproductos = productoExtendido.id,           // ID del producto padre
                            rcantidad = extendido.rcantidad ?: 0.0,
                            stipoproducto = productoExtendido.stipoproducto ?: "P",
                            activo = false
                        )
                    )
                }
            }
        }

        // Reset after a new line is created, the same as in the grouping path.
        grCantProd = 1.0
        cambioRenglon = true

        return newRenglon
    }

    /**
     * Finds the line by idrenglon; an unknown id changes nothing. Unlike actualizarCantidad, it
     * does not check commanded quantities, republish _cartItems or rerun promotions.
     */
    fun seteaCantidad(id: String, cantidad: Double) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.rcantidad = cantidad
        it.onChangeData()}
    }

    /**
     * Writes both the current and the base price, so a later resetearCoeficiente keeps this manual
     * price instead of restoring the previous one.
     */
    fun seteaPrecio(id: String, precio: Double) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.rpreciou = precio
            it.preciosincoeficiente = precio
            it.onChangeData()
        }
    }

    /**
     * Clamps the percentage to 0..100 and then to the line's rtopedescuento. A request of 30% with
     * a cap of 20 stores 20.
     */
    fun seteaDescuentoPorcentual(id: String, descuento: Double) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.discount = descuento
            if(it.discount < 0.0 ) it.discount = 0.0
            if(it.discount > 100.0 ) it.discount = 100.0
            if(it.discount > it.rtopedescuento ) it.discount = it.rtopedescuento
            it.onChangeData()}
    }
    /**
     * Converts an amount into a percentage of the unit price, so the amount is per unit: 50 off a
     * 200 price gives 25%. A zero price gives 0%, and the same clamps as the percentage setter
     * follow.
     */
    fun seteaDescuentoValor(id: String, descuento: Double) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.discount = if (it.rpreciou != 0.0) 100*descuento / it.rpreciou else 0.0
            if(it.discount < 0.0 ) it.discount = 0.0
            if(it.discount > 100.0 ) it.discount = 100.0
            if(it.discount > it.rtopedescuento ) it.discount = it.rtopedescuento
            it.onChangeData()}
    }
    fun seteaComentario(id: String, comentario: String) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.comentario = comentario
            it.onChangeData()
        }
    }
    /**
     * Overwrites every line's own discount with the global percentage, each one capped by its
     * line's rtopedescuento. At 15% global, a line capped at 10 gets 10 and uncapped lines get 15.
     */
    fun seteaDescuentoGlobal(descuento: Double) {
        descuentoPorc = descuento
        if(descuentoPorc < 0.0 ) descuentoPorc = 0.0
        if(descuentoPorc > 100.0 ) descuentoPorc = 100.0
        for (renglon in renglones) {
            renglon.discount = descuentoPorc
            if(renglon.discount > renglon.rtopedescuento ) renglon.discount = renglon.rtopedescuento
            renglon.onChangeData()
        }
    }

    // Función para resetear coeficientes a los valores originales (actualizar renglones)
    fun resetearCoeficiente() {
        // Restores the price captured by the last aplicarCoeficiente or seteaPrecio call.
        for (renglon in renglones) {
            // Actualizar precios de renglones a original
            renglon.rpreciou = renglon.preciosincoeficiente
            renglon.onChangeData()
        }
    }

    // Función para aplicar el coeficiente ingresado
    fun aplicarCoeficiente(rCoeficiente: Double) {
        // Captures the current price as the base each time it runs, so coefficients compound
        // unless resetearCoeficiente runs in between. A price of 100 at 1.1 becomes 110; a second
        // call at 1.1 stores 110 as the base and gives 121.
        for (renglon in renglones) {

            // Actualizar precios de renglones multiplicando por el coeficiente
            renglon.preciosincoeficiente = renglon.rpreciou //Precio Original
            renglon.rpreciou = renglon.rpreciou * rCoeficiente
            renglon.onChangeData() // Recalcular valores
        }
    }

    /**
     * Only clients with bcredito "T" may switch away from cash. forzar always selects credit,
     * otherwise the condition toggles, and any other client is forced back to cash.
     */
    fun cambiarCondicionDeVenta(forzar: Boolean = false){
        if(cliente.bcredito == "T") { // Cliente puede Comprar a Credito
            if (forzar) contado = false // Forzar Factura de Credito
            else contado = !contado
        }else{
            contado = true
        }
    }

    /**
     * Clears the promotion fields of each line through limpiarPromocionDe. It leaves
     * promocionesTotales and totales.rBonifEfectivo as they are.
     */
    fun limpiarPromociones() {
        Log.d("VentaViewModel", "=== LIMPIANDO PROMOCIONES ===")
        Log.d("VentaViewModel", "Limpiando promociones de ${renglones.size} items")
        for (ventas in renglones) {
            Log.d("VentaViewModel", "Limpiando promociones de: ${ventas.snombre}")
            Log.d("VentaViewModel", "  promociones antes: ${ventas.rpromociones}")
            Log.d("VentaViewModel", "  descpromocion antes: '${ventas.descpromocion}'")
            limpiarPromocionDe(ventas)
            Log.d("VentaViewModel", "  promociones después: ${ventas.rpromociones}")
            Log.d("VentaViewModel", "  descpromocion después: '${ventas.descpromocion}'")
        }
    }

    /**
     * Resetea todos los campos relacionados a promociones en un renglón.
     * Se usa tanto por la limpieza genérica como por la limpieza del rastro de escalas.
     */
    private fun limpiarPromocionDe(ventas: RengVentas) {
        // Used both by the full cleanup and by the scale cleanup, so both reset the same set of
        // fields.
        ventas.idpromocion = ""
        ventas.escalaAplicada = false
        ventas.descpromocion = ""
        ventas.leyendaticket = ""
        ventas.promotionPorc = 0.0
        ventas.promotionValue = 0.0
    }

    /**
     * Quita el rastro dejado por las escalas de precio (tipo 11) en los renglones y las
     * líneas de [promocionesTotales] que ya no corresponden.
     */
    private fun limpiarRastroDeEscalas() {
        // Ids of type 11 promotions, as provided by EscalasFamilias; a line carries a scale trace
        // when tieneRastroDeEscala finds one of these.
        val idsTipo11 = EscalasFamilias.idsTipo11
        val conRastro = renglones.filter { it.tieneRastroDeEscala(idsTipo11) }
        // With no traced lines, promocionesTotales is left exactly as it was.
        if (conRastro.isEmpty()) return

        for (ventas in conRastro) {
            limpiarPromocionDe(ventas)
        }
        // La línea en promocionesTotales es una suma por id; si dejó de corresponder, se quita.
        promocionesTotales.removeAll { pr -> renglones.none { it.idpromocion == pr.id && it.rpromociones > 0.0 } }
    }

    /**
     * Determina si una promoción es aplicable según sucursal y lista de precios
     */
    fun promocionEsAplicableEnSucursal(
        idSucursal: Int,
        idSucursalPromocion: Int?,
        iListaDePrecios: Int?
    ): Boolean {

        // A null or -1 branch on the promotion means any branch, and a null or 0 list means any
        // list. The list is compared with the current listaDePrecios. A promotion for branch 3
        // fails at branch 5; a promotion for branch -1 and list 2 passes while list 2 is in force.
        var sucursalOk = true
        var listaOk = true

        if (idSucursalPromocion != null && idSucursalPromocion != -1 &&
            idSucursalPromocion != idSucursal) {
            sucursalOk = false
        }

        // The list check runs only if the branch check passed.
        if (sucursalOk && iListaDePrecios != null && iListaDePrecios != 0 &&
            iListaDePrecios != listaDePrecios) {
            listaOk = false
        }
        return sucursalOk && listaOk
    }

    /**
     * Filtro baase para determinar si una promoción está activa
     */
    private fun filtroBasePromociones(inicio: String, fin: String, activo: String, dia: String):Boolean{
        // Current timestamp as a string. It is compared with inicio and fin as text at the end, so
        // all three must share the same format for the ordering to hold.
        val sFecha = Globales.nowString()

        // Fecha y hora actual
        val fechaHora = Calendar.getInstance()

        // Inicio del día actual
        val horaDesde = Calendar.getInstance()
        // Midnight today, used as the lower bound of the after-midnight part of a window that
        // spans two days.
        horaDesde.setTime(fechaHora.getTime())
        horaDesde.set(Calendar.HOUR_OF_DAY, 0)
        horaDesde.set(Calendar.MINUTE, 0)
        horaDesde.set(Calendar.SECOND, 0)
        horaDesde.set(Calendar.MILLISECOND, 0)

        // A null parse result throws on the !! below. escalonVigente catches this; in
        // actualizarPromociones the outer catch stops the whole pass.
        val dHdesde = Globales.fromISO8601UTC(inicio)
        val hDesde = Calendar.getInstance()
        hDesde.setTime(dHdesde!!)
        // Keeps the time of day from inicio and moves it to today's date; fin is handled the same
        // way below.
        hDesde.set(Calendar.DAY_OF_MONTH, fechaHora.get(Calendar.DAY_OF_MONTH))
        hDesde.set(Calendar.MONTH, fechaHora.get(Calendar.MONTH))
        hDesde.set(Calendar.YEAR, fechaHora.get(Calendar.YEAR))

        val dHhasta = Globales.fromISO8601UTC(fin)
        val hHasta = Calendar.getInstance()
        hHasta.setTime(dHhasta!!)
        hHasta.set(Calendar.DAY_OF_MONTH, fechaHora.get(Calendar.DAY_OF_MONTH))
        hHasta.set(Calendar.MONTH, fechaHora.get(Calendar.MONTH))
        hHasta.set(Calendar.YEAR, fechaHora.get(Calendar.YEAR))

        // An end time earlier than the start time means the window spans midnight, for example
        // 22:00 to 02:00.
        if (hHasta.compareTo(hDesde) < 0) {
            val tomorrow = Globales.tomorrow()
            val tomDesde = Calendar.getInstance()
            tomDesde.setTime(tomorrow)
            val tomHasta = Calendar.getInstance()
            tomHasta.setTime(hHasta.getTime())
            // Moves the end time of day to tomorrow's date; Calendar.set(year, month, date) leaves
            // the hour fields untouched.
            tomHasta.set(tomDesde.get(Calendar.YEAR), tomDesde.get(Calendar.MONTH), tomDesde.get(Calendar.DATE))

            // For 22:00 to 02:00, 23:00 passes the first test (between 22:00 today and 02:00
            // tomorrow) and 01:00 passes the second (between midnight and 02:00 today).
            if ((fechaHora.compareTo(tomHasta) <= 0 && fechaHora.compareTo(hDesde) >= 0) ||
                (fechaHora.compareTo(hHasta) <= 0 && fechaHora.compareTo(horaDesde) >= 0)) {
                // Inside the time window, the promotion also needs its weekday flag and active
                // flag set to "T" and the current timestamp inside the overall validity dates.
                return  dia == "T" && activo=="T" && sFecha >=inicio && sFecha<=fin
            }
        } else {
            if (fechaHora.compareTo(hHasta) <= 0 && fechaHora.compareTo(hDesde) >= 0) {
                return  dia == "T" && activo=="T" && sFecha >=inicio && sFecha<=fin
            }
        }
        return false
    }

    /**
     * Función para Verifica si una promoción es válida para el día seleccionado
     */
    private fun obtenerDia(promo: Promociones, nombreDia: String): String {
        // Maps the weekday key built in actualizarPromociones to the promotion's flag for that
        // day. A null flag or an unknown key gives "F", which filtroBasePromociones rejects.
        return when (nombreDia) {
            "blunes" -> promo.blunes ?: "F"
            "bmartes" -> promo.bmartes ?: "F"
            "bmiercoles" -> promo.bmiercoles ?: "F"
            "bjueves" -> promo.bjueves ?: "F"
            "bviernes" -> promo.bviernes ?: "F"
            "bsabado" -> promo.bsabado ?: "F"
            "bdomingo" -> promo.bdomingo ?: "F"
            else -> "F"
        }
    }

    /**
     * Aplica una PROMOCIÓN GLOBAL (total del ticket) a todos los renglones.
     */
    private fun aplicarPromocionGlobal(
        renglones: List<RengVentas>,
        rValorPorc: Double,
        idPromocion: String,
        descPromocion: String,
        leyendaTicket: String,
        aplicasobreelprecio: Boolean
    ) {
        // Writes the same promotion onto every given line and recalculates each one, replacing
        // whatever promotion the line had. Running type 2 after type 0 therefore leaves type 2 in
        // place. Unlike the per-line types, it does not check topedescuento.
        Log.d("VentaViewModel", "=== aplicarPromocionGlobal ===")
        Log.d("VentaViewModel", "  Porcentaje: $rValorPorc%")
        Log.d("VentaViewModel", "  ID Promoción: $idPromocion")
        Log.d("VentaViewModel", "  Descripción: $descPromocion")
        Log.d("VentaViewModel", "  Leyenda Ticket: $leyendaTicket")
        Log.d("VentaViewModel", "  Aplica sobre precio: $aplicasobreelprecio")
        Log.d("VentaViewModel", "  Aplicando a ${renglones.size} items")

        for (ventas in renglones) {
            Log.d("VentaViewModel", "  Aplicando promoción a: ${ventas.snombre}")
            ventas.promocionaplicasobreelprecio = aplicasobreelprecio
            ventas.idpromocion = idPromocion
            ventas.descPromocion = descPromocion
            ventas.leyendaTicket = leyendaTicket
            ventas.promotionPorc = rValorPorc
            ventas.onChangeData()
        }

        Log.d("VentaViewModel", "=== FIN aplicarPromocionGlobal ===")
    }

    /**
     * Order matters: clear the lines, recalculate totals for the type 2 threshold, run one engine
     * pass (with or without scales), then rebuild promocionesTotales. Callers run updateTotals
     * afterwards to publish the result.
     */
    fun actualizarPromociones() {
        try {
            Log.d("VentaViewModel", "=== INICIO actualizarPromociones() ===")
            Log.d("VentaViewModel", "Cantidad de renglones: ${renglones.size}")

            // Covers the case where cargaInicial has not finished yet when the first line is
            // added.
            if (promociones == null) {
                promociones = localPOS.conexion.promociones
                Log.d("VentaViewModel", "Promociones cargadas desde conexión: ${promociones?.size ?: 0}")
            }
            Log.d("VentaViewModel", "Promociones disponibles: ${promociones?.size ?: 0}")

            // Si no hay promociones cargadas, no hay nada que evaluar.
            if (promociones.isNullOrEmpty()) {
                // Returning here keeps the promotion fields that non-scale promotions set on
                // earlier passes; only scale traces are cleared.
                Log.w("VentaViewModel", "ADVERTENCIA: No hay promociones cargadas en el ViewModel")
                // Antes de volver, se limpia el rastro de escalas de pasadas anteriores.
                limpiarRastroDeEscalas()
                return
            }

            // Log de todas las promociones disponibles
            promociones?.forEach { promo ->
                Log.d("VentaViewModel", "Promoción: ${promo.sdescripcion}, Tipo: ${promo.itipo}, Activa: ${promo.bactivo}, TipoRef: ${promo.cond1itiporef}, IdRef: ${promo.cond1idref}")
            }

            // An empty cart returns before promocionesTotales is cleared.
            if (renglones.size == 0 || promociones == null) return

            // Clearing first matters because types 3, 7 and 9 apply only when they beat the line's
            // current promotion values, so leftovers from the previous pass would block or distort
            // them.
            limpiarPromociones()
            // The cart-total threshold (tipo 2) is read from the cart as it is now, not from the
            // totals of the previous change.
            totales.calcularTotales()

            val calendar: Calendar = Calendar.getInstance()
            // Converts today's weekday into the key that obtenerDia looks up. The else branch is
            // needed because Calendar.get returns a plain Int.
            val dia: String = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                Calendar.MONDAY -> "blunes"
                Calendar.TUESDAY -> "bmartes"
                Calendar.WEDNESDAY -> "bmiercoles"
                Calendar.THURSDAY -> "bjueves"
                Calendar.FRIDAY -> "bviernes"
                Calendar.SATURDAY -> "bsabado"
                Calendar.SUNDAY -> "bdomingo"
                else -> "bdomingo"
            }

            // Cannot be null here, because the isNullOrEmpty check above already returned.
            val todas = promociones!!
            // A single type 11 promotion in the catalog sends the whole evaluation through
            // pasadasConEscalas.
            if (todas.none { it.itipo == 11 }) {
                // Sin promociones tipo 11 (escalas)
                pasadaPromociones(renglones, todas, dia)
            } else {
                // Con promociones tipo 11 (escalas)
                pasadasConEscalas(renglones, todas, dia)
            }

            // Rebuilt from scratch each time. Two lines carrying the same promotion with
            // rpromociones 30 and 20 produce one PromoVentas of 50.
            promocionesTotales.clear()
            renglones.forEach { ventas ->
                if (ventas.rpromociones > 0) {
                    // si ya existe la promo, sumo el monto.
                    promocionesTotales.firstOrNull { it.id == ventas.idpromocion }?.let {
                        it.rMonto += ventas.rpromociones
                    } ?: run {
                        promocionesTotales.add(PromoVentas(ventas.rpromociones, ventas.leyendaticket, ventas.idpromocion))
                    }
                }
            }
            Log.d("VentaViewModel", "=== FIN actualizarPromociones() ===")
            renglones.forEach { ventas ->
                Log.d("VentaViewModel", "Producto: ${ventas.snombre}")
                Log.d("VentaViewModel", "  - descpromocion: '${ventas.descpromocion}'")
                Log.d("VentaViewModel", "  - promotionporc: ${ventas.promotionporc}%")
                Log.d("VentaViewModel", "  - discount: ${ventas.discount}%")
                Log.d("VentaViewModel", "  - rdescuentos: ${ventas.rdescuentos}")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("OrdenArLog", e.message ?: "")
        }
    }

    /**
     * Aplica las promociones vigentes a los renglones: primero las globales (tipos 0 a 2) y luego,
     * para cada renglón, las de los tipos 3 a 9.
     * @param renglones La lista de renglones sobre la cual se aplicarán las promociones.
     * @param promociones La lista de promociones disponibles.
     * @param dia El día con el que se filtran las promociones.
     * @param conTipo11 Si es true, antes de aplicar la promoción de tipo 2 se compara con cero su propio
     * porcentaje; si no, el de la primera promoción de tipo 1 (o el suyo, si no hay de tipo 1).
     */
    private fun pasadaPromociones(renglones: List<RengVentas>, promociones: List<Promociones>?, dia: String, conTipo11: Boolean = false) {
        // Copias de los renglones para recorrerlos y consultarlos mientras se modifican
        val renglonesCopy = renglones.toList()
        // A second snapshot of the same lines, searched for the cond1 side of type 5 combos.
        val mejorDescuentoGlobal = renglones.toList()
        // 0. Promoción de descuento global (tipo 0)
        // Recopilo las promociones de tipo 0 del cliente o de su tipo de cliente
        val promoGlobal = promociones!!.filter { obj ->
            val inicio = obj.fvigenciadesde ?: ""
            val fin = obj.fvigenciahasta ?: ""
            val activo = obj.bactivo ?: "F"
            val diaObjetivo = obtenerDia(obj, dia)
            // Type 0 applies to the current client by id (reference type 0) or by client type
            // (reference type 1).
            filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                obj.itipo == 0 &&
                (
                    (obj.cond1itiporef == 0 && obj.cond1idref == cliente.id) ||
                        (obj.cond1itiporef == 1 && obj.cond1idref == cliente.idtipocliente)
                    )
        }
        // Only the first matching promotion in catalog order is considered. It applies if it fits
        // the branch and list and has a non-zero percentage; if that first one fails, later ones
        // are not tried.
        if (promoGlobal.isNotEmpty() && promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promoGlobal[0].idsucursal, promoGlobal[0].ilistadeprecios) && promoGlobal[0].bonif1rporcentaje != null && promoGlobal[0].bonif1rporcentaje != 0.0){
            aplicarPromocionGlobal(
                renglones,
                promoGlobal[0].bonif1rporcentaje!!,
                promoGlobal[0].id,
                promoGlobal[0].sdescripcion,
                promoGlobal[0].sleyendaticket,
                (promoGlobal[0].baplicasobreelprecio == "T")
            )
        }
        // 1. Bonificación en efectivo sobre el carrito (tipo 1)
        // Recopilo todas las promociones del carrito que correspondan al tipo 1
        val promoGlobalCart = promociones.filter { obj ->
            val inicio = obj.fvigenciadesde ?: ""
            val fin = obj.fvigenciahasta ?: ""
            val activo = obj.bactivo ?: "F"
            val diaObjetivo = obtenerDia(obj, dia)
            // Type 1 promotions reference the cart as a whole (reference type 2).
            filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                obj.itipo == 1 &&
                (
                    obj.cond1itiporef == 2
                    )
        }
        if (promoGlobalCart.isNotEmpty() && promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promoGlobalCart[0].idsucursal, promoGlobalCart[0].ilistadeprecios) && promoGlobalCart[0].bonif1rporcentaje != null && promoGlobalCart[0].bonif1rporcentaje != 0.0){
            // Keeps the larger of the promotion's percentage and the current cash bonus, so this
            // pass never lowers the value.
            totales.rBonifEfectivo = max(promoGlobalCart[0].bonif1rporcentaje!!,totales.rBonifEfectivo)
        }
        // 2. Promoción de descuento global aplicado al monto del carrito
        // Recopilo todas las promociones del carrito que correspondan al tipo 2
        val promoGlobalCart2 = promociones.filter { obj ->
            val inicio = obj.fvigenciadesde ?: ""
            val fin = obj.fvigenciahasta ?: ""
            val activo = obj.bactivo ?: "F"
            val diaObjetivo = obtenerDia(obj, dia)
            // Type 2 requires the cart total, recalculated just before the pass, to reach
            // cond1rmonto; a missing threshold counts as 0. With a threshold of 10000, a total of
            // 12000 qualifies.
            filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                obj.itipo == 2 &&
                ((obj.cond1rmonto ?: 0.0) <= totales.total)
        }
        // The null check always reads the tipo 2 promotion; conTipo11 only chooses whose
        // percentage is compared with zero (its own one too when there is no tipo 1 promotion).
        if (promoGlobalCart2.isNotEmpty() && promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promoGlobalCart2[0].idsucursal, promoGlobalCart2[0].ilistadeprecios) && promoGlobalCart2[0].bonif1rporcentaje != null && (if (conTipo11 || promoGlobalCart.isEmpty()) promoGlobalCart2[0] else promoGlobalCart[0]).bonif1rporcentaje != 0.0){
            // Applied after type 0, so it replaces the type 0 fields on every line.
            aplicarPromocionGlobal(
                renglones,
                promoGlobalCart2[0].bonif1rporcentaje!!,
                promoGlobalCart2[0].id,
                promoGlobalCart2[0].sdescripcion,
                promoGlobalCart2[0].sleyendaticket,
                (promoGlobalCart2[0].baplicasobreelprecio == "T")
            )
        }
        // Types 3 to 9 are evaluated once for each line, in cart order.
        for (rengCopy in renglonesCopy) {
            Log.d("VentaViewModel", "Evaluando promociones para: ${rengCopy.snombre} (id: ${rengCopy.id}, familia: ${rengCopy.idfamilia})")

            // 3. Promoción por renglón (Tipo 3)
            // Filtrar promociones válidas para el renglón actual
            val promocionesTipo3 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                val cumpleFiltroBase = filtroBasePromociones(inicio, fin, activo, diaObjetivo)
                val esTipo3 = obj.itipo == 3
                // Reference type 4 matches the line's product id and reference type 5 its family
                // id.
                val esProducto = obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id
                val esFamilia = obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia
                
                // Debug log para promociones tipo 3
                if (esTipo3 && (esProducto || esFamilia)) {
                    Log.d("VentaViewModel", "  Promo ${obj.sdescripcion}: filtroBase=$cumpleFiltroBase, tipo3=$esTipo3, producto=$esProducto, familia=$esFamilia")
                }
                
                cumpleFiltroBase && esTipo3 && (
                    esProducto || esFamilia
                    )
            }
            
            Log.d("VentaViewModel", "Promociones tipo 3 encontradas para ${rengCopy.snombre}: ${promocionesTipo3.size}")
            promocionesTipo3.forEach { promo ->
                Log.d("VentaViewModel", "  - Promoción: ${promo.sdescripcion} (${promo.bonif1rporcentaje}%)")
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo3.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    // Skips only this promotion; the others for the same line are still checked.
                    return@forEach
                if (promo.cond1itiporef != null && promo.cond1itiporef == 6) {
                    // Whole bulks only: at least one bulk, and the truncated quantity divisible by
                    // the truncated units per bulk. 24 units at 12 per bulk pass; 18 do not.
                    if (rengCopy.unidadesporbulto > 0.0 && rengCopy.rcantidad / rengCopy.unidadesporbulto >= 1.0 && truncate(rengCopy.rcantidad) % truncate(rengCopy.unidadesporbulto) == 0.0){
                        // Among matching type 3 promotions, the highest percentage wins. A
                        // promotion applies only if it beats the line's current promotionporc and
                        // the line allows discounts.
                        if (rengCopy.topedescuento > 0 && promo.bonif1rporcentaje != null && rengCopy.promotionporc < promo.bonif1rporcentaje!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                            Log.d("VentaViewModel", "Promoción tipo 3 aplicada a ${rengCopy.snombre}: ${promo.sdescripcion} (${promo.bonif1rporcentaje}%)")
                            Log.d("VentaViewModel", "descpromocion después de aplicar: '${rengCopy.descpromocion}'")
                            Log.d("VentaViewModel", "rpromociones después de aplicar: ${rengCopy.rpromociones}")
                            Log.d("VentaViewModel", "promotionporc después de aplicar: ${rengCopy.promotionporc}")
                        }
                        if (rengCopy.topedescuento > 0 && promo.bonif1rmonto != null && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            // The amount is bonif1rmonto per unit times the quantity: 50 on 3
                            // units gives 150.
                            rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                        }
                    }
                } else {
                    // Same best-percentage rule as the bulk branch, without the whole-bulk
                    // condition.
                    if (rengCopy.topedescuento > 0 && promo.bonif1rporcentaje != null && rengCopy.promotionporc< promo.bonif1rporcentaje!!) {
                        rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                        Log.d("VentaViewModel", "Promoción tipo 3 aplicada a ${rengCopy.snombre}: ${promo.sdescripcion} (${promo.bonif1rporcentaje}%)")
                        Log.d("VentaViewModel", "descpromocion después de aplicar: '${rengCopy.descpromocion}'")
                        Log.d("VentaViewModel", "rpromociones después de aplicar: ${rengCopy.rpromociones}")
                        Log.d("VentaViewModel", "promotionporc después de aplicar: ${rengCopy.promotionporc}")
                    }
                    if (rengCopy.topedescuento > 0 && promo.bonif1rmonto != null && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                        rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        // The amount is bonif1rmonto per unit times the quantity, as in the bulk
                        // branch.
                        rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                    }
                }
            }

            // 4. Promoción por grupo de productos (Tipo 4)
            // Filtrar promociones válidas para el renglón actual
            val promocionesTipo4 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 4 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id) ||
                            (obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo4.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                if (promo.cond1itiporef == null || promo.cond1itiporef != 6) {
                    // Type 4 is "buy cond1rcantidad, get bonif1rcantidad free". Both counts must
                    // be positive and the line must allow discounts.
                    if (rengCopy.topedescuento > 0 && promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && promo.bonif1rcantidad != null && promo.bonif1rcantidad!! > 0) {
                        // The line must hold at least one complete group of paid plus free units.
                        if ((rengCopy.rcantidad / (promo.cond1rcantidad!! + promo.bonif1rcantidad!!)) >= 1.0) {
                            val bonificanUnidades =
                                truncate((rengCopy.rcantidad / (promo.cond1rcantidad!! + promo.bonif1rcantidad!!)))
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            // With buy 2 get 1, 7 units make truncate(7 / 3) = 2 groups, so at a
                            // price of 100 the value is 1 × 100 × 2 = 200.
                            rengCopy.promotionValue =
                                promo.bonif1rcantidad!! * rengCopy.rpreciou * bonificanUnidades
                        }
                    }
                } else {
                    if (rengCopy.unidadesporbulto > 0 && (rengCopy.rcantidad / rengCopy.unidadesporbulto) >= promo.cond1rcantidad!! && truncate(
                            rengCopy.rcantidad
                        ) % truncate(rengCopy.unidadesporbulto) == 0.0 && rengCopy.topedescuento > 0
                    ) {
                        val bonificanUnidades =
                            (rengCopy.rcantidad / (promo.cond1rcantidad!! * rengCopy.unidadesporbulto))
                        if (bonificanUnidades >= 1.0) {
                            rengCopy.promocionaplicasobreelprecio =
                                (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            // Unidades bonificadas y precio unitario se redondean a enteros
                            val unidadesBonificadas = promo.bonif1rcantidad!!.roundToInt()
                            val precioUnitario = rengCopy.rpreciou.roundToInt()
                            rengCopy.promotionValue = (unidadesBonificadas * precioUnitario).toDouble() * bonificanUnidades
                        }
                    }
                }
            }

            // 5. Promoción tipo combo (Tipo 5)
            // Filtrar promociones válidas para el renglón actual
            val promocionesTipo5 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                // Type 5 combos match the line on either side: cond1 or cond2, by product (4) or
                // family (5), with at least that side's quantity (missing counts as 0).
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 5 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id && ((obj.cond1rcantidad ?: 0.0) <= rengCopy.rcantidad)) ||
                            (obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia && ((obj.cond1rcantidad ?: 0.0) <= rengCopy.rcantidad)) ||
                            (obj.cond2itiporef == 4 && obj.cond2idref == rengCopy.id && ((obj.cond2rcantidad ?: 0.0) <= rengCopy.rcantidad) ||
                                (obj.cond2itiporef == 5 && obj.cond2idref == rengCopy.idfamilia && ((obj.cond2rcantidad ?: 0.0) <= rengCopy.rcantidad)))
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo5.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                // When the current line matches cond2, the discount target is the first line in
                // mejorDescuentoGlobal that meets cond1, looked up by product if cond1 is type 4
                // and by family otherwise.
                val renglonToUpdate = if (promo.cond2idref == rengCopy.id || promo.cond2idref == rengCopy.idfamilia) {
                    val lista = if (promo.cond1itiporef == null || promo.cond1itiporef != 4) {
                        mejorDescuentoGlobal.filter{ rengMejor -> promo.cond1rcantidad != null && rengMejor.idfamilia == promo.cond1idref && rengMejor.rcantidad >= promo.cond1rcantidad!!}
                    }else{
                        mejorDescuentoGlobal.filter{ rengMejor -> promo.cond1rcantidad != null && rengMejor.id == promo.cond1idref && rengMejor.rcantidad >= promo.cond1rcantidad!!}
                    }
                    if (lista.isNotEmpty()) {
                        lista[0]
                    } else {
                        null
                    }
                } else null
                // When the current line matches cond1, the target is the first line meeting cond2,
                // falling back to the cond1 partner found above. Each side of a combo therefore
                // marks the other: evaluating the main product's line marks the paired line, and
                // evaluating the paired line marks the main one.
                val renglonComboToUpdate = if (promo.cond1idref == rengCopy.id || promo.cond1idref == rengCopy.idfamilia) {
                    val lista = if (promo.cond2itiporef == null || promo.cond2itiporef != 4) {
                        renglonesCopy.filter{ rengCombo -> promo.cond2rcantidad != null && rengCombo.idfamilia == promo.cond2idref && rengCombo.rcantidad >= promo.cond2rcantidad!!}
                    }else{
                        renglonesCopy.filter{ rengCombo -> promo.cond2rcantidad != null && rengCombo.id == promo.cond2idref && rengCombo.rcantidad >= promo.cond2rcantidad!!}
                    }
                    if (lista.isNotEmpty()) {
                        lista[0]
                    } else {
                        renglonToUpdate
                    }
                } else renglonToUpdate
                // The percentage lands on the partner line rather than on rengCopy, and only if
                // that partner allows discounts.
                if (renglonComboToUpdate != null && promo.bonif1rporcentaje != null && renglonComboToUpdate.topedescuento > 0) {
                    renglonComboToUpdate.idpromocion = promo.id
                    renglonComboToUpdate.descPromocion = promo.sdescripcion
                    renglonComboToUpdate.leyendaTicket = promo.sleyendaticket
                    renglonComboToUpdate.promotionPorc = promo.bonif1rporcentaje!!
                }
            }

            // 6. Promoción pack (Tipo 6)
            val bultos = if (rengCopy.unidadesporbulto > 0) rengCopy.rcantidad / rengCopy.unidadesporbulto else 0.0
            // Type 6 matches by product with a minimum quantity, by family (an empty cond1idref
            // matches every family) with a minimum quantity, or by product with an exact bulk
            // count. Under the bulk count rule, 3 bulks match only cond1rcantidad 3.
            val promocionesTipo6 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: ""
                val diaObjetivo = obtenerDia(obj, dia)
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 6 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id && obj.cond1rcantidad != null && obj.cond1rcantidad!! <= rengCopy.rcantidad) ||
                            ((obj.cond1itiporef == 5 && (obj.cond1idref == rengCopy.idfamilia || obj.cond1idref.isNullOrEmpty()) && ((obj.cond1rcantidad ?: 0.0) <= rengCopy.rcantidad))) ||
                            (obj.cond1itiporef == 6 && obj.cond1idref == rengCopy.id && obj.cond1rcantidad != null && obj.cond1rcantidad!! == bultos)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo6.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                if (promo.cond1itiporef == null || promo.cond1itiporef != 6) {
                    // Applies the percentage when it is non-zero. The amount below is a flat
                    // bonif1rmonto, not multiplied by quantity, and both fields can end up set by
                    // the same promotion.
                    if (rengCopy.topedescuento > 0 && promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && (promo.bonif1rporcentaje ?: 0.0) != 0.0) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                    }
                    if (rengCopy.topedescuento > 0 && promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && promo.bonif1rmonto != null) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionValue = promo.bonif1rmonto!!
                    }
                } else {
                    // The bulk variant requires whole bulks, the same test used in type 3.
                    if (rengCopy.unidadesporbulto > 0 && (rengCopy.rcantidad / rengCopy.unidadesporbulto) >= 1.0 && truncate(rengCopy.rcantidad) % truncate(rengCopy.unidadesporbulto) == 0.0){
                        if (rengCopy.rtopedescuento > 0 && promo.cond1rcantidad!! > 0 && (promo.bonif1rporcentaje ?: 0.0) != 0.0) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio!! == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                        }
                        if (rengCopy.rtopedescuento > 0 && promo.cond1rcantidad!! > 0 && (promo.bonif1rmonto ?: 0.0) != 0.0) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            // Scales the amount by full promotion packs: 36 units at 12 per bulk
                            // with cond1rcantidad 3 give truncate(36 / 36) = 1 pack, so the value
                            // is one bonif1rmonto.
                            rengCopy.promotionValue = promo.bonif1rmonto!! * truncate(rengCopy.rcantidad / (promo.cond1rcantidad!! * rengCopy.unidadesporbulto))
                        }
                    }
                }
            }

            // 7. Promoción por grupo de productos (Tipo 7)
            val promocionesTipo7 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: "F"
                val diaObjetivo = obtenerDia(obj, dia)
                // Type 7 matches by product id (reference types 4 and 6) or by family (reference
                // type 5).
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 7 &&
                    (
                        (obj.cond1itiporef == 4 && obj.cond1idref == rengCopy.id) ||
                            (obj.cond1itiporef == 5 && obj.cond1idref == rengCopy.idfamilia) ||
                            (obj.cond1itiporef == 6 && obj.cond1idref == rengCopy.id)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo7.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                if (promo.cond1itiporef == null || promo.cond1itiporef != 6) {
                    // A percentage and an amount are each taken only if non-zero and better than
                    // the line's current value. The amount is per unit times the quantity.
                    if (rengCopy.topedescuento > 0 && promo.bonif1rporcentaje != null && promo.bonif1rporcentaje != 0.0 && rengCopy.promotionporc < promo.bonif1rporcentaje!!) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                    }
                    if (rengCopy.topedescuento > 0 && promo.bonif1rmonto != null && promo.bonif1rmonto != 0.0 && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                        rengCopy.idpromocion = promo.id
                        rengCopy.descPromocion = promo.sdescripcion
                        rengCopy.leyendaTicket = promo.sleyendaticket
                        rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                    }
                } else {
                    // The bulk variant adds the whole-bulk condition and also sets whether the
                    // promotion applies on the price.
                    if (rengCopy.unidadesporbulto > 0 && (rengCopy.rcantidad / rengCopy.unidadesporbulto) >= 1.0 && truncate(rengCopy.rcantidad) % truncate(rengCopy.unidadesporbulto) == 0.0){
                        if (rengCopy.topedescuento > 0 && (promo.bonif1rporcentaje ?: 0.0) != 0.0 && rengCopy.promotionporc < promo.bonif1rporcentaje!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio!! == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionPorc = promo.bonif1rporcentaje!!
                        }
                        if (rengCopy.topedescuento > 0 && (promo.bonif1rmonto ?: 0.0) != 0.0 && rengCopy.promotionvalue < promo.bonif1rmonto!!) {
                            rengCopy.promocionaplicasobreelprecio = (promo.baplicasobreelprecio!! == "T")
                            rengCopy.idpromocion = promo.id
                            rengCopy.descPromocion = promo.sdescripcion
                            rengCopy.leyendaTicket = promo.sleyendaticket
                            rengCopy.promotionValue = promo.bonif1rmonto!! * rengCopy.rcantidad
                        }
                    }
                }
            }

            // 8. Promoción por unidades completas adicionales (Tipo 8)
            val promocionesTipo8 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: ""
                val diaObjetivo = obtenerDia(obj, dia)
                // Type 8 does not match the current line in this filter; the threshold and the
                // distribution below work over every line in renglonesCopy.
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 8 &&
                    (
                        (obj.cond1itiporef == 4) ||
                            (obj.cond1itiporef == 5)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo8.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                // Needs a positive purchase threshold and a positive number of free units.
                if (promo.cond1rcantidad != null && promo.cond1rcantidad!! > 0 && promo.bonif1rcantidad != null && promo.bonif1rcantidad!! > 0) {
                    when (promo.cond1itiporef) {
                        4 -> {
                            val sObjetivo = promo.cond1rcantidad!!
                            // The threshold counts only the units of the product referenced by
                            // cond1idref, across all its lines.
                            val unidadesTotales = renglonesCopy.filter { it.id == promo.cond1idref }.sumOf { it.rcantidad }
                            // The threshold counts only the units of the product referenced by
                            // cond1idref.
                            if (unidadesTotales >= sObjetivo) {
                                // Free units are handed out to the matching lines in cart order
                                // until none are left.
                                var aAplicar = promo.bonif1rcantidad!!
                                // Reparte las unidades bonificadas entre los renglones, en orden
                                for (idx in renglonesCopy.indices) {
                                    if (aAplicar <= 0.0) break
                                    if (renglonesCopy[idx].id != promo.cond1idref) continue
                                    val rc = renglonesCopy[idx].rcantidad
                                    // sobrante is the part of the line not covered by free units.
                                    // With 1 free unit and a line of 2, sobrante is 1 and nothing
                                    // is left to hand out; with 3 free units and a line of 2,
                                    // sobrante is 0 and 1 unit moves on to the next line.
                                    val sobrante = if (rc > aAplicar) { val r = rc - aAplicar; aAplicar = 0.0; r } else if (rc < aAplicar) { aAplicar -= rc; 0.0 } else { aAplicar = 0.0; 0.0 }
                                    renglonesCopy[idx].idpromocion = promo.id
                                    renglonesCopy[idx].descPromocion = promo.sdescripcion
                                    renglonesCopy[idx].leyendaTicket = promo.sleyendaticket
                                    // The value is the unit price times the covered units. With a
                                    // threshold of 3, 1 free unit and two lines of 2 at 100, the
                                    // first line gets 100 and the loop stops.
                                    renglonesCopy[idx].promotionValue = (renglonesCopy[idx].rpreciou * (renglonesCopy[idx].rcantidad - sobrante))
                                }
                            }
                        }
                        5 -> {
                            val sObjetivo = promo.cond1rcantidad!!
                            // The family variant counts units over every line in the family and
                            // skips lines of other families during the distribution.
                            val unidadesFamilia = renglonesCopy.filter { it.idfamilia == promo.cond1idref }.sumOf { it.rcantidad }
                            if (unidadesFamilia >= sObjetivo) {
                                var aAplicar = promo.bonif1rcantidad!!
                                for (idx in renglonesCopy.indices) {
                                    if (aAplicar <= 0.0) break
                                    val rc = if (renglonesCopy[idx].idfamilia == promo.cond1idref) renglonesCopy[idx].rcantidad else 0.0
                                    if (rc > 0) {
                                        val sobrante = if (rc > aAplicar) { val r = rc - aAplicar; aAplicar = 0.0; r } else if (rc < aAplicar) { aAplicar -= rc; 0.0 } else { aAplicar = 0.0; 0.0 }
                                        renglonesCopy[idx].idpromocion = promo.id
                                        renglonesCopy[idx].descPromocion = promo.sdescripcion
                                        renglonesCopy[idx].leyendaTicket = promo.sleyendaticket
                                        renglonesCopy[idx].promotionValue = (renglonesCopy[idx].rpreciou * (renglonesCopy[idx].rcantidad - sobrante))
                                    }
                                }
                            }
                        }
                        6 -> { // cond1rcantidad es el objetivo en bultos completos
                            val sObjetivo = promo.cond1rcantidad!!
                            // Counts only whole bulks across the cart: 24 units at 12 per bulk add
                            // 2, and 18 units add 0.
                            val bultosTotales = renglonesCopy.sumOf {
                                if (it.unidadesporbulto > 0 && (it.rcantidad / it.unidadesporbulto) >= 1.0 && truncate(it.rcantidad) % truncate(it.unidadesporbulto) == 0.0)
                                    truncate(it.rcantidad) / truncate(it.unidadesporbulto)
                                else 0.0
                            }
                            if (bultosTotales >= sObjetivo) {
                                // Free units are spread over lines in cart order without checking
                                // product or family.
                                var unidadesAplicar = promo.bonif1rcantidad!!
                                for (idx in renglonesCopy.indices) {
                                    if (unidadesAplicar <= 0.0) break
                                    val rc = renglonesCopy[idx].rcantidad
                                    val sobrante = if (rc > unidadesAplicar) { val r = rc - unidadesAplicar; unidadesAplicar = 0.0; r } else if (rc < unidadesAplicar) { unidadesAplicar -= rc; 0.0 } else { unidadesAplicar = 0.0; 0.0 }
                                    renglonesCopy[idx].promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T")
                                    renglonesCopy[idx].idpromocion = promo.id
                                    renglonesCopy[idx].descPromocion = promo.sdescripcion
                                    renglonesCopy[idx].leyendaTicket = promo.sleyendaticket
                                    renglonesCopy[idx].promotionValue = (renglonesCopy[idx].rpreciou * (renglonesCopy[idx].rcantidad - sobrante))
                                }
                            }
                        }
                    }
                }
            }

            // 9. Promoción por cantidad o por bultos completos de cada renglón (Tipo 9)
            val promocionesTipo9 = promociones.filter { obj ->
                val inicio = obj.fvigenciadesde ?: ""
                val fin = obj.fvigenciahasta ?: ""
                val activo = obj.bactivo ?: ""
                val diaObjetivo = obtenerDia(obj, dia)
                // Type 9 is evaluated against every line in renglonesCopy; cond1idref is not
                // checked, so any line that reaches the quantity or bulk threshold qualifies.
                filtroBasePromociones(inicio, fin, activo, diaObjetivo) &&
                    obj.itipo == 9 &&
                    (
                        (obj.cond1itiporef == 4) || (obj.cond1itiporef == 6)
                        )
            }

            // Aplicar promociones a renglones que cumplen condiciones
            promocionesTipo9.forEach { promo ->
                // Filtrar según sucursal y si la asignación del producto a la promoción coincide con la lista de precios de la sucursal
                if (!promocionEsAplicableEnSucursal(sucursales?.idsucursal ?: -1, promo.idsucursal, promo.ilistadeprecios))
                    return@forEach
                renglonesCopy.forEach { reng ->
                    when (promo.cond1itiporef) {
                        6 -> {
                            // Bulk threshold: 24 units at 12 per bulk with cond1rcantidad 2 give 2
                            // bulks ≥ 2 and no remainder, so the line qualifies.
                            if (promo.cond1rcantidad!! > 0 && reng.unidadesporbulto > 0 && (reng.rcantidad / reng.unidadesporbulto) >= promo.cond1rcantidad!! && (reng.rcantidad % reng.unidadesporbulto) == 0.0) {
                                // The percentage applies if it is positive and beats the line's
                                // current one; the amount below is per unit times the quantity.
                                if (reng.topedescuento > 0 && (promo.bonif1rporcentaje ?: 0.0) > 0.0 && reng.promotionporc < promo.bonif1rporcentaje!!) {
                                    reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionPorc = promo.bonif1rporcentaje!!
                                }
                                if (reng.topedescuento > 0 && (promo.bonif1rmonto ?: 0.0) > 0.0 && reng.promotionvalue < promo.bonif1rmonto!!) {
                                    reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionValue = promo.bonif1rmonto!! * reng.rcantidad
                                }
                            }
                        }
                    }
                    if (promo.cond1itiporef == 4) {
                        // Quantity threshold: the line's own quantity must reach cond1rcantidad,
                        // which must be positive.
                        if (promo.cond1rcantidad!! > 0 && reng.rcantidad >= promo.cond1rcantidad!!) {
                            if (reng.topedescuento > 0 && (promo.bonif1rporcentaje ?: 0.0) > 0.0 && reng.promotionporc < promo.bonif1rporcentaje!!) {
                                reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionPorc = promo.bonif1rporcentaje!!
                            }
                            if (reng.topedescuento > 0 && (promo.bonif1rmonto ?: 0.0) > 0.0 && reng.promotionvalue < promo.bonif1rmonto!!) {
                                reng.promocionaplicasobreelprecio = (promo.baplicasobreelprecio == "T"); reng.idpromocion = promo.id; reng.descPromocion = promo.sdescripcion; reng.leyendaTicket = promo.sleyendaticket; reng.promotionValue = promo.bonif1rmonto!! * reng.rcantidad
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Un escalón de escala mayorista cuenta si no está borrado, tiene vigencia
     * legible que cubre el día y aplica a la sucursal actual.
     */
    private fun escalonVigente(p: Promociones, dia: String): Boolean {
        // A scale step counts only if it is not deleted, is recognised as a step and has a
        // validity period.
        if (p.deletedon != null || !EscalasMayoristas.esEscalon(p) || !EscalasMayoristas.tieneVigencia(p)) {
            return false
        }
        // Any parse or null-date failure in the window check is logged and treated as not in force
        // instead of stopping the scale calculation.
        val vigente = try {
            filtroBasePromociones(p.fvigenciadesde!!, p.fvigenciahasta!!, p.bactivo ?: "F", obtenerDia(p, dia))
        } catch (e: Exception) {
            Log.e(
                "PROMOCIONES",
                "Escala ${p.id}: vigencia ilegible (${p.fvigenciadesde} - ${p.fvigenciahasta}): ${e.message}"
            )
            false
        }
        // Prefers the branch currently in the connection, then the one loaded into this ViewModel,
        // then -1.
        val idSucursal = (localPOS.conexion.sucursales ?: sucursales)?.idsucursal ?: -1
        // Both the branch list and the single branch id of the promotion are passed to
        // SucursalHelper.
        return vigente && SucursalHelper.sucursalEsAplicable(idSucursal, p.sidsucursales, p.idsucursal)
    }

    private fun productosPorId(): Map<String, Productos> {
        // Prefers the live catalog, falls back to this ViewModel's copy, and returns an empty map
        // when neither is loaded.
        val productos = localPOS.conexion.productos ?: this.productos ?: return emptyMap()
        // Se reutiliza el índice mientras el catálogo sea la misma instancia
        indiceEscalas?.let { if (it.first === productos) return it.second }
        val porId = productos.associateBy { it.id }
        indiceEscalas = Pair(productos, porId)
        return porId
    }

    /**
     * Pasada del motor de promociones + las escalas mayoristas (tipo 11).
     *
     * Los renglones que se quedan con una escala no participan en las demás
     * promociones; el tope R5 evita que el descuento combinado baje por una escala.
     * Cualquier excepción deja los renglones con las promociones calculadas SIN el
     * tipo 11.
     */
    private fun pasadasConEscalas(renglones: List<RengVentas>, todas: List<Promociones>, dia: String) {
        // Scale promotions are kept out of every engine pass; they are applied separately as
        // winners.
        val resto = todas.filter { it.itipo != 11 }
        // True only while pasadaPromociones runs, so the catch block can tell an engine failure
        // from a scale failure in its log.
        var enPasada = false
        try {
            // Scales are indexed only when the family catalog is complete; otherwise a warning is
            // issued and the pass continues without scales.
            val indice: Map<String, List<Promociones>> = if (EscalasFamilias.catalogoCompleto) {
                EscalasMayoristas.indexar(todas.filter { escalonVigente(it, dia) })
            } else {
                EscalasFamilias.avisarGuardiaApagada()
                emptyMap()
            }
            // Fixed snapshot whose indices act as the candidate keys (clave) for the rest of the
            // method.
            val foto = renglones.toList()
            val porId = if (indice.isEmpty()) emptyMap() else productosPorId()
            val listaBase = listaBaseEscalas()
            val listaDePrecios = this.listaDePrecios
            val candidatas = if (indice.isEmpty()) {
                emptyList()
            } else {
                // Lines without a catalog product or without an applicable scale produce null and
                // are not candidates.
                foto.mapIndexedNotNull { i, renglon ->
                    renglon.aRenglonEscala(
                        i, porId[renglon.id], EscalasFamilias.de(renglon.idfamilia),
                        listaBase, listaDePrecios
                    )
                }
            }
            // With nothing to resolve, a normal pass runs with conTipo11 set, and the method
            // returns.
            if (indice.isEmpty() || candidatas.isEmpty()) {
                enPasada = true
                pasadaPromociones(renglones, resto, dia, true)
                enPasada = false
                return
            }
            // Promociones generales (tipos 0 y 2)
            val generales = resto.filter { it.itipo == 0 || it.itipo == 2 }.map { it.id }.toSet()
            // Descuento por renglón de la primera pasada sin exclusiones
            var base: Map<Int, Double>? = null
            // The resolver calls this block with sets of candidate indices to exclude. Each call
            // clears the lines, reruns the engine without the excluded lines, and returns every
            // line's final discount and whether its promotion is general (type 0 or 2).
            val ganadoras = EscalasMayoristas.resolver(candidatas, indice) { excluidos: Set<Int> ->
                limpiarPromociones()
                enPasada = true
                // Excluded lines get no engine promotion, so they can take a scale instead.
                pasadaPromociones(foto.filterIndexed { i, _ -> i !in excluidos }, resto, dia, true)
                enPasada = false
                val otras = foto.withIndex().associate { (i, renglon) ->
                    i to EscalasMayoristas.Otra(renglon.descuentoPromocionFinal(), renglon.idpromocion in generales)
                }
                // The first result the block produces is kept as the base discount per line for
                // the R5 check.
                if (base == null) {
                    base = otras.mapValues { it.value.descuento }
                }
                otras
            }
            for (ganadora in ganadoras) {
                // Winners get their scale written onto their snapshot line after the resolver has
                // finished.
                foto[ganadora.candidata.clave].aplicarEscala(ganadora)
            }
            val descuentosBase = base ?: emptyMap()
            val finales = if (ganadoras.isEmpty()) {
                ganadoras
            } else {
                // asegurarR5 receives the winners, the base discounts with their sum, and the
                // current combined discount. Its callback reruns the engine without the winners
                // that remain, reapplies their scales, and returns the new total so it can drop
                // winners until the cap holds.
                EscalasMayoristas.asegurarR5(
                    ganadoras,
                    descuentosBase,
                    descuentosBase.values.sum(),
                    foto.sumOf { it.descuentoPromocionFinal() }
                ) { quedan: List<EscalasMayoristas.Ganadora> ->
                    val claves = quedan.map { it.candidata.clave }.toSet()
                    // Cleared before each trial so values from the previous trial do not remain.
                    limpiarPromociones()
                    enPasada = true
                    pasadaPromociones(foto.filterIndexed { i, _ -> i !in claves }, resto, dia, true)
                    enPasada = false
                    for (ganadora in quedan) {
                        foto[ganadora.candidata.clave].aplicarEscala(ganadora)
                    }
                    foto.sumOf { it.descuentoPromocionFinal() }
                }
            }
            if (finales.size != ganadoras.size) {
                Log.d(
                    "PROMOCIONES",
                    "Escalas R5: quedan ${finales.size} de ${ganadoras.size} renglones con escala"
                )
            }
        } catch (e: Exception) {
            // In either failure case, everything is cleared and a plain pass runs over all lines
            // without type 11.
            if (enPasada) {
                Log.e(
                    "PROMOCIONES",
                    "Escalas mayoristas: falló una pasada del motor de promociones (${e.message}); se repite sin el tipo 11",
                    e
                )
            } else {
                Log.e(
                    "PROMOCIONES",
                    "Escalas mayoristas: falló el cálculo de escalas (${e.message}); se calcula sin el tipo 11",
                    e
                )
            }
            limpiarPromociones()
            pasadaPromociones(renglones, resto, dia, true)
        }
    }

    /**
     * Cierra la mesa actual en el servidor
     */
    fun cerrarMesa(callback: (Boolean, String?) -> Unit) {
        // GlobalScope.launch without a dispatcher runs on Dispatchers.Default, so the network call
        // stays off the main thread. The callback is always delivered on Dispatchers.Main.
        GlobalScope.launch {
            try {
                val localPOS = LocalPOS.getLocalPOS()
                // A table number that was never set is sent as 0.
                val mesa = mesaNumero.value ?: 0

                // Recalcular totales antes de cerrar
                totales.calcularTotales()
                
                // Endpoint para cerrar la mesa
                val endpoint = "/api/cerrar-mesa"
                val serverUrl = localPOS.conexion.getServerUrl()
                val fullUrl = serverUrl + endpoint
                
                Log.d("VentaViewModel", "Cerrando mesa $mesa usando endpoint: $fullUrl")
                
                try {
                    // The request body carries the table number and always asks the server to
                    // print.
                    val body = JsonObject().apply {
                        addProperty("mesa", mesa)
                        addProperty("imprimir", true)
                    }

                    // Wrapped by Firebase Performance so the request is measured, then used as a
                    // plain HttpURLConnection.
                    val httpClient = FirebasePerfUrlConnection.instrument(URL(fullUrl).openConnection()) as HttpURLConnection
                    httpClient.requestMethod = "POST"
                    httpClient.setRequestProperty("Content-Type", "application/json")
                    // Header con la MAC del dispositivo
                    httpClient.setRequestProperty("X-Device-MAC", Globales.obtenerDireccionMAC())
                    httpClient.doOutput = true
                    // use closes the output stream once the JSON bytes are written.
                    httpClient.outputStream.use { os ->
                        val input = body.toString().toByteArray(Charsets.UTF_8)
                        os.write(input, 0, input.size)
                    }
                    val responseCode = httpClient.responseCode
                    // HttpURLConnection throws an IOException from inputStream for error statuses,
                    // so those usually end in the inner catch instead of the else branch below.
                    val responseText = httpClient.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }

                    Log.d("VentaViewModel", "Respuesta del servidor: $responseCode - $responseText")

                    // Only status 200 counts as success; any other status that reaches this point
                    // is reported as a close error.
                    val respuesta = EnviarPedidoResponse(
                        ok = responseCode == 200,
                        mensaje = if (responseCode == 200) "Mesa cerrada correctamente" else "Error al cerrar mesa",
                        false
                    )

                    // Actualizar la UI en el Main thread
                    withContext(Dispatchers.Main) {
                        // Switching to Main is required because actualizarEstadoMesa and
                        // limpiarCarrito use LiveData.setValue.
                        when {
                            respuesta.ok -> {
                                Log.d("VentaViewModel", "Mesa cerrada exitosamente")
                                
                                // Actualizar estado de la mesa a cerrada (queda por cobrar)
                                actualizarEstadoMesa(EstadoMesa.CERRADA)
                                
                                // Limpiar el carrito
                                limpiarCarrito()
                                
                                // Reiniciar contador de comensales
                                iComensales = 0
                                
                                // Limpiar variables relacionadas con cierre de mesa
                                cerrarMesa = false
                                // After a confirmed close, the cart counts as unmodified; the
                                // state is CERRADA, which keeps cerrarMesa set to true through
                                // actualizarEstadoMesa until the flag is cleared here.
                                modificada = false
                                cambioRenglon = false
                                
                                callback(true, "Mesa cerrada correctamente")
                            }
                            else -> {
                                Log.e("VentaViewModel", "Error al cerrar mesa: ${respuesta.mensaje}")
                                // An empty message is replaced by a generic text before being
                                // passed to the callback.
                                callback(false, "Error al cerrar la mesa: ${respuesta.mensaje.ifEmpty { "Error desconocido" }}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Connection and I/O failures in the request itself land here with the
                    // exception message.
                    Log.e("VentaViewModel", "Error al conectar con servidor para cerrar mesa", e)
                    withContext(Dispatchers.Main) {
                        callback(false, "Error al conectar con el servidor: ${e.message}")
                    }
                }
                
            } catch (e: Exception) {
                // Failures outside the request, such as reading the server URL, land here.
                Log.e("VentaViewModel", "Error al cerrar mesa", e)
                withContext(Dispatchers.Main) {
                    callback(false, "Error al cerrar la mesa: ${e.message}")
                }
            }
        }
    }
    
    /**
     * Guarda los cambios pendientes (si los hay) y luego cierra la mesa.
     * Si no se pudo guardar, avisa por el callback sin cerrar la mesa.
     * Si no hay cambios sin guardar, solo cierra la mesa.
     * El callback recibe "ok", "sin_conexion" o "falla_pedido" (no se guardó) o "falla_cierre"
     * (no se cerró), con el mensaje del error.
     */
    fun guardarYCerrarMesa(callback: (String, String?) -> Unit) {
        // Turns cerrarMesa's boolean result into the "ok" / "falla_cierre" codes this callback
        // uses.
        val alCerrar: (Boolean, String?) -> Unit = { cerrada, mensaje ->
            callback(if (cerrada) "ok" else "falla_cierre", mensaje)
        }
        // When there are unsaved changes, the table is closed only from inside the save callback,
        // after the save succeeded.
        if (hayCambiosSinGuardar()) {
            guardarPedido { guardado, error, sinConexion ->
                if (guardado) {
                    // Después de guardar, cerrar la mesa
                    cerrarMesa(alCerrar)
                } else {
                    // Si falla guardar, avisar al usuario
                    callback(if (sinConexion) "sin_conexion" else "falla_pedido", error ?: "No se pudo guardar el pedido antes de cerrar la mesa")
                }
            }
        } else {
            // No hay cambios sin guardar, limpiar flags y cerrar directamente
            mesaCambioAlGuardar = false
            // With nothing to save, the table-change flags are cleared here, just as guardarPedido
            // does, before closing.
            mesaMovidaAlGuardar = 0
            cerrarMesa(alCerrar)
        }
    }
    
    /**
     * Reimprime el comprobante de cierre para la mesa actual
     */
    fun reimprimirCierre() {
        Log.d("VentaViewModel", "=== reimprimirCierre() INICIADO ===")
        Log.d("VentaViewModel", "Context type: ${this.context?.javaClass?.simpleName}")
        
        // Works only while setContext holds a PedidosActivityV3; after liberarContexto the stored
        // context is the application and only an error is logged.
        val currentContext = this.context
        if (currentContext is PedidosActivityV3) {
            Log.d("VentaViewModel", "Actividad PedidosActivityV3 encontrada, llamando a imprimirCierreMesa()")
            currentContext.imprimirCierreMesa()
        } else {
            Log.e("VentaViewModel", "ERROR: No hay actividad PedidosActivityV3 disponible para reimprimir")
            Log.e("VentaViewModel", "Context actual: ${this.context}")
        }
        Log.d("VentaViewModel", "=== reimprimirCierre() FINALIZADO ===")
    }
    
    /**
     * Inicia una nueva venta (limpia todo para empezar desde cero)
     */
    fun nuevaVenta() {
        // Uses setValue through limpiarCarrito and actualizarEstadoMesa, so it must run on the
        // main thread.
        limpiarCarrito()
        actualizarEstadoMesa(EstadoMesa.LIBRE)
        _mesaTuvoCierre.value = false
        pedidoExistenteId = null
        versionCargada = null
        iComensales = 0
        
        // Limpiar cliente seleccionado y aplicar cliente predeterminado
        limpiarClienteSeleccionado()
        // limpiarClienteSeleccionado restores the server default when there is one; this call then
        // acts only if the client still has an empty id.
        actualizarClienteDefecto()
    }
    
    /**
     * Si el cliente actual no tiene ID, carga el cliente predeterminado del servidor
     */
    fun actualizarClienteDefecto() {
        // Intentar obtener cliente predeterminado del servidor
        val clientePredeterminado = localPOS.conexion.clienteDefecto()
        
        // The server default is used only if it exists and has a non-empty id, and it replaces the
        // current client only when that client has no id.
        if (clientePredeterminado != null && clientePredeterminado.id.isNotEmpty()) {
            // Solo actualizar si el cliente actual no tiene ID
            if (cliente.id.isEmpty()) {
                // Goes through the cliente setter, so the price list can change here.
                cliente = clientePredeterminado
                Log.d("VentaViewModel", "Cliente predeterminado actualizado: ${cliente.srazonsocial} (${cliente.id})")
            }
        } else {
            // Solo usar cliente temporal si el cliente actual no tiene ID
            if (cliente.id.isEmpty()) {
                Log.w("VentaViewModel", "No se pudo cargar cliente predeterminado del servidor, usando cliente temporal")
                
                // Validar que el cliente temporal tenga datos válidos
                if (cliente.srazonsocial.isNullOrEmpty()) {
                    // Fills an empty name and code on the current client object itself; its id
                    // stays empty.
                    cliente.srazonsocial = "Consumidor Final"
                }
                if (cliente.scodcliente.isNullOrEmpty()) {
                    cliente.scodcliente = "1"
                }
                
                Log.e("VentaViewModel", "ADVERTENCIA: Cliente sin ID válido - esto causará error al enviar venta")
            }
        }
    }
    
    /**
     * Returns the last published snapshot, which can lag behind renglones after edits made without
     * republishing.
     */
    fun getCartItemsAsRengVentas(): List<RengVentas> {
        return _cartItems.value ?: emptyList()
    }
    
    /**
     * Registra un item original del servidor
     */
    fun registrarItemOriginal(idrenglon: String) {
        // Ids registered here count as already present when no signature is saved.
        itemsOriginales.add(idrenglon)
    }
    
    /**
     * Limpia los items originales
     */
    fun limpiarItemsOriginales() {
        itemsOriginales.clear()
        // Dropping the signature makes hayCambiosSinGuardar go back to comparing against
        // itemsOriginales.
        firmaCarritoGuardada = null
    }

    /**
     * Firma del carrito actual.
     * Se usa para detectar cambios reales (agregar, quitar o modificar renglones) respecto
     * al estado guardado, no solo altas.
     */
    private fun firmaCarrito(): List<String> {
        // Built from the published _cartItems snapshot, not from renglones, so it reflects only
        // changes that were published.
        return firmaRenglones(_cartItems.value ?: emptyList())
    }

    /**
     * Crea un PedidoLocal completo con los datos actuales del VentaViewModel.
     * Toma los totales de las variables 'totales' y renglones de la lista local.
     */
    fun crearPedidoLocal(
        mesa: Int,
        pedidoCargado: String?,
        offline: Boolean
    ): PedidoLocal {
        // Totals are recalculated only for offline orders; online ones use the totals from the
        // last calculation.
        if (offline) {
            totales.calcularTotales()
        }
        // renglones.toMutableList() creates a new list holding the same line objects.
        return PedidoLocal(
            mesa = mesa,
            renglones = renglones.toMutableList(),
            firmaServidor = pedidoCargado,
            vendedor = vendedor,
            cliente = clienteSeleccionado.value ?: cliente,
            comensales = iComensales,
            totalNeto = totales.totalNeto.round(2),
            totalDescuentos = totales.totalDescuentos.round(2),
            totalImpuestos = totales.totalImpuestos.round(2),
            total = totales.total.round(2),
            pendienteEnvio = offline,
            // What the POS had of each line when the table was loaded or last saved.
            enPOSAlCargar = cantidadesComandadas.toMap()
        )
    }

    /**
     * Restaura un PedidoLocal al VentaViewModel: mapea renglones por idrenglon y resuelve
     * las cantidades si hay diferencias con el snapshot.
     * Si soloRenglones es true, no toca comensales ni cliente.
     */
    fun restaurarPedidoLocal(pedido: PedidoLocal, soloRenglones: Boolean = false) {
        // Existing lines indexed by idrenglon, so each restored line can be matched in one lookup.
        val renglonesExistentesPorId = renglones.associateBy { it.idrenglon }
        val snapshot = pedido.enPOSAlCargar
        val reemplazo = mutableMapOf<String, String>()

        for (renglon in pedido.renglones) {
            val existente = renglonesExistentesPorId[renglon.idrenglon]

            if (snapshot != null && renglon.idrenglon in snapshot) {
                // Renglón pertenecía al snapshot
                val agregadoAhora = renglon.rcantidad - (snapshot[renglon.idrenglon] ?: 0.0)
                if (agregadoAhora <= 0) continue  // nada agregado desde el snapshot

                if (existente != null) {
                    existente.rcantidad += agregadoAhora
                    existente.rdescuentosManual = false
                    existente.onChangeData()
                } else {
                    // El renglón ya no existe: agregarlo con un id nuevo
                    val nuevoId = UUID.randomUUID().toString()
                    // The old id no longer exists in the cart, so the line returns under a new id
                    // with only the added quantity, and the mapping is kept to update child lines.
                    reemplazo[renglon.idrenglon] = nuevoId
                    renglon.idrenglon = nuevoId
                    renglon.rcantidad = agregadoAhora
                    renglon.rdescuentosManual = false
                    renglon.onChangeData()
                    renglones.add(renglon)
                }
            } else {
                // No estaba en el snapshot
                if (existente == null) {
                    // A line unknown to both the snapshot and the cart is added as it is.
                    renglones.add(renglon)
                } else {
                    // Mismo renglón ya estaba, tomar max de cantidades
                    if (renglon.rcantidad > existente.rcantidad) {
                        // For a line already present, the larger quantity wins: an existing 2 and
                        // a restored 4 give 4, while a restored 1 leaves 2.
                        existente.rcantidad = renglon.rcantidad
                        existente.rdescuentosManual = false
                        existente.onChangeData()
                    }
                }
            }
        }

        // Actualizar idRenglonPadre de renglones cuyo padre fue remapeado
        for (renglon in renglones) {
            // Child lines that point at a remapped parent are moved to the parent's new id.
            renglon.idRenglonPadre?.let { padreId ->
                reemplazo[padreId]?.let { nuevoPadreId ->
                    renglon.idRenglonPadre = nuevoPadreId
                }
            }
        }

        // Published before promotions are recalculated; notificarCambiosCarrito publishes the
        // recalculated lines again below.
        _cartItems.value = renglones.toList()

        if (!soloRenglones) {
            iComensales = pedido.comensales
            // Only a client with a non-empty id replaces the current one.
            pedido.cliente?.let { if (it.id.isNotEmpty()) seleccionarCliente(it) }
        }

        // A restored order always counts as modified, so the next save sends it.
        modificada = true
        cambioRenglon = true
        actualizarPromociones()
        notificarCambiosCarrito()
    }

    /**
     * Marca el estado actual del carrito como "guardado".
     * También registra a qué cantidad se comandó cada renglón.
     */
    fun marcarCarritoComoGuardado() {
        // Should be called once _cartItems shows the saved state, because both the signature and
        // the commanded quantities are read from it.
        firmaCarritoGuardada = firmaCarrito()
        cantidadesComandadas.clear()
        for (r in (_cartItems.value ?: emptyList())) {
            cantidadesComandadas[r.idrenglon] = r.rcantidad
        }
    }

    /** Indica si un renglón fue comandado y la cantidad registrada al comandar. */
    fun esItemComandado(idrenglon: String): Boolean = cantidadesComandadas.containsKey(idrenglon)
    /**
     * Returns 0.0 for lines that were never commanded, so every quantity check passes for them.
     */
    fun cantidadComandada(idrenglon: String): Double = cantidadesComandadas[idrenglon] ?: 0.0

    /** La mesa tiene al menos un renglón comandado. */
    fun hayItemsComandados(): Boolean =
        (_cartItems.value ?: emptyList()).any { cantidadesComandadas.containsKey(it.idrenglon) }

    // Método para detectar cambios reales comparando con firma guardada
    fun hayCambiosSinGuardar(): Boolean {
        // Caso especial: si mesa está LIBRE, hay cambios solo si el carrito tiene items
        if (_estadoMesa.value == EstadoMesa.LIBRE) {
            // A free table has changes whenever the cart is not empty.
            return !_cartItems.value.isNullOrEmpty()
        }

        // Si no hay firma guardada, comparar con los items originales
        val firmaGuardada = firmaCarritoGuardada
        // Without a signature, only new lines (ids missing from itemsOriginales) count as changes;
        // removed lines and changed quantities do not.
        if (firmaGuardada == null) {
            // Detectar items agregados comparando con items originales
            val itemsActuales = _cartItems.value
            if (itemsActuales.isNullOrEmpty()) {
                return false // Carrito vacío, sin cambios
            }

            val haycambios = itemsActuales.any { item ->
                val esItemNuevo = !itemsOriginales.contains(item.idrenglon)
                if (esItemNuevo) {
                    Log.d("VentaViewModel", "Item nuevo detectado: ${item.snombre} con idrenglon: ${item.idrenglon}")
                }
                esItemNuevo
            }

            val estado = _estadoMesa.value
            val items = _cartItems.value?.size
            val originales = itemsOriginales.size
            Log.d("VentaViewModel", "hayCambiosSinGuardar: $haycambios, estado: $estado, items: $items, originales: $originales")

            return haycambios
        }

        // Comparar firma actual vs guardada
        val firmaActual = firmaCarrito()
        // Compares the signature lists element by element and in order.
        val hayCambios = firmaActual != firmaGuardada
        val estado = _estadoMesa.value
        val items = _cartItems.value?.size
        Log.d("VentaViewModel", "hayCambiosSinGuardar (firma): $hayCambios, estado: $estado, items: $items")
        return hayCambios
    }

    fun actualizarEstadoMesa(nuevoEstado: EstadoMesa) {
        val estadoAnterior = _estadoMesa.value
        Log.d("VentaViewModel", "=== CAMBIO DE ESTADO MESA ===")
        Log.d("VentaViewModel", "Estado anterior: $estadoAnterior")
        Log.d("VentaViewModel", "Estado nuevo: $nuevoEstado")
        Log.d("VentaViewModel", "Llamado desde:")
        // Logs up to eight frames of the caller chain after skipping the first three.
        Thread.currentThread().stackTrace.drop(3).take(8).forEach { element ->
            Log.d("VentaViewModel", "  ${element.className}.${element.methodName}:${element.lineNumber}")
        }

        // setValue requires the main thread.
        _estadoMesa.value = nuevoEstado
        // Actualizar flag interno basado en el estado
        when (nuevoEstado) {
            // mesaCerrada and cerrarMesa are true only for CERRADA and COBRADA.
            EstadoMesa.LIBRE -> {
                mesaCerrada = false
                cerrarMesa = false
            }
            EstadoMesa.OCUPADA -> {
                mesaCerrada = false
                cerrarMesa = false
            }
            EstadoMesa.CERRADA -> {
                mesaCerrada = true
                cerrarMesa = true //indicar que la mesa se cerrara si o si
            }
            EstadoMesa.COBRADA -> {
                mesaCerrada = true
                cerrarMesa = true //indicar que la mesa se cerrara si o si
            }
        }
    }


    // Trackear si la mesa tuvo cierre en el carrito
    fun setMesaTuvoCierre(tuvo: Boolean) {
        // setValue requires the main thread.
        _mesaTuvoCierre.value = tuvo
    }

    fun setVentasViewModelListener(ventasViewModelListener: VentaViewModelListener) {
        this.ventasViewModelListener = ventasViewModelListener
    }

    /**
     * Adds a line built elsewhere (with options, account and amounts already set), grouping it
     * with an equal line when allowed, and then reruns promotions and totals.
     */
    fun agregarItem(item: RengVentas, forzarNuevo: Boolean = false, isLoadingFromServer: Boolean = false) {
        // Las líneas que llegan del pedido guardado en el servidor no marcan la venta como modificada
        if (!isLoadingFromServer) {
            modificada = true
            cambioRenglon = true
        }

        // Works on a copy and swaps it into renglones at the end.
        val newItems = renglones.toMutableList()

        // DETERMINAR si agrupar o crear nueva línea
        // NO agrupar si forzarNuevo = true
        val existingItem = if (!forzarNuevo) {
            // A match needs the same product, opcionales equal by ==, and the same account
            // (icuenta).
            newItems.firstOrNull {
                it.id == item.id && it.opcionales == item.opcionales && it.icuenta == item.icuenta
            }
        } else {
            null // Forzar creación de nueva línea
        }

        // Grouping is skipped if the setting is off or forzarNuevo is set.
        if (existingItem != null && localPOS.bAgruparProductosIdenticos && !forzarNuevo) {
            existingItem.rcantidad = existingItem.rcantidad + item.rcantidad
            // Net and total are recomputed here and rounded to 2 decimals, without onChangeData. 2
            // + 1 units at 150 give a net of 450, minus the existing discounts.
            existingItem.rneto = round(existingItem.rcantidad * existingItem.rpreciou, 2)
            existingItem.rtotal = round(existingItem.rneto - existingItem.rdescuentos, 2)
            Log.d("VentaViewModel", "Producto agrupado: ${existingItem.snombre} - Nueva cantidad: ${existingItem.rcantidad}")
        } else {
            // NO agrupar - agregar el item con sus importes redondeados
            val roundedItem = item.apply {
                rneto = round(rneto, 2)
                rtotal = round(rtotal, 2)
                rdescuentos = round(rdescuentos, 2)
                rimpuestos = round(rimpuestos, 2)
            }

            newItems.add(roundedItem)
        }

        // Replaces the contents in place, so every holder of the renglones list instance sees the
        // new lines.
        renglones.clear()
        renglones.addAll(newItems)
        _cartItems.value = newItems.toList()

        // Repropagar promos
        actualizarPromociones()
        // Actualizar totales después del recálculo
        updateTotals()
    }

    fun eliminarItem(item: RengVentas) {
        // Commanded lines cannot be removed; the call only logs.
        if (esItemComandado(item.idrenglon)) {
            Log.w("VentaViewModel", "eliminarItem bloqueado: ${item.snombre} ya está comandado")
            return
        }
        // Set before the lookup, so an unknown idrenglon still marks the sale as modified.
        modificada = true
        cambioRenglon = true
        // Looks up by idrenglon, so two lines of the same product are told apart.
        val index = renglones.indexOfFirst { it.idrenglon == item.idrenglon }
        if (index != -1) {
            renglones.removeAt(index)
            _cartItems.value = renglones.toList()
            // Recalcular promociones
            actualizarPromociones()
            // Actualizar totales después de eliminar item
            updateTotals()
        }
    }

    /**
     * Re-dispara el recálculo de promos cuando hay alguna escala vigente.
     */
    fun recalcularEscalasSiHay() {
        val promos = promociones ?: localPOS.conexion.promociones ?: emptyList<Promociones>()
        // Reruns the whole promotion pass only when some type 11 promotion exists, but does not
        // update the displayed totals.
        if (promos.any { it.itipo == 11 }) actualizarPromociones()
    }

    /**
     * Aplica un cambio de cantidad desde el carrito respetando lo ya comandado.
     *
     * - No permite pedir menos que lo comandado.
     * - Si la nueva cantidad es <= 0 y el ítem no está comandado, el ítem se elimina.
     * - En otro caso se restaura la cantidad anterior.
     *
     * Devuelve true si se actualizó o eliminó el ítem.
     */
    fun cambiarCantidadDesdeCarrito(item: RengVentas, nueva: Double, anterior: Double): Boolean {
        return when {
            // With 2 units commanded: 3 updates the line, 1 restores the previous value, and 0
            // also restores it. With nothing commanded, 0 or less removes the line.
            nueva > 0.0 && nueva >= cantidadComandada(item.idrenglon) -> {
                // Cambio de cantidad válido (no baja por debajo de lo comandado).
                actualizarCantidad(item, nueva)
                true
            }
            nueva <= 0.0 && !esItemComandado(item.idrenglon) -> {
                // Pidió borrar y no hay comanda de por medio → eliminar el ítem.
                eliminarItem(item)
                true
            }
            else -> {
                // Volver al valor anterior y recalcular el ítem.
                item.rcantidad = anterior
                // The manual-discount flag is cleared on restore as well, and the line is
                // recalculated from the restored quantity.
                item.rdescuentosManual = false
                item.onChangeData()
                false
            }
        }
    }

    fun actualizarCantidad(item: RengVentas, nuevaCantidad: Double) {
        // Pre-filtro: nunca permitir cantidad menor a lo ya comandado.
        if (nuevaCantidad < cantidadComandada(item.idrenglon)) {
            // Republishing makes the UI show the unchanged quantity again.
            Log.w("VentaViewModel", "actualizarCantidad bloqueado: ${item.snombre} comandado con ${cantidadComandada(item.idrenglon)}, pedida $nuevaCantidad")
            notificarCambiosCarrito()
            return
        }
        modificada = true
        cambioRenglon = true
        val index = renglones.indexOfFirst { it.idrenglon == item.idrenglon }
        if (index != -1) {
            Log.d("VentaViewModel", "=== ACTUALIZANDO CANTIDAD ===")
            Log.d("VentaViewModel", "Item: ${renglones[index].snombre}")
            Log.d("VentaViewModel", "Cantidad: ${renglones[index].rcantidad} -> $nuevaCantidad")
            Log.d("VentaViewModel", "Descuentos antes: ${renglones[index].rdescuentos}")
            Log.d("VentaViewModel", "Promociones antes: ${renglones[index].rpromociones}")
            Log.d("VentaViewModel", "Desc % antes: ${renglones[index].discount}")

            renglones[index].rcantidad = nuevaCantidad
            // Any quantity change discards a manual discount amount, so onChangeData recalculates
            // it.
            renglones[index].rdescuentosManual = false // Al cambiar cantidad, resetear flag incondicionalmente
            //Calcular nuevamente
            renglones[index].onChangeData()

            Log.d("VentaViewModel", "Descuentos después: ${renglones[index].rdescuentos}")
            Log.d("VentaViewModel", "Promociones después: ${renglones[index].rpromociones}")
            Log.d("VentaViewModel", "rtotal después: ${renglones[index].rtotal}")
            Log.d("VentaViewModel", "=== FIN ACTUALIZANDO CANTIDAD ===")

            // Published before promotions run; updateTotals then refreshes the amounts.
            _cartItems.value = renglones.toList()

            // Recalcular promos
            actualizarPromociones()

            // Actualizar totales después de cambiar cantidad
            updateTotals()
        }
    }

    fun limpiarCarrito() {
        // Clears only the lines; commanded quantities, itemsOriginales and promocionesTotales stay
        // as they are.
        renglones.clear()
        _cartItems.value = emptyList()
        // Actualizar totales después de limpiar carrito
        updateTotals()
    }

    // Seleccionar cliente y guardar visualmente
    fun seleccionarCliente(cliente: Clientes) {
        // Goes through the cliente setter, so the price list can change.
        this.cliente = cliente
        // The visual selection uses setValue and so needs the main thread.
        _clienteSeleccionado.value = cliente  // Para el botón visual
    }

    // Limpiar selección completamente
    fun limpiarClienteSeleccionado() {
        // If the server has no default client, cliente keeps its current value while the visual
        // selection is still cleared.
        val clienteDefecto = localPOS.conexion.clienteDefecto()
        clienteDefecto?.let {
            cliente = it  // Restaurar cliente por defecto
        }
        _clienteSeleccionado.value = null  // Limpiar visual
    }

    fun setMesa(mesa: Int) {
        _mesaNumero.value = mesa
    }

    fun setSelectedFamilia(familiaId: String?) {
        _selectedFamiliaId.value = familiaId
    }

    /**
     * Returns the total published by the last updateTotals, or 0.0 before the first one.
     */
    fun getTotalFinal_2(): Double {
        return _totalFinal.value ?: 0.0
    }

    /**
     * Republishes the lines and refreshes totals without rerunning promotions.
     */
    fun notificarCambiosCarrito() {
        // Forzar notificación para actualizar RecyclerView
        _cartItems.value = renglones.toList()
        // Actualizar totales cuando cambian los items del carrito (solo para UI)
        updateTotals()
    }

    /**
     * Recalculates Totales and then publishes subtotal, displayed discount and total; the per-item
     * sums below are only logged.
     */
    fun updateTotals() {
        // Calcular totales usando la clase Totales
        totales.calcularTotales()

        // DEBUGGING: Verificar valores individuales de cada item
        Log.d("VentaViewModel", "=== ACTUALIZANDO TOTALES ===")
        Log.d("VentaViewModel", "Total items: ${renglones.size}")


        // Variables para comparar con totales calculados
        var sumaNetoManual = 0.0
        var sumaDescuentosManual = 0.0
        var sumaPromocionesManual = 0.0
        var sumaTotalManual = 0.0

        renglones.forEachIndexed { index, item ->
            Log.d("VentaViewModel", "Item $index (${item.snombre} - ID: ${item.id}):")
            Log.d("VentaViewModel", "  - precio unitario: ${item.rpreciou}")
            Log.d("VentaViewModel", "  - cantidad: ${item.rcantidad}")
            Log.d("VentaViewModel", "  - rneto: ${item.rneto}")
            Log.d("VentaViewModel", "  - descuento manual: ${item.rdescuentos}")
            Log.d("VentaViewModel", "  - promociones: ${item.rpromociones}")
            Log.d("VentaViewModel", "  - descuento %: ${item.discount}")
            Log.d("VentaViewModel", "  - promoción %: ${item.promotionporc}")
            Log.d("VentaViewModel", "  - promoción valor: ${item.promotionvalue}")
            Log.d("VentaViewModel", "  - desc promoción texto: '${item.descpromocion}'")
            Log.d("VentaViewModel", "  - impuestos: ${item.rimpuestos}")
            Log.d("VentaViewModel", "  - rtotal: ${item.rtotal}")
            Log.d("VentaViewModel", "  - rdescuentosManual flag: ${item.rdescuentosManual}")

            // Acumular para comparar
            sumaDescuentosManual += item.rdescuentos
            sumaPromocionesManual += item.rpromociones
            sumaNetoManual += item.rneto
            sumaTotalManual += item.rtotal
        }

        Log.d("VentaViewModel", "=== SUMAS MANUALES ===")
        Log.d("VentaViewModel", "Suma neto manual: $sumaNetoManual")
        Log.d("VentaViewModel", "Suma descuentos manual: $sumaDescuentosManual")
        Log.d("VentaViewModel", "Suma promociones manual: $sumaPromocionesManual")
        Log.d("VentaViewModel", "Suma total manual: $sumaTotalManual")

        Log.d("VentaViewModel", "=== TOTALES CALCULADOS (clase Totales) ===")
        Log.d("VentaViewModel", "Total descuentos calculado: ${totales.totalDescuentos}")
        Log.d("VentaViewModel", "Total promociones calculado: ${totales.totalPromociones}")
        Log.d("VentaViewModel", "Total descuentos con imp: ${totales.totalDescuentosConImpuestos}")
        Log.d("VentaViewModel", "Total promociones con imp: ${totales.totalPromocionesConImpuestos}")
        Log.d("VentaViewModel", "Total descuentos + promociones: ${totales.totalDescuentos + totales.totalPromociones}")
        Log.d("VentaViewModel", "Total neto: ${totales.totalNeto}")
        Log.d("VentaViewModel", "Total impuestos: ${totales.totalImpuestos}")
        Log.d("VentaViewModel", "Total final: ${totales.total}")

        //Acumular en Subtotal
        _subtotal.value = totales.totalNeto

        // Calcular descuento a mostrar según configuración (lo que se muestra en la UI)
        val localPOS = LocalPOS.getLocalPOS()
        Log.d("VentaViewModel", "=== CÁLCULO DE DESCUENTO PARA UI ===")
        Log.d("VentaViewModel", "UsarPrecioNeto: ${localPOS.usarPrecioNeto}")
        Log.d("VentaViewModel", "totalDescuentos: ${totales.totalDescuentos}")
        Log.d("VentaViewModel", "totalPromociones: ${totales.totalPromociones}")
        Log.d("VentaViewModel", "totalDescuentosConImpuestos: ${totales.totalDescuentosConImpuestos}")
        Log.d("VentaViewModel", "totalPromocionesConImpuestos: ${totales.totalPromocionesConImpuestos}")

        // Empresa y cliente inscriptos: mostrar descuentos sin impuestos
        val clienteActual = _clienteSeleccionado.value
        // An IVA condition counts as registered when it contains "inscript", ignoring case; a
        // missing condition counts as not registered.
        val esEmpresaInscripta = localPOS.condicionIVA?.lowercase(Locale.ROOT)?.contains("inscript") == true
        val esClienteInscripto = clienteActual?.scondicioniva?.lowercase(Locale.ROOT)?.contains("inscript") == true
        // Discounts are shown with taxes unless net prices are in use or both company and client
        // are registered. A registered company selling to a final consumer shows them with taxes.
        val mostrarDescuentoConImpuestos = !localPOS.usarPrecioNeto && !(esEmpresaInscripta && esClienteInscripto)

        if (mostrarDescuentoConImpuestos) {
            // Mostrar total de descuentos CON impuestos (totales + promociones)
            _descuentoTotal.value = totales.totalDescuentosConImpuestos + totales.totalPromocionesConImpuestos
            Log.d("VentaViewModel", "Usando descuentos CON impuestos: ${_descuentoTotal.value}")
        } else {
            // Mostrar descuentos SIN impuestos (neto)
            _descuentoTotal.value = totales.totalDescuentos + totales.totalPromociones
            Log.d("VentaViewModel", "Usando descuentos SIN impuestos (NETO): ${_descuentoTotal.value}")
        }

        // DEBUG: datos de condición IVA
        Log.d("VentaViewModel", "Condición IVA empresa: ${localPOS.condicionIVA}")
        Log.d("VentaViewModel", "Condición IVA cliente: ${clienteActual?.scondicioniva ?: "No cliente"}")
        Log.d("VentaViewModel", "UsarPrecioNeto: ${localPOS.usarPrecioNeto}")
        Log.d("VentaViewModel", "Mostrar descuento con impuestos: $mostrarDescuentoConImpuestos")

        // The total does not depend on the display rule above.
        _totalFinal.value = totales.total

        Log.d("VentaViewModel", "=== VALORES FINALES PARA UI ===")
        Log.d("VentaViewModel", "UsarPrecioNeto: ${localPOS.usarPrecioNeto}")
        Log.d("VentaViewModel", "Subtotal (_subtotal): ${_subtotal.value}")
        Log.d("VentaViewModel", "Descuento total mostrado (_descuentoTotal): ${_descuentoTotal.value}")
        Log.d("VentaViewModel", "Total final (_totalFinal): ${_totalFinal.value}")
        Log.d("VentaViewModel", "=== FIN ACTUALIZANDO TOTALES ===")
    }

    /**
     * Guarda el pedido actual sin cerrarlo (solo guarda los items)
     */
    fun guardarPedido(callback: (Boolean, String?, Boolean) -> Unit) {
        // IMPORTANTE: Resetear flags antes de guardar
        mesaCambioAlGuardar = false
        // Both table-change flags are reset before the coroutine starts, so they describe only
        // this save.
        mesaMovidaAlGuardar = 0

        GlobalScope.launch {
            // Becomes true once enviarPedido returns, so a later failure is not reported as a
            // failed save.
            var enviadoAlServidor = false
            try {
                // An empty order is rejected before any server call.
                if (renglones.isEmpty()) {
                    withContext(Dispatchers.Main) {
                        callback(false, "No hay productos en el pedido", false)
                    }
                    return@launch
                }

                val localPOS = LocalPOS.localPOS

                // IMPORTANTE: Verificar que empresas esté cargada en localPOS.conexion
                if (localPOS.conexion.empresas == null) {
                    // The company is taken from the connection first, then from this ViewModel,
                    // then built from the empresaId saved in ConnectionPrefs; with none of these
                    // the save fails.
                    Log.e("VentaViewModel", "ERROR: No hay empresa cargada!")
                    // Si tenemos empresas guardada en el ViewModel, usarla
                    if (empresas != null) {
                        localPOS.conexion.empresas = empresas
                        Log.d("VentaViewModel", "Usando empresa del ViewModel: ${empresas?.srazonsocial}")
                    } else {
                        // Verificar si hay un empresaId válido en SharedPreferences
                        val sharedPrefs = getApplication<Application>().getSharedPreferences("ConnectionPrefs", Context.MODE_PRIVATE)
                        val empresaId = sharedPrefs.getString("empresaId", null)

                        if (empresaId != null && empresaId.isNotEmpty()) {
                            // Usar el ID guardado en SharedPreferences
                            Log.d("VentaViewModel", "Usando ID de empresa desde conexión guardada: $empresaId")
                            // Builds a minimal Empresas with the saved id, fixed names and
                            // busarprecioneto "F", and stores it in both the connection and this
                            // ViewModel.
                            val empresaCompleta = Empresas(empresaId, "Empresa")
                            empresaCompleta.snombrefantasia = "Empresa"
                            empresaCompleta.sdominio = "empresa"
                            empresaCompleta.busarprecioneto = "F"
                            localPOS.conexion.empresas = empresaCompleta
                            empresas = empresaCompleta
                            Log.d("VentaViewModel", "Empresa mínima creada con ID real para guardar: $empresaId")
                        } else {
                            // Si no hay ID válido, avisar error al usuario
                            withContext(Dispatchers.Main) {
                                callback(false, "No hay empresa configurada", false)
                            }
                            return@launch
                        }
                    }
                }

                try {
                    val mesaNumero = mesaNumero.value ?: 0

                    // Verificar si ya existe un pedido para esta mesa (para modificación)
                    val pedidoExistente = localPOS.conexion.getPedidoMesa(mesaNumero)
                    // The order counts as a modification when conexion already returns an order
                    // for this table.
                    val esModificacion = pedidoExistente != null

                    // DEBUG: Log de items antes de enviar
                    Log.d("VentaViewModel", "=== GUARDANDO PEDIDO ===")
                    Log.d("VentaViewModel", "Mesa: $mesaNumero")
                    Log.d("VentaViewModel", "Total items en renglones: ${renglones.size}")
                    Log.d("VentaViewModel", "Total items en _cartItems: ${(_cartItems.value?.size ?: 0)}")
                    Log.d("VentaViewModel", "Es modificación: $esModificacion")
                    renglones.forEachIndexed { index, item ->
                        Log.d("VentaViewModel", "Item $index: ${item.snombre}")
                        Log.d("VentaViewModel", "  - ID: ${item.id}")
                        Log.d("VentaViewModel", "  - Cantidad: ${item.rcantidad}")
                        Log.d("VentaViewModel", "  - Precio: ${item.rpreciou}")
                        Log.d("VentaViewModel", "  - Total: ${item.rtotal}")
                    }

                    // Calcular totales
                    totales.calcularTotales()
                    // Totals were just recalculated from renglones. The order counts as a
                    // modification if the server already has one for this table or
                    // pedidoExistenteId is set.
                    val response = localPOS.conexion.enviarPedido(
                        renglones,
                        totales,
                        mesaNumero,
                        vendedor,
                        clienteSeleccionado.value ?: cliente,
                        iComensales,
                        false,
                        false,
                        esModificacion || pedidoExistenteId != null,
                        pedidoExistenteId,
                        pedidoExistente?.fcarga,
                        pedidoExistenteId ?: "",
                        versionCargada
                    )
                    enviadoAlServidor = true
                    withContext(Dispatchers.Main) {
                        // The response is handed over on the main thread together with the
                        // original callback.
                        guardarPedidoRespuesta(response, callback, localPOS)
                    }
                } catch (e: Exception) {
                    Log.e("VentaViewModel", "Error al enviar pedido al servidor", e)
                    // Si ya se envió con éxito y el error ocurrió después, no avisar
                    if (!enviadoAlServidor) {
                        // Detectar errores de conexión/endpoint
                        val esConnError = e is Conexion.EndpointNotAvailableException
                                || e is IOException
                        // Endpoint-unavailable and I/O errors set the third callback argument,
                        // which guardarYCerrarMesa turns into "sin_conexion".
                        withContext(Dispatchers.Main) {
                            callback(false, e.message ?: "Error al enviar pedido", esConnError)
                        }
                    }
                }

            } catch (e: Exception) {
                // Any failure outside the send, such as in the company fallback, is reported as a
                // generic save error with no connection flag.
                Log.e("VentaViewModel", "Error al guardar pedido", e)
                withContext(Dispatchers.Main) {
                    callback(false, "Error al guardar pedido", false)
                }
            }
        }
    }
}
