package com.rallenix.ordenar

import android.accounts.Account
import android.content.Context
import android.graphics.Typeface
import android.media.SoundPool
import android.os.Build
import android.util.Log

import androidx.preference.PreferenceManager

import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.configuracion.ListaImpresoraConfig
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.ListaPedidos
import com.rallenix.ordenar.data.ListaPedidositems
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v1.BindingException
import com.clover.sdk.v1.printer.Printer
import com.clover.sdk.v1.printer.PrinterConnector
import com.google.gson.GsonBuilder

import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Two minutes in milliseconds: 1000 * 60 * 2 = 120000.
 */
internal const val INACTIVITY_TIME = 1000 * 60 * 2L

internal const val REINTENTOS_HTTP = 3


// Sync interval constants
const val SECONDS_PER_MINUTE = 60L
const val SYNC_INTERVAL_IN_MINUTES = 60L
/**
 * In seconds: 60 * 60 = 3600.
 */
const val SYNC_INTERVAL = SYNC_INTERVAL_IN_MINUTES * SECONDS_PER_MINUTE


const val LIMIT_RECORDS = 20000

const val LIMIT_RECORDS_API_17 = 500


// The authority for the sync adapter's content provider
const val AUTHORITY = "com.rallenix.ordenar.syncadapter.provider"

// An account type, in the form of a domain name
const val ACCOUNT_TYPE = "ordenar.com"

// The account name
const val ACCOUNT = "OrdenAr"

var URL_API = "https://api.pos-service.example/api/"
const val CLOVER_RAID = "YOUR_CLOVER_REMOTE_APP_ID"

// Rounds half to even at the given number of decimal places
fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // With zero or negative decimals the multiplier stays 1, so the value rounds to a whole
    // number.
    repeat(decimals) { multiplier *= 10 }
    return kotlin.math.round(this * multiplier) / multiplier
}

class LocalPOS {
    var irAlLogin = true
    @set:JvmName("asignarApiURL")
    var apiURL: String = ""
    @get:JvmName("conexionActual")
    var conexion = Conexion()
    @get:JvmName("listaVigente") @set:JvmName("asignarListaVigente")
    var listaDePreciosVigente = 1

    // Java-form accessors that callers use on this Kotlin class.
    fun setApiURL(url: String) { apiURL = url }
    fun getConexion(): Conexion = conexion
    fun getListaDePreciosVigente(): Int = listaDePreciosVigente
    fun setListaDePreciosVigente(lista: Int) { listaDePreciosVigente = lista }
    fun getCantidadDeMesas(): Int = cantidadDeMesas
    fun setMpClient_id(id: String) { mpClient_id = id }
    fun setMpClient_secret(secret: String) { mpClient_secret = secret }
    fun getDominio(): String = dominio
    fun setDominio(valor: String) { dominio = valor }
    fun setPermitirCerrarMesa(permitir: Boolean) { permitirCerrarMesa = permitir }

    /** Lista de precios a usar para el cliente; siempre entre 1 y 7 (si no, se usa la 1). */
    fun listaDePreciosPara(cliente: Clientes?): Int {
        val clienteGeneral = cliente?.ilistadeprecios ?: 0
        val listaDeprecioCalculada = when {
            // A nonzero branch default takes priority over the client list. The client list
            // applies only when the branch has no default; if neither is set, list 1 is used.
            listaDePreciosPredeterminada != 0 -> listaDePreciosPredeterminada
            clienteGeneral != 0 -> clienteGeneral
            else -> 1
        }
        // The client list wins over a nonzero branch default only when the branch allows it. With
        // default 3 and client 5, this gives 5 if the override flag is on and 3 if it is off.
        val listaCliente = if (clienteSobrescribePreciosDeSucursal && clienteGeneral != 0) clienteGeneral else listaDeprecioCalculada
        // Any result outside 1..7 falls back to 1. For example, a client list of 9 ends up as 1.
        return if (listaCliente in 1..7) listaCliente else 1
    }
    val listaDePreciosPredeterminada: Int
        get() {
            // Without branch data this is 0, which means no branch default.
            return conexion.sucursales?.ilistadepreciospredeterminada ?: 0
        }
    val noVerProductosConPrecioCero: Boolean
        get() {
            // Only the exact string "T" enables the flag. Any other value, or missing branch data,
            // reads as false.
            return (conexion.sucursales?.bnoverproductosconpreciocero == "T")
        }
    val clienteSobrescribePreciosDeSucursal: Boolean
        get() {
            return (conexion.sucursales?.bclientesobrescribepreciosdesucursal == "T")
        }

