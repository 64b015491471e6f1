/*
 * Talks to the POS server over HTTP and keeps in memory the catalogue, company, seller and table
 * data that the ordering screens read. inicializar attaches forever-observers from local Room
 * tables, which write into fields here and into EscalasFamilias. The getX loaders fetch server
 * data through the private GET and POST wrappers, which add the api/ prefix, retry with a growing
 * pause and turn HTTP 401 into UnauthorizedException. Table loaders call necesitaDescargar first
 * and download only when the server's DML token differs from the one held in the matching DML
 * field. Mesa state combines the WebSocket-fed mesasocupadas list, 60-second caches and
 * NetworkHealthMonitor's offline flag, while enviarPedido and enviarVenta turn RengVentas lines
 * into JSON bodies and map the replies to EnviarPedidoResponse.
 */
package com.rallenix.ordenar.endpoints

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.round
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Comentarios
import com.rallenix.ordenar.data.Empresas
import com.rallenix.ordenar.data.Familias
import com.rallenix.ordenar.data.ListaComentarios
import com.rallenix.ordenar.data.ListaPedidos
import com.rallenix.ordenar.data.ListaPedidositems
import com.rallenix.ordenar.data.ListaPedidosstock
import com.rallenix.ordenar.data.ListaPuntosventa
import com.rallenix.ordenar.data.ListaSucursales
import com.rallenix.ordenar.data.ListaVendedores
import com.rallenix.ordenar.data.ListaVentasitems
import com.rallenix.ordenar.data.ListaVentasstock
import com.rallenix.ordenar.data.Parametros
import com.rallenix.ordenar.data.Pedidos
import com.rallenix.ordenar.data.Pedidositems
import com.rallenix.ordenar.data.Pedidosstock
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido
import com.rallenix.ordenar.data.Promociones
import com.rallenix.ordenar.data.Sucursales
import com.rallenix.ordenar.data.Vendedores
import com.rallenix.ordenar.data.Ventas
import com.rallenix.ordenar.data.Ventasitems
import com.rallenix.ordenar.data.Ventasstock
import com.rallenix.ordenar.database.FamiliaEscala
import com.rallenix.ordenar.database.FamiliasViewModel
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.database.ProductosExtendidoViewModel
import com.rallenix.ordenar.database.ProductosViewModel
import com.rallenix.ordenar.database.PromocionesViewModel
import com.rallenix.ordenar.database.SucursalesViewModel
import com.rallenix.ordenar.database.WatermarkTabla
import com.rallenix.ordenar.mesas.MesasDelSalon
import com.rallenix.ordenar.mesas.PanelMesas
import com.rallenix.ordenar.mesas.PanelMesasParser
import com.rallenix.ordenar.mesas.RespuestaPanel
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.rallenix.ordenar.pedidos.CobroPOS
import com.rallenix.ordenar.pedidos.EscalasFamilias
import com.rallenix.ordenar.pedidos.RengVentas
import com.rallenix.ordenar.pedidos.Totales
import com.rallenix.ordenar.utils.AppLog
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Most nullable fields stay null until their loader method or a Room observer fills them, and
 * callers read the public vars directly. Reading one before its loader has run gives null, or an
 * exception through the getters that use !!. getEmpresas must have stored a company before
 * idEmpresa, nombreEmpresa, usarPrecioNeto, enviarPedido or enviarVenta run. Thread.sleep and
 * runBlocking in these methods block the caller's thread.
 */
class Conexion {

    companion object {
        // Reintentos HTTP de GET y POST. Espera lineal entre reintentos:
        // REINTENTO_BASE_MS * número del próximo intento.
        const val REINTENTOS_HTTP = 5
        /**
         * Worked example: when the first attempt fails the pause is 2 × 200 = 400 ms, then 600,
         * 800 and 1000 ms before attempts 3, 4 and 5. A request that fails five times therefore
         * waits 2800 ms in total, besides the time of the requests themselves. No pause follows
         * the fifth attempt.
         */
        const val REINTENTO_BASE_MS = 200L
    }

    /**
     * Replaced on each emission of productosViewModel's LiveData through productosObserver; null
     * until the first emission after inicializar.
     */
    var productos: List<Productos>? = null
    /**
     * The observer and its view model are kept as fields so that a later inicializar can detach
     * this observer from the old LiveData before attaching a new one. The familias, sucursales,
     * promociones and productosextendido groups below follow the same pattern.
     */
    var productosObserver: Observer<List<Productos>>? = null
    var productosViewModel: ProductosViewModel? = null

    var familias: List<Familias>? = null
    var familiasObserver: Observer<List<Familias>>? = null
    var familiasViewModel: FamiliasViewModel? = null

    // Escala de precios (sescala) de cada familia, observada desde FamiliasDao.
    var escalasFamiliasLiveData: LiveData<List<FamiliaEscala>>? = null
    /**
     * Kept so inicializar can remove the observer it attached earlier; the observer itself writes
     * into EscalasFamilias, not into a field of this class.
     */
    var escalasFamiliasObserver: Observer<List<FamiliaEscala>>? = null

    /**
     * Holds a single Sucursales row. The Room observer keeps the first row of a non-empty
     * emission, and getSucursales overwrites it with the first element of the server array, so
     * whichever writes last wins.
     */
    var sucursales: Sucursales? = null
    var sucursalesObserver: Observer<List<Sucursales>>? = null
    var sucursalesViewModel: SucursalesViewModel? = null

    /**
     * Written both by promocionesObserver and by getPromociones, which reads the same Room table
     * directly.
     */
    var promociones: List<Promociones>? = null
    var promocionesObserver: Observer<List<Promociones>>? = null
    var promocionesViewModel: PromocionesViewModel? = null

    /**
     * These two observer and LiveData pairs feed EscalasFamilias.catalogoCompleto and
     * EscalasFamilias.idsTipo11. They are kept only so inicializar can detach them on a second
     * call.
     */
    var watermarksObserver: Observer<List<WatermarkTabla>>? = null
    var watermarksLiveData: LiveData<List<WatermarkTabla>>? = null
    var idsTipo11Observer: Observer<List<String>>? = null
    var idsTipo11LiveData: LiveData<List<String>>? = null

    /**
     * Read by enviarPedido to translate each active opcional into the extension row id that is
     * sent as pedidosstock; while this is null, every opcional of the order is left out.
     */
    var productosextendido: List<Productosextendido>? = null
    var productosExtendidoObserver: Observer<List<Productosextendido>>? = null
    var productosExtendidoViewModel: ProductosExtendidoViewModel? = null

    /**
     * The getter is renamed on the JVM because the explicit getVendedores() below would otherwise
     * clash with the generated accessor; Kotlin callers still use the property name. The same
     * reason applies to the other JvmName annotations in this class, which pair with getEmpresas,
     * setEmpresas, getIdVendedor, getCodigo, the two client getters, getServerUrl and
     * getRangoDeMesas.
     */
    @get:JvmName("vendedoresCargados")
    var vendedores: List<Vendedores>? = null
    @get:JvmName("empresaCargada") @set:JvmName("asignarEmpresa")
    var empresas : Empresas? = null
    /**
     * Each DML string holds the last token that necesitaDescargar accepted for its table. An empty
     * value means nothing has been accepted yet, so the next check always reports that a download
     * is needed.
     */
    var productosDML: String = ""
    var familiasDML: String = ""
    var vendedoresDML: String = ""
    var empresasDML: String = ""
    var sucursalesDML: String = ""
    var promocionesDML: String = ""
    var productosextendidoDML: String = ""
    /**
     * Filled from Room by getParametros, never from the server.
     */
    var parametros : Parametros? = null
    var parametrosDML = ""
    var comentarios : List<Comentarios>? = null
    var comentariosDML: String  = ""
    @get:JvmName("idVendedorActual")
    var idVendedor : String = "webposberry"
    @get:JvmName("codigoActual")
    var codigo : String = "8000"
    /**
     * Volatile so that a list swapped in by actualizarMesasOcupadas or actualizarMesaOcupada is
     * seen at once by other threads. Both methods here assign a new reference rather than editing
     * the current list. getMesasOcupadas makes it non-null, which mesaOcupada relies on.
     */
    @Volatile
    var mesasocupadas : ListaPedidos?=null
    @get:JvmName("clienteGenericoCargado")
    var clientegenerico : Clientes?=null
    @get:JvmName("clienteConsumidorFinalCargado")
    var clienteconsumidorfinal : Clientes?=null
    /**
     * Raw JSON of the last rangomesas reply. It is set before its keys are read, so it can hold an
     * object even when building the RangoDeMesas failed.
     */
    var rangodemesas : JsonObject? = null

    // Caché simple: timestamp + datos, TTL de 60 segundos.
    @Volatile
    private var rangoDeMesasCache: Pair<Long, RangoDeMesas>? = null
    /**
     * Keyed by seller id. getAsignarMesas stores only lists that parsed, so a null (undefined)
     * assignment is never cached and is requested again on the next call.
     */
    private val asignarMesasCache = ConcurrentHashMap<String, Pair<Long, List<Int>>>()

    /**
     * Shared TTL for the three mesa caches. Entry age is measured with System.currentTimeMillis(),
     * so changing the device clock changes when entries expire.
     */
    private val cacheMesasMs = 60_000L
    // Caché del panel de mesas, uno por cada filtro de vendedor.
    // `olvidarCacheMesas` lo limpia.
    private val panelMesasCache = ConcurrentHashMap<String, Pair<Long, RespuestaPanel>>()

    constructor() {}

    // Java-form accessors that callers use on this Kotlin class.
    fun getVendedores(): List<Vendedores>? = vendedores
    fun getEmpresas(): Empresas? = empresas
    fun setEmpresas(empresa: Empresas?) { empresas = empresa }
    fun getIdVendedor(): String = idVendedor
    fun getCodigo(): String = codigo
    fun getClientegenerico(): Clientes? = clientegenerico
    fun getClienteconsumidorfinal(): Clientes? = clienteconsumidorfinal
    /**
     * Calls getServerUrl() on every access, so it follows later changes to LocalPOS's apiURL.
     */
    @get:JvmName("urlDelServidor")
    val serverUrl: String get() = getServerUrl()
    /**
     * Unlike getRangoDeMesasCacheado, every read of this property calls getRangoDeMesas and so
     * sends a request to the server.
     */
    @get:JvmName("rangoDeMesasActual")
    val rangoDeMesas: RangoDeMesas get() = getRangoDeMesas()

    /** Recarga los vendedores desde el POS (api/vendedores). */
    fun getVendedoresConMesas() = getVendedores_2()

    /**
     * Prefers the generic client and uses the final-consumer client only when the generic one was
     * never loaded. The result is null when neither loader has succeeded.
     */
    fun clienteDefecto(): Clientes? {
        return clientegenerico ?: clienteconsumidorfinal
    }

    /**
     * Throws NullPointerException until getEmpresas has stored a company; nombreEmpresa and
     * usarPrecioNeto below behave the same way.
     */
    val idEmpresa
        get() = empresas!!.id

    val nombreEmpresa
        get() = empresas!!.srazonsocial

    /**
     * True only when busarprecioneto is exactly "T"; any other value, including a lower-case "t"
     * or null, gives false.
     */
    val usarPrecioNeto: Boolean
        get() = empresas!!.busarprecioneto == "T"

    /**
     * Bloquea hasta que el POS responda listo en health, o hasta `maxMs`.
     *
     * - Llama a `onEspera(intento)` antes de cada espera para que la UI
     *   pueda mostrar progreso.
     * - Devuelve `true` si el servidor quedó listo, `false` si se agotó el
     *   tiempo de espera `maxMs`.
     */
    fun esperarServidorListo(
        maxMs: Long = 60_000L,
        onEspera: ((intento: Int) -> Unit)? = null
    ): Boolean {
        // Polls health through metodoGET directly, so there is no api/ prefix, no retry loop and
        // no UnauthorizedException here. A 200 counts as ready unless its JSON says ready is
        // false, and a body that does not parse or lacks ready also counts as ready. Codes 500 and
        // 503 keep it waiting, and any other code returns true at once. With the default 60 000 ms
        // and 3000 ms pauses that is about 20 polls. Time is checked only before each poll, so the
        // call can return up to one pause plus one request after maxMs.
        val inicio = System.currentTimeMillis()
        var intento = 0
        while (System.currentTimeMillis() - inicio < maxMs) {
            val endpoint = metodoGET("health")
            when {
                endpoint.responseCode == 200 -> {
                    val data = endpoint.responseData
                    val listo = try {
                        val json = JsonParser().parse(data).asJsonObject
                        json.get("ready")?.asBoolean ?: true
                    } catch (e: Exception) {
                        true
                    }
                    if (listo) return true
                }
                endpoint.responseCode == 503 || endpoint.responseCode == 500 -> {
                    // POS iniciando: se sigue esperando.
                }
                else -> {
                    // Cualquier otro código no se considera "POS caído".
                    return true
                }
            }
            // intento counts pauses, so onEspera receives 1 before the first 3-second sleep, 2
            // before the second, and so on.
            intento++
            Log.w("Conexion", "POS iniciando (health=${endpoint.responseCode}), esperando… #$intento")
            onEspera?.invoke(intento)
            Thread.sleep(3000)
        }
        return false
    }

