/*
 * Keeps the local Room tables in step with the server's REST API and connects that work to
 * Android's sync framework. sincronizar walks tablasSincro and asks the connection whether each
 * table changed. It sends the ones that need it to sincronizarBajar, which retries
 * cargarTablaDesdeApi. That method chooses a full or incremental request, fetches a JSON array
 * through obtenerDatosTablaDesdeApi, fills in missing timestamps, and writes through the table's
 * DAO. Shared state lives in LocalPOS (apiURL, ultimoErrorDeSincro), in the per-table DML marks in
 * Modelos, and in preferences. createSyncAccount must run before the periodic, on-demand or cancel
 * calls.
 */
package com.rallenix.ordenar.network

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.preference.PreferenceManager
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.URL_API
import com.rallenix.ordenar.data.ListaBilletes
import com.rallenix.ordenar.data.ListaBilletesxmovcaja
import com.rallenix.ordenar.data.ListaCajas
import com.rallenix.ordenar.data.ListaClientes
import com.rallenix.ordenar.data.ListaComentarios
import com.rallenix.ordenar.data.ListaCompras
import com.rallenix.ordenar.data.ListaComprasitems
import com.rallenix.ordenar.data.ListaConfiguracion
import com.rallenix.ordenar.data.ListaCuotasxcondpago
import com.rallenix.ordenar.data.ListaDepositos
import com.rallenix.ordenar.data.ListaDepositoxptovta
import com.rallenix.ordenar.data.ListaEmpresas
import com.rallenix.ordenar.data.ListaFamilias
import com.rallenix.ordenar.data.ListaFperrores
import com.rallenix.ordenar.data.ListaImpuestos
import com.rallenix.ordenar.data.ListaImpuestosxcompra
import com.rallenix.ordenar.data.ListaModelos
import com.rallenix.ordenar.data.ListaMovcaja
import com.rallenix.ordenar.data.ListaMovstock
import com.rallenix.ordenar.data.ListaMovstockitems
import com.rallenix.ordenar.data.ListaNotificaciones
import com.rallenix.ordenar.data.ListaOperadores
import com.rallenix.ordenar.data.ListaParametros
import com.rallenix.ordenar.data.ListaPedidos
import com.rallenix.ordenar.data.ListaPedidositems
import com.rallenix.ordenar.data.ListaPedidosstock
import com.rallenix.ordenar.data.ListaPermisosxrol
import com.rallenix.ordenar.data.ListaProductos
import com.rallenix.ordenar.data.ListaProductosextendido
import com.rallenix.ordenar.data.ListaPromociones
import com.rallenix.ordenar.data.ListaProveedores
import com.rallenix.ordenar.data.ListaPuntosventa
import com.rallenix.ordenar.data.ListaRegistro
import com.rallenix.ordenar.data.ListaRoles
import com.rallenix.ordenar.data.ListaSecuencias
import com.rallenix.ordenar.data.ListaStockenfecha
import com.rallenix.ordenar.data.ListaSucursales
import com.rallenix.ordenar.data.ListaTiposcliente
import com.rallenix.ordenar.data.ListaTiposcondpago
import com.rallenix.ordenar.data.ListaTiposcondventa
import com.rallenix.ordenar.data.ListaTiposmovcaja
import com.rallenix.ordenar.data.ListaTiposmovstock
import com.rallenix.ordenar.data.ListaVendedores
import com.rallenix.ordenar.data.ListaVentas
import com.rallenix.ordenar.data.ListaVentasitems
import com.rallenix.ordenar.data.ListaVentasstock
import com.rallenix.ordenar.data.Modelos
import com.rallenix.ordenar.database.ModelosDao
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.encryption.POSBerryEncryptionService
import com.rallenix.ordenar.endpoints.metodoGET
import com.rallenix.ordenar.pedidos.EscalasFamilias
import com.rallenix.ordenar.utils.AppLog
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import kotlinx.coroutines.delay

/**
 * Preference key for the escala ids carried between full promociones loads.
 * escalasQueFaltaronUnaVez and guardarEscalasQueFaltaronUnaVez spell the same text as literals, so
 * renaming the key means changing all three.
 */
private const val CLAVE_ESCALAS_FALTARON = "escalas_faltaron_una_vez"

/**
 * Names here are lowercase, while TablasFiltroFechaInicio below is uppercase. List.contains
 * compares strings exactly, so any lookup must use the case of the list it searches.
 */
val TablasPaginacion = listOf("ventas", "ventasitems", "compras", "comprasitems", "movstock", "movstockitems", "movcaja", "cajas", "productos", "stockenfecha")

// Tablas que aplican filtro de fecha de inicio
val TablasFiltroFechaInicio = listOf(
    "CAJAS",
    "MOVCAJA",
    "MOVSTOCK",
    "MOVSTOCKITEMS",
    "VENTAS",
    "VENTASITEMS",
    "VENTASSTOCK",
    "COMPRAS",
    "COMPRASITEMS",
    "IMPUESTOSXCOMPRA",
    "STOCKENFECHA"
)

/**
 * The nine tables that both sincronizar and sincronizarForzado process, in this order. Each name
 * is used as given for the Modelos DML mark calls. cargarTablaDesdeApi lowercases it for the
 * endpoint and for choosing the branch that stores the rows. A name added here therefore also
 * needs a lowercase branch with a DAO call there; otherwise nothing is written.
 */
val tablasSincro = listOf("Clientes", "Comentarios", "Familias", "Parametros", "Productos", "Productosextendido", "Promociones", "Sucursales", "Vendedores")