    var ssimbolomoneda = "$"
    var icantidaddecimales = 2
    @get:JvmName("cantidadMesas")
    var cantidadDeMesas = 100
    var condicionIVA = "Responsable Inscripto"
    @set:JvmName("asignarMpClientId")
    var mpClient_id = ""
    @set:JvmName("asignarMpClientSecret")
    var mpClient_secret = ""
    var mpUser_id = ""
    var iTipo = 3
    var impresoras = ListaImpresoraConfig()
    var ultimoErrorDeSincro = ""
    @get:JvmName("dominioActual") @set:JvmName("asignarDominio")
    var dominio = "ordenar"
    
//    Clover
    var cloverAccount: Account? = null
    var cloverConnector: PrinterConnector? = null
    var cloverPrinters: MutableList<Printer> = mutableListOf()
    // true cuando este Clover no tiene impresora.
    @Volatile
    var cloverSinImpresora: Boolean = false

    // ================== CACHE DE PEDIDOS POR MESA ==================
    // Clave: idPedido  →  valor: ListaPedidositems
    var pedidosItemsCache: MutableMap<String, ListaPedidositems> = ConcurrentHashMap()

    // Últimos datos conocidos, usados cuando no hay conexión con el POS
    @Volatile private var ultimasMesasConocidas: ListaPedidos? = null
    @Volatile private var ultimosItemsConocidos: Map<String, ListaPedidositems> = emptyMap()

    var ultimoWebSocket: String = ""
    @Volatile var ultimosPedidosWebSocket: ListaPedidos? = null

    var cambioModoGrid: Boolean = false
    var puedeEditarPrecioUnitario = false
    var pantallaCompleta = false
    var modoAdmin = false
    var modoGrid = false
    @set:JvmName("asignarPermitirCerrarMesa")
    var permitirCerrarMesa = false
    var usarSonidosBotones = false

    @get:JvmName("soundPoolActual")
    var soundPool: SoundPool? = null
    var soundBeep: Int = 0
    var soundFail: Int = 0
    @get:JvmName("soundKeyActual")
    var soundKey: Int = 0
    fun getSoundPool(): SoundPool? = soundPool
    fun getSoundKey(): Int = soundKey

    var mesaSeleccionada: Int = 0
    var usarPrecioNeto: Boolean = false
    var bAgruparProductosIdenticos: Boolean = false

    fun limpiarCachePedido(pedidoId: String) {
        pedidosItemsCache.remove(pedidoId)
    }
    fun mesasConocidas(): ListaPedidos? {
        // The last known tables are returned only while the POS is unreachable. With a connection
        // but no fresh data, the result is null.
        return conexion.mesasocupadas ?: if (NetworkHealthMonitor.sinConexionConElPOS()) ultimasMesasConocidas else null
    }
    fun itemsConocidos(idPedido: String): ListaPedidositems? {
        // The snapshot taken in invalidarCachesMesas is used only while there is no POS
        // connection. Otherwise a cache miss returns null.
        return pedidosItemsCache[idPedido] ?: if (NetworkHealthMonitor.sinConexionConElPOS()) ultimosItemsConocidos[idPedido] else null
    }
    fun invalidarCachesMesas() {
        // The snapshots must be taken before the clear and the null assignment below, or the
        // offline fallback would have nothing to return.
        conexion.mesasocupadas?.let { ultimasMesasConocidas = it }
        // The snapshot is a separate HashMap, so the clear below does not empty it. An empty cache
        // leaves the previous snapshot in place.
        if (pedidosItemsCache.isNotEmpty()) ultimosItemsConocidos = HashMap(pedidosItemsCache)
        pedidosItemsCache.clear()
        conexion.mesasocupadas = null
        ultimoWebSocket = ""
    }