    /**
     * Retorna la URL del servidor POS, sin espacios ni barra final.
     */
    fun getServerUrl(): String {
        // trim runs first and then a single trailing slash is removed, so a value with surrounding
        // spaces and a final "/" loses both; a value ending in "//" keeps one slash.
        return LocalPOS.getLocalPOS().apiURL.trim().removeSuffix("/")
    }

    /**
     * Must run on the main thread, because LiveData.observeForever requires it. observeForever
     * keeps an observer until it is removed, so each block first detaches the observer left by the
     * previous call, and calling inicializar twice still leaves one observer per source. The
     * fields below then change whenever Room emits.
     */
    fun inicializar(application: Application) {

        // These removals read the observer and view-model fields set by the previous call, so they
        // must run before those fields are reassigned a few lines below.
        productosObserver?.let { productosViewModel?.todosLosProductos?.removeObserver(it) }
        familiasObserver?.let { familiasViewModel?.todasLasFamilias?.removeObserver(it) }
        sucursalesObserver?.let { sucursalesViewModel?.todasLasSucursales?.removeObserver(it) }
        productosExtendidoObserver?.let { productosExtendidoViewModel?.todosLosProductosExtendido?.removeObserver(it) }
        promocionesObserver?.let { promocionesViewModel?.todasLasPromociones?.removeObserver(it) }

        this.productosViewModel = ProductosViewModel(application)
        this.productosObserver = Observer {  prod ->
            this.productos = prod
        }
        this.productosViewModel!!.todosLosProductos.observeForever (productosObserver!!)

        this.familiasViewModel = FamiliasViewModel(application)
        this.familiasObserver = Observer {  fam ->
            this.familias = fam
        }
        this.familiasViewModel!!.todasLasFamilias.observeForever (familiasObserver!!)

        this.sucursalesViewModel = SucursalesViewModel(application)
        // An empty emission is ignored and the previous row stays in place.
        this.sucursalesObserver = Observer {  s ->
            if (s.isNotEmpty()) this.sucursales = s[0]
        }
        this.sucursalesViewModel!!.todasLasSucursales.observeForever (sucursalesObserver!!)

        this.productosExtendidoViewModel = ProductosExtendidoViewModel(application)
        this.productosExtendidoObserver = Observer {  prodex ->
            this.productosextendido = prodex
        }
        this.productosExtendidoViewModel!!.todosLosProductosExtendido.observeForever (productosExtendidoObserver!!)

        this.promocionesViewModel = PromocionesViewModel(application)
        this.promocionesObserver = Observer {  prom ->
            this.promociones = prom
        }
        this.promocionesViewModel!!.todasLasPromociones.observeForever (promocionesObserver!!)

        // Escalas de precio por familia. Se remueve el observer previo (si existe)
        // para que una segunda llamada a inicializar() no acumule observers.
        escalasFamiliasObserver?.let { escalasFamiliasLiveData?.removeObserver(it) }
        watermarksObserver?.let { watermarksLiveData?.removeObserver(it) }
        val poslocaldb = POSBerryRoomDatabase.getDatabase(application)
        // associate keeps the last sescala when two rows share an id, and the whole map in
        // EscalasFamilias is replaced on every emission.
        this.escalasFamiliasObserver = Observer { lista ->
            EscalasFamilias.reemplazar(lista.associate { it.id to it.sescala })
        }
        val escalasLiveData = poslocaldb.familiasDao().observarEscalasDeFamilias()
        escalasLiveData.observeForever(escalasFamiliasObserver!!)
        escalasFamiliasLiveData = escalasLiveData

        // Catálogo completo de watermarks de escalas.
        this.watermarksObserver = Observer { watermarks ->
            EscalasFamilias.catalogoCompleto =
                EscalasFamilias.catalogoCompletoSegun(watermarks)
        }
        // Each emission of the watermark rows recomputes EscalasFamilias.catalogoCompleto through
        // catalogoCompletoSegun and replaces the previous value.
        val watermarksData = poslocaldb.modelosDao().observarWatermarksEscalas()
        watermarksData.observeForever(watermarksObserver!!)
        watermarksLiveData = watermarksData

        // IDs tipo 11 de la tabla Promociones, mantenidos en memoria.
        idsTipo11Observer?.let { idsTipo11LiveData?.removeObserver(it) }
        // Each emission builds a new HashSet from the id list, which drops duplicate ids, and
        // assigns it as a whole.
        this.idsTipo11Observer = Observer { ids ->
            EscalasFamilias.idsTipo11 = ids.toHashSet()
        }
        val idsTipo11Data = poslocaldb.promocionesDao().observarIdsTipo11()
        idsTipo11Data.observeForever(idsTipo11Observer!!)
        idsTipo11LiveData = idsTipo11Data
    }

    /**
     * Joins a path and a query. ("dml", "&tabla=X") gives "dml?tabla=X", ("x", "a=1") gives
     * "x?a=1", and an empty query leaves the path unchanged. Only one leading "&" is dropped, and
     * values are not URL-encoded here, so callers pass them ready to send.
     */
    private fun agregarParametros(sUrl : String, sParametros : String) : String{
        var lUrl = ""
        if (sParametros.isNotEmpty()) {
            val tmpUrl: String = sParametros
            if (tmpUrl.startsWith("&")) {
                lUrl = "$sUrl?${tmpUrl.substring(1)}"
            }else {
                lUrl = "$sUrl?${tmpUrl}"
            }
        }else{
            lUrl = sUrl
        }
        return lUrl
    }

    /**
     * Excepción lanzada cuando el dispositivo no está autorizado (HTTP 401)
     */
    class UnauthorizedException(message: String) : Exception(message)

    /**
     * Excepción lanzada cuando un endpoint responde HTTP 500
     */
    class EndpointNotAvailableException(message: String) : Exception(message)

    /**
     * Returns the body only for HTTP 200. It returns "" when no server URL is set, for any 4xx
     * other than 401 (without retrying), and after all retries fail. The exception is a 500 on the
     * final attempt, which raises EndpointNotAvailableException, while a 401 raises
     * UnauthorizedException on the spot. Callers must treat "" as no data. Example: codes 503,
     * 503, 500, 500, 500 throw, while 500, 500, 500, 500, 503 return "".
     */
    private fun GET(sUrl: String, sParametros: String = ""): String {
        // Se agrega el prefijo api/ salvo para 'health'
        var urlEndpoint = sUrl
        /**
         * "vendedores" becomes "api/vendedores", "api/x" is kept as it is and "health" is sent
         * bare; the prefix is added before the query is appended.
         */
        if (!urlEndpoint.startsWith("api/") && urlEndpoint != "health") {
            urlEndpoint = "api/$urlEndpoint"
        }

        val lUrl = agregarParametros(urlEndpoint, sParametros)
        Log.d("Conexion", "GET request: $lUrl")

        /**
         * No request is made in this case, and the result looks the same as a failed request.
         */
        if (LocalPOS.getLocalPOS().apiURL.isEmpty()) {
            Log.w("Conexion", "GET $lUrl sin servidor configurado")
            return ""
        }

        var intento = 1
        var ultimoCodigo = 0
        while (intento <= REINTENTOS_HTTP) {
            val endpoint = metodoGET(lUrl)
            ultimoCodigo = endpoint.responseCode

            if (endpoint.responseCode == 401) {
                Log.w("Conexion", "GET received 401 - throwing UnauthorizedException")
                throw UnauthorizedException("Dispositivo no autorizado")
            }
            if (endpoint.responseCode == 200) {
                return endpoint.responseData
            }

            Log.e("Conexion", "GET failed - Code: ${endpoint.responseCode}, Data: ${endpoint.responseData}")

            // No se reintentan los 4xx
            if (endpoint.responseCode in 400..499) {
                // The loop stops without pausing; ultimoCodigo is then a 4xx, so the method
                // returns "" rather than throwing.
                break
            }

            intento++
            if (intento <= REINTENTOS_HTTP) {
                Thread.sleep(intento * REINTENTO_BASE_MS)
            }
        }

        Log.e("Conexion", "GET failed after ${intento - 1} attempts")
        /**
         * Only the last attempt's code decides here, so a 500 followed by a final 502 returns "".
         */
        if (ultimoCodigo == 500) {
            throw EndpointNotAvailableException("Endpoint '$sUrl' no disponible en el servidor (Error 500)")
        }
        return ""
    }

    /**
     * Unlike GET, this always adds the api/ prefix, and apart from a 401 it returns a
     * ResultadoEndpoint instead of throwing. A 200 or any 4xx is returned at once so the caller
     * can read the body; enviarPedido reads a 409 this way. Other codes are retried. Without a
     * configured server the result is a synthetic 500 with an empty body, which enviarPedido
     * reports as "Sin conexión con el POS".
     */
    private fun POST(jsonStr: String, sUrl: String): ResultadoEndpoint {
        val lUrl = if (sUrl.startsWith("api/")) sUrl else "api/$sUrl"

        Log.d("OrdenArLog", "POST a URL: ${getServerUrl()}/$lUrl")
        Log.d("OrdenArLog", "POST body length: ${jsonStr.length}")

        if (LocalPOS.getLocalPOS().apiURL.isEmpty()) {
            Log.w("OrdenArLog", "POST $lUrl sin servidor configurado")
            return ResultadoEndpoint(500, "")
        }

        var ultimaRespuesta = ResultadoEndpoint(500, "")
        var intento = 1
        // After five replies that are neither 200 nor 4xx, the last one is returned as it is, for
        // example a 503 together with its body.
        while (intento <= REINTENTOS_HTTP) {
            Log.d("OrdenArLog", "POST intento #$intento de $REINTENTOS_HTTP")
            ultimaRespuesta = metodoPOST(jsonStr, lUrl)
            Log.d("OrdenArLog", "POST respuesta - Código: ${ultimaRespuesta.responseCode}, Data length: ${ultimaRespuesta.responseData.length}")

            if (ultimaRespuesta.responseCode == 401) {
                throw UnauthorizedException("Dispositivo no autorizado")
            }
            if (ultimaRespuesta.responseCode == 200) {
                return ultimaRespuesta
            }
            // No se reintentan los 4xx
            if (ultimaRespuesta.responseCode in 400..499) {
                return ultimaRespuesta
            }

            intento++
            if (intento <= REINTENTOS_HTTP) {
                Thread.sleep(intento * REINTENTO_BASE_MS)
            }
        }
        Log.e("OrdenArLog", "POST falló después de $REINTENTOS_HTTP intentos")
        return ultimaRespuesta
    }

    /**
     * Builds "api/dml?tabla=<idTabla>" through GET and returns the dml field of the reply. Every
     * failure becomes "": a 401 or 500 exception, an empty body (Gson yields no object, so reading
     * dml throws) or malformed JSON. necesitaDescargar relies on this to tell a missing token from
     * a real one.
     */
    fun getDML(idTabla : String = ""): String {
        try {
            return GsonBuilder().setPrettyPrinting().create().fromJson(GET("dml","&tabla=${idTabla}"), DML::class.java).dml
        }catch (e : Exception){
            return ""
        }
    }

    /**
     * Unlike getDML, nothing here is caught, so UnauthorizedException,
     * EndpointNotAvailableException and JSON errors reach the caller. An empty body only logs and
     * leaves the permission unchanged.
     */
    fun getPermisos() {
        val data = GET("permisos")
        if (data.isEmpty()) {
            Log.e("Conexion", "getPermisos failed - empty response")
            return
        }
        val permisos = GsonBuilder().setPrettyPrinting().create().fromJson(data, Permisos::class.java)
        LocalPOS.getLocalPOS().setPermitirCerrarMesa(permisos.cierremesa)
    }