/**
 * Sincronización de las tablas locales con la API
 */
class Sincro(val context: Context) {
    
    companion object {
        /**
         * Volatile, so a thread reading INSTANCE outside the lock sees a fully published object.
         */
        @Volatile
        private var INSTANCE: Sincro? = null
        
        /**
         * Double-checked singleton. The unlocked read makes the common path lock-free. The second
         * read inside the lock stops two threads that both saw null from each building an
         * instance. The application context is stored so that a passed Activity is not kept alive.
         * Once the instance exists, the context given in later calls is ignored.
         */
        fun getSincro(context: Context): Sincro {
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                val instance = Sincro(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }

        /**
         * The order matters. createSyncAccount assigns mAccount, and
         * configurarSincronizacionPeriodica reads it without a check, so swapping the two calls
         * throws UninitializedPropertyAccessException.
         */
        fun setupSyncForFlavor(activity: Activity, intervalMinutes: Long = 15L) {
            val sincro = getSincro(activity)
            sincro.createSyncAccount(activity)
            sincro.configurarSincronizacionPeriodica(intervalMinutes)
            Log.d("Sincro", "SyncAdapter configurado para Standard (cada $intervalMinutes minutos)")
        }

        fun runSyncForFlavor(context: Context) {
            // This only has an effect after setupSyncForFlavor has created the account on this
            // singleton. Before that, runSyncAdapterOnDemand logs a warning and returns.
            getSincro(context).runSyncAdapterOnDemand()
            Log.d("Sincro", "Sincronización inmediata solicitada (SyncAdapter)")
        }

        fun stopSyncForFlavor(context: Context) {
            // Like the on-demand request, this does nothing but log until the account exists.
            getSincro(context).stopSincro()
            Log.d("Sincro", "Sincronización cancelada (SyncAdapter)")
        }
    }
    
    // Process-wide state shared with the rest of the app: apiURL, the conexion data, and
    // ultimoErrorDeSincro. Each sync run clears ultimoErrorDeSincro and then appends one entry per
    // failed table.
    private val localPOS = LocalPOS.getLocalPOS()

    // DAOs necesarios
    private val clientesDao = POSBerryRoomDatabase.getDatabase(context).clientesDao()
    private val comentariosDao = POSBerryRoomDatabase.getDatabase(context).comentariosDao()
    private val empresasDao = POSBerryRoomDatabase.getDatabase(context).empresasDao()
    private val familiasDao = POSBerryRoomDatabase.getDatabase(context).familiasDao()
    // Several methods declare a local modelosDao from the same database, and it shadows this
    // field. That is why the "modelos" branches in cargarTablaDesdeApi write through
    // this.modelosDao explicitly.
    private val modelosDao = POSBerryRoomDatabase.getDatabase(context).modelosDao()
    private val parametrosDao = POSBerryRoomDatabase.getDatabase(context).parametrosDao()
    internal val productosDao = POSBerryRoomDatabase.getDatabase(context).productosDao()
    internal val productosextendidoDao = POSBerryRoomDatabase.getDatabase(context).productosextendidoDao()
    internal val promocionesDao = POSBerryRoomDatabase.getDatabase(context).promocionesDao()
    private val sucursalesDao = POSBerryRoomDatabase.getDatabase(context).sucursalesDao()
    private val vendedoresDao = POSBerryRoomDatabase.getDatabase(context).vendedoresDao()

    // Assigned only by createSyncAccount. stopSincro and runSyncAdapterOnDemand check
    // isInitialized and return early. The periodic-sync methods read it directly.
    private lateinit var mAccount: Account

    // Property initializers and init blocks run in declaration order, so init immediately replaces
    // these literals with the connection's values.
    var idVendedor: String = "webposberry"
    var codigo: String = "8000"

    init {
        // Obtener idVendedor y código desde la conexión configurada
        idVendedor = localPOS.conexion.idVendedor
        codigo = localPOS.conexion.codigo
    }

    // Turns a chain of "&name=value" pairs into a query string. Exactly one leading "&" is dropped
    // and "?" is inserted, so "&a=1&b=2" on "/x" gives "/x?a=1&b=2". An empty parameter string
    // returns the URL unchanged. The base URL must not already contain "?".
    private fun agregarParametros(sUrl: String, sParametros: String): String {
        var sUrlFinal: String
        if (sParametros.length>0){
            sUrlFinal = sUrl + "?" +  sParametros.removePrefix("&")
        }else{
            sUrlFinal = sUrl;
        }
        return sUrlFinal
    }
    // Parses whatever body obtenerDatosDesdeApi returns. On a non-200 reply that body is "[]", so
    // the result is an empty list rather than an error. obtenerModelos, obtenerPuntosventa and
    // obtenerDepositoxptovta follow the same pattern.
    private fun obtenerEmpresas() : ListaEmpresas {
        val gson = GsonBuilder().create()
        val json = obtenerDatosDesdeApi("Empresas")
        return gson.fromJson(json, ListaEmpresas::class.java)
    }

    private fun obtenerModelos() : ListaModelos {
        val gson = GsonBuilder().create()
        val json = obtenerDatosDesdeApi("Modelos")
        return gson.fromJson(json, ListaModelos::class.java)
    }

    private fun obtenerPuntosventa() : ListaPuntosventa {
        val gson = GsonBuilder().create()
        val json = obtenerDatosDesdeApi("PuntosVenta")
        return gson.fromJson(json, ListaPuntosventa::class.java)
    }

    private fun obtenerDepositoxptovta() : ListaDepositoxptovta {
        val gson = GsonBuilder().create()
        val json = obtenerDatosDesdeApi("DepositoXPtoVta")
        return gson.fromJson(json, ListaDepositoxptovta::class.java)
    }

    // Sends a plain GET to URL_API plus the path. Each line has its leading and trailing spaces
    // and control characters stripped, and the lines are joined with no separator. JSON structure
    // survives this, but text inside a string value that spans lines is joined without its line
    // break. Any status other than 200 yields "[]". Exceptions from opening or reading the
    // connection propagate to the caller.
    private fun obtenerDatosDesdeApi(sUrl: String):String {
        val url = URL(
            URL_API + sUrl
        )
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        var json = "[]"
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            val reader = BufferedReader(InputStreamReader(connection.inputStream, "utf-8"))
            val result = StringBuilder()
            var line: String? = reader.readLine()
            while (line != null) {
                result.append(line.trim { it <= ' ' })
                line = reader.readLine()
            }
            json = result.toString()
        }
        return json
    }