    fun guardarImpresoras(context: Context) {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val json = gson.toJson(impresoras)
        try {
            val outputStreamWriter = OutputStreamWriter(context.openFileOutput("impresoras.json", Context.MODE_PRIVATE))
            outputStreamWriter.write(json)
            outputStreamWriter.close()
        } catch (e: IOException) {
            Log.e("Exception", "File write failed: $e")
        }
    }

    fun cargarImpresoras(context: Context) {
        val gson = GsonBuilder().setPrettyPrinting().create()
        try {
            val inputStream: InputStream? = context.openFileInput("impresoras.json")
            inputStream?.let {
                val inputStreamReader = InputStreamReader(it)
                val bufferedReader = BufferedReader(inputStreamReader)
                val stringBuilder = StringBuilder()
                var recordatorio: String? = ""

                // Every line is prefixed with "\n", so any file with at least one line produces a
                // non-empty string. An empty file leaves impresoras unchanged.
                while (bufferedReader.readLine().also { recordatorio = it } != null) {
                    stringBuilder.append("\n").append(recordatorio)
                }
                inputStream.close()
                val strJson = stringBuilder.toString()
                if (strJson != "") {
                    val jsonObject: ListaImpresoraConfig = gson.fromJson(strJson, ListaImpresoraConfig::class.java)
                    impresoras = jsonObject
                }
            }
        } catch (e: FileNotFoundException) {
            Log.e("login activity", "File not found: $e")
        } catch (e: IOException) {
            Log.e("login activity", "Can not read file: $e")
        }
    }

    fun obtenerImpresoraBluetoothPredeterminada(context : Context, BT : String, lineFeed: Boolean = false, imageQR : Boolean = false) {
        GlobalScope.launch {
            val sp = PreferenceManager.getDefaultSharedPreferences(context)
            // The default Bluetooth printer is created only when none is configured. The check
            // runs inside the coroutine, not at call time.
            if (impresoras.size == 0) {
                val impresora = ImpresoraConfig()
                impresora.id = UUID.randomUUID().toString()
                impresora.sBluetooth = BT
                impresora.sNombre = "Default"
                impresora.sPapel = "58mm"
                impresora.sConexion = "bluetooth"
                impresora.sTipo = "generica1"
                impresora.bUseImageQR = imageQR
                impresora.bOmitLineFeed = lineFeed

                impresoras.add(impresora)
                guardarImpresoras(context)

                val editor = sp.edit()
                // Index 0 is the printer just added, because the list was empty before.
                editor.putString("printer", impresoras[0].id)
                editor.putString("print", "normal")
                editor.apply()
            }
        }
    }

    /**
     * Indica si un registro [ImpresoraConfig] representa una impresora interna del Clover
     * (ya sea por tipo o por conexión).
     */
    private fun esImpresoraInterna(imp: ImpresoraConfig): Boolean =
        imp.sTipo == "interna" ||
        imp.sTipo == "Default Clover Printer" ||
        imp.sConexion == "interna"

