/*
 * Builds receipts (a payment-error notice and a table pre-bill) from print primitives and sends
 * each primitive to the output that sImpresora selects. For the Clover printer ("Default Clover
 * Printer" or "interna") it adds views to `body`, for "posprinterdriver" it appends text to
 * dataToPrint, and for "generica1" it wraps text to numeroCaracteres. Each primitive also records
 * an ImpresionJSON entry in archivoJSON, so a receipt can be saved with saveJSONToFile, loaded
 * with readJSONFromFile or readJSONFromText, and replayed through imprimirJSON. A receipt runs
 * from inicializarComprobante to finalizarComprobante; for MPPoint and Clover the latter starts a
 * background coroutine that prints and reports the result in a toast or dialog.
 */
package com.rallenix.ordenar.impresoras

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.pedidos.VentaViewModel
import com.rallenix.ordenar.utils.DialogosApp
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v1.printer.job.PrintJobsConnector
import com.clover.sdk.v1.printer.job.ViewPrintJob
import com.google.gson.GsonBuilder

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.UUID

import kotlin.io.readText
import kotlin.io.writeText
import kotlin.math.ceil
import kotlin.math.roundToInt

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Impresoras {
    /**
     * Supplies the selected table number for the pre-bill, and caches the Clover account that
     * finalizarComprobante reuses between receipts.
     */
    private val localPOS = LocalPOS.getLocalPOS()

    /**
     * Chooses the branch in every print method. Values compared here are "iposprinter", "fiscat",
     * "mppoint", "generica1", "posprinterdriver", "Default Clover Printer" and "interna". With any
     * other value a primitive only records its JSON entry.
     */
    internal var sImpresora = ""
    /**
     * Compared only with "usb", and only inside the "generica1" branches.
     */
    internal var sConexionImpresora = ""
    /**
     * Appended after the text of each line, both for Clover text views and for the
     * posprinterdriver buffer.
     */
    internal var lineFeed: String = "\n"
    internal var sAnchoImpresion = ""
    /**
     * Line width in characters for dividers, left/right rows and word wrapping on printers other
     * than Clover. The default is 32.
     */
    internal var numeroCaracteres = 32
    internal var abrirCajonDeDinero = false
    /**
     * When true, each receipt ends with five lines of five spaces before finalizarComprobante.
     */
    internal var espaciosEnBlancoAlFinal = false
    private var printLogo: Boolean = true

    /**
     * Collects one ImpresionJSON per recorded primitive, in print order. No method here clears it,
     * so a receipt starts empty only if the caller installs a new instance through setArchivoJSON.
     * MPPoint prints from this list, and saveJSONToFile writes it.
     */
    internal var archivoJSON: ArchivoImpresorasJSON = ArchivoImpresorasJSON()
    /**
     * While true, imprimirLinea and imprimirTitulo skip recording. Composite primitives set it
     * around their inner calls and restore the previous value in a finally block, so the inner
     * lines are not recorded a second time and nesting keeps the outer state.
     */
    private var suprimirGrabacionJSON: Boolean = false

    /**
     * Used with !! by Clover view building, file reading and writing, and the MPPoint and Clover
     * print paths. It must be set before any of these run. Toasts are shown only when it is an
     * Activity.
     */
    internal var context: Context? = null

    /**
     * Gates most of the "generica1" output paths, so a disconnected generic printer only records
     * JSON entries.
     */
    internal var connected = false
    /**
     * Chooses the size tier in the Clover row builders. Tiers 0, 1 and 2 are scaled per device;
     * any other value, including the default 3, uses fixed per-device sizes.
     */
    private var fontSize = 3
    /**
     * The layout that Clover rows, dividers and images are appended to. Clover paths dereference
     * it with !!, so it must be set before printing to that printer.
     */
    internal var body: LinearLayout? = null
    /**
     * finalizarComprobante hands this view, not `body`, to the Clover print job, together with
     * viewWidth. The view that is printed is therefore whatever the caller placed here, typically
     * the layout that holds `body`.
     */
    internal var testView: LinearLayout? = null
    internal var viewWidth: Int = 0

    fun getArchivoJSON(): ArchivoImpresorasJSON {
        return archivoJSON
    }

    fun setArchivoJSON(archivoJSON: ArchivoImpresorasJSON) {
        this.archivoJSON = archivoJSON
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    fun getSImpresora(): String {
        return sImpresora
    }

    fun setSImpresora(sImpresora: String) {
        this.sImpresora = sImpresora
    }

    fun getSConexionImpresora(): String {
        return sConexionImpresora
    }

    fun setSConexionImpresora(sConexionImpresora: String) {
        this.sConexionImpresora = sConexionImpresora
    }

    fun getLineFeed(): String {
        return lineFeed
    }

    fun setLineFeed(lineFeed: String) {
        this.lineFeed = lineFeed
    }

    internal var imageQR = false

    fun getImageQR(): Boolean {
        return imageQR
    }

    fun setImageQR(imageQR: Boolean) {
        this.imageQR = imageQR
    }

    fun getSAnchoImpresion(): String {
        return sAnchoImpresion
    }

    fun setSAnchoImpresion(sAnchoImpresion: String) {
        this.sAnchoImpresion = sAnchoImpresion
    }

    fun getNumeroCaracteres(): Int {
        return numeroCaracteres
    }

    fun setNumeroCaracteres(numeroCaracteres: Int) {
        this.numeroCaracteres = numeroCaracteres
    }

    fun getAbrirCajonDeDinero(): Boolean {
        return abrirCajonDeDinero
    }

    fun setAbrirCajonDeDinero(abrirCajonDeDinero: Boolean) {
        this.abrirCajonDeDinero = abrirCajonDeDinero
    }

    fun getEspaciosEnBlancoAlFinal(): Boolean {
        return espaciosEnBlancoAlFinal
    }

    fun setEspaciosEnBlancoAlFinal(espaciosEnBlancoAlFinal: Boolean) {
        this.espaciosEnBlancoAlFinal = espaciosEnBlancoAlFinal
    }

    fun getPrintLogo(): Boolean {
        return printLogo
    }

    fun setPrintLogo(printLogo: Boolean) {
        this.printLogo = printLogo
    }

    fun getFontSize(): Int {
        return fontSize
    }

    fun setFontSize(fontSize: Int) {
        this.fontSize = fontSize
    }

    fun getBody(): LinearLayout? {
        return body
    }

    fun setBody(body: LinearLayout?) {
        this.body = body
    }

    fun getTestView(): LinearLayout? {
        return testView
    }

    fun setTestView(testView: LinearLayout?) {
        this.testView = testView
    }

    fun getViewWidth(): Int {
        return viewWidth
    }

    fun setViewWidth(viewWidth: Int) {
        this.viewWidth = viewWidth
    }

    //Constantes de la impresora
    val normalFontSize = 0x18
    val bigFontSize = 0x20
    val normalTypeFace = ""
    /**
     * Text buffer for "posprinterdriver". Every append uses !!, so it must be set through
     * setDataToPrint before printing to that printer.
     */
    private var dataToPrint: java.lang.StringBuilder? = null
    /**
     * Appended before and after each title written to the posprinterdriver buffer.
     */
    private val alignLeft = ""
    private val alignCenter = ""

    fun getDataToPrint(): java.lang.StringBuilder? {
        return dataToPrint
    }

    fun setDataToPrint(dataToPrint: StringBuilder?) {
        this.dataToPrint = dataToPrint
    }

    fun getAlignLeft(): String {
        return alignLeft
    }


    fun getAlignCenter(): String {
        return alignCenter
    }

    fun getConnected(): Boolean {
        return connected
    }

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    /**
     * Builds a one-off receipt with a centred title, the current date and the payment error line.
     * It uses the same framing as the pre-bill, so on Clover and MPPoint the printing itself
     * happens asynchronously in finalizarComprobante.
     */
    fun imprimirMensajeDeError() {
        //Impresion de mensaje de error cuando no se pudo enviar el pago
        inicializarComprobante()

        imprimirTitulo("OrdenAr", Gravity.CENTER)
        imprimirLinea("Fecha: ${Globales.toFechaTicket(Globales.now())}")
        imprimirLinea("Error: no se pudo enviar el pago.")

        // imprimirLinea drops only empty strings, so lines of spaces are needed to feed blank
        // paper at the end of the receipt.
        if (espaciosEnBlancoAlFinal) {
            imprimirLinea("     ")
            imprimirLinea("     ")
            imprimirLinea("     ")
            imprimirLinea("     ")
            imprimirLinea("     ")
        }

        finalizarComprobante()
    }

    /**
     * Prints the table pre-bill: a header with table number and date, then one block per sale line
     * with its optionals, then subtotal, any discounts and promotions, and the amount to pay.
     * Everything is built through the primitives, so it is also recorded in archivoJSON.
     */
    fun imprimirCierreDeMesa(ventaViewModel: VentaViewModel) {
        //Impresion de la pre-cuenta de la mesa
        val totales = ventaViewModel.totales
        var valor: Double = 0.0
        // Totals are recalculated first so that subtotal, discounts and promotions reflect the
        // current lines.
        totales.calcularTotales()
        // totalFinal is overwritten with total, so the amount under "TOTAL A PAGAR" equals the
        // printed SUBTOTAL. The discount and promotion rows are shown only as separate lines.
        totales.totalFinal = totales.total

        inicializarComprobante()

        imprimirDobleDivisor()
        imprimirTitulo("PRE-CUENTA",     Gravity.CENTER)
        imprimirDobleDivisor()
        imprimirTitulo("MESA ${localPOS.mesaSeleccionada}",     Gravity.CENTER)
        imprimirLinea("${Globales.toFechaTicket(Globales.now())}", Gravity.CENTER)

        // The generic "CONSUMIDOR FINAL" client is omitted; any other business name is printed.
        if (ventaViewModel.cliente.srazonsocial != "CONSUMIDOR FINAL") {
            imprimirLinea("Cliente: ${ventaViewModel.cliente.srazonsocial}")
        }

        imprimirDivisor()

        // toMutableList iterates a new list built from renglones, so changes to renglones during
        // printing do not disturb the loop.
        for (renglon in ventaViewModel.renglones.toMutableList()) {
            val precio = "$" + Globales.formatearDecimales(renglon.rtotal)
            var nombre =
                renglon.snombre.uppercase()

            // The right column is sized to the price plus two characters. For example, a
            // 7-character price such as "$150.00" reserves 9 characters, leaving at least two
            // spaces before the name.
            imprimirTextoIzquierdaDerecha(nombre, precio, precio.length + 2)

            valor = renglon.rpreciou
            // Second line of the block, indented two spaces: the formatted quantity immediately
            // followed by the formatted unit price.
            imprimirLinea("  ${
                Globales.formatearDecimales(
                    renglon.rcantidad
                )
            }" +
                    "" + "${Globales.formatearDecimales(valor)}")
            if (renglon.comentario.length > 0)
                imprimirLinea("  * ${renglon.comentario}")

            // Mostrar opcionales del artículo si existen y tienen cantidad mayor a cero
            if (renglon.opcionales.isNotEmpty()) {
                // Only active optionals with a positive quantity are listed. A price suffix such
                // as " (+$50.00)" is added only when the optional's price is above zero, and all
                // of them are joined on one line.
                val opcionalesConCantidad = renglon.opcionales.filter { it.activo && it.rcantidad > 0.0 }
                if (opcionalesConCantidad.isNotEmpty()) {
                    val textoOpcionales = opcionalesConCantidad.joinToString(", ") { opcional ->
                        val precioOpcional = if (opcional.rprecio > 0.0) " (+$${Globales.formatearDecimales(opcional.rprecio)})" else ""
                        "${opcional.snombre}$precioOpcional"
                    }
                    imprimirLinea("  + $textoOpcionales")
                }
            }
        }

        imprimirDivisor()

        //Lineas con los totales
        val simbolo = "$"
        val total = totales.total
        val sTotal: String
        sTotal = "$simbolo" + "${Globales.formatearDecimales(total)}"
        // The width is the number length plus two: one character for the "$" and one for a
        // separating space. For example, "150.00" gives 8, which fits "$150.00".
        imprimirTextoIzquierdaDerecha("SUBTOTAL:", sTotal, Globales.formatearDecimales(total).length + 2)

        // Mostrar descuentos si existen
        val totalDescuentos = totales.totalDescuentosSegunCondicion("")
        // An empty condition string is passed to totalDescuentosSegunCondicion. The row appears
        // only for a positive total, and the +3 covers the "-$" prefix plus one space.
        if (totalDescuentos > 0) {
            val sDescuentos = "-${simbolo}${Globales.formatearDecimales(totalDescuentos)}"
            imprimirTextoIzquierdaDerecha("Descuentos:", sDescuentos, Globales.formatearDecimales(totalDescuentos).length + 3)
        }

        // Mostrar promociones si existen
        val totalPromociones = totales.totalPromociones
        // Same layout as the discounts row, using the promotions total.
        if (totalPromociones > 0) {
            val sPromociones = "-${simbolo}${Globales.formatearDecimales(totalPromociones)}"
            imprimirTextoIzquierdaDerecha("Promociones:", sPromociones, Globales.formatearDecimales(totalPromociones).length + 3)
        }

        imprimirDobleDivisor()

        val strTipoPago: String
        strTipoPago = "TOTAL A PAGAR"
        imprimirTitulo("$strTipoPago", Gravity.CENTER)
        // Printed as a title, so on Clover it uses the larger bold size.
        imprimirTitulo("$simbolo" + "${Globales.formatearDecimales(totales.totalFinal)}", Gravity.CENTER)
        imprimirDobleDivisor()


        imprimirLinea("NO VALIDO COMO FACTURA", Gravity.CENTER)
        imprimirLinea("¡GRACIAS POR SU VISITA!", Gravity.CENTER)

        if (espaciosEnBlancoAlFinal) {
            imprimirLinea("     ")
            imprimirLinea("     ")
            imprimirLinea("     ")
            imprimirLinea("     ")
            imprimirLinea("     ")
        }

        finalizarComprobante()
    }

    /**
     * Runs at the start of each receipt, and again in imprimirJSON before replaying. It does not
     * reset archivoJSON, body or dataToPrint.
     */
    private fun inicializarComprobante() {
        when (sImpresora) {
            "iposprinter" -> {
            }
            "fiscat" -> {
            }
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    if (connected) {
                        // ESC @: inicializa la impresora
                        val printerCommand = byteArrayOf(0x1B, 0x40)

                        val decodedCommand = printerCommand.toString(Charsets.UTF_8)
                    }
                }
            }
            "posprinterdriver" -> {
            }
            "Default Clover Printer", "interna" -> {
            }
        }
    }

    /**
     * Records a "cortarPapel" entry whatever the suppression flag. It is reached from imprimirJSON
     * replay, and for posprinterdriver it also appends to the buffer.
     */
    private fun cortarPapel() {
        archivoJSON.impresion.add(ImpresionJSON("cortarPapel", mutableListOf()))


        when (sImpresora) {
            "iposprinter" -> {
            }
            "fiscat" -> {
            }
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                }
            }
            "posprinterdriver" -> {
                dataToPrint!!.append("")
            }
            "Default Clover Printer", "interna" -> {
                // No se hace nada con la impresión
            }
        }


    }

    /**
     * Ends a receipt. For "mppoint" and the Clover printer it starts a GlobalScope coroutine and
     * returns at once, so the caller never learns the outcome; feedback comes only through toasts
     * or a dialog posted to the UI thread. For "generica1" over USB while connected it adds three
     * lines of one space, which are also recorded in archivoJSON.
     */
    private fun finalizarComprobante(bCerrar: Boolean = true) {
        when (sImpresora) {
            "iposprinter" -> {
            }
            "fiscat" -> {
            }
            "mppoint" -> {
                Log.d("Impresoras", "Finalizando comprobante para impresora MPPoint")
                
                // Launch coroutine para impresión asíncrona
                kotlinx.coroutines.GlobalScope.launch {
                    try {
                        // Stops before creating a connection when the MPPoint SDK is not
                        // initialised, and tells the user in a long toast.
                        if (!POSBerryApplication.isMPPointSDKInitialized()) {
                            Log.e("Impresoras", "SDK de MPPoint no inicializado")
                            (context as? android.app.Activity)?.runOnUiThread {
                                Toast.makeText(context, "Error: SDK de MPPoint no disponible", Toast.LENGTH_LONG).show()
                            }
                            return@launch
                        }
                        
                        // A new connection is opened for each receipt and disconnected after
                        // printing. Any exception thrown from connect, printContent or disconnect
                        // lands in the catch block below.
                        val printerConnection = com.rallenix.ordenar.impresoras.MPPointPrinterConnection(context!!)
                        if (!printerConnection.connect()) {
                            Log.e("Impresoras", "No se pudo conectar con impresora MPPoint")
                            (context as? android.app.Activity)?.runOnUiThread {
                                Toast.makeText(context, "Error conectando con impresora", Toast.LENGTH_LONG).show()
                            }
                            return@launch
                        }
                        
                        Log.d("Impresoras", "Imprimiendo con MPPoint...")
                        // MPPoint prints from the recorded entries in archivoJSON, not from any
                        // view. Only primitives that record themselves reach this printer, and
                        // entries left from earlier receipts are printed too.
                        val success = printerConnection.printContent(getArchivoJSON())
                        
                        if (success) {
                            Log.d("Impresoras", "Impresión MPPoint exitosa")
                            (context as? android.app.Activity)?.runOnUiThread {
                                Toast.makeText(context, "Impresión enviada", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Log.e("Impresoras", "Error en impresión MPPoint")
                            (context as? android.app.Activity)?.runOnUiThread {
                                Toast.makeText(context, "Error al imprimir", Toast.LENGTH_LONG).show()
                            }
                        }
                        
                        printerConnection.disconnect()
                        
                    } catch (e: Exception) {
                        Log.e("Impresoras", "Error al imprimir con MPPoint", e)
                        (context as? android.app.Activity)?.runOnUiThread {
                            Toast.makeText(context, "Error al imprimir: ${e.message}", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    if (connected) {
                        imprimirLinea(" ")
                        imprimirLinea(" ")
                        imprimirLinea(" ")
                    }
                }
            }
            "posprinterdriver" -> {
                dataToPrint!!.append("")
            }
            "Default Clover Printer", "interna" -> {
                Log.d("Impresoras", "Finalizando comprobante para impresora interna Clover")
                Log.d("Impresoras", "testView: $testView, viewWidth: $viewWidth")
                Log.d("Impresoras", "cloverAccount: ${localPOS.cloverAccount}")
                
                // Launch coroutine for Clover printing on background thread
                kotlinx.coroutines.GlobalScope.launch {
                    try {
                        // Uses the cached account when present. Otherwise it looks one up once and
                        // stores it in localPOS, so later receipts skip the lookup.
                        var account: Account? = localPOS.cloverAccount
                        
                        // Si cloverAccount es null, intentar obtenerla
                        if (account == null) {
                            Log.d("Impresoras", "cloverAccount es null, intentando obtenerla...")
                            account = CloverAccount.getAccount(context!!)
                            localPOS.cloverAccount = account
                        }
                        
                        if (account == null) {
                            Log.e("Impresoras", "ERROR: No se pudo obtener CloverAccount")
                            (context as? Activity)?.runOnUiThread {
                                Toast.makeText(context, "Error: Cuenta Clover no configurada", Toast.LENGTH_LONG).show()
                            }
                            return@launch
                        }
                        
                        // A null testView aborts before any print job is built, because
                        // ViewPrintJob needs the rendered view.
                        if (testView == null) {
                            Log.e("Impresoras", "ERROR: testView es null")
                            (context as? Activity)?.runOnUiThread {
                                Toast.makeText(context, "Error: Vista de impresión no generada", Toast.LENGTH_LONG).show()
                            }
                            return@launch
                        }
                        
                        // The print job renders testView at viewWidth pixels; the connector is
                        // built from the application context, not the Activity.
                        Log.d("Impresoras", "Creando ViewPrintJob...")
                        // Create a print job via the view
                        val viewPrintJob = ViewPrintJob.Builder()
                                .view(testView!!, viewWidth)
                                .build()
                        
                        Log.d("Impresoras", "Enviando a imprimir...")
                        val connector = PrintJobsConnector(context!!.applicationContext)
                        
                        val pid = connector.print(viewPrintJob)
                        Log.d("Impresoras", "Impresión encolada: $pid")

                        // Stays null when print returns no id. In that case polling is skipped and
                        // the UI shows the generic "sent" toast.
                        var finalState: Int? = null
                        if (pid != null) {
                            var attempts = 0
                            // Polls every 500 ms and leaves early on state 2 or 3. If neither
                            // appears within 30 polls, finalState holds the last state read, and
                            // the else branch below reports the job as merely sent.
                            while (attempts < 30) { // ~15s máx
                                delay(500)
                                val state = connector.getState(pid)
                                finalState = state

                                // 2: impresión terminada, 3: error de la impresora
                                if (state == 2) break
                                if (state == 3) break
                                attempts++
                            }
                        }

                        Log.d("Impresoras", "Estado final de la impresión: $finalState")

                        // Mostrar mensaje de confirmación en el hilo principal
                        (context as? Activity)?.runOnUiThread {
                            // Completion gets a short toast, a printer error gets a dialog asking
                            // the user to check the printer and reprint, and any other or unknown
                            // state gets a "sent" toast.
                            when (finalState) {
                                2 ->
                                    Toast.makeText(context, "Impresión terminada", Toast.LENGTH_SHORT).show()
                                3 ->
                                    DialogosApp.mostrar(
                                        context!!,
                                        "No se pudo imprimir",
                                        "La impresora de Clover informó un error (¿sin papel o tapa abierta?).\n\n" +
                                                "Revísela y vuelva a imprimir con Reimprimir."
                                    )
                                else ->
                                    Toast.makeText(context, "Impresión enviada a la impresora Clover", Toast.LENGTH_SHORT).show()
                            }
                        }
                        
                    } catch (e: Exception) {
                        Log.e("Impresoras", "Error al imprimir con Clover", e)
                        (context as? Activity)?.runOnUiThread {
                            Toast.makeText(context, "Error al imprimir: ${e.message}", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Replays a saved receipt. It starts a receipt, waits 250 ms, calls the matching primitive for
     * each entry, then finishes the receipt. Because the primitives record as they print, every
     * replayed entry is appended again to this instance's archivoJSON. Entries with unknown method
     * names are skipped.
     */
    suspend fun imprimirJSON(archivo: ArchivoImpresorasJSON) {
        inicializarComprobante()
        // A 250 ms pause after inicializarComprobante, before the first replayed primitive. This
        // is why the method is a suspend function.
        kotlinx.coroutines.delay(250)
        for (imp in archivo.impresion) {
            when (imp.metodo) {
                "imprimirLinea" -> {
                    // Numbers that Gson reads back into an untyped list arrive as Double, while
                    // entries recorded in memory hold Int. Both are accepted; any other type
                    // throws and ends the replay before finalizarComprobante.
                    val grav = when (val x = imp.parametros[1]) {
                        is Int    -> x
                        is Double -> x.toInt()
                        else      -> throw IllegalArgumentException("Tipo no soportado")
                    }
                    imprimirLinea(imp.parametros[0].toString(), grav)
                }
                "imprimirTotal" -> {
                    imprimirTotal(imp.parametros[0].toString())
                }
                "imprimirTextoIzquierdaDerecha" -> {
                    // Index 2 holds the right column width, which imprimirTextoIzquierdaDerecha
                    // already records as a Double.
                    val cant = when (val x = imp.parametros[2]) {
                        is Int    -> x
                        is Double -> x.toInt()
                        else      -> throw IllegalArgumentException("Tipo no soportado")
                    }
                    imprimirTextoIzquierdaDerecha(
                        imp.parametros[0].toString(),
                        imp.parametros[1].toString(),
                        cant
                    )
                }
                "imprimirLineaFuenteGrande" -> {
                    imprimirLineaFuenteGrande(imp.parametros[0].toString())
                }
                "imprimirBitmap" -> {
                    // La imagen viene como un String en base64
                    val bitmap = getBitmapFromString(imp.parametros[0].toString())
                    // The image is stored as base64 PNG text. If it does not decode to a bitmap,
                    // the !! throws and the replay stops; index 1 is the optional caption.
                    imprimirBitmap(bitmap!!, imp.parametros[1].toString())
                }
                "imprimirTitulo" -> {
                    val grav = when (val x = imp.parametros[1]) {
                        is Int    -> x
                        is Double -> x.toInt()
                        else      -> throw IllegalArgumentException("Tipo no soportado")
                    }
                    imprimirTitulo(imp.parametros[0].toString(), grav)
                }
                "imprimirQR" -> {
                    imprimirQR(imp.parametros[0].toString())
                }
                "cortarPapel" -> {
                    cortarPapel()
                }
            }
        }

        finalizarComprobante()
    }

    /**
     * Parses a receipt from JSON text. The special-float and pretty-printing options only affect
     * writing, and are kept so that all three Gson builders here match.
     */
    fun readJSONFromText(text: String): ArchivoImpresorasJSON {
        val gson = GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setPrettyPrinting()
            .create()
        return gson.fromJson(text, ArchivoImpresorasJSON::class.java)
    }

    /**
     * Returns null when the file does not exist or reading throws IOException. Only IOException is
     * caught, so a JSON parse error propagates to the caller.
     */
    fun readJSONFromFile(fileName: String): ArchivoImpresorasJSON? {
        try {
            val file = File(context!!.filesDir, fileName)
            if (file.exists()) {
                val gson = GsonBuilder()
                    .serializeSpecialFloatingPointValues()
                    .setPrettyPrinting()
                    .create()
                return gson.fromJson(file.readText(), ArchivoImpresorasJSON::class.java)
            }
        } catch (e: IOException) {
        }
        return null
    }

    /**
     * Stamps the receipt with a new id, the ticket date, the ISO date, title, printer and tag,
     * then writes it to the app's files directory. The file name differs from the name passed in,
     * because a separate random UUID is appended.
     */
    @Throws(IOException::class)
    fun saveJSONToFile(fileName: String, title: String, impresora: String, tag: String) {
        val gson = GsonBuilder()
            .serializeSpecialFloatingPointValues()
            .setPrettyPrinting()
            .create()

        // The id and the file name come from two separate randomUUID calls, so the id does not
        // match the suffix of the file name.
        archivoJSON.id = UUID.randomUUID().toString()
        archivoJSON.fecha = Globales.toFechaTicket(Globales.now())
        archivoJSON.fechaISO = Globales.nowString()
        archivoJSON.titulo = title
        // The stored name is fileName followed by a UUID, for example "cierre" plus a UUID. To
        // load the file later, readJSONFromFile must be given archivoJSON.archivo, not the
        // original fileName.
        archivoJSON.archivo = fileName + UUID.randomUUID().toString()
        archivoJSON.impresora = impresora
        archivoJSON.tag = tag
        val jsonString = gson.toJson(archivoJSON)
        val file = File(context!!.filesDir, archivoJSON.archivo)
        file.writeText(jsonString)
    }

    /**
     * Centres text in a line of anchoRenglon characters, and the odd space goes to the right. For
     * example, "ABC" at width 8 leaves 5 spaces: 2 on the left, 3 on the right. Longer text is
     * word-wrapped, and each wrapped line is centred by the recursive call.
     */
    private fun centrarTexto(sTexto: String, anchoRenglon: Int): String {
        // Si el texto es más corto o igual al ancho del renglón, simplemente lo centramos
        if (sTexto.length <= anchoRenglon) {
            val espaciosTotales = anchoRenglon - sTexto.length
            val espaciosIzquierda = espaciosTotales / 2
            val espaciosDerecha = espaciosTotales - espaciosIzquierda

            return " ".repeat(espaciosIzquierda) + sTexto + " ".repeat(espaciosDerecha)
        }

        // Si el texto es más largo que el ancho disponible, hacemos wrap del texto.
        val palabras = sTexto.split(" ")
        // Words are added greedily. The +1 reserves room for a separator even before the first
        // word. For example, "HOLA MUNDO FELIZ" at width 10 gives "HOLA MUNDO" exactly, then
        // "FELIZ" padded as 2 spaces on the left and 3 on the right.
        var linea = ""
        var resultado = ""

        for (palabra in palabras) {
            if (linea.length + palabra.length + 1 <= anchoRenglon) {
                linea += (if (linea.isEmpty()) "" else " ") + palabra
            } else {
                resultado += centrarTexto(linea, anchoRenglon) + "\n"
                linea = palabra
            }
        }

        if (linea.isNotEmpty()) {
            resultado += centrarTexto(linea, anchoRenglon)
        }

        return resultado
    }

    /**
     * Prints a label on the left and a value on the right. It records the width as a Double so the
     * replay reads it back the same way, then suppresses recording while the inner imprimirLinea
     * runs, so replay does not print the row twice. On Clover it becomes a two-column row;
     * elsewhere Globales.textoIzquierdaDerecha lays it out as one line of numeroCaracteres.
     */
    private fun imprimirTextoIzquierdaDerecha(sTextoIzquierda: String, sTextoDerecha: String, iCaracteresDerecha:Int = 8) {
        archivoJSON.impresion.add(
            ImpresionJSON(
                "imprimirTextoIzquierdaDerecha",
                mutableListOf(sTextoIzquierda, sTextoDerecha, iCaracteresDerecha.toDouble()).toMutableList()
            )
        )
        // The previous flag is kept and restored in finally, so a call made while suppression is
        // already on leaves it on.
        val tasmp = suprimirGrabacionJSON
        suprimirGrabacionJSON = true

        try {
            when (sImpresora) {
                "Default Clover Printer", "interna" -> {
                    agregarRowIzquierdaDerechaClover(
                        sTextoIzquierda,
                        sTextoDerecha,
                        this.body!!,
                        this.context!!,
                        fontSize
                    )
                }
                "iposprinter", "fiscat", "posprinterdriver" -> {
                    // Reserves iCaracteresDerecha of the numeroCaracteres width for the right
                    // text; the exact padding comes from Globales.textoIzquierdaDerecha.
                    imprimirLinea(
                        Globales.textoIzquierdaDerecha(
                            sTextoIzquierda, sTextoDerecha,
                            numeroCaracteres, iCaracteresDerecha
                        )
                    )
                }
                "generica1" -> {
                    if (sConexionImpresora == "usb") {
                        if (connected) {
                            imprimirLinea(
                                Globales.textoIzquierdaDerecha(
                                    sTextoIzquierda, sTextoDerecha,
                                    numeroCaracteres, iCaracteresDerecha
                                )
                            )
                        }
                    } else {
                        if (connected) {
                            imprimirLinea(Globales.textoIzquierdaDerecha(sTextoIzquierda, sTextoDerecha, numeroCaracteres, iCaracteresDerecha))
                        }
                    }
                }
                else -> {
                    imprimirLinea(
                        Globales.textoIzquierdaDerecha(
                            sTextoIzquierda, sTextoDerecha,
                            numeroCaracteres, iCaracteresDerecha
                        )
                    )
                }
            }
        } finally {
            suprimirGrabacionJSON = tasmp
        }
    }


    /**
     * Prints a total line. Empty text returns before recording. On Clover it is a bold title row
     * aligned left; iposprinter, fiscat and a connected generica1 delegate to imprimirTitulo with
     * recording suppressed; posprinterdriver appends the text and a line feed.
     */
    private fun imprimirTotal(sTexto: String) {
        if (sTexto.isEmpty()) {
            return  // Si el texto está vacío, simplemente salir de la función.
        }
        archivoJSON.impresion.add(ImpresionJSON("imprimirTotal", mutableListOf(sTexto)))
        val tasmp = suprimirGrabacionJSON
        suprimirGrabacionJSON = true

        try {

            // No else branch, so printers not listed here only get the recorded entry.
            when (sImpresora) {
                "Default Clover Printer", "interna" -> {
                    agregarRowTituloClover(
                        sTexto + lineFeed,
                        this.body!!,
                        this.context!!,
                        Gravity.LEFT,
                        fontSize
                    )
                }
                "iposprinter", "fiscat" -> {
                    imprimirTitulo(sTexto)
                }
                "posprinterdriver" -> {
                    dataToPrint!!.append("" + sTexto + "" + lineFeed)
                }
                "generica1" -> {
                    if (sConexionImpresora == "usb") {
                        if (connected) {
                            imprimirTitulo(sTexto)
                        }
                    } else {
                        if (connected) {
                            imprimirTitulo(sTexto)
                        }
                    }
                }
            }
        } finally {
            suprimirGrabacionJSON = tasmp
        }
    }

    /**
     * Prints a heading. It records the text and gravity unless suppression is on, and empty text
     * is ignored. On Clover it adds a larger bold row; on posprinterdriver the text is bracketed
     * by the alignment markers; on generica1 without USB it goes through
     * imprimirTextoAlineadoMultilinea at numeroCaracteres.
     */
    private fun imprimirTitulo(sTexto: String, gravedad: Int = Gravity.START) {
        if (sTexto.isEmpty()) {
            return  // Si el texto está vacío, simplemente salir de la función.
        }

        if (!suprimirGrabacionJSON) {
            archivoJSON.impresion.add(ImpresionJSON("imprimirTitulo", mutableListOf(sTexto, gravedad)))
        }

        when (sImpresora) {
            "Default Clover Printer", "interna" -> {
                agregarRowTituloClover(sTexto + lineFeed, this.body!!, this.context!!, gravedad, fontSize)
            }
            "iposprinter", "fiscat" -> {
            }
            "posprinterdriver" -> {
                // The closing marker is appended after the line feed, so the lines that follow go
                // back to the left-aligned setting.
                dataToPrint!!.append("$alignCenter")
                dataToPrint!!.append("" + sTexto + "" + lineFeed)
                dataToPrint!!.append("$alignLeft")
            }
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                } else {
                    imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { }
                }
            }
        }
    }

    /**
     * Encodes the bitmap as PNG in base64 for the JSON entry. getBitmapFromString reverses this
     * with the same Base64.DEFAULT flag, which also accepts the line breaks DEFAULT inserts.
     */
    private fun getStringFromBitmap(bitmapPicture: Bitmap): String {
        val COMPRESSION_QUALITY = 100
        val byteArrayBitmapStream = ByteArrayOutputStream()
        bitmapPicture.compress(
            Bitmap.CompressFormat.PNG, COMPRESSION_QUALITY,
            byteArrayBitmapStream
        )
        val b = byteArrayBitmapStream.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Returns null when the decoded bytes are not an image BitmapFactory can read. Malformed
     * base64 makes Base64.decode throw instead.
     */
    private fun getBitmapFromString(stringPicture: String): Bitmap? {
        val decodedString: ByteArray = Base64.decode(stringPicture, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }

    /**
     * Cuts the bitmap into horizontal strips of chunkHeight rows, which must be positive. The last
     * strip keeps the remainder: a 250-row image with chunkHeight 100 gives strips of 100, 100 and
     * 50 rows.
     */
    fun splitImage(bitmap: Bitmap, chunkHeight: Int): List<Bitmap> {
        val parts = mutableListOf<Bitmap>()
        val totalHeight = bitmap.height
        // Rounding up keeps the partial last strip. 250 / 100 = 2.5 becomes 3.
        val parts_count = ceil(totalHeight.toFloat() / chunkHeight).toInt()

        for (i in 0 until parts_count) {
            val startY = i * chunkHeight
            val endY = Math.min((i + 1) * chunkHeight, totalHeight)
            val part = Bitmap.createBitmap(bitmap, 0, startY, bitmap.width, endY - startY)
            parts.add(part)
        }

        return parts
    }


    /**
     * Records the image as base64 with its caption, then outputs it. On Clover the bitmap is added
     * as an ImageView; on iposprinter and posprinterdriver only the caption is printed, as a
     * title. Any exception is logged and swallowed, so a failed image does not stop the receipt.
     */
    private fun imprimirBitmap(aBitmap: Bitmap, sTextoOpcional: String?) {
        archivoJSON.impresion.add(
            ImpresionJSON(
                "imprimirBitmap",
                mutableListOf(
                    getStringFromBitmap(aBitmap),
                    sTextoOpcional ?: ""
                )
            )
        )
        try {
            when (sImpresora) {
                "Default Clover Printer", "interna" -> {
                    agregarImageClover(aBitmap, this.body!!, this.context!!)
                }
                "iposprinter" -> {
                    imprimirTitulo(sTextoOpcional ?: "")
                }
                "fiscat" -> {
                }
                "posprinterdriver" -> {
                    imprimirTitulo(sTextoOpcional ?: "")
                }
                "generica1" -> {
                    if (sConexionImpresora == "usb") {
                        if (connected) {
                            val printerCommand = byteArrayOf(0x1B, 0x40)
                            val decodedCommand = printerCommand.toString(Charsets.UTF_8)

                            // Strips of at most 100 rows are each scaled to 380 pixels wide,
                            // keeping the aspect ratio.
                            val maxHeight = 100
                            val chunks = splitImage(aBitmap, maxHeight)

                            chunks.forEach { chunk ->
                                val targetWidth = 380
                                // Height scales with the width ratio. A 760 × 100 strip becomes
                                // 380 × 50, and a 190 × 100 strip becomes 380 × 200.
                                val targetHeight =
                                    (chunk.height.toFloat() * targetWidth / chunk.width).roundToInt()
                                val resizedBitmap = Bitmap.createScaledBitmap(
                                    chunk,
                                    targetWidth,
                                    targetHeight,
                                    true
                                )
                            }
                        }
                    } else {
                        // Los errores de esta conexión se ignoran
                        try {
                            if (connected) {
                                val maxHeight = 100
                                val chunks = splitImage(aBitmap, maxHeight)

                                chunks.forEach { chunk ->
                                    val targetWidth = 380
                                    val targetHeight =
                                        (chunk.height.toFloat() * targetWidth / chunk.width).roundToInt()
                                    val resizedBitmap =
                                        Bitmap.createScaledBitmap(chunk, targetWidth, targetHeight, true)
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.d("PRINT BITMAP", e.message ?: "Exception")
            e.printStackTrace()
        }
    }

    /**
     * Reports per printer whether bitmaps are supported. "generica1" answers true on either
     * connection, and unknown printers answer false.
     */
    private fun puedeImprimirBitmap(): Boolean {
        return when (sImpresora) {
            "Default Clover Printer" -> true
            "fiscat" -> true
            "iposprinter" -> false
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    true
                } else {
                    true
                }
            }
            "posprinterdriver" -> false
            "interna" -> true
            else -> false
        }
    }


    /**
     * Records the QR text as an "imprimirQR" entry, and skips empty text. Exceptions are logged
     * and swallowed like in imprimirBitmap.
     */
    private fun imprimirQR(sTexto: String) {
        try {
            // Si el texto está vacío no se imprime nada
            if (sTexto.isEmpty()) {
                return
            }

            archivoJSON.impresion.add(
                ImpresionJSON(
                    "imprimirQR",
                    mutableListOf(sTexto)
                )
            )

            when (sImpresora) {
                "Default Clover Printer" -> {

                }
                "fiscat" -> {
                }
                "iposprinter" -> {
                }
                "generica1" -> {
                    if (sConexionImpresora == "usb") {

                    }
                }
                "posprinterdriver" -> {
                }
                "interna" -> {
                }
            }
        } catch (e: Exception) {
            Log.d("PRINT QR", e.message ?: "Exception")
            e.printStackTrace()
        }
    }

    /**
     * The basic line primitive that most others end up in. It ignores empty strings, so callers
     * use spaces to print a blank line, and records the text and gravity unless suppression is on.
     */
    private fun imprimirLinea(sTexto: String, gravedad: Int = Gravity.START) {
        if (sTexto.isEmpty()) {
            return  // Si el texto está vacío, simplemente salir de la función.
        }
        if (!suprimirGrabacionJSON) {
            archivoJSON.impresion.add(ImpresionJSON("imprimirLinea", mutableListOf(sTexto, gravedad)))
        }


        // On Clover each call adds its own TextView with lineFeed appended. The posprinterdriver
        // buffer gets the text plus lineFeed. generica1 wraps by words at numeroCaracteres, and
        // over USB only while connected.
        when (sImpresora) {
            "Default Clover Printer", "interna" -> {

                agregarRowClover(sTexto + lineFeed, this.body!!, this.context!!, gravedad, fontSize)
            }
            "iposprinter" -> {

            }
            "fiscat" -> {

            }
            "posprinterdriver" -> {
                dataToPrint!!.append("" + sTexto + "" + lineFeed)
            }
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                    if (connected) {
                        imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { }
                    }
                } else {
                    if (sTexto == "     ") {
                    }
                    imprimirTextoAlineadoMultilinea(sTexto, numeroCaracteres, gravedad) { }
                }
            }
        }
    }

    /**
     * Records its entry whatever the suppression flag. On Clover it uses the same row builder and
     * fontSize as imprimirLinea, so it looks like a normal line there.
     */
    private fun imprimirLineaFuenteGrande(sTexto: String) {
        // Si el texto está vacío, simplemente regresamos sin hacer nada
        if (sTexto.isEmpty()) {
            return
        }

        archivoJSON.impresion.add(
            ImpresionJSON(
                "imprimirLineaFuenteGrande",
                mutableListOf(sTexto)
            )
        )
        when (sImpresora) {
            "Default Clover Printer", "interna" -> {
                // Always aligned to START here, since this primitive has no gravity parameter.
                agregarRowClover(sTexto + lineFeed, this.body!!, this.context!!, Gravity.START, fontSize)
            }
            "iposprinter" -> {
            }
            "fiscat" -> {


            }
            "posprinterdriver" -> {
                dataToPrint!!.append("" + sTexto + "" + lineFeed + "")
            }
            "generica1" -> {
                if (sConexionImpresora == "usb") {
                }
            }
        }
    }


    /**
     * Shared by the Clover row builders; the text is always black. The size set here is in sp, and
     * callers set it again in sp.
     */
    private fun createTextView(context: Context, text: String, gravity: Int, textSize: Float, typeface: Typeface): TextView {
        return TextView(context).apply {
            this.text = text
            this.gravity = gravity
            this.textSize = textSize
            setTextColor(Color.BLACK)
            this.typeface = typeface
        }
    }

    /**
     * On Clover the divider is a 1-pixel black view and is not recorded. Elsewhere it is a line of
     * numeroCaracteres dashes recorded as an "imprimirLinea" entry. A receipt recorded on Clover
     * therefore replays without dividers.
     */
    private fun imprimirDivisor() {
        if (sImpresora == "interna" || sImpresora == "Default Clover Printer") {
            agregarLineaDivisoraClover(this.body!!, this.context!!)
        } else {
            imprimirLinea(Globales.repetirCaracter('-', numeroCaracteres))
        }
    }

    private fun agregarLineaDivisoraClover(body: LinearLayout, context: Context) {
        val lineaDivisoria = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
            setBackgroundColor(Color.BLACK)
        }
        body.addView(lineaDivisoria)
    }
    /**
     * Same split as imprimirDivisor. On Clover it draws three 2-pixel strips: black, transparent,
     * black. Elsewhere it prints a line of '=' that is recorded as a normal line.
     */
    private fun imprimirDobleDivisor() {
        if (sImpresora == "interna" || sImpresora == "Default Clover Printer") {
            agregarDobleLineaDivisoraClover(this.body!!, this.context!!)
        } else {
            imprimirLinea(Globales.repetirCaracter('=', numeroCaracteres))
        }
    }

    /**
     * The transparent middle strip is what leaves a visible gap between the two black lines.
     */
    private fun agregarDobleLineaDivisoraClover(body: LinearLayout, context: Context) {
        // Primera línea más gruesa, color negro
        val primeraLinea = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2) // Más grueso
            setBackgroundColor(Color.BLACK)
        }
        body.addView(primeraLinea)

        // Separador
        val separador = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2) // Más grueso
            setBackgroundColor(Color.TRANSPARENT) // Transparente
        }
        body.addView(separador)

        // Segunda línea más gruesa, color negro
        val segundaLinea = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2) // Más grueso
            setBackgroundColor(Color.BLACK)
        }
        body.addView(segundaLinea)
    }


    /**
     * Clover Mini devices use full size; other devices shrink the scaled tiers to 60%.
     */
    private fun getFontScaleFactor(): Float {
        return if (Globales.isCloverMiniDevice()) {
            1f
        } else {
            0.6f
        }
    }

    /**
     * Adds one row with the label on the left and the value, in bold, on the right. fontSize 0, 1
     * and 2 map to 9, 15 and 18 sp times the device factor; any other value gives 15 sp on a Mini
     * and 9 sp elsewhere. For example, tier 1 on a non-Mini is 15 × 0.6 = 9 sp, the same as the
     * default tier.
     */
    private fun agregarRowIzquierdaDerechaClover(
        textoIzquierda: String,
        textoDerecha: String,
        body: LinearLayout,
        context: Context,
        fontSize: Int = 3
    ) {
        val fontScaleFactor = getFontScaleFactor()

        // Tier sizes here match agregarRowClover, so left/right rows line up with ordinary lines.
        val baseTextSize = when (fontSize) {
            0 -> 9f * fontScaleFactor
            1 -> 15f * fontScaleFactor
            2 -> 18f * fontScaleFactor
            else -> if (Globales.isCloverMiniDevice()) 15f else 9f
        }

        val txtFont = LocalPOS.getTypeface()

        // Fila con dos columnas: texto a la izquierda y a la derecha.
        val viewLinea = LinearLayout(context)

        val viewIzq: TextView = createTextView(
            context = context,
            text = textoIzquierda,
            gravity = Gravity.START, // gravity alineado a la izquierda
            textSize = baseTextSize, // Tamaño base del texto
            typeface = txtFont
                ?: android.graphics.Typeface.MONOSPACE // fuente mono espaciada si txtFont es null
        )

        val viewDer: TextView = createTextView(
            context = context,
            text = textoDerecha,
            gravity = Gravity.END,
            textSize = baseTextSize, // Mantenemos el tamaño base
            typeface = txtFont // Usamos la misma fuente
                ?: android.graphics.Typeface.MONOSPACE
        )
        viewDer.setTypeface(txtFont, Typeface.BOLD)

        viewDer.setTextColor(Color.BLACK)
        viewDer.text = textoDerecha
        viewDer.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        viewDer.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize)
        viewIzq.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize)

        viewDer.typeface = txtFont
        viewIzq.typeface = txtFont

        viewLinea.addView(viewIzq) // viewLinea de tipo LinearLayout
        viewLinea.addView(viewDer)

        // Width 0 with weights 0.7 and 0.3 splits the row's width 70/30. A long label wraps inside
        // its 70% instead of pushing the value off the row.
        val paramsIzq = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.7f) // 70% del ancho disponible
        val paramsDer = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.3f) // 30% para la derecha

        // Configurar la gravedad dentro del parámetro
        paramsIzq.gravity = Gravity.START
        paramsDer.gravity = Gravity.END

        // Establecer los parámetros a los respectivos TextViews
        viewIzq.layoutParams = paramsIzq
        viewDer.layoutParams = paramsDer

        body.addView(viewLinea)
    }

    /**
     * Title row, larger than a normal line. Tiers 0, 1 and 2 are 16, 22 and 27 sp times the device
     * factor, and any other tier is 20 sp on a Mini and 15 sp elsewhere. For example, tier 2 on a
     * non-Mini gives 27 × 0.6 = 16.2 sp.
     */
    private fun agregarRowTituloClover(texto: String, body: LinearLayout, context: Context, gravedad: Int = Gravity.CENTER, fontSize: Int = 3) {
        val fontScaleFactor = getFontScaleFactor()
        val baseTextSize = when (fontSize) {
            0 -> 16f * fontScaleFactor
            1 -> 22f * fontScaleFactor
            2 -> 27f * fontScaleFactor
            else -> if (Globales.isCloverMiniDevice()) 20f else 15f
        }

        val txtFont = LocalPOS.getTypeface()

        val view = createTextView(context, texto, gravedad, baseTextSize, txtFont ?: Typeface.MONOSPACE)
        view.setTypeface(txtFont, Typeface.BOLD)
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize)

        view.typeface = txtFont
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize)
        body.addView(view)
    }

    /**
     * Adds a single text row with the given gravity, using the same size tiers as the left/right
     * rows. Each call appends a new TextView to `body`.
     */
    private fun agregarRowClover(texto: String, body: LinearLayout, context: Context, gravedad: Int = Gravity.START, fontSize: Int = 3) {
        val fontScaleFactor = getFontScaleFactor()
        val baseTextSize = when (fontSize) {
            0 -> 9f * fontScaleFactor
            1 -> 15f * fontScaleFactor
            2 -> 18f * fontScaleFactor
            else -> if (Globales.isCloverMiniDevice()) 15f else 9f
        }

        val txtFont = LocalPOS.getTypeface()

        val view = createTextView(context, texto, gravedad, baseTextSize, txtFont ?: Typeface.MONOSPACE)
        view.typeface = txtFont
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseTextSize)
        body.addView(view)
    }

    /**
     * Accepts base64 with or without a PNG or JPEG data-URI prefix. Base64.decode throws on
     * malformed text, and when the bytes are not an image the bitmap is null and the ImageView
     * stays empty.
     */
    private fun agregarImageClover(image: String, body: LinearLayout, context: Context) {
        // El prefijo necesario para la imagen base64
        val prefijoPNG = "data:image/png;base64,"
        val prefijoJPEG = "data:image/jpeg;base64,"

        // Eliminamos los prefijos si existen
        val base64String = image.replace(prefijoPNG, "").replace(prefijoJPEG, "")

        // Decodificación de cadena base64 a un array de bytes, y luego a un Bitmap.
        val array = Base64.decode(base64String, Base64.DEFAULT)
        // Decodes the whole byte array; no size limit is applied before the bitmap is added to the
        // layout.
        val bitmap = BitmapFactory.decodeByteArray(array, 0, array.size)

        // Creación del ImageView en el contexto proporcionado.
        val imgView = ImageView(context)

        // Establecer el Bitmap como origen de la imagen para el ImageView.
        imgView.setImageBitmap(bitmap)

        // Agregar el ImageView al LinearLayout proporcionado.
        body.addView(imgView)
    }

    /**
     * Overload used by imprimirBitmap for the Clover printer. The bitmap is shown at its own size
     * within the layout.
     */
    private fun agregarImageClover(image: Bitmap, body: LinearLayout, context: Context) {

        // Creación del ImageView en el contexto proporcionado.
        val imgView = ImageView(context)

        // Establecer el Bitmap como origen de la imagen para el ImageView.
        imgView.setImageBitmap(image)

        // Agregar el ImageView al LinearLayout proporcionado.
        body.addView(imgView)
    }

    private fun setCodepage(connection: UsbDeviceConnection, endpoint: UsbEndpoint) {
        val codepageCommand = byteArrayOf()
        connection.bulkTransfer(endpoint, codepageCommand, 3, 0)
    }

    /**
     * Fits the image inside newWidth × newHeight, keeping its aspect ratio, centres it on a white
     * canvas, then turns every pixel black or white. For example, a 400 × 200 image into 384 × 384
     * is scaled to 384 × 192 and placed 96 pixels from the top.
     */
    private fun resizeAndConvertToBlackAndWhite(
        original: Bitmap,
        newWidth: Int,
        newHeight: Int
    ): Bitmap {
        val scale = original.width.toFloat() / original.height
        val targetScale = newWidth.toFloat() / newHeight.toFloat()

        // A wider-than-target image is fitted to the width and a taller one to the height, so the
        // scaled image never exceeds either target side.
        val scaled = if (scale > targetScale) {
            Bitmap.createScaledBitmap(
                original,
                newWidth,
                (newWidth / scale).toInt(),
                true
            )
        } else {
            Bitmap.createScaledBitmap(
                original,
                (newHeight * scale).toInt(),
                newHeight,
                true
            )
        }

        // The white background fills the margins left by the fitted image, so they come out white
        // after thresholding.
        val output = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        canvas.drawColor(Color.WHITE)
        val left = (newWidth - scaled.width) / 2.0f
        val top = (newHeight - scaled.height) / 2.0f
        canvas.drawBitmap(scaled, left, top, null)

        // Here x walks the rows and y the columns, which is why getPixel and setPixel take (y, x).
        for (x in 0 until output.height) {
            for (y in 0 until output.width) {
                val color = output.getPixel(y, x)
                val gray =
                    (Color.red(color) + Color.green(color) + Color.blue(color)) / 3
                // The average of red, green and blue decides the pixel. For example, (200, 100,
                // 60) averages 120, which is below 128, so the pixel becomes black.
                output.setPixel(y, x, if (gray < 128) Color.BLACK else Color.WHITE)
            }
        }

        return output
    }

    /**
     * Builds a command buffer for a raster image and sends it in one bulk transfer without a
     * timeout. Each row is packed into bytes of 8 pixels, most significant bit first, and a pixel
     * counts as dark when its red channel is 0, which is how resizeAndConvertToBlackAndWhite
     * leaves black pixels.
     */
    private fun printLogo(
        connection: UsbDeviceConnection,
        endpoint: UsbEndpoint,
        bitmap: Bitmap
    ) {
        // Ancho y alto de la imagen
        val width = bitmap.width
        val height = bitmap.height

        // Preparando los datos del logo para ser enviados como bytes
        val commands = mutableListOf<Byte>()

        // Inicializar la impresora
        commands.add(0x1B.toByte())
        commands.add(0x40.toByte())

        // Inicializar impresión gráfica
        commands.add(0x1D.toByte())
        commands.add(0x76.toByte())
        commands.add(0x30.toByte())
        commands.add(0x00.toByte())

        // Preparar los bytes para la imagen
        commands.add((width / 8).toByte())
        // The header gives bytes per row (width / 8, then a zero byte), then the height as a low
        // byte and a high byte. For example, a 384 × 300 image gives 48, 0, 44, 1.
        commands.add(0x00.toByte())
        commands.add((height % 256).toByte())
        commands.add((height / 256).toByte())

        for (y in 0 until height) {
            var byteVal = 0
            var bitVal = 0x80
            for (x in 0 until width) {
                val pixel = bitmap.getPixel(x, y)
                // Bits are set only for pure black. Grey pixels with any red component print as
                // white.
                if (Color.red(pixel) == 0x00) { // suponiendo que es una imagen en blanco y negro
                    byteVal = byteVal or bitVal
                }
                bitVal = bitVal shr 1

                // A byte is emitted only after each full group of 8 pixels. When the width is not
                // a multiple of 8, the last pixels of each row are not sent, which matches the
                // width / 8 header.
                if ((x + 1) % 8 == 0) {
                    commands.add(byteVal.toByte())
                    byteVal = 0
                    bitVal = 0x80
                }
            }
        }

        // Enviar los comandos al buffer de la impresora
        val byteArray = commands.toByteArray()
        connection.bulkTransfer(endpoint, byteArray, byteArray.size, 0)
    }

    /**
     * Picks a size value from the text length in steps of about 100 characters. For example, 120
     * characters gives 0x03, and more than 600 gives 0x08.
     */
    fun getQRSizeBasedOnTextLength(text: String): Byte {
        return when {
            text.length <= 50 -> 0x01 // Más pequeño
            text.length <= 100 -> 0x02
            text.length <= 200 -> 0x03
            text.length <= 300 -> 0x04
            text.length <= 400 -> 0x05
            text.length <= 500 -> 0x06
            text.length <= 600 -> 0x07
            else -> 0x08 // Más grande
        }.toByte()
    }


    /**
     * Splits data into consecutive pieces of chunkSize bytes, which must be positive; the last
     * piece holds the rest. For example, 10 bytes with chunkSize 4 gives pieces of 4, 4 and 2
     * bytes.
     */
    fun splitByteArray(data: ByteArray, chunkSize: Int): List<ByteArray> {
        val parts = mutableListOf<ByteArray>()
        val totalBytes = data.size

        var currentByte = 0
        // An empty array gives an empty list.
        while (currentByte < totalBytes) {
            val end = (currentByte + chunkSize).coerceAtMost(totalBytes)
            val chunk = data.copyOfRange(currentByte, end)
            parts.add(chunk)

            currentByte = end
        }

        return parts
    }

    fun cutPaper(connection: UsbDeviceConnection, endpoint: UsbEndpoint) {
        val cutCommand = byteArrayOf()
        connection.bulkTransfer(endpoint, cutCommand, 5, 0)
    }

    fun abrirCajon(connection: UsbDeviceConnection, endpoint: UsbEndpoint) {
        val abrirCajonCommand = byteArrayOf()
        connection.bulkTransfer(endpoint, abrirCajonCommand, 5, 0)
    }

    /**
     * Cuts the string every `longitud` characters and joins the pieces with spaces. For example,
     * "ABCDEFG" with 3 gives "ABC DEF G".
     */
    fun dividirStringYUnirConEspacios(str: String, longitud: Int): String {
        return str.chunked(longitud).joinToString(" ")
    }

    /**
     * Pads one line for a fixed-width printer and passes it to `imprimir`. The alignment values
     * come in as parameters and are compared in order, left first, then centre, then right; an
     * unmatched alignment leaves the line unchanged.
     */
    private fun agregarLineaAlineada(totalCaracteres: Int, alignLeft: Int, alignCenter: Int, alignRight: Int, imprimir: (String) -> Unit, linea: String, alineacion: Int) {
        val espacios = totalCaracteres - linea.length

        val lineaAlineada: String = when (alineacion) {
            alignLeft -> linea  // Justificado a la izquierda: la línea queda sin cambios.
            // Only the left side is padded, by half of the free space rounded down. For example,
            // "HOLA" at width 10 has 6 spare characters and gets 3 leading spaces. A line longer
            // than the width is returned unchanged.
            alignCenter -> linea.padStart((espacios / 2) + linea.length)  // Justificado al centro: se rellena con espacios al inicio.
            alignRight -> linea.padStart(totalCaracteres)  // Justificado a la derecha: se rellena con espacios al inicio.
            else -> linea // Si no se reconoce la alineación, simplemente devolver la línea sin alterar.
        }

        imprimir(lineaAlineada)
    }

    /**
     * Word-wraps the text greedily at totalCaracteres, aligns each line with the Gravity value,
     * and passes each line to functionImprimir. A word longer than the width is never split; it
     * goes whole on its own line.
     */
    fun imprimirTextoAlineadoMultilinea(texto: String, totalCaracteres: Int, gravedad: Int, functionImprimir: (String) -> Unit) {
        val palabras = texto.split(" ")
        val lineaResultante = StringBuilder()
        for (palabra in palabras) {
            // A line is flushed when the next word plus a separator would go past the width. For
            // example, at width 10, "HOLA MUNDO" (10 characters) is kept together, and "FELIZ"
            // starts a new line.
            if (lineaResultante.length + palabra.length + 1 > totalCaracteres) {
                agregarLineaAlineada(totalCaracteres, Gravity.START, Gravity.CENTER, Gravity.END, functionImprimir, lineaResultante.toString(), gravedad)
                lineaResultante.clear()
            }
            if (lineaResultante.isNotEmpty()) lineaResultante.append(" ")
            lineaResultante.append(palabra)
        }
        // Prints the last, partly filled line. Text with no words yields nothing here.
        if (lineaResultante.isNotEmpty())
            agregarLineaAlineada(totalCaracteres, Gravity.START, Gravity.CENTER, Gravity.END, functionImprimir, lineaResultante.toString(), gravedad)
    }


}