    /**
     * Consulta si hace falta descargar una tabla, comparando el `dml` que devuelve
     * el servidor con el guardado. No hace falta si ya había un `dml` y el del
     * servidor está vacío o no cambió.
     */
    fun necesitaDescargar(idTabla: String, dml: String): NecesitaDescargar {
        // Decision table, saved token first: ("", anything) downloads and stores the server value;
        // ("A", "") skips and keeps "A"; ("A", "A") skips; ("A", "B") downloads and stores "B".
        // getDML turns errors into "", so a failed check skips the download when a token is saved.
        // When no token is saved, the method asks for a download and stores "", so the next call
        // checks again.
        val dmlNuevo = getDML(idTabla)
        if (dml.isNotEmpty() && (dmlNuevo.isEmpty() || dmlNuevo == dml)) {
            return NecesitaDescargar(false, dml, dmlNuevo)
        }
        return NecesitaDescargar(true, dmlNuevo, dmlNuevo)
    }

    /**
     * Sends {"codigo": codigo} to validar-vendedor. Any reply other than a non-empty 200, or a
     * body Gson cannot read, gives null. A 401 still escapes as UnauthorizedException from POST.
     */
    fun validarVendedor(codigo:String): Vendedores? {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val jsonObject = JsonObject()
        jsonObject.addProperty("codigo", codigo)
        val jsonStr = jsonObject.toString()
        
        val endpoint = POST(jsonStr, "validar-vendedor")
        
        // Si la respuesta es exitosa (200), parsear la respuesta
        if (endpoint.responseCode == 200 && endpoint.responseData.isNotEmpty()) {
            try {
                return gson.fromJson(endpoint.responseData, Vendedores::class.java)
            } catch (e: Exception) {
                Log.e("Conexion", "Error parsing vendedor: ${e.message}")
                return null
            }
        }
        
        // Si hay error (401, 404, etc.), retornar null
        return null
    }

    /**
     * Fills vendedores from the server. An empty reply or unreadable JSON sets the list to null
     * without throwing. UnauthorizedException and EndpointNotAvailableException are logged and
     * rethrown, and any other exception clears the list before it is rethrown.
     */
    fun getVendedores_2() {
        try {
            val data = GET("vendedores")
            if (data.isEmpty()) {
                Log.e("Conexion", "getVendedores failed - empty response")
                this.vendedores = null
                return
            }
            val gson = GsonBuilder().setPrettyPrinting().create()
            try {
                // Some replies are a JSON string whose content is itself JSON, detected by the
                // surrounding double quotes. Such a reply is decoded once to its inner text, and
                // that text is parsed as the list, while a plain array is parsed directly. The
                // same unwrapping appears in getEmpresas, getSucursales and getComentarios.
                val jsonString = if (data.startsWith("\"") && data.endsWith("\"")) {
                    gson.fromJson(data, String::class.java)
                } else {
                    data
                }
                this.vendedores = gson.fromJson(jsonString, ListaVendedores::class.java)
            } catch (e: Exception) {
                Log.e("Conexion", "getVendedores JSON parsing error: ${e.message}")
                this.vendedores = null
            }
        } catch (e: UnauthorizedException) {
            Log.w("Conexion", "getVendedores - Device unauthorized")
            throw e
        } catch (e: EndpointNotAvailableException) {
            Log.w("Conexion", "getVendedores - Endpoint not available: ${e.message}")
            throw e
        } catch (e: Exception) {
            Log.e("Conexion", "getVendedores error: ${e.message}")
            this.vendedores = null
            throw e
        }
    }

    /**
     * Replaces whatever getVendedores_2 stored with the Room copy; runBlocking holds the caller's
     * thread until the query ends.
     */
    fun getVendedores(context: Context) {
        runBlocking {
            val db = POSBerryRoomDatabase.getDatabase(context)
            this@Conexion.vendedores = db.vendedoresDao().traerTodosLosVendedores()
        }
    }

    /**
     * When necesitaDescargar finds no change, this returns at once and leaves empresas and
     * LocalPOS untouched. Otherwise empresas is cleared before the request, so a failed GET or a
     * parse error leaves it null, and the !! getters throw afterwards. A parsed company is saved
     * to Room through guardarEmpresas and then copied into LocalPOS, and a parse error returns
     * before that copy.
     */
    fun getEmpresas(context: Context) {
        // Garantizar valor inicial no nulo
        if (empresasDML == null) empresasDML = ""

        try {
            val controlador = necesitaDescargar("Empresas", empresasDML)
            empresasDML = controlador.dml
            if (!controlador.necesita) return
        } catch (e: Exception) {
            Log.e("Conexion", "Error en necesitaDescargar para Empresas: ${e.message}")
            // Fallback: obtener DML del servidor
            empresasDML = getDML("Empresas")
        }

        empresas = null

        val data = GET("empresas")
        if (data.isEmpty()) {
            Log.e("Conexion", "getEmpresas failed - empty response")
            return
        }

        // Parsear la respuesta y guardar la empresa en la BD local
        val gson = GsonBuilder().setPrettyPrinting().create()
        try {
            val jsonString = if (data.startsWith("\"") && data.endsWith("\"")) {
                gson.fromJson(data, String::class.java)
            } else {
                data
            }
            val empresaParsed = gson.fromJson(jsonString, Empresas::class.java)
            empresas = empresaParsed
            if (empresaParsed != null) {
                Log.d("Conexion", "Guardando empresa en BD local: ${empresaParsed.srazonsocial}")
                runBlocking {
                    guardarEmpresas(context, this@Conexion)
                }
            }
        } catch (e: Exception) {
            Log.e("Conexion", "getEmpresas JSON parsing error: ${e.message}")
            return
        }

        // Actualizar LocalPOS con los datos de la empresa
        val localPOS = LocalPOS.getLocalPOS()
        // usarPrecioNeto throws when empresas is null, which happens when a body of "null" parses
        // to null. The catch turns that case into false, and the three fields after it then fall
        // back to "", "" and "ordenar".
        localPOS.usarPrecioNeto = try {
            localPOS.conexion.usarPrecioNeto
        } catch (e: Exception) {
            false
        }
        localPOS.setMpClient_id(localPOS.conexion.empresas?.mpclient_id ?: "")
        localPOS.setMpClient_secret(localPOS.conexion.empresas?.mpclient_secret ?: "")
        localPOS.setDominio(localPOS.conexion.empresas?.sdominio ?: "ordenar")
    }

    /**
     * Reads Room only. bAgruparProductosIdenticos is true only when bagruparproductosidenticos
     * equals 1, and a missing parametros row throws inside the try and gives false.
     */
    fun getParametros(context: Context) {
        // Se lee directamente desde Room (BD local).
        runBlocking {
            val db = POSBerryRoomDatabase.getDatabase(context)
            this@Conexion.parametros = db.parametrosDao().traerParametros()
        }
        val localPOS = LocalPOS.getLocalPOS()
        localPOS.bAgruparProductosIdenticos = try {
            localPOS.conexion.parametros!!.bagruparproductosidenticos == 1
        } catch (e: Exception) { false }
    }

    /**
     * Follows the same check-then-download flow as getEmpresas, but without a try around
     * necesitaDescargar. sucursales is cleared before the request, so an empty reply or bad JSON
     * leaves it null unless the Room observer set in inicializar writes it again. A server array
     * with no elements also gives null through firstOrNull.
     */
    fun getSucursales(context: Context) {

        // Verificar si necesitamos actualizar (basado en DML)
        val controlador = necesitaDescargar("Sucursales", sucursalesDML)
        sucursalesDML = controlador.dml
        if (!controlador.necesita) return

        sucursales = null

        val data = GET("sucursales")
        if (data.isEmpty()) {
            Log.e("Conexion", "getSucursales failed - empty response")
            return
        }

        // Parsear la respuesta
        val gson = GsonBuilder().setPrettyPrinting().create()
        try {
            val jsonString = if (data.startsWith("\"") && data.endsWith("\"")) {
                // Si la respuesta viene como string que contiene JSON, parsearla dos veces
                gson.fromJson(data, String::class.java)
            } else {
                data
            }
            // api/sucursales is an array (the sync reads it so too); the first branch is this POS's.
            sucursales = gson.fromJson(jsonString, ListaSucursales::class.java)?.firstOrNull()
        } catch (e: Exception) {
            Log.e("Conexion", "getSucursales JSON parsing error: ${e.message}")
            return
        }
    }

    /**
     * With no change, the comments are read from Room. With a change, the server list is saved to
     * Room and kept, and an empty reply or parse error falls back to Room. A reply that parses to
     * an empty list neither saves nor falls back, so comentarios stays null. If the DML check
     * throws, the token is read again and the download goes ahead.
     */
    fun getComentarios(context: Context) {
        try {
            val controlador = necesitaDescargar("Comentarios", comentariosDML)
            comentariosDML = controlador.dml
            if (!controlador.necesita) {
                // No hay cambios, leer de BD local
                runBlocking {
                    val db = POSBerryRoomDatabase.getDatabase(context)
                    this@Conexion.comentarios = db.comentariosDao().traerComentarios()
                }
                return
            }
        } catch (e: Exception) {
            Log.e("Conexion", "Error en necesitaDescargar para Comentarios: ${e.message}")
            comentariosDML = getDML("Comentarios")
        }

        // Hay cambios, resetear caché y obtener del servidor
        comentarios = null

        val data = GET("comentarios")
        if (data.isEmpty()) {
            Log.e("Conexion", "getComentarios failed - empty response")
            // Fallback: usar datos existentes de BD local
            runBlocking {
                val db = POSBerryRoomDatabase.getDatabase(context)
                this@Conexion.comentarios = db.comentariosDao().traerComentarios()
            }
            return
        }

        // Parsear la respuesta
        val gson = GsonBuilder().setPrettyPrinting().create()
        try {
            val jsonString = if (data.startsWith("\"") && data.endsWith("\"")) {
                // Si la respuesta viene como string que contiene JSON, parsearla dos veces
                gson.fromJson(data, String::class.java)
            } else {
                data
            }
            val comentariosParsed = gson.fromJson(jsonString, ListaComentarios::class.java)
            if (comentariosParsed != null && comentariosParsed.isNotEmpty()) {
                Log.d("Conexion", "Guardando ${comentariosParsed.size} comentarios en BD local")
                runBlocking {
                    guardarComentarios(context, comentariosParsed, this@Conexion)
                }
                comentarios = comentariosParsed
            }
        } catch (e: Exception) {
            Log.e("Conexion", "getComentarios JSON parsing error: ${e.message}")
            // Fallback: usar datos existentes de BD local
            runBlocking {
                val db = POSBerryRoomDatabase.getDatabase(context)
                this@Conexion.comentarios = db.comentariosDao().traerComentarios()
            }
        }
    }

    /**
     * GET exceptions such as UnauthorizedException are not caught here and reach the caller.
     */
    fun getPuntosVenta(context: Context) {
        // La respuesta se parsea pero no se guarda.
        val data = GET("puntosventa")
        if (data.isEmpty()) {
            Log.e("Conexion", "getPuntosVenta failed - empty response")
            return
        }
        val gson = GsonBuilder().setPrettyPrinting().create()
        try {
            val puntos = gson.fromJson(data, ListaPuntosventa::class.java)
        } catch (e: Exception) {
            Log.e("Conexion", "getPuntosVenta JSON parsing error: ${e.message}")
        }
    }

    /**
     * Writes the same field as promocionesObserver; runBlocking waits for the Room query on the
     * caller's thread.
     */
    fun getPromociones(context: Context) {

        runBlocking {
            val db = POSBerryRoomDatabase.getDatabase(context)
            this@Conexion.promociones = db.promocionesDao().traerPromociones()
        }

    }

    /**
     * An empty reply parses to null and keeps the previous client, while GET exceptions and
     * malformed JSON reach the caller. getClienteConsumidorFinal below behaves the same way for
     * its own field.
     */
    fun getClienteGenerico() {
        val data = GET("clientegenerico")
        val gson = GsonBuilder().setPrettyPrinting().create()
        val cliente = gson.fromJson(data, Clientes::class.java)
        if (cliente != null) {
            this.clientegenerico = cliente
        }
    }