    /**
     * Indica si hay una impresora de tickets configurada y usable.
     *
     * Siempre se toma como referencia la impresora **seleccionada** en los SharedPreferences:
     * - Si el modo de impresión es "manual", o no se encuentra la seleccionada → no hay impresora.
     * - Si la seleccionada es interna de Clover pero el Clover
     *   no tiene impresora física conectada → no hay impresora.
     * - En cualquier otro caso, hay impresora.
     */
    fun hayImpresoraDeTickets(context: Context): Boolean {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing "print" key counts as "manual", which means there is no ticket printer.
        if (sp.getString("print", "manual") == "manual") return false

        val impresoraSeleccionada = impresoras.find {
            it.id == sp.getString("printer", "")
        } ?: return false

        // Una impresora interna sin impresora física no puede imprimir.
        return !(esImpresoraInterna(impresoraSeleccionada) && cloverSinImpresora)
    }
    /**
     * Consulta las impresoras conectadas al Clover.
     * Si la primera consulta devuelve una lista vacía, se espera un momento y se vuelve
     * a consultar. Si sigue vacía, se da por hecho que este equipo Clover no tiene impresora.
     */
    private suspend fun getConnectedPrinters() {
        try {
            var printers = cloverConnector!!.printers
            // Lista vacía: reintentamos una vez.
            if (printers != null && printers.isEmpty()) {
                delay(1500)
                printers = cloverConnector!!.printers
            }

            // cloverSinImpresora becomes true only after two empty answers. A BindingException or
            // a null list keeps its previous value.
            if (!printers.isNullOrEmpty()) {
                cloverPrinters.clear()
                for (printer in printers) cloverPrinters.add(printer)
                cloverSinImpresora = false
            } else if (printers != null) {
                // Dos intentos vacíos: este Clover no tiene impresora conectada.
                cloverSinImpresora = true
                Log.w("Clover Printers", "El Clover (${Build.MODEL}) no tiene impresora")
            }
        } catch (e: BindingException) {
            // Error al enlazarse al servicio: no se marca "sin impresora".
            Log.e("Clover Printers", "Error al conectar con el servicio Clover", e)
        }
    }
    /**
     * Obtiene las impresoras del Clover y gestiona la impresora interna.
     * No se crea la impresora interna si el Clover no tiene una impresora
     * física conectada (`cloverSinImpresora`); además, si ya existe una interna
     * sin identificador y el Clover no tiene impresora, se la quita automáticamente.
     */
    fun obtenerImpresorasClover(context: Context, action: () -> Unit) {
        val appContext = context.applicationContext

        try {
            // Any earlier connector is disconnected before a new one replaces it. A failure here
            // is only logged, so the refresh still goes ahead.
            cloverConnector?.disconnect()
        } catch (e: Exception) {
            Log.w("LocalPOS", "disconnect Clover previo: ${e.message}")
        }

        cloverAccount = CloverAccount.getAccount(appContext)
        cloverConnector = PrinterConnector(appContext, cloverAccount, null)

        GlobalScope.launch {
            // The check is awaited first, so every decision below uses cloverSinImpresora and
            // cloverPrinters from this query.
            getConnectedPrinters()

            val sp = PreferenceManager.getDefaultSharedPreferences(context)

            // Buscar una impresora interna ya existente, primero por nombre y luego por tipo.
            var impresoraInternaExistente = impresoras.find {
                it.sNombre == "Default Clover Printer"
            }
            if (impresoraInternaExistente == null) {
                impresoraInternaExistente = impresoras.find {
                    it.sTipo == "interna" || it.sTipo == "Default Clover Printer"
                }
            }

            if (impresoraInternaExistente != null && cloverSinImpresora) {
                // Si además su identificador de Clover está vacío, se elimina.
                if (impresoraInternaExistente.sClover.isNullOrEmpty()) {
                    impresoras.remove(impresoraInternaExistente)
                    guardarImpresoras(context)
                    // If the removed printer was the selected one, selection moves to the first
                    // remaining printer. With none left, the key is deleted, so
                    // hayImpresoraDeTickets returns false.
                    if (sp.getString("printer", "") == impresoraInternaExistente.id) {
                        val fallback = impresoras.firstOrNull()
                        val editor = sp.edit()
                        if (fallback != null) editor.putString("printer", fallback.id)
                        else editor.remove("printer")
                        editor.apply()
                    }
                    Log.d("LocalPOS", "Clover sin impresora: se quitó la impresora interna sin identificador")
                    // action must run here because the early return skips the call at the end of
                    // the coroutine.
                    action()
                    return@launch
                }
            }

            if (impresoraInternaExistente == null) {
                if (cloverPrinters.isNotEmpty()) {
                    // Hay impresoras y el UUID real: crear normalmente.
                    val nuevaImpresora = ImpresoraConfig()
                    nuevaImpresora.id = UUID.randomUUID().toString()
                    nuevaImpresora.sNombre = "Default Clover Printer"
                    // The first detected Clover printer is linked to the new internal entry.
                    nuevaImpresora.sClover = cloverPrinters[0].uuid
                    nuevaImpresora.sPapel = "58mm"
                    nuevaImpresora.sConexion = "interna"
                    nuevaImpresora.sTipo = "interna"
                    nuevaImpresora.bPrintLogo = true
                    nuevaImpresora.bEspaciosEnBlancoAlFinal = false
                    nuevaImpresora.fontSize = 1

                    impresoras.add(nuevaImpresora)
                    guardarImpresoras(context)

                    val editor = sp.edit()
                    editor.putString("printer", nuevaImpresora.id)
                    editor.putString("print", "normal")
                    editor.apply()

                } else if (cloverSinImpresora) {
                    // Este Clover no tiene impresora: no se agrega la interna.
                    Log.d("LocalPOS", "Clover sin impresora: no se crea la impresora interna")
                } else {
                    // No se detectaron impresoras ni se confirmó que no haya: se crea la interna
                    // igual, sin UUID.
                    Log.d("LocalPOS", "No se encontraron impresoras Clover para crear la impresora interna")
                    Log.d("LocalPOS", "Creando impresora Clover interna de todas formas...")

                    // Unlike the branch with detected printers, this branch does not change the
                    // "printer" or "print" preferences.
                    val nuevaImpresora = ImpresoraConfig()
                    nuevaImpresora.id = UUID.randomUUID().toString()
                    nuevaImpresora.sNombre = "Default Clover Printer"
                    nuevaImpresora.sClover = ""  // sin UUID real
                    nuevaImpresora.sPapel = "58mm"
                    nuevaImpresora.sConexion = "interna"
                    nuevaImpresora.sTipo = "interna"
                    nuevaImpresora.bPrintLogo = true
                    nuevaImpresora.bEspaciosEnBlancoAlFinal = false
                    nuevaImpresora.fontSize = 1

                    impresoras.add(nuevaImpresora)
                    guardarImpresoras(context)

                    Log.d("LocalPOS", "Impresora Clover interna creada sin UUID")
                }
            } else {
                Log.d("LocalPOS", "Ya existe una impresora Clover interna")
            }

            action()
        }
    }