    // Returns the table's rows as a JsonArray, an empty array on 404, or null on any other
    // failure. The outer catch turns every exception into null, covering 401, other status codes,
    // I/O, timeouts, and decryption or parse errors. When forzado is true, asCondicion is dropped
    // and the request is unfiltered. Callers treat null as a failed download and an empty array as
    // a successful one.
    private fun obtenerDatosTablaDesdeApi(sTabla: String, asCondicion: String = "", forzado: Boolean = false): JsonArray? {
        return try {
            val gson = GsonBuilder().create()
            var jsonArray = JsonArray()
            var apiURL = localPOS.apiURL
            if (apiURL.endsWith("//"))
                apiURL = apiURL.substring(0, apiURL.length - 1)
            val condicion = if (forzado) "" else asCondicion
            // Lowercases the table name and adds "api/" unless it is already there. "Clientes"
            // becomes "api/clientes", and "API/x" becomes "api/x".
            val endpoint = when {
                sTabla.lowercase().startsWith("api/") -> sTabla.lowercase()
                else -> "api/" + sTabla.lowercase()
            }
            // Example: "&param_dml=M" produces ".../api/clientes?param_dml=M".
            val fullUrl = agregarParametros(apiURL + endpoint, condicion)
            val url = URL(fullUrl)
            val connection = url.openConnection() as HttpURLConnection
            // The inner try/finally disconnects on every exit, including the early 404 return and
            // the thrown status errors.
            val resultado = try {
                connection.requestMethod = "GET"
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept", "application/json")
                connection.setRequestProperty("X-Device-MAC", Globales.obtenerDireccionMAC())
                connection.setRequestProperty("X-Device-Fingerprint", Globales.obtenerDireccionMAC())
                connection.setRequestProperty("X-Encryption-Version", "1.0")
                connection.setRequestProperty("X-HTTP-Mode", "true")
                // Connecting and reading may each take up to 15 s. A timeout throws, and the outer
                // catch turns it into a null result.
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader(InputStreamReader(connection.inputStream, "utf-8")).use { reader ->
                        val result = StringBuilder()
                        var line: String? = reader.readLine()
                        while (line != null) {
                            result.append(line.trim { it <= ' ' })
                            line = reader.readLine()
                        }
                        var json = result.toString()
                        val encryptionService = POSBerryEncryptionService()
                        // If the encryption service recognizes the body as an encrypted envelope,
                        // the body is decrypted with the device MAC as the second argument. If
                        // extraction returns null, the body is parsed as it arrived.
                        if (encryptionService.isEncryptedResponse(json)) {
                            val responseData = encryptionService.extractEncryptedData(json)
                            if (responseData != null) {
                                json = encryptionService.decryptString(responseData.data, Globales.obtenerDireccionMAC())
                            }
                        }
                        json
                    }
                } else if (connection.responseCode == 401) {
                    throw Exception("Error 401")
                } else if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    Log.w("SINCRO", "Endpoint $sTabla no disponible (404), ignorando")
                    // This return exits the whole function with an empty array and skips the parse
                    // below. The finally block still disconnects. cargarTablaDesdeApi then treats
                    // the table as loaded.
                    return JsonArray()
                } else {
                    throw Exception("Error ${connection.responseCode}")
                }
            } finally {
                connection.disconnect()
            }
            // Gson throws if the body is not a JSON array, for example an object. That also ends
            // in a null result.
            val resultArray: JsonArray = gson.fromJson(resultado, JsonArray::class.java)
            if (resultArray.size() > 0) {
                jsonArray.addAll(resultArray)
            }
            jsonArray
        } catch (e: Exception) {
            Log.e("SINCRO", e.message ?: "")
            null
        }

    }

    /**
     * Sincronización forzada (buscar todos los datos desde cero)
     */
    suspend fun sincronizarForzado() {
        // A single table's failure is collected, not thrown. It adds "No se bajó <tabla>;" to
        // ultimoErrorDeSincro and blocks the last_sync_time update, while the remaining tables
        // still load. Only exceptions outside the per-table retry, such as from the DML reset,
        // reach the outer catch, which logs and rethrows to the caller.
        try {
            var huboFallo = false
            // Limpiar el último error de sincronización
            localPOS.ultimoErrorDeSincro = ""

            // 1. Limpiar todas las tablas primero
            limpiarTodasLasTablas()
            // 2. Resetear flags DML para que se carguen todos los datos (no incrementales)
            val modelosDao = POSBerryRoomDatabase.getDatabase(context).modelosDao()
            // With every mark blank, cargarTablaDesdeApi finds no mark and requests each table
            // whole. forzado=true also drops any condition on its own.
            for (tabla in tablasSincro) {
                modelosDao.actualizarModeloDML(tabla, "")
            }
            // 3. Cargar cada tabla con hasta 3 intentos por tabla
            for (tabla in tablasSincro) {
                var exito = false
                var intento = 0
                // Each table gets up to three attempts, with a pause that grows: 1 s after the
                // first failure, 2 s after the second, and none after the third. An exception
                // counts as a failed attempt, just like a false result.
                while (!exito && intento < 3) {
                    try {
                        exito = cargarTablaDesdeApi(tabla, "", true)
                    } catch (e: Exception) {
                        Log.e("SINCRO", "Error en intento ${intento + 1} para tabla $tabla: ${e.message}")
                    }
                    intento++
                    if (!exito && intento < 3) {
                        delay(1000L * intento)
                    }
                }
                if (!exito) {
                    localPOS.ultimoErrorDeSincro += "No se bajó $tabla;"
                    huboFallo = true
                }
            }
            // 4. Actualizar timestamp de última sincronización solo si todo fue exitoso
            if (!huboFallo) {
                // last_sync_time in the default preferences advances only when all nine tables
                // loaded. sincronizar writes the same key on its own success path.
                val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                prefs.edit().putLong("last_sync_time", System.currentTimeMillis()).apply()
            }
        } catch (e: Exception) {
            Log.e("SINCRO", "Error en sincronización forzada: ${e.message}")
            throw e
        }
    }

    /**
     * Limpia todas las tablas de la base local
     */
    internal suspend fun limpiarTodasLasTablas() {
        // The deletes run in this fixed order. An exception stops at that DAO, leaves the later
        // tables as they were, and is only logged, so sincronizarForzado goes on to reload anyway.
        // Empresas and Modelos are not cleared here.
        try {
            // Limpiar todas las tablas usando sus DAOs directamente
            clientesDao.eliminarTodos()
            comentariosDao.eliminarTodos()
            familiasDao.eliminarTodos()
            parametrosDao.eliminarTodos()
            productosDao.eliminarTodos()
            productosextendidoDao.eliminarTodos()
            promocionesDao.eliminarTodos()
            sucursalesDao.eliminarTodos()
            vendedoresDao.eliminarTodos()
        } catch (e: Exception) {
            Log.e("SINCRO", "Error limpiando tablas: ${e.message}")
        }
    }

    // The condition is appended right after "Modelos?filter[where]", so the caller supplies the
    // rest of the filter syntax and any URL escaping. The read and the "[]" fallback match
    // obtenerDatosDesdeApi.
    private fun obtenerValorTablaDesdeApi(asCondicion: String): String {
        val url = URL(
            URL_API + "Modelos?filter[where]" + asCondicion
        )
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept", "application/json")
        var json = "[]"
        if (connection.responseCode == HttpURLConnection.HTTP_OK) {
            val reader = BufferedReader(InputStreamReader(connection.inputStream, "utf-8"))
            val result = StringBuilder()
            var line: String? = reader.readLine()
            while (line != null) {
                result.append(line.trim { it <= ' ' })
                line = reader.readLine()
            }
            json = result.toString()
        }
        return json
    }

    /**
     * Desactiva los registros activos locales cuyos ids no vinieron en lo recibido.
     */
    internal suspend fun desactivarLosQueNoVinieron(
        tabla: String,
        idsRecibidos: List<String>,
        idsActivosLocales: List<String>,
        desactivar: suspend (List<String>) -> Unit
    ) {
        // Sin ids recibidos no se desactiva nada
        if (idsRecibidos.isEmpty()) return
        // A hash set makes each membership test constant time, so the filter is linear in the
        // number of local ids. For example, received ["1","2"] with active locals
        // ["1","2","3","4"] leaves ["3","4"] to deactivate. desactivar is called in batches of at
        // most 500, so 1,200 ids arrive as calls of 500, 500 and 200.
        val recibidos = idsRecibidos.toHashSet()
        val aApagar = idsActivosLocales.filter { it !in recibidos }
        if (aApagar.isEmpty()) return
        // Por tandas de 500 ids
        aApagar.chunked(500).forEach { desactivar(it) }
        AppLog.log("SINCRO", "$tabla: ${aApagar.size} activos que el POS ya no manda quedan desactivados")
    }

    /**
     * IDs de escalas que faltaron una vez, guardados en las preferencias de sincronización.
     */
    internal fun escalasQueFaltaronUnaVez(): Set<String> =
        context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
            .getStringSet("escalas_faltaron_una_vez", null)?.toSet() ?: emptySet()

    // Skips the write when the set equals the stored one, which saves a preference commit on most
    // full promociones loads. Otherwise a fresh HashSet copy is stored. An empty set is stored as
    // empty, not removed. The reader returns a copy via toSet, so a caller may keep it while this
    // method replaces the stored set.
    private fun guardarEscalasQueFaltaronUnaVez(ids: Set<String>) {
        if (ids == escalasQueFaltaronUnaVez()) return
        context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
            .edit().putStringSet("escalas_faltaron_una_vez", HashSet(ids)).apply()
    }

    // Downloads one table and writes it locally. It returns false only when the download produced
    // null. It returns true otherwise, including after a 404 (empty array) and for names with no
    // branch below. Exceptions from JSON mapping or the DAOs are not caught here and reach the
    // caller. idtabla is matched case-insensitively for the endpoint and the branch.
    internal suspend fun cargarTablaDesdeApi(idtabla: String, asCondicion: String = "", forzado: Boolean = false): Boolean {
        // Captured before the request and passed to each DAO's actualizarModeloDML, so the stored
        // time is from before the download started.
        val sDateForUpdate = Globales.nowString()
        var zDml = System.currentTimeMillis()

        val modelosDao = POSBerryRoomDatabase.getDatabase(context).modelosDao()
        val modeloTabla = Modelos(UUID.randomUUID().toString(), "1", idtabla, 0, 1, 1, idtabla, "T", "", "", Globales.nowString())
        // A table seen for the first time gets a new Modelos row with a random UUID, so the mark
        // lookup below always has a row to read.
        if (modelosDao.existeModelo(idtabla) == 0) {
            modelosDao.reemplazarItem(modeloTabla)
        }
        // A missing mark becomes "", which rules out an incremental request.
        var zDML = modelosDao.obtenerUltimaModificacionDML(modeloTabla.idtabla) ?: ""
        zDml = System.currentTimeMillis()
        // For the listed tables, the stored mark is discarded when esTablaVacia() returns 0, and
        // the table is then requested whole even though a mark exists. Names not listed keep their
        // mark.
        when (idtabla.lowercase()) {
            "productos" -> if (productosDao.esTablaVacia() == 0) zDML = ""
            "productosextendido" -> if (productosextendidoDao.esTablaVacia() == 0) zDML = ""
            "promociones" -> if (promocionesDao.esTablaVacia() == 0) zDML = ""
            "vendedores" -> if (vendedoresDao.esTablaVacia() == 0) zDML = ""
            "parametros" -> if (parametrosDao.esTablaVacia() == 0) zDML = ""
            "comentarios" -> if (comentariosDao.esTablaVacia() == 0) zDML = ""
            "familias" -> if (familiasDao.esTablaVacia() == 0) zDML = ""
            "clientes" -> if (clientesDao.esTablaVacia() == 0) zDML = ""
            "empresas" -> if (empresasDao.esTablaVacia() == 0) zDML = ""
            "modelos" -> if (this.modelosDao.esTablaVacia() == 0) zDML = ""

        }

        // Productos y productosextendido se piden siempre completos
        val siempreCompleta = idtabla.lowercase() in setOf("productos", "productosextendido") ||
            EscalasFamilias.pedirEntera(idtabla) { promocionesDao.hayEscalas() }
        // Incremental only when all three hold: not forced, a stored mark exists, and the table is
        // not one that must always come whole. For example, Clientes with a stored mark and
        // forzado=false sends "&param_dml=<mark>". The same call with forzado=true, or after the
        // mark was dropped above, sends no parameter.
        val usarIncremental = !forzado && zDML != "" && !siempreCompleta
        zDml = System.currentTimeMillis()
        val aJson = if (usarIncremental) {
            obtenerDatosTablaDesdeApi(idtabla, "&param_dml=$zDML", forzado)
        } else {
            obtenerDatosTablaDesdeApi(idtabla, "", forzado)
        }
        zDml = System.currentTimeMillis();
        val gson = GsonBuilder().create()
        // Null means the request failed, and the callers retry on false. An empty array does not
        // stop here. Tables with a DAO then insert nothing but still have their mark updated.
        if (aJson == null) {
            return false
        } else {
            // inicio is taken after the download, so the VELOCIDAD log measures only JSON mapping
            // and local writes.
            val inicio = System.currentTimeMillis()
            // One timestamp is shared by every row of this call. It fills any null or blank
            // insertedon or updatedon, so rows filled in the same load carry identical times.
            val fechaHoraActual = Globales.nowString()
            when (idtabla.lowercase()) {
                "sucursales" -> {
                    // Gson maps the JsonArray directly onto the list type, and every branch below
                    // follows the same steps.
                    val lista = gson.fromJson(aJson, ListaSucursales::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    // Rows are inserted first and the DAO's mark is set afterwards. If the insert
                    // throws, the mark keeps its previous value.
                    sucursalesDao.insertarSucursales(lista)
                    sucursalesDao.actualizarModeloDML(sDateForUpdate)
                }

                "proveedores" -> {
                    val lista = gson.fromJson(aJson, ListaProveedores::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "notificaciones" -> {
                    val lista = gson.fromJson(aJson, ListaNotificaciones::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "operadores" -> {
                    val lista = gson.fromJson(aJson, ListaOperadores::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "impuestos" -> {
                    val lista = gson.fromJson(aJson, ListaImpuestos::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "familias" -> {
                    val lista = gson.fromJson(aJson, ListaFamilias::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    familiasDao.insertarFamilias(lista)
                    familiasDao.actualizarModeloDML(sDateForUpdate)
                }
                "modelos" -> {
                    val lista = gson.fromJson(aJson, ListaModelos::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    this.modelosDao.insertarModelos(lista)
                    this.modelosDao.actualizarModeloDML(sDateForUpdate)
                }
                "puntosventa" -> {
                    val lista = gson.fromJson(aJson, ListaPuntosventa::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "clientes" -> {
                    val lista = gson.fromJson(aJson, ListaClientes::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    clientesDao.insertarClientes(lista)
                    clientesDao.actualizarModeloDML(sDateForUpdate)
                }
                "vendedores" -> {
                    val lista = gson.fromJson(aJson, ListaVendedores::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    vendedoresDao.insertarVendedores(lista)
                    vendedoresDao.actualizarModeloDML(sDateForUpdate)
                }
                "empresas" -> {
                    val lista = gson.fromJson(aJson, ListaEmpresas::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    empresasDao.insertarEmpresas(lista)
                    empresasDao.actualizarModeloDML(sDateForUpdate)
                }
                "secuencias" -> {
                    val lista = gson.fromJson(aJson, ListaSecuencias::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "productos" -> {
                    val lista = gson.fromJson(aJson, ListaProductos::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    productosDao.insertarProductos(lista)
                    // Carga completa: los activos locales que no vinieron se desactivan
                    if (!usarIncremental) {
                        // siempreCompleta always includes productos, so usarIncremental is false
                        // here and this pass runs after every successful load. idsActivos() is
                        // read after the insert, so it includes the rows just received, which the
                        // filter then excludes. An empty reply skips the pass entirely.
                        desactivarLosQueNoVinieron(
                            "productos", lista.map { it.id },
                            productosDao.idsActivos()
                        ) { productosDao.desactivar(it) }
                    }
                    productosDao.actualizarModeloDML(sDateForUpdate)
                }
                "productosextendido" -> {
                    val lista = gson.fromJson(aJson, ListaProductosextendido::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    productosextendidoDao.insertarProductosextendido(lista)
                    if (!usarIncremental) {
                        // As with productos, this table is always loaded whole, so the
                        // deactivation pass runs every time.
                        desactivarLosQueNoVinieron(
                            "productosextendido", lista.map { it.id },
                            productosextendidoDao.idsActivos()
                        ) { productosextendidoDao.desactivar(it) }
                    }
                    productosextendidoDao.actualizarModeloDML(sDateForUpdate)
                }
                "ventas" -> {
                    val lista = gson.fromJson(aJson, ListaVentas::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "ventasitems" -> {
                    val lista = gson.fromJson(aJson, ListaVentasitems::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "ventasstock" -> {
                    val lista = gson.fromJson(aJson, ListaVentasstock::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "billetesxmovcaja" -> {
                    val lista = gson.fromJson(aJson, ListaBilletesxmovcaja::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "movcaja" -> {
                    val lista = gson.fromJson(aJson, ListaMovcaja::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "billetes" -> {
                    val lista = gson.fromJson(aJson, ListaBilletes::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "cajas" -> {
                    val lista = gson.fromJson(aJson, ListaCajas::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "movstock" -> {
                    val lista = gson.fromJson(aJson, ListaMovstock::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "movstockitems" -> {
                    val lista = gson.fromJson(aJson, ListaMovstockitems::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "promociones" -> {
                    val lista = gson.fromJson(aJson, ListaPromociones::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    promocionesDao.insertarPromociones(lista)
                    // Carga completa: se borran las escalas que no vinieron
                    if (!usarIncremental) {
                        // The set saved by the previous full load goes in, and the returned
                        // faltaronUnaVez set is saved for the next one. This state therefore
                        // carries across sync runs through sync_prefs.
                        val faltaTambienAntes = escalasQueFaltaronUnaVez()
                        val confirmadas = EscalasFamilias.borrarEscalasQueNoVinieron(
                            promocionesDao, lista, fechaHoraActual, faltaTambienAntes
                        )
                        guardarEscalasQueFaltaronUnaVez(confirmadas.faltaronUnaVez)
                    }
                    // La marca DML de promociones se guarda solo si EscalasFamilias lo confirma
                    val confirmo = EscalasFamilias.guardarMarcaDePromociones(idtabla) { escalasQueFaltaronUnaVez() }
                    // Unlike the other branches, the DAO mark advances only when
                    // guardarMarcaDePromociones returns true. Otherwise the previous mark stays
                    // and is what the next incremental request uses.
                    if (confirmo) promocionesDao.actualizarModeloDML(sDateForUpdate)
                }
                "parametros" -> {
                    val lista = gson.fromJson(aJson, ListaParametros::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    parametrosDao.insertarParametros(lista)
                    parametrosDao.actualizarModeloDML(sDateForUpdate)
                }
                "comentarios" -> {
                    val lista = gson.fromJson(aJson, ListaComentarios::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                    comentariosDao.insertarComentarios(lista)
                    comentariosDao.actualizarModeloDML(sDateForUpdate)
                }
                "roles" -> {
                    val lista = gson.fromJson(aJson, ListaRoles::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "registro" -> {
                    val lista = gson.fromJson(aJson, ListaRegistro::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "tiposcliente" -> {
                    val lista = gson.fromJson(aJson, ListaTiposcliente::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "tiposcondpago" -> {
                    val lista = gson.fromJson(aJson, ListaTiposcondpago::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "tiposcondventa" -> {
                    val lista = gson.fromJson(aJson, ListaTiposcondventa::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "cuotasxcondpago" -> {
                    val lista = gson.fromJson(aJson, ListaCuotasxcondpago::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "depositos" -> {
                    val lista = gson.fromJson(aJson, ListaDepositos::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "tiposmovcaja" -> {
                    val lista = gson.fromJson(aJson, ListaTiposmovcaja::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "pedidos" -> {
                    val lista = gson.fromJson(aJson, ListaPedidos::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "pedidositems" -> {
                    val lista = gson.fromJson(aJson, ListaPedidositems::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "pedidosstock" -> {
                    val lista = gson.fromJson(aJson, ListaPedidosstock::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "compras" -> {
                    val lista = gson.fromJson(aJson, ListaCompras::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "comprasitems" -> {
                    val lista = gson.fromJson(aJson, ListaComprasitems::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "impuestosxcompra" -> {
                    val lista = gson.fromJson(aJson, ListaImpuestosxcompra::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }

                "fperrores" -> {
                    val lista = gson.fromJson(aJson, ListaFperrores::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "permisosxrol" -> {
                    val lista = gson.fromJson(aJson, ListaPermisosxrol::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "tiposmovstock" -> {
                    val lista = gson.fromJson(aJson, ListaTiposmovstock::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "depositoxptovta" -> {
                    val lista = gson.fromJson(aJson, ListaDepositoxptovta::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "stockenfecha" -> {
                    val lista = gson.fromJson(aJson, ListaStockenfecha::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
                "configuracion" -> {
                    val lista = gson.fromJson(aJson, ListaConfiguracion::class.java)
                    for (item in lista) {
                        if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                        if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
                    }
                }
            }
            Log.d("VELOCIDAD", "tabla $idtabla ${System.currentTimeMillis() - inicio} ms")
            return true
        }
    }

 
    // Runs an incremental sync over tablasSincro. With no apiURL it returns before touching
    // anything, so ultimoErrorDeSincro and both timestamps keep their old values. A failed table
    // sets errSincro while the loop continues. Exceptions, including ones that come from
    // cargarTablaDesdeApi through sincronizarBajar, end the run and are only logged, whereas
    // sincronizarForzado rethrows.
    suspend fun sincronizar() {
        try {
            Log.d("SINCRO", "SINCRONIZANDO CON DML...")
            if (localPOS.apiURL.isEmpty()) {
                Log.w("SINCRO", "Sin servidor configurado: se omite la sincronización")
                return
            }
            var errSincro = false
            localPOS.ultimoErrorDeSincro = ""
            val modelosDao = POSBerryRoomDatabase.getDatabase(context).modelosDao()
            // Read once before the loop. The lambda passed for each table returns this captured
            // value, not the state after promociones is reloaded in this run.
            val huboEscalas = promocionesDao.hayEscalas()
            for (idtabla in tablasSincro) {
                val zDML = modelosDao.obtenerUltimaModificacionDML(idtabla) ?: ""
                // decision.necesita decides whether to download. decision.dml is the value
                // sincronizarBajar may store as the new mark afterwards.
                val decision = localPOS.conexion.necesitaDescargar(idtabla, zDML)
                if (decision.necesita) {
                    Log.d("SINCRO", "Tabla $idtabla necesita actualización (DML remoto: ${decision.dml})")
                    if (sincronizarBajar(modelosDao, idtabla, decision.dml)) errSincro = true
                } else {
                    // A table that needs no download may still be fetched if EscalasFamilias asks
                    // for it. EscalasFamilias receives whether the server reported a DML value.
                    val conEscalas = decision.dmlServidor.isNotEmpty()
                    if (EscalasFamilias.bajarAunqueNoCambie(idtabla, conEscalas) { huboEscalas }) {
                        // Se baja igual aunque el DML no haya cambiado
                        if (sincronizarBajar(modelosDao, idtabla, decision.dml)) errSincro = true
                    } else {
                        Log.d("SINCRO", "Tabla $idtabla está actualizada (DML: $zDML)")
                    }
                }
            }
            // Familias se vuelve a bajar al final si EscalasFamilias lo pide
            val deboRebajar = EscalasFamilias.rebajarFamiliasAlFinal(huboEscalas) { promocionesDao.hayEscalas() }
            // huboEscalas is the state before the loop, and the lambda reads the current state, so
            // EscalasFamilias can compare the two. The Familias mark is read again here because
            // the loop may already have changed it.
            if (deboRebajar) {
                val marcaFamilias = modelosDao.obtenerUltimaModificacionDML("Familias") ?: ""
                if (sincronizarBajar(modelosDao, "Familias", marcaFamilias)) errSincro = true
            }
            // Any table failure stops the run here. Productos adicionales are then not fetched,
            // and neither last_sync nor last_sync_time advances.
            if (errSincro) return
            // Descargar productos adicionales
            if (tablasSincro.contains("Productos") && tablasSincro.contains("Productosextendido")) {
                // sincronizarProductosAdicionales catches its own errors, so a failure there does
                // not stop the timestamps below from being written.
                sincronizarProductosAdicionales()
            }
            // Solo si todo fue exitoso, guardar el timestamp de última sincronización
            context.getSharedPreferences("sync_prefs", Context.MODE_PRIVATE)
                .edit().putLong("last_sync", System.currentTimeMillis()).apply()
            // Two timestamps are kept: last_sync in sync_prefs and last_sync_time in the default
            // preferences. sincronizarForzado writes only the latter.
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            prefs.edit().putLong("last_sync_time", System.currentTimeMillis()).apply()
            Log.d("SINCRO", "SINCRONIZACIÓN DML COMPLETADA")
        } catch (e: Exception) {
            Log.e("SINCRO", e.toString())
        }
    }

    /**
     * Baja una tabla con hasta 3 intentos. Devuelve true si no se pudo bajar.
     */
    private suspend fun sincronizarBajar(
        modelosDao: ModelosDao, idtabla: String, dml: String
    ): Boolean {
        // Retries immediately, without the pauses sincronizarForzado uses. cargarTablaDesdeApi
        // gets no condition and forzado=false, so the choice between full and incremental comes
        // from the stored mark inside it, not from the dml argument. dml only feeds the mark saved
        // below. An exception from cargarTablaDesdeApi leaves this method at once, without using
        // the remaining attempts.
        var exitoEsta = false
        var intentos = 0
        while (!exitoEsta && intentos < 3) {
            exitoEsta = cargarTablaDesdeApi(idtabla)
            intentos++
        }
        // Returns true on failure, the opposite of cargarTablaDesdeApi's result, which is how
        // sincronizar sets errSincro.
        if (!exitoEsta) {
            localPOS.ultimoErrorDeSincro += "No se bajó $idtabla;"
            Log.d("SINCRONIZACION", "No se bajó $idtabla")
            return true
        }
        // La marca DML se guarda solo si EscalasFamilias lo permite
        if (EscalasFamilias.guardarMarcaDePromociones(idtabla) { escalasQueFaltaronUnaVez() }) {
            // Runs only after a successful load. When the check above returns false, the old
            // Modelos mark stays and is what necesitaDescargar compares against on the next run.
            val marcaFinal = EscalasFamilias.marcaTrasDescarga(idtabla, dml) { promocionesDao.hayEscalas() }
            modelosDao.actualizarModeloDML(idtabla, marcaFinal)
        }
        return false
    }

    /**
     * Descarga los productos adicionales de la API
     * y los agrega a la tabla de productos local
     */
    internal suspend fun sincronizarProductosAdicionales() {
        // Adds extra products for the connection's company to the local productos table, with no
        // deactivation pass. Every failure is only logged, whether a non-200 status, an empty
        // body, or a parse or DAO error. None of them is reported to the caller or to
        // ultimoErrorDeSincro.
        try {
            Log.d("SINCRO", "Sincronizando productos adicionales...")
            val resp = metodoGET("api/productosadicionales?idempresa=${localPOS.conexion.idEmpresa}")
            if (resp.responseCode != 200 || resp.responseData.isEmpty()) {
                Log.e("SINCRO", "Error al sincronizar productos adicionales: ${resp.responseCode}")
                return
            }
            // The date format applies only to fields Gson maps to Date. The insertedon and
            // updatedon values filled in below are plain strings.
            val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
            val jsonArray = JsonParser().parse(resp.responseData).asJsonArray
            val productosAdicionales = gson.fromJson(jsonArray, ListaProductos::class.java)
            
            Log.d("SINCRO", "Recibidos ${productosAdicionales.size} productos adicionales")
            
            // Obtener fecha actual para timestamps
            val fechaHoraActual = Globales.nowString()
            
            // Asegurar que todos los productos tengan timestamps válidos
            for (item in productosAdicionales) {
                if (item.insertedon == null || item.insertedon == "") item.insertedon = fechaHoraActual
                if (item.updatedon == null || item.updatedon == "") item.updatedon = fechaHoraActual
            }
            
            // Insertar productos adicionales en la tabla productos local
            productosDao.insertarProductos(productosAdicionales)
            
            Log.d("SINCRO", "Productos adicionales sincronizados exitosamente")
        } catch (e: Exception) {
            Log.e("SINCRO", "Error sincronizando productos adicionales: ${e.message}")
        }
    }

    fun stopSincro() {
        // Before createSyncAccount has run on this instance, there is no account to cancel for, so
        // the method only logs.
        if (!::mAccount.isInitialized) {
            Log.w("SINCRO", "stopSincro: cuenta de sincronización aún no creada, nada que cancelar")
            return
        }
        ContentResolver.cancelSync(mAccount, "com.rallenix.ordenar.syncadapter.provider")
    }

    fun runSyncAdapterOnDemand() {
        if (!::mAccount.isInitialized) {
            Log.w("SINCRO", "runSyncAdapterOnDemand: cuenta de sincronización aún no creada, se omite")
            return
        }
        // MANUAL lets the request run even when automatic sync is off, and EXPEDITED asks the
        // framework to schedule it ahead of other syncs.
        val settingsBundle = Bundle()
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true)
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true)

        ContentResolver.requestSync(
            mAccount,
            "com.rallenix.ordenar.syncadapter.provider",
            settingsBundle
        )
    }

    // addAccountExplicitly returns false when the account already exists. That result is ignored
    // and mAccount is set anyway, so repeated calls keep working.
    fun createSyncAccount(activity: Activity) {
        val accountManager = activity.getSystemService(Context.ACCOUNT_SERVICE) as AccountManager
        val mockAccount = Account("OrdenAr", "ordenar.com")
        accountManager.addAccountExplicitly(mockAccount, null, null)
        mAccount = mockAccount
    }
    // Requires createSyncAccount first, because mAccount is read without a check. addPeriodicSync
    // takes its period in seconds, so the default of 15 minutes becomes 900.
    fun configurarSincronizacionPeriodica(intervalMinutos: Long = 15) {
        ContentResolver.setSyncAutomatically(
            mAccount,
            "com.rallenix.ordenar.syncadapter.provider",
            true
        )
        ContentResolver.addPeriodicSync(
            mAccount,
            "com.rallenix.ordenar.syncadapter.provider",
            Bundle.EMPTY,
            intervalMinutos * 60
        )
        Log.d("SINCRO", "Sincronización periódica configurada cada $intervalMinutos minutos")
    }

    // Also reads mAccount without a check. removePeriodicSync matches on account, authority and
    // extras, so the Bundle.EMPTY here pairs with the Bundle.EMPTY used when the sync was added.
    fun deshabilitarSincronizacionPeriodica() {
        ContentResolver.setSyncAutomatically(
            mAccount,
            "com.rallenix.ordenar.syncadapter.provider",
            false
        )
        ContentResolver.removePeriodicSync(
            mAccount,
            "com.rallenix.ordenar.syncadapter.provider",
            Bundle.EMPTY
        )
        Log.d("SINCRO", "Sincronización periódica deshabilitada")
    }
}