    fun getClienteConsumidorFinal() {
        val data = GET("clienteconsumidorfinal")
        val gson = GsonBuilder().setPrettyPrinting().create()
        val cliente = gson.fromJson(data, Clientes::class.java)
        if (cliente != null) {
            this.clienteconsumidorfinal = cliente
        }
    }

    /**
     * Makes no request. It only ensures a non-null list, so the !! in mesaOcupada does not throw
     * before the WebSocket has sent anything.
     */
    fun getMesasOcupadas() {
        // NO llamar a REST - usar cache del WebSocket
        // Inicializar lista vacía si no existe (se llenará cuando WebSocket conecte)
        if (this.mesasocupadas == null) {
            this.mesasocupadas = ListaPedidos()
        }
    }

    /**
     * Actualiza la lista de mesas ocupadas desde WebSocket
     */
    fun actualizarMesasOcupadas(pedidos: ListaPedidos?) {
        // A null argument is ignored and the previous list stays.
        if (pedidos != null) {
            this.mesasocupadas = pedidos
            Log.d("Conexion", "Actualizadas ${pedidos.size} mesas ocupadas desde WebSocket")
        }
    }

    /**
     * Actualiza una mesa específica con pedidos obtenidos por REST.
     * Reemplaza los pedidos de la mesa si ya existen en la lista
     */
    fun actualizarMesaOcupada(mesa: Int, pedidosDeLaMesa: List<Pedidos>) {
        // Builds a fresh list: orders of other tables, and orders with no table number, are kept,
        // and then the given orders are appended. Example: [A (mesa 1), B (mesa 2), C (mesa 2)]
        // updated with (2, [D]) gives [A, D]. Passing an empty list removes table 2 entirely, so
        // it reads as free.
        val nuevaLista = ListaPedidos()

        // Mantener pedidos de otras mesas
        mesasocupadas?.forEach { pedido ->
            if (pedido.imesa == null || pedido.imesa != mesa) {
                nuevaLista.add(pedido)
            }
        }

        // Agregar/actualizar pedidos de la mesa consultada
        nuevaLista.addAll(pedidosDeLaMesa)
        mesasocupadas = nuevaLista

        Log.d("Conexion", "Mesa $mesa actualizada por REST: ${pedidosDeLaMesa.size} pedidos")
    }

    /**
     * Olvida el caché de mesas (rango de mesas, asignar mesas y panel de mesas)
     * para que se recarguen la próxima vez
     */
    fun olvidarCacheMesas() {
        // After this, the next cached call goes to the server when online. Offline,
        // getRangoDeMesasCacheado falls back to LocalPOS's cantidadDeMesas,
        // getAsignarMesasCacheado returns null and getPanelMesasCacheado returns null.
        rangoDeMesasCache = null
        asignarMesasCache.clear()
        panelMesasCache.clear()
    }

    /**
     * Lee el panel de mesas del servidor, de forma síncrona.
     *
     * Devuelve un [RespuestaPanel] que distingue contrato conocido, POS viejo y
     * falla. Las respuestas que se guardan quedan en la caché del filtro para
     * [getPanelMesasCacheado].
     *
     * @param idVendedor Filtra las mesas por vendedor; vacío o null = sin filtro.
     */
    fun getPanelMesas(idVendedor: String?): RespuestaPanel {
        // Calls metodoGET directly, so there is no retry and no UnauthorizedException, and the
        // path already carries api/. An empty or null seller id sends no idvendedor parameter and
        // is cached under "". Without a server URL the parser receives code 0 and an empty body.
        // PanelMesasParser decides which kind of RespuestaPanel results and whether it is marked
        // to be stored.
        val filtro = idVendedor ?: ""
        val endpoint = if (LocalPOS.getLocalPOS().apiURL.isEmpty()) {
            ResultadoEndpoint(0, "")
        } else {
            metodoGET("api/panelmesas${if (filtro.isNotEmpty()) "?idvendedor=$filtro" else ""}")
        }
        val respuesta = PanelMesasParser.interpretar(endpoint.responseCode, endpoint.responseData)

        when (respuesta) {
            is RespuestaPanel.Contrato -> Log.i(
                "MesasDelSalon",
                "panel $filtro: contrato v=${respuesta.panel.version} " +
                    "mesas=${respuesta.panel.mesas.size} " +
                    "ajenas=${respuesta.panel.mesas.count { it.ajena }}"
            )
            is RespuestaPanel.PosViejo ->
                Log.i("MesasDelSalon", "panel $filtro: POS viejo")
            is RespuestaPanel.Fallo ->
                Log.i("MesasDelSalon", "panel $filtro: falla ${endpoint.responseCode}")
        }

        // Solo se cachea lo que la respuesta marca como guardable.
        if (respuesta.seGuarda) {
            panelMesasCache[filtro] = Pair(System.currentTimeMillis(), respuesta)
        }

        return respuesta
    }

    /**
     * Panel de mesas con caché. Dentro del TTL, o sin conexión con un contrato
     * guardado, se devuelve el panel de la caché. Sin conexión y sin contrato
     * guardado devuelve `null`. Con conexión se consulta al servidor y, ante una
     * falla, se usa el último contrato guardado como respaldo.
     */
    fun getPanelMesasCacheado(idVendedor: String?): PanelMesas? {
        // Checks run in this order. A cached entry younger than 60 s is answered from the cache,
        // which gives null if that entry is not a Contrato. Offline, a cached Contrato of any age
        // is returned, and offline with nothing usable the result is null. Online, the server is
        // asked. When it fails after an earlier Contrato, that Contrato is stored again with a new
        // timestamp, so the next 60 s are served from it without further requests. conRespaldo
        // then picks between the new reply and the earlier one.
        val filtro = idVendedor ?: ""
        val sinConexion = NetworkHealthMonitor.sinConexionConElPOS()
        val cacheado = panelMesasCache[filtro]

        if (cacheado != null) {
            val (esMuestra, muestra) = cacheado
            if (System.currentTimeMillis() - esMuestra < cacheMesasMs || (sinConexion && muestra is RespuestaPanel.Contrato)) {
                return (muestra as? RespuestaPanel.Contrato)?.panel
            }
        }

        if (sinConexion) {
            // Sin red no se consulta al POS.
            return null
        }

        val respuesta = getPanelMesas(idVendedor)
        // Lo que había en la caché antes de esta consulta
        val anterior = cacheado?.second
        // Ante una falla se conserva el último contrato guardado.
        if (respuesta is RespuestaPanel.Fallo && anterior is RespuestaPanel.Contrato) {
            panelMesasCache[filtro] = Pair(System.currentTimeMillis(), anterior)
        }
        return PanelMesasParser.conRespaldo(respuesta, anterior)
    }

    /**
     * Rango de mesas con caché. Dentro del TTL o sin conexión se usa el último
     * conocido; sin conexión y sin nada guardado, el `cantidadDeMesas` del equipo.
     */
    fun getRangoDeMesasCacheado(): RangoDeMesas {
        // Offline, the cached range is used at any age, and with no cache the range is
        // 1..LocalPOS.cantidadDeMesas. Online, a range older than 60 s triggers getRangoDeMesas,
        // which refills the cache only when the reply parses.
        val sinConexion = NetworkHealthMonitor.sinConexionConElPOS()
        val cacheado = rangoDeMesasCache
        if (cacheado != null) {
            val (esMuestra, rango) = cacheado
            if (sinConexion || System.currentTimeMillis() - esMuestra < cacheMesasMs) return rango
        }

        if (sinConexion) return RangoDeMesas(1, LocalPOS.getLocalPOS().cantidadDeMesas)

        return getRangoDeMesas()
    }

    /**
     * Mesas asignadas a un vendedor, con caché. Dentro del TTL o sin conexión se
     * usa la última asignación conocida.
     *
     * Devuelve `null` cuando la asignación es indefinida, distinguiéndola de
     * "sin mesas asignadas" (lista vacía).
     */
    fun getAsignarMesasCacheado(idVendedor: String): List<Int>? {
        // Offline, a cached list of any age is used, and with no cache the result is null (the
        // undefined case), never an empty list. Online, a stale or missing entry calls
        // getAsignarMesas.
        val sinConexion = NetworkHealthMonitor.sinConexionConElPOS()
        val cacheado = asignarMesasCache[idVendedor]
        if (cacheado != null) {
            val (esMuestra, lista) = cacheado
            if (sinConexion || System.currentTimeMillis() - esMuestra < cacheMesasMs) return lista
        }

        if (sinConexion) return null

        return getAsignarMesas(idVendedor)
    }


    /**
     * Accepts two reply shapes. {"RangoDeMesas": true, "RangoDeMesasDesde": 5,
     * "RangoDeMesasHasta": 12} gives 5..12, and {"RangoDeMesas": false, "CantidadDeMesas": 20}
     * gives 1..20. Any failure (UnauthorizedException, a 500, an empty body or a missing key)
     * returns 1..LocalPOS.cantidadDeMesas and leaves the cache as it was, so the next online
     * cached call asks again.
     */
    fun getRangoDeMesas(): RangoDeMesas {
        return try {
            val response = GET("rangomesas")
            Log.d("Conexion", "rangomesas response: $response")
            val gson = GsonBuilder().setPrettyPrinting().create()
            rangodemesas = gson.fromJson(response, JsonObject::class.java)

            val rango = if (rangodemesas!!.get("RangoDeMesas").asBoolean == true) {
                RangoDeMesas(
                    desde=rangodemesas!!.get("RangoDeMesasDesde").asInt,
                    hasta = rangodemesas!!.get("RangoDeMesasHasta").asInt
                    )
            } else {
                RangoDeMesas(
                    desde =1,
                    hasta = rangodemesas!!.get("CantidadDeMesas").asInt
                )
            }

            Log.d("Conexion", "CantidadDeMesas del servidor: ${rango.hasta}")

            // Guardar en caché
            rangoDeMesasCache = Pair(System.currentTimeMillis(), rango)

            rango
        } catch (e: Exception) {
            Log.e("Conexion", "Error getting rango de mesas: ${e.message}")
            RangoDeMesas(desde = 1, hasta = LocalPOS.getLocalPOS().cantidadDeMesas)
        }
    }

    /**
     * Sends "api/asignarmesas?idvendedor=<id>". A list from MesasDelSalon.parsearAsignadas is
     * cached even when it is empty, which means the seller has no tables. A null result or an
     * exception is returned as null and is not cached.
     */
    fun getAsignarMesas(idVendedor: String): List<Int>? {
        return try {
            val response = GET("asignarmesas", "&idvendedor=$idVendedor")
            val mesas = MesasDelSalon.parsearAsignadas(response)
            if (mesas != null) {
                // Solo se cachea una lista interpretada.
                asignarMesasCache[idVendedor] = Pair(System.currentTimeMillis(), mesas)
            } else {
                Log.w("Conexion", "asignarmesas sin lista: no se filtra")
            }
            mesas
        } catch (e: Exception) {
            Log.e("Conexion", "Error getting asignar mesas: ${e.message}")
            null
        }
    }