    companion object {
        const val TAG = "OrdenArLog"
        @Volatile
        private var instance : LocalPOS? = null
        @get:JvmName("instancia")
        val localPOS: LocalPOS
            get() {
                // The first access creates the shared instance. Later accesses return the stored
                // one.
                return instance ?: synchronized (this) {
                    instance ?: LocalPOS().also {
                        instance = it
                    }
                }
            }

        /** Java-form access to [localPOS], as most callers write it. */
        @JvmStatic fun getLocalPOS(): LocalPOS = localPOS

        private var customTypeface: Typeface? = null

        fun setTypeface(context: Context) {
            synchronized(this) {
                if (customTypeface == null) {
                    // The font is loaded once. If loading fails, customTypeface stays null,
                    // getTypeface returns MONOSPACE, and a later call tries again.
                    try {
                        customTypeface = Typeface.createFromAsset(context.assets, "fonts/mono.ttf")
                    } catch (e: Exception) {
                        Log.e("setTypeface", "No se pudo cargar la fuente personalizada.", e)
                    }
                }
            }
        }

        fun getTypeface(): Typeface {
            return customTypeface ?: Typeface.MONOSPACE
        }
    }

    fun limpiarVendedor() {
        conexion.idVendedor = ""
        conexion.codigo = ""
        mesaSeleccionada = 0
        irAlLogin = true
        mpUser_id = ""
        ultimoErrorDeSincro = ""
        // Unlike invalidarCachesMesas, this clears the items cache without saving a snapshot for
        // offline use.
        pedidosItemsCache.clear()
    }
}