    /**
     * Offline, this returns the items last received over the WebSocket, or an empty list. Online,
     * those items are reused only when the list is non-empty and every item has rdescuentos,
     * rtotal and rpreciou set and an idnumlinea above 0. Otherwise pedidositems is read from the
     * server, and a failure there gives an empty list. On both online paths the order's
     * pedidosstock rows are then fetched and attached.
     */
    fun getItemsPedido(idPedido: String): ListaPedidositems {
        // Items conocidos por WebSocket. Sin conexión con el POS se devuelven esos.
        val cache = LocalPOS.getLocalPOS().itemsConocidos(idPedido)

        val sinConexion = NetworkHealthMonitor.sinConexionConElPOS()
        if (sinConexion) {
            Log.d("Conexion", "getItemsPedido($idPedido) - Sin conexión, ${cache?.size ?: 0} items conocidos")
            return cache ?: ListaPedidositems()
        }

        var pedidositems = cache

        // Verificar si el cache tiene datos completos
        if (pedidositems != null && pedidositems.isNotEmpty()) {
            Log.d("Conexion", "getItemsPedido($idPedido) - Encontrados ${pedidositems.size} items en cache WebSocket")
            // Verificar si algún item tiene null en campos críticos
            val cacheIncompleto = pedidositems.any { item ->
                item.rdescuentos == null || item.rtotal == null || item.rpreciou == null || item.idnumlinea <= 0
            }
            if (cacheIncompleto) {
                Log.w("Conexion", "Cache WebSocket incompleto (rdescuentos/rtotal/rpreciou null o sin idnumlinea) - usando API en su lugar")
                pedidositems = null  // Forzar búsqueda por API
            }
        } else {
            pedidositems = null
        }

        // Si cache no tiene datos, buscar por API
        if (pedidositems == null) {
            Log.d("Conexion", "getItemsPedido($idPedido) - Buscando por API...")
            try {
                // The order id is placed between URL-encoded single quotes (%27). An empty body
                // parses to null, which skips the opcionales step and ends in the empty list at
                // the bottom.
                val response = GET("pedidositems", "&idpedido=%27${idPedido}%27")
                val gson = GsonBuilder().setPrettyPrinting().create()
                pedidositems = gson.fromJson(response, ListaPedidositems::class.java)

                Log.d("Conexion", "=== ITEMS OBTENIDOS DE API pedidositems ===")
                pedidositems?.forEachIndexed { index, item ->
                    Log.d("Conexion", "Item #$index: ${item.snombre}")
                    Log.d("Conexion", "  - rdescuentos: ${item.rdescuentos}")
                    Log.d("Conexion", "  - rtotal: ${item.rtotal}")
                    Log.d("Conexion", "  - rpreciou: ${item.rpreciou}")
                    Log.d("Conexion", "  - rpromociones: ${item.rpromociones}")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Ante un error se devuelve una lista vacía para que el pedido siga visible.
                AppLog.log("MESAS", "getItemsPedido($idPedido): error obteniendo items por API, se devuelve lista vacía: ${e.message}")
                return ListaPedidositems()
            }
        }

        // Los opcionales llegan aparte en pedidosstock: se asocian a cada renglón por
        // idnumlinea, y el texto de los opcionales conocidos se copia a los que vienen
        // sin texto con el mismo producto.
        if (pedidositems != null && pedidositems.isNotEmpty()) {
            // This request also runs when the items came from the WebSocket cache.
            val stock = getPedidosStock(idPedido)

            Log.d("Conexion", "=== PEDIDOSSTOCK OBTENIDOS ===")
            Log.d("Conexion", "Total pedidosstock: ${stock.size}")
            stock.forEachIndexed { index, s ->
                Log.d("Conexion", "Stock #$index: idnumlinea=${s.idnumlinea}, idproducto=${s.idproducto}, cantidad=${s.rcantidad}")
            }

            pedidositems.forEach { item ->
                val stocksDelItem = stock.filter { it.idnumlinea == item.idnumlinea }
                if (stocksDelItem.isNotEmpty()) {
                    Log.d("Conexion", "  ✓ Encontrados ${stocksDelItem.size} opcionales para item ${item.snombre}")
                    item.opcionales?.forEach { opcional ->
                        if (!opcional.stexto.isNullOrEmpty()) {
                            val vacios = stocksDelItem.filter { it.stexto.isNullOrEmpty() && (it.idproducto == opcional.id || it.idproducto == opcional.idproducto) }
                            vacios.forEach { it.stexto = opcional.stexto }
                        }
                    }
                    val opcionalesDelItem = ListaPedidosstock()
                    opcionalesDelItem.addAll(stocksDelItem)
                    item.opcionales = opcionalesDelItem
                } else {
                    Log.d("Conexion", "  ✗ NO hay opcionales para item ${item.snombre}")
                }
            }

            return pedidositems
        }

        return ListaPedidositems()
    }

    /**
     * Any failure, including a 401 or 500 from GET, is logged and gives an empty list.
     */
    fun getPedidosStock(idPedido: String): ListaPedidosstock {
        try {
            val response = GET("pedidosstock", "&idpedido=%27${idPedido}%27")
            val gson = GsonBuilder().setPrettyPrinting().create()
            val stock = gson.fromJson(response, ListaPedidosstock::class.java)

            return stock
        } catch (e: Exception) {
            Log.e("Conexion", "Error obteniendo Pedidosstock: ${e.message}")
            e.printStackTrace()
        }

        return ListaPedidosstock()
    }

    /**
     * Lookup order: the WebSocket list, then LocalPOS.mesasConocidas when offline, then
     * api/pedidos?imesa=N. Only the first order found for the table is returned. A reply that is
     * empty, which GET also gives for a 4xx, or exactly {"error":404} means there is no order.
     * Other bodies are parsed, and a 401 or 500 exception reaches the caller.
     */
    fun getPedidoMesa(iMesa: Int): Pedidos? {
        Log.d("Conexion", "getPedidoMesa($iMesa) - Buscando primero en cache WebSocket...")

        // Primero intentar obtener del cache WebSocket
        val pedidoCache = mesasocupadas?.find { it.imesa == iMesa }
        if (pedidoCache != null) {
            Log.d("Conexion", "getPedidoMesa($iMesa) - Encontrado en cache WebSocket: ID=${pedidoCache.id}")
            return pedidoCache
        }

        // Sin conexión no se consulta al POS: se devuelve el último pedido conocido
        // de la mesa, o null si no hay ninguno.
        if (NetworkHealthMonitor.sinConexionConElPOS()) {
            val ultimoConocido = LocalPOS.getLocalPOS().mesasConocidas()
                ?.firstOrNull { it.imesa == iMesa }
            Log.d("Conexion", "getPedidoMesa($iMesa) - Sin conexión, último conocido: ${ultimoConocido?.id ?: "libre"}")
            return ultimoConocido
        }

        // Si no está en cache, buscar por API (fallback)
        Log.d("Conexion", "getPedidoMesa($iMesa) - No encontrado en cache, buscando por API...")
        val response = GET("pedidos", "&imesa=$iMesa")

        Log.d("Conexion", "getPedidoMesa($iMesa) - Respuesta: ${response.take(200)}${if (response.length > 200) "..." else ""}")
        Log.d("Conexion", "getPedidoMesa($iMesa) - Longitud respuesta: ${response.length}")

        if (response.isEmpty() || response == "{\"error\":404}") {
            Log.d("Conexion", "getPedidoMesa($iMesa) - No se encontró pedido")
            return null
        }

        val gson = GsonBuilder().setPrettyPrinting().create()
        val pedido = gson.fromJson(response, Pedidos::class.java)
        Log.d("Conexion", "getPedidoMesa($iMesa) - Pedido parseado: ID=${pedido?.id}, Estado=${pedido?.iestado}")
        return pedido
    }

    /**
     * Obtiene el estado de las mesas desde el servidor POS.
     */
    fun obtenerMesasConEstado(): JsonObject? {
        // Uses the same empty and {"error":404} rule as getPedidoMesa, but every exception,
        // including UnauthorizedException, gives null.
        try {
            val response = GET("mesasestado")
            if (response.isEmpty() || response == "{\"error\":404}") {
                return null
            }
            val gson = GsonBuilder().setPrettyPrinting().create()
            return gson.fromJson(response, JsonObject::class.java)
        } catch (e: Exception) {
            Log.e("OrdenArLog", "Error obteniendo estado de mesas: ${e.message}")
            return null
        }
    }

    /**
     * Needs mesasocupadas to be non-null, which getMesasOcupadas ensures, and throws if the found
     * order's rtotbruto is null. Only the first order for the table counts: with two orders
     * totalling 100 and 50, the result carries 100.
     */
    fun mesaOcupada(id : Int): MesaOcupada{

        val pedido : Pedidos? = mesasocupadas!!.find { it.imesa == id }
        var ocupada :Boolean = false
        var rTotal = 0.0
        var sMesero = ""

        if (pedido != null) {
            ocupada = true
            rTotal = pedido.rtotbruto!!
            sMesero = pedido.snombre ?: ""
        }

        return MesaOcupada(ocupada,rTotal,sMesero)
    }

    /**
     * Extrae el mensaje de error de una respuesta del servidor de forma flexible.
     * Maneja diferentes formatos: JSON con message, error, msg, detail, errors o texto plano.
     *
     * @param responseData La respuesta completa del servidor
     * @param gson Instancia de Gson para parsear JSON
     * @param mensajePorDefecto Mensaje base a usar si no se puede extraer el error
     * @return Mensaje de error detallado y legible
     */
    private fun extraerMensajeError(responseData: String, gson: Gson, mensajePorDefecto: String): String {
        // Fields are tried in the order message, error, msg, detail, then a non-empty errors array
        // joined with ", ", so {"error": "x", "message": "y"} gives "y". When reading the chosen
        // value throws, for example because it is an object rather than text, the inner catch
        // returns the raw reply. That raw text is cut to 200 characters plus "..." when longer,
        // the same as for replies that are not JSON.
        Log.d("OrdenArLog", "extraerMensajeError - Response data: $responseData")
        Log.d("OrdenArLog", "extraerMensajeError - Mensaje por defecto: $mensajePorDefecto")

        return try {
            if (responseData.isEmpty()) {
                Log.d("OrdenArLog", "extraerMensajeError - Response vacío")
                "$mensajePorDefecto - Sin detalles disponibles"
            } else {
                try {
                    // Intentar parsear como JSON
                    val jsonElement = gson.fromJson(responseData, JsonObject::class.java)
                    Log.d("OrdenArLog", "extraerMensajeError - JSON parseado exitosamente")
                    Log.d("OrdenArLog", "extraerMensajeError - Keys en JSON: ${jsonElement.keySet()}")

                    when {
                        // Caso 1: Tiene campo "message"
                        jsonElement.has("message") -> {
                            val msg = jsonElement.get("message").asString
                            Log.d("OrdenArLog", "extraerMensajeError - Encontrado 'message': $msg")
                            msg
                        }

                        // Caso 2: Tiene campo "error"
                        jsonElement.has("error") -> {
                            val msg = jsonElement.get("error").asString
                            Log.d("OrdenArLog", "extraerMensajeError - Encontrado 'error': $msg")
                            msg
                        }

                        // Caso 3: Tiene campo "msg"
                        jsonElement.has("msg") -> {
                            val msg = jsonElement.get("msg").asString
                            Log.d("OrdenArLog", "extraerMensajeError - Encontrado 'msg': $msg")
                            msg
                        }

                        // Caso 4: Tiene campo "detail"
                        jsonElement.has("detail") -> {
                            val msg = jsonElement.get("detail").asString
                            Log.d("OrdenArLog", "extraerMensajeError - Encontrado 'detail': $msg")
                            msg
                        }

                        // Caso 5: Tiene múltiples errores en un array "errors"
                        jsonElement.has("errors") && jsonElement.get("errors").isJsonArray -> {
                            val errorsArray = jsonElement.getAsJsonArray("errors")
                            if (errorsArray.size() > 0) {
                                val errores = errorsArray.joinToString(", ") { it.asString }
                                Log.d("OrdenArLog", "extraerMensajeError - Encontrado array 'errors': $errores")
                                errores
                            } else {
                                Log.d("OrdenArLog", "extraerMensajeError - Array 'errors' vacío, usando response completa")
                                responseData
                            }
                        }

                        // Caso 6: JSON válido pero sin campos conocidos - mostrar el JSON completo (primeros 200 chars)
                        else -> {
                            Log.d("OrdenArLog", "extraerMensajeError - JSON sin campos conocidos, mostrando completo")
                            if (responseData.length > 200) "${responseData.take(200)}..." else responseData
                        }
                    }
                } catch (e: Exception) {
                    // No es JSON válido - mostrar el texto (primeros 200 chars)
                    Log.d("OrdenArLog", "extraerMensajeError - No es JSON válido: ${e.message}")
                    if (responseData.length > 200) "${responseData.take(200)}..." else responseData
                }
            }
        } catch (e: Exception) {
            Log.e("OrdenArLog", "extraerMensajeError - Excepción general: ${e.message}")
            "$mensajePorDefecto: ${e.message ?: "Error desconocido"}"
        }
    }

    /**
     * Envía el pedido de la mesa al POS (grabar-pedido o actualizar-pedido) y
     * resume la respuesta en un [EnviarPedidoResponse].
     */
    fun enviarPedido(
        renglones: List<RengVentas>,
        totales: Totales,
        iMesa: Int,
        vendedor: Vendedores,
        cliente: Clientes,
        iComensales: Int,
        cerrarMesa: Boolean,
        mesaCerrada: Boolean,
        modificada: Boolean,
        pedidoExistenteId: String? = null,
        fechaApertura: String? = null,
        pedidoBase: String? = null,
        pedidoVersion: String? = null
    ): EnviarPedidoResponse {

        // Builds one Pedidos and one Pedidositems per line, posts them, and then maps the reply.
        // Amounts are rounded to two decimals, and line numbers are index + 1, which also links
        // each opcional to its item.
        val gson = GsonBuilder()
            .setPrettyPrinting()
            .create()
        // A null or blank fechaApertura falls back to this instant, so a new order opens now while
        // a resent one keeps the opening time it was given.
        val fecha = Globales.nowString()
        // Sin fecha de apertura se usa la fecha actual.
        val fechaApertura = fechaApertura?.takeIf { it.isNotBlank() } ?: fecha

        // Usar el ID del pedido existente si se está modificando, sino generar uno nuevo
        val pedidoIdFinal = pedidoExistenteId ?: UUID.randomUUID().toString()

        // Reusing pedidoExistenteId keeps the server order's id. Without it a new UUID is used,
        // and the order counts as new unless modificada is set.
        val pedido = Pedidos(
            pedidoIdFinal,
            this.idEmpresa,
            cliente.id,
            iMesa,
            fechaApertura,
            fechaApertura,
            null,
            totales.totalNeto.round(2),
            totales.totalDescuentos.round(2),
            totales.totalImpuestos.round(2),
            totales.total.round(2),
            vendedor.scodvendedor,
            "CDO",
            "EFE",
            "F",
            vendedor.id,
            1,
            // Estado 7 si se cierra la mesa o si ya estaba cerrada
            if (cerrarMesa || mesaCerrada) 7 else 0,
            "",
            null,
            null,
            null,
            null,
            "admin",
            fechaApertura,
            "admin",
            fecha,
            fecha,
            fecha,
            null,
            cliente.srazonsocial,
            null,
            null,
            null,
            null,
            2,
            null,
            null,
            null,
            null,
            null,
            iComensales
        )

        val items = ListaPedidositems()
        // Each line keeps its idrenglon when it has one, so lines resent after the id resync below
        // keep the server's ids; an empty idrenglon gets a new UUID.
        renglones.forEachIndexed { index, rengVentas ->
            Log.d("OrdenArLog", "=== PROCESANDO RENGLON #$index: ${rengVentas.snombre} ===")
            Log.d("OrdenArLog", "Total opcionales en renglon: ${rengVentas.opcionales.size}")
            rengVentas.opcionales.forEachIndexed { opcIndex, opc ->
                Log.d("OrdenArLog", "  Opcional #$opcIndex: ${opc.snombre}, activo=${opc.activo}, idproducto=${opc.idproducto}")
            }
            // Se reusa el ID del renglón si viene; si no, se genera uno.
            val renglonId = rengVentas.idrenglon.ifEmpty { UUID.randomUUID().toString() }

            // Convertir opcionales activos del renglón a Pedidosstock
            val opcionalesParaEnviar = ListaPedidosstock()
            rengVentas.opcionales.forEachIndexed { opcIndex, opc ->
                if (opc.activo) {
                    Log.d("OrdenArLog", "  → Procesando opcional activo: ${opc.snombre}")
                    Log.d("OrdenArLog", "     idproducto=${opc.idproducto}")
                    Log.d("OrdenArLog", "     idproductotablaproductos=${opc.idproductotablaproductos}")
                    Log.d("OrdenArLog", "     Producto padre ID: ${rengVentas.id}")

                    // Buscar productoExtension - opciones son hijos del producto padre
                    val localPOS = LocalPOS.getLocalPOS()
                    Log.d("OrdenArLog", "     Buscando en productosextendido...")
                    // Only logged; the lookup that decides what is sent is the find below.
                    val candidatos = localPOS.conexion.productosextendido?.filter {
                        it.idproductoextendido == rengVentas.id && it.stipoextendido == "O"
                    }
                    candidatos?.forEach { cand ->
                        Log.d("OrdenArLog", "       - Extension ID=${cand.id}, idproducto=${cand.idproducto}")
                    }

                    // The opcional is sent as the productosextendido row whose idproducto equals
                    // opc.idproductotablaproductos, whose idproductoextendido is the line's
                    // product id and whose stipoextendido is "O". That row's id becomes the stock
                    // row's idproducto. With no such row, or with productosextendido not loaded,
                    // the opcional is logged and left out of the order.
                    val productoExtension = localPOS.conexion.productosextendido?.find {
                        it.idproducto == opc.idproductotablaproductos &&
                                it.idproductoextendido == rengVentas.id &&
                                it.stipoextendido == "O"
                    }
                    Log.d("OrdenArLog", "     productoExtension encontrado: ${productoExtension != null}")

                    if (productoExtension != null) {
                        val fechaOpcional = Globales.nowString()
                        val opcionalId = UUID.randomUUID().toString()
                        // index + 1 matches the item's line number set below, which is how the
                        // stock rows are paired with their item.
                        val opcionalPedidoStock = Pedidosstock(
                            opcionalId,
                            pedidoIdFinal,
                            this.idEmpresa,
                            index + 1,
                            productoExtension.id,
                            opc.rcantidad,
                            "admin",
                            fechaOpcional,
                            null,
                            null,
                            fechaOpcional,
                            null,
                            null
                        )
                        opcionalesParaEnviar.add(opcionalPedidoStock)
                    } else {
                        Log.e("OrdenArLog", "No se encontró productoExtension para opcional: ${opc.idproducto}")
                    }
                }
            }

            val fechaItem = Globales.nowString()
            val item = Pedidositems(
                renglonId,
                pedidoIdFinal,
                this.idEmpresa,
                index + 1,
                rengVentas.id,
                rengVentas.scodproducto,
                rengVentas.stipoproducto,
                rengVentas.snombre,
                rengVentas.rcantidad.round(2),
                rengVentas.rpreciou.round(2),
                rengVentas.rneto.round(2),
                rengVentas.rdescuentos.round(2),
                rengVentas.rimpuestos.round(2),
                rengVentas.rporciva,
                rengVentas.rporcdgr,
                rengVentas.rtotal.round(2),
                rengVentas.comentario ?: "",
                rengVentas.rcostou.round(2),
                rengVentas.idfamilia ?: "",
                "F",
                0.0,
                "admin",
                fechaItem,
                "",
                "",
                fechaItem,
                "",
                "",
                4,
                fechaItem,
                rengVentas.icuenta,
                null,
                null,
                null,
                null,
                null,
                if (rengVentas.esAdicional) "T" else null,
                rengVentas.idRenglonPadre
            )
            // These Pedidosstock objects are rewritten into a smaller JSON array when the body is
            // built.
            item.opcionales = opcionalesParaEnviar
            items.add(item)
        }

        // Crear objeto personalizado donde opcionales se serializa como array JSON
        val body = JsonObject()

        // Convertir pedido a JsonObject
        val pedidoJson = gson.toJsonTree(pedido)

        // Convertir items a JsonArray con opcionales como arrays JSON
        val itemsJsonArray = JsonArray()
        // Gson's own output for opcionales is removed from each item and replaced with an array
        // holding only id, idpedido, idempresa, idnumlinea, idproducto and rcantidad, plus
        // soperadorcreacion and fcreacion when they are set. An item without opcionales ends up
        // with no opcionales key at all, which the log loop below reports as 0.
        items.forEach { item ->
            val itemJson = gson.toJsonTree(item).asJsonObject

            // Reemplazar el campo opcionales con un array JSON simple
            itemJson.remove("opcionales")

            // Agregar opcionales como array JSON
            if (item.opcionales?.isNotEmpty() == true) {
                val opcionalesArray = JsonArray()
                item.opcionales?.forEach { opc ->
                    val opcionalJson = JsonObject().apply {
                        addProperty("id", opc.id)
                        addProperty("idpedido", opc.idpedido)
                        addProperty("idempresa", opc.idempresa)
                        addProperty("idnumlinea", opc.idnumlinea)
                        addProperty("idproducto", opc.idproducto)
                        addProperty("rcantidad", opc.rcantidad)
                        opc.soperadorcreacion?.let { addProperty("soperadorcreacion", it) }
                        opc.fcreacion?.let { addProperty("fcreacion", it) }
                    }
                    opcionalesArray.add(opcionalJson)
                }
                itemJson.add("opcionales", opcionalesArray)
            }

            itemsJsonArray.add(itemJson)
        }

        // Agregar campo cerrar_mesa y vendedor al body
        body.addProperty("cerrar_mesa", cerrarMesa)
        // modificada is sent as true when the flag is set or an existing id was passed, the same
        // pair of conditions that selects actualizar-pedido below.
        body.addProperty("idvendedor", vendedor.id)

        // Se marca como modificada también cuando el pedido ya existía.
        body.addProperty("modificada", modificada || pedidoExistenteId != null)

        // Base y versión del pedido conocidas por este equipo, si las hay.
        pedidoBase?.let { body.addProperty("pedido_base", it) }
        pedidoVersion?.let { body.addProperty("pedido_version", it) }

        // Agregar pedido e items al body
        body.add("pedido", pedidoJson)
        body.add("items", itemsJsonArray)

        Log.d("OrdenArLog", "=== ENVIANDO PEDIDO AL SERVIDOR ===")
        Log.d("OrdenArLog", "Mesa: $iMesa")
        Log.d("OrdenArLog", "Pedido ID: ${pedido.id}")
        Log.d("OrdenArLog", "Pedido existente ID: $pedidoExistenteId")
        Log.d("OrdenArLog", "Modificada: $modificada")
        Log.d("OrdenArLog", "Cerrar mesa: $cerrarMesa")
        Log.d("OrdenArLog", "Mesa cerrada: $mesaCerrada")
        Log.d("OrdenArLog", "Estado enviado (iestado): ${pedido.iestado}")
        Log.d("OrdenArLog", "=== VERIFICACIÓN CRÍTICA ===")
        Log.d("OrdenArLog", "Si cerrarMesa=$cerrarMesa entonces iestado debe ser 7, actual: ${pedido.iestado}")
        Log.d("OrdenArLog", "Total items a enviar: ${items.size}")
        Log.d("OrdenArLog", "=== DETALLE DE ITEMS ===")
        itemsJsonArray.forEach { itemJson ->
            val obj = itemJson.asJsonObject
            Log.d("OrdenArLog", "Item: ${obj.get("snombre")?.asString}")
            Log.d("OrdenArLog", "  - ID Item: ${obj.get("id")?.asString}")
            Log.d("OrdenArLog", "  - ID Producto: ${obj.get("idproducto")?.asString}")
            Log.d("OrdenArLog", "  - Cantidad: ${obj.get("rcantidad")?.asDouble}")
            val opcionalesArray = obj.getAsJsonArray("opcionales")
            if (opcionalesArray != null) {
                Log.d("OrdenArLog", "  - Opcionales: ${opcionalesArray.size()}")
                opcionalesArray.forEach { opcElement ->
                    val opc = opcElement.asJsonObject
                    Log.d("OrdenArLog", "    - Opcional: id=${opc.get("id")?.asString}, idproducto=${opc.get("idproducto")?.asString}, cantidad=${opc.get("rcantidad")?.asDouble}")
                }
            } else {
                Log.d("OrdenArLog", "  - Opcionales: 0")
            }
        }
        Log.d("OrdenArLog", "=== JSON COMPLETO ===")

        Log.d("OrdenArLog", body.toString())

        // Usar endpoint grabar-pedido para pedidos nuevos, actualizar-pedido para modificaciones
        val esPedidoNuevo = !modificada && pedidoExistenteId == null
        // grabar-pedido is used only when modificada is false and no existing id was given. For
        // example, modificada false with an id, or modificada true without one, both use
        // actualizar-pedido.
        val endpoint = if (esPedidoNuevo) "grabar-pedido" else "actualizar-pedido"

        // Convertir a JSON string una sola vez
        val jsonString = body.toString()
        val response = POST(jsonString, endpoint)

        // === LOG DE RESPUESTA DEL SERVIDOR ===
        Log.d("OrdenArLog", "=== RESPUESTA DEL SERVIDOR ===")
        Log.d("OrdenArLog", "Endpoint: $endpoint")
        Log.d("OrdenArLog", "Response code: ${response.responseCode}")
        Log.d("OrdenArLog", "Response data length: ${response.responseData.length}")
        Log.d("OrdenArLog", "Response data: ${response.responseData}")

        // Se toman los IDs de renglón que devuelve el POS cuando la cantidad de
        // items coincide con la de renglones.
        if (response.responseCode == 200) {
            // IDs are copied by position, so item i of the reply goes to renglones[i], and only
            // when both counts match. The caller's RengVentas objects are changed in place, and a
            // reply entry without an id, or with an empty one, leaves the current idrenglon.
            try {
                val asJsonObject = JsonParser().parse(response.responseData).asJsonObject
                if (asJsonObject.has("items") && asJsonObject.get("items").isJsonArray) {
                    val itemsResp = asJsonObject.getAsJsonArray("items")
                    if (itemsResp.size() == renglones.size) {
                        for (i in 0 until renglones.size) {
                            val idNuevo = itemsResp.get(i).asJsonObject
                                .takeIf { it.has("id") }?.get("id")?.asString
                            if (!idNuevo.isNullOrEmpty()) {
                                renglones[i].idrenglon = idNuevo
                            }
                        }
                        Log.d("OrdenArLog", "IDs de renglones resincronizados desde el POS (${renglones.size})")
                    } else {
                        Log.w("OrdenArLog", "No se resincronizan IDs: items=${itemsResp.size()} != renglones=${renglones.size}")
                    }
                }
            } catch (e: Exception) {
                Log.w("OrdenArLog", "No se pudieron resincronizar los IDs de renglones: ${e.message}")
            }
        }

        // Si hay error, logear
        if (response.responseCode != 200) {
            Log.e("OrdenArLog", "ERROR en enviarPedido - Código: ${response.responseCode}")
            Log.e("OrdenArLog", "ERROR Response completa: ${response.responseData}")
        }

        // Procesar respuesta para determinar el tipo de error
        var mensajeError = if (cerrarMesa) "Mesa cerrada correctamente" else "¡Enviado!"
        // The four substring checks below look for exact texts, including the space after each
        // colon, anywhere in the body and whatever the status code. A later match overwrites an
        // earlier message. The two faltantes texts turn permitirForzarEnvio on, and "La mesa ya
        // fue cobrada." turns it off. With a status of 400 or more, the block further down
        // replaces the message with the server's text but leaves permitirForzarEnvio as set here.
        var exito: Boolean
        var permitirForzarEnvio: Boolean  // permite reintentar completando los faltantes

        if (response.responseData.indexOf("{\"error\": \"no se puede actualizar el registro local\"}") != -1) {
            mensajeError = "No se puede actualizar el registro local."
            exito = false
        } else {
            exito = true
        }
        if (response.responseData.indexOf("{\"error\": \"Cantidad menor de un producto que en el pedido original.\"}") != -1) {
            mensajeError = "Cantidad menor de un producto que en el pedido original. ¿Quiere completar automáticamente los faltantes y enviar de nuevo?"
            exito = false
            permitirForzarEnvio = true
        } else {
            permitirForzarEnvio = false
        }
        if (response.responseData.indexOf("{\"error\": \"Faltante de items del pedido original.\"}") != -1) {
            mensajeError = "Faltante de items del pedido original. ¿Quiere completar automáticamente los faltantes y enviar de nuevo?"
            exito = false
            permitirForzarEnvio = true
        }
        if (response.responseData.indexOf("{\"error\": \"La mesa ya fue cobrada.\"}") != -1) {
            mensajeError = "La mesa ya fue cobrada."
            exito = false
            permitirForzarEnvio = false
        }

        // El rechazo por mesa ajena trae su propio mensaje y se detecta antes que el genérico.
        val avisoMesaAjena = MesasDelSalon.mesaAjenaDelRechazo(response.responseCode, response.responseData)
        // A rejection that MesasDelSalon.mesaAjenaDelRechazo recognises uses its own notice as the
        // message and skips the generic HTTP handling; the last field of the result reports this
        // case.
        if (avisoMesaAjena != null) {
            Log.i("MesasDelSalon", "MESA_AJENA al guardar la mesa $iMesa: $avisoMesaAjena")
            mensajeError = avisoMesaAjena
            exito = false
        } else if (response.responseCode >= 400) {
            // For 400 and above, the message is the first of message, error or msg found in a JSON
            // body, and otherwise "Error del servidor: " followed by the body. A body that is not
            // JSON is cut to 200 characters, and an empty body gets a fixed text.
            try {
                mensajeError = if (response.responseData.isNotEmpty()) {
                    try {
                        val errorJson = gson.fromJson(response.responseData, JsonObject::class.java)
                        when {
                            errorJson.has("message") -> errorJson.get("message").asString
                            errorJson.has("error") -> errorJson.get("error").asString
                            errorJson.has("msg") -> errorJson.get("msg").asString
                            else -> "Error del servidor: ${response.responseData}"
                        }
                    } catch (e: Exception) {
                        if (response.responseData.length > 200) {
                            "Error del servidor: ${response.responseData.take(200)}..."
                        } else {
                            "Error del servidor: ${response.responseData}"
                        }
                    }
                } else {
                    "Error del servidor (500) - Sin detalles disponibles"
                }
                Log.e("OrdenArLog", "Error 500 del servidor. Response: ${response.responseData}")
            } catch (e: Exception) {
                mensajeError = "Error del servidor (500): ${e.message ?: "Error desconocido"}"
                Log.e("OrdenArLog", "Error parseando respuesta 500: ${e.message}")
            }
            exito = false
        }

        // Log explícito para el caso de cerrar mesa con éxito
        if (cerrarMesa && exito) {
            // Logging only; nothing read in this block changes the result.
            Log.d("OrdenArLog", "=== CIERRE DE MESA EXITOSO ===")
            Log.d("OrdenArLog", "Respuesta completa del servidor: ${response.responseData}")

            // Verificar si el servidor devolvió algún mensaje de estado
            try {
                val responseJson = gson.fromJson(response.responseData, JsonObject::class.java)
                if (responseJson.has("pedido")) {
                    val pedidoResponse = responseJson.getAsJsonObject("pedido")
                    if (pedidoResponse.has("iestado")) {
                        val estadoDevuelto = pedidoResponse.get("iestado").asInt
                        Log.d("OrdenArLog", "Estado devuelto por servidor: $estadoDevuelto")
                    }
                }
            } catch (e: Exception) {
                Log.d("OrdenArLog", "No se pudo parsear respuesta del servidor para verificar estado")
            }
        }

        // Worked cases: POST with no server configured returns (500, ""), so this is true and the
        // message becomes "Sin conexión con el POS". A 503 counts whatever its body, while a 500
        // with a body does not and keeps the message taken from that body.
        val errorServidorCaido = !exito && ((response.responseCode >= 500 && response.responseData.isEmpty()) || response.responseCode == 503)
        val mensaje = if (errorServidorCaido) "Sin conexión con el POS" else mensajeError

        // The success body is kept only to read pedido_id and sversion; if it is not a JSON
        // object, both come back null.
        val respuestaJson = if (exito) {
            try {
                gson.fromJson(response.responseData, JsonObject::class.java)
            } catch (e: Exception) {
                null
            }
        } else {
            null
        }

        // 409: el POS rechazó el guardado; puede indicar a qué mesa se movió el pedido.
        val conflicto = response.responseCode == 409
        // movida_a is read only for a 409; any other code gives 0.
        val mesaMovida = if (response.responseCode == 409) mesaMovidaDelRechazo(response.responseData) else 0

        val pedidoId = respuestaJson?.get("pedido_id")?.takeUnless { it.isJsonNull }?.asString
        val sversion = respuestaJson?.get("sversion")?.takeUnless { it.isJsonNull }?.asString

        // permitirForzarEnvio stays false on every path except the two faltantes texts.
        return EnviarPedidoResponse(
            exito,
            mensaje,
            permitirForzarEnvio,
            errorServidorCaido,
            conflicto,
            mesaMovida,
            pedidoId,
            sversion,
            avisoMesaAjena != null
        )
    }

    /**
     * Lee "movida_a" del cuerpo de un rechazo; 0 si no viene o no se puede leer.
     */
    private fun mesaMovidaDelRechazo(cuerpo: String): Int {
        // Reads movida_a as a number and truncates it, so 7 or 7.0 give 7, and a numeric string
        // such as "7" also parses. JSON null, a missing key, an empty body or any parse error give
        // 0.
        return try {
            val json = Gson().fromJson(cuerpo, JsonObject::class.java)
            json?.get("movida_a")?.takeUnless { it.isJsonNull }?.asDouble?.toInt() ?: 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * Envía la venta al POS (crear-venta) con el medio de pago indicado en [tipo].
     */
    fun enviarVenta(
            renglones : List<RengVentas>,
            totales: Totales,
            iMesa: Int,
            vendedor : Vendedores,
            cliente: Clientes,
            iComensales: Int,
            tipo : String

    ): EnviarPedidoResponse {

        // Builds a sale directly from the lines, without an order. A new UUID becomes venta.id,
        // each line becomes a Ventasitems with its active opcionales as Ventasstock, and a
        // parallel detalle entry carries the name, ticket legend and promotion flag. Amounts are
        // sent unrounded, unlike in enviarPedido. The method needs empresas and both IVA
        // conditions to be non-null, because it dereferences them with !!.
        val gson = GsonBuilder().setPrettyPrinting().create()
        LocalPOS.getLocalPOS()

        // Chosen from the lower-cased IVA conditions. A company "responsable inscripto" with a
        // client "responsable inscripto" gives "FCA", that company with any other client gives
        // "FCB", and any other company condition gives "FCC". A client "eventual" overrides all
        // three with "PSP". The comparisons are exact after lower-casing, so surrounding spaces
        // change the outcome.
        var iescalafactura = if (this.empresas!!.scondicioniva!!.lowercase() == "responsable inscripto") {
            if (cliente.scondicioniva!!.lowercase() == "consumidor final" || cliente.scondicioniva!!.lowercase() == "monotributista" || cliente.scondicioniva!!.lowercase() == "exento") {
                "FCB"
            } else {
                if (cliente.scondicioniva!!.lowercase() == "responsable inscripto") {
                    "FCA"
                }else{
                    "FCB"
                }
            }
        } else {
            "FCC"
        }

        // Cliente eventual
        if (cliente.scondicioniva!!.lowercase() == "eventual") {
            iescalafactura = "PSP"
        }

        val idpedidoparaventa = UUID.randomUUID().toString()

        val venta = Ventas(
            idpedidoparaventa,
            this.empresas!!.id,
            iescalafactura,
            0,
            null,
            1,
            cliente.id,
            80,
            Globales.cuitLong(cliente.scuit ?: "20222222223"),
            Globales.toISOString(Date()),
            Globales.toISOString(Date()),
            null,
            null,
            null,
            totales.totalNeto,
            totales.totalDescuentos,
            totales.totalPromociones,
            totales.totalImpuestos,
            totales.total,
            0.0,
            vendedor.scodvendedor,
            "CDO",
            totales.scondpago,
            "F",
            "",
            "",
            "",
            0,
            0,
            "",
            0,
            0,
            0.0,
            -1,
            "",
            "",
            Globales.toISOString(Date()),
            "",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            iComensales
        )

        val ventasitems = ListaVentasitems()
        val detalle = ListVentasDetalle()
        renglones.forEachIndexed { index, rengVentas ->
            val idrenglon = UUID.randomUUID().toString()
            // Convertir opcionales activos del renglón a Ventasstock
            val opcionalesParaEnviar = ListaVentasstock()
            // Unlike enviarPedido, this sends the opcional's own idproducto, with no
            // productosextendido lookup, so every active opcional is included. idnumlinea index +
            // 1 ties it to the item.
            rengVentas.opcionales.forEachIndexed { opcIndex, opc ->
                if (opc.activo) {
                    val opcionalVentaStock = Ventasstock(
                        id = UUID.randomUUID().toString(),
                        idventa = venta.id,
                        idempresa = this.idEmpresa,
                        idnumlinea = index + 1,
                        idproducto = opc.idproducto,
                        rcantidad = opc.rcantidad
                    )
                    opcionalesParaEnviar.add(opcionalVentaStock)
                }
            }

            // The line name is sent only for stipoproducto "S", and other lines send null in that
            // slot.
            val item = Ventasitems(
                UUID.randomUUID().toString(),
                venta.id,
                venta.idempresa,
                index + 1,
                iescalafactura,
                0,
                1,
                rengVentas.id,
                rengVentas.rcantidad,
                rengVentas.rpreciou,
                rengVentas.rneto,
                rengVentas.rdescuentos,
                rengVentas.rpromociones,
                0.0,
                rengVentas.rporciva,
                rengVentas.rporcdgr,
                rengVentas.rvalorimpinterno,
                rengVentas.rtotal,
                if (rengVentas.stipoproducto == "S") rengVentas.snombre else null,
                rengVentas.rcostou,
                null,
                "admin",
                Globales.toISOString(Date()),
                "",
                null,
                null,
                null,
                null,
                opcionalesParaEnviar
            )

            ventasitems.add(item)
            // detalle is built in the same order as ventasitems, so entry i describes item i.
            detalle.add(VentasDetalle(
                snombre = rengVentas.snombre,
                sleyendaticket = rengVentas.leyendaticket,
                bpromocionconimpuestos = if (rengVentas.bpromocionconimpuestos) "T" else "F"
            ))

        }

        // Convertir cada uno a JsonElement para meterlos en el JsonObject
        val ventaJson = gson.toJsonTree(venta)
        val ventasItemsJson = gson.toJsonTree(ventasitems)
        val ventaDetalle = gson.toJsonTree(detalle)


        // Crear objeto personalizado
        val body = JsonObject().apply {
            addProperty("idvendedor", vendedor.id)
            addProperty("bgrabarventa", true)
            addProperty("bimprimir", true)
            add("venta", ventaJson)
            add("ventaitems", ventasItemsJson)
            add("detalle", ventaDetalle)
            addProperty("bnotadecredito", false)
            addProperty("bventacredito", false)
            // tipo picks the payment slot: "clover" puts the total in rcredito, "mercadopago" puts
            // it in rmercadopago, and any other value leaves both at 0, while refectivo is always
            // 0. Example: tipo "mercadopago" with a total of 1500 sends rcredito 0, rmercadopago
            // 1500 and rtotal 1500.
            addProperty("rcredito",  if (tipo == "clover") {totales.total} else {0.0})
            addProperty("refectivo",0.0)
            addProperty("rmercadopago",  if (tipo == "mercadopago") {totales.total} else {0.0})
            addProperty("rtotal",totales.total)
            addProperty("idpedido","")
            addProperty("imesa", iMesa)
        }

        Log.d("OrdenArLog", body.toString())

        // Convertir a JSON string
        val jsonString = body.toString()

        // === ENVIAR AL SERVIDOR POS ===
        val response = POST(jsonString, "crear-venta")

        val msg = response.responseData

        Log.d("OrdenArLog", msg)
        Log.d("OrdenArLog", response.responseCode.toString())

        // Procesar respuesta para determinar el tipo de error
        var exito: Boolean
        var mensajeError = ""

        // CobroPOS decides success from the parsed body, and its message builder reads the same
        // body as a JSONObject. Any exception along the way, such as a body that is not JSON,
        // gives exito false with a fixed message.
        try {
            if (response.responseData != null) {
                val mseContent = response.responseData
                val registro = gson.fromJson(mseContent, JsonObject::class.java)
                // El resultado del cobro lo decide CobroPOS.respuestaConError.
                exito = !CobroPOS.respuestaConError(registro)
                if (!exito) {
                    mensajeError = CobroPOS.mensajeDeError(
                        JSONObject(response.responseData), "El POS no registró el pago.")
                } else {
                    mensajeError = "Pago Aprobado"
                }
            } else {
                mensajeError = "Error de conexión. Respuesta nula."
                exito = false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            mensajeError = e.message ?: mensajeError

            Log.d("OrdenArLog", mensajeError)
            mensajeError = "Error al procesar la respuesta del servidor."
            exito = false
        }

        // Errores HTTP: el mensaje se arma desde la respuesta del servidor
        if (response.responseCode >= 400) {
            // Runs after the body check and overrides it, since any status of 400 or more is a
            // failure. The message is the "mensaje" field of a JSON body (not "message" as in
            // enviarPedido), and otherwise "Error del servidor: " followed by the body.
            try {
                mensajeError = if (response.responseData.isNotEmpty()) {
                    try {
                        val errorJson = gson.fromJson(response.responseData, JsonObject::class.java)
                        when {
                            errorJson.has("mensaje") -> errorJson.get("mensaje").asString
                            else -> "Error del servidor: ${response.responseData}"
                        }
                    } catch (e: Exception) {
                        // Si no es JSON válido, usar el texto plano (pero limitado a primeros 200 chars)
                        if (response.responseData.length > 200) {
                            "Error del servidor: ${response.responseData.take(200)}..."
                        } else {
                            "Error del servidor: ${response.responseData}"
                        }
                    }
                } else {
                    "Error del servidor (500) - Sin detalles disponibles"
                }
                Log.e("OrdenArLog", "Error 500 del servidor. Response: ${response.responseData}")
            } catch (e: Exception) {
                mensajeError = "Error del servidor (500): ${e.message ?: "Error desconocido"}"
                Log.e("OrdenArLog", "Error parseando respuesta 500: ${e.message}")
            }
            exito = false
        }

        // Uses the short form of EnviarPedidoResponse, so permitirForzarEnvio is always false for
        // a sale.
        return EnviarPedidoResponse(exito, mensajeError, false)
    }

    /**
     * Posts mesa and total to generarqrwebjwt, and ok comes from CobroPOS.respuestaConfirmada. The
     * message is "mensaje" when present, "OK" on success without it, and otherwise "Error de
     * conexión", while qr, token and referencia default to "". If the body cannot be parsed, every
     * field keeps its default, and a 401 still escapes from POST.
     */
    fun abrirPagoMPQR(iMesa: Int, rTotal: Double, sReferencia: String): PagoMPQRResponse {
        val gson = GsonBuilder().setPrettyPrinting().create()

        val jsonObject = JsonObject()
        jsonObject.addProperty("mesa", iMesa)
        jsonObject.addProperty("total", rTotal)
        val jsonString = jsonObject.toString()

        var exito = false
        var mensajeError: String = "Error de conexión"
        var tokenWeb = ""
        var referencia = ""  // Inicializar con valor por defecto
        var imagenQr = ""  // Inicializar con valor por defecto

        val endpoint = POST(jsonString, "generarqrwebjwt")

        try {
            val response = gson.fromJson(endpoint.responseData, JsonObject::class.java)
            exito = CobroPOS.respuestaConfirmada(response)
            if(response.has("mensaje")){
                val estado = response.getAsJsonPrimitive("mensaje")
                mensajeError = estado.asString
            } else if (exito) {
                mensajeError = "OK"
            }
            if(response.has("qr")){
                val qr = response.getAsJsonPrimitive("qr")
                imagenQr = qr.asString
            }
            // A separate try, so a bad token or referencia value keeps the ok flag, the message
            // and the QR that were already read.
            try {
                if(response.has("token")){
                    val token = response.getAsJsonPrimitive("token")
                    tokenWeb = token.asString
                }

                if(response.has("referencia")){
                    val r = response.getAsJsonPrimitive("referencia")
                    referencia = r.asString
                }

            }catch (e : Exception){
                e.printStackTrace()
                Log.d("OrdenArLog", e.message ?: "")
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("OrdenArLog", e.message ?: "")
        }

        return PagoMPQRResponse(
            ok = exito,
            estado = mensajeError,
            qr = imagenQr,
            token = tokenWeb,
            referencia = referencia,
        )
    }

    /**
     * ERROR, PENDING, UNAUTHORIZED and REJECTED all give false.
     */
    fun checkDevicePermission(): Boolean {
        val status = checkDeviceAuthStatus()
        return status == DeviceAuthStatus.AUTHORIZED
    }

    /**
     * Estados posibles del dispositivo en el servidor POS
     */
    enum class DeviceAuthStatus {
        AUTHORIZED,      // Dispositivo autorizado
        PENDING,         // Esperando autorización en POS
        UNAUTHORIZED,    // No autorizado
        REJECTED,        // Rechazado por el administrador
        ERROR            // Error de comunicación
    }

    /**
     * Verifica el estado de autorización del dispositivo en el servidor
     * @return DeviceAuthStatus indicando el estado actual
     */
    fun checkDeviceAuthStatus(): DeviceAuthStatus {
        // Requests api/me and matches fixed fragments with no spaces, in the order unauthorized,
        // pending, rejected; any other non-empty body counts as AUTHORIZED. An empty reply, which
        // GET also gives for a 4xx and after exhausted retries, is ERROR. A 401 or 500 is also
        // ERROR, because their exceptions are caught here rather than mapped to UNAUTHORIZED.
        return try {
            val response = GET("me", "")
            when {
                response.isEmpty() -> DeviceAuthStatus.ERROR
                response.contains("\"status\":\"unauthorized\"") -> DeviceAuthStatus.UNAUTHORIZED
                response.contains("\"status\":\"pending\"") -> DeviceAuthStatus.PENDING
                response.contains("\"status\":\"rejected\"") -> DeviceAuthStatus.REJECTED
                else -> DeviceAuthStatus.AUTHORIZED
            }
        } catch (e: Exception) {
            Log.e("Conexion", "Error checking device permission: ${e.message}")
            DeviceAuthStatus.ERROR
        }
    }

    /**
     * Registra este dispositivo en el servidor POS
     * @param deviceInfo Información del dispositivo (MAC, modelo, etc.)
     * @return true si se registró correctamente
     */
    fun registerDevice(deviceInfo: Globales.DeviceInfo): Boolean {
        // True only for a 200. Any other code after POST's retries gives false, while a 401
        // escapes as UnauthorizedException.
        val gson = GsonBuilder().setPrettyPrinting().create()
        val jsonObject = JsonObject().apply {
            addProperty("macAddress", deviceInfo.macAddress)
            addProperty("manufacturer", deviceInfo.manufacturer)
            addProperty("model", deviceInfo.model)
            addProperty("appVersion", "1.45")
            addProperty("appName", "OrdenAr")
        }
        val response = POST(jsonObject.toString(), "register-device")
        return response.responseCode == 200
    }

    /**
     * Registra el dispositivo en el POS y devuelve el estado que informa el servidor
     * ("pending" si no viene), o "" si la respuesta no fue 200.
     */
    fun registerDeviceEstado(deviceInfo: Globales.DeviceInfo): String {
        // Sends the same body as registerDevice. For a 200, {"status":"X"} gives "X", while {},
        // {"status":""}, a null status or a body that is not a JSON object give "pending". Any
        // other code gives "".
        val jsonObject = JsonObject().apply {
            addProperty("macAddress", deviceInfo.macAddress)
            addProperty("manufacturer", deviceInfo.manufacturer)
            addProperty("model", deviceInfo.model)
            addProperty("appVersion", "1.45")
            addProperty("appName", "OrdenAr")
        }
        val response = POST(jsonObject.toString(), "register-device")
        if (response.responseCode != 200) return ""
        return try {
            JsonParser().parse(response.responseData).asJsonObject.get("status")?.asString.orEmpty().ifEmpty { "pending" }
        } catch (_: Exception) { "pending" }
    }

    /**
     * Posts token, mesa, total and ref to validarpagowebjwt, and ok comes from
     * CobroPOS.respuestaConfirmada. The message comes from the "estado" field, unlike
     * abrirPagoMPQR, which reads "mensaje". Without that field, or when the body cannot be parsed,
     * the message is "Error de conexión". Only ok and estado are filled in the result.
     */
    fun consultarPagoMPQR(iMesa: Int, rTotal: Double, sReferencia: String ,sToken: String): PagoMPQRResponse  {
        val gson = GsonBuilder().setPrettyPrinting().create()

        val jsonObject = JsonObject()
        jsonObject.addProperty("token", sToken)
        jsonObject.addProperty("mesa", iMesa)
        jsonObject.addProperty("total", rTotal)
        jsonObject.addProperty("ref", sReferencia)
        val jsonString = jsonObject.toString()

        var exito = false
        var mensajeError = "Error de conexión"

        val endpoint = POST(jsonString, "validarpagowebjwt")

        Log.d("OrdenArLog", endpoint.responseCode.toString())
        Log.d("OrdenArLog", endpoint.responseData)

        try {
            val response = gson.fromJson(endpoint.responseData, JsonObject::class.java)
            // El mensaje se toma de "estado" si viene
            exito = CobroPOS.respuestaConfirmada(response)
            mensajeError = if(response.has("estado")){
                val estado = response.getAsJsonPrimitive("estado")
                estado.asString
            } else {
                "Error de conexión"
            }

        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("OrdenArLog", e.message ?: "")
        }

        return PagoMPQRResponse(
            ok = exito,
            estado = mensajeError
        )

    }

    fun getFamilias(context: Context) {
    }

    fun getProductos(context: Context) {
    }

    fun getProductosExtendido(context: Context) {
    }

}
