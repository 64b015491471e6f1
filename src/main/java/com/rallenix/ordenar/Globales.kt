/*
 * Collects process-wide helpers for an Android point-of-sale app: device detection, update checks,
 * full-screen status animations, date formatting and ticket text layout. Device identity comes
 * from obtenerDireccionMAC, which prefers a real interface address and otherwise hashes the
 * Android ID or build fields into a locally administered address. Status animations share one
 * dialog slot and one dismissal coroutine. showAnimacion replaces the current dialog, cancels the
 * previous timer and arms a new one, while the dialog's dismiss listener frees the slot. Update
 * checks first rule out excluded hardware, then fetch a JSON version file over HTTP, returning an
 * empty Actualizacion on any failure.
 */
package com.rallenix.ordenar

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.provider.Settings
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.LottieValueCallback
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.pedidos.CodigoDeBarras
import com.clover.connector.sdk.v3.PaymentConnector
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.GsonBuilder
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.NetworkInterface
import java.net.URL
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.ParseException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import android.widget.TextView
import kotlin.math.abs

/**
 * Sets or clears the paint's underline flag, so passing false removes an underline set earlier.
 */
fun TextView.underline(b: Boolean = true) {
    paint.isUnderlineText = b
}

/**
 * A null on either side yields 0. The difference is absolute, so argument order doesn't matter,
 * and the division truncates, so dates 36 hours apart give 1 day.
 */
fun Date?.getDaysBetween(dest: Date?): Int {
    if (this == null || dest == null) return 0
    val difference: Long = abs(this.time - dest.time)
    return (difference.toFloat() / 86400000).toInt()
}

object Globales {

    /**
     * Shared connector slot that stays null until some caller assigns it.
     */
    var paymentConnector: PaymentConnector? = null

    data class DeviceInfo(
        val macAddress: String,
        val manufacturer: String,
        val model: String
    )

    const val ACTION_DEVICE_DEAUTHORIZED = "com.rallenix.ordenar.DEVICE_DEAUTHORIZED"

    /**
     * Combines the address from obtenerDireccionMAC with the build manufacturer and model.
     */
    fun getDeviceInfo(context: Context): DeviceInfo {
        return DeviceInfo(
            macAddress = obtenerDireccionMAC(),
            manufacturer = Build.MANUFACTURER,
            model = Build.MODEL
        )
    }

    /**
     * Single slot for the animation dialog now on screen; showAnimacion replaces it and the
     * dismiss listener set in createAndPrepareDialog clears it.
     */
    var alertDialogAnimacion: Dialog? = null
    /**
     * Pending auto-dismiss coroutine for alertDialogAnimacion; it is cancelled whenever a new
     * animation starts or the dialog is hidden, so an older timer can't close a newer dialog.
     */
    private var timerJobAnimacion: Job? = null

    /**
     * Reads the first configured locale on API 24 and later, and the single legacy locale before
     * that.
     */
    fun obtenerPaisDelDispositivo(context: Context): String {
        val locale: Locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales[0]
        } else {
            @Suppress("DEPRECATION")
            context.resources.configuration.locale
        }

        // Only a country of MX maps to MX; every other value, including an empty country, maps to
        // AR.
        return when (locale.country.uppercase()) {
            "ARGENTINA", "ARG", "AR" -> "AR"
            "MEXICO", "MEX", "MX" -> "MX"
            else -> "AR"
        }
    }

    /**
     * Runs on the UI thread because CountDownTimer needs a Looper and dialogs must be handled
     * there. The ok or error animation shows at once; when imprimir is true, the printing
     * animation replaces it after 2 seconds, before its own 5-second timeout ends.
     */
    fun timerAnimacion(context: Activity, ok: Boolean, imprimir: Boolean){
        context.runOnUiThread {
            if (ok)
                showAnimacion(context, "ok")
            else
                showAnimacion(context, "error")

            // Only onFinish does work: it fires after 2000 ms, and the ticks every 1000 ms are
            // ignored.
            object : CountDownTimer(2000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    if (imprimir) {
                        showAnimacion(context, "printing");
                    }

                }

            }.start()
        }
    }

    /**
     * Obtiene la dirección MAC real del dispositivo a partir de sus interfaces de red.
     * Si no puede obtener una MAC válida, genera una determinística basada en el dispositivo.
     */
    fun obtenerDireccionMAC(): String {
        try {
            // Método principal: Obtener interfaces de red
            var macWiFi: String? = null
            var macEthernet: String? = null
            var macOtros: String? = null

            val interfaces = NetworkInterface.getNetworkInterfaces()

            // Loopback and inactive interfaces are skipped before their hardware address is read.
            for (networkInterface in interfaces) {
                // Saltar interfaces loopback y down
                if (networkInterface.isLoopback || !networkInterface.isUp) {
                    continue
                }

                // An interface whose hardware address is null or an empty array contributes
                // nothing.
                val hardwareAddress = networkInterface.hardwareAddress
                if (hardwareAddress != null && hardwareAddress.isNotEmpty()) {
                    // Construir la MAC en formato hexadecimal
                    val macBuilder = StringBuilder()
                    for (b in hardwareAddress) {
                        // For a Byte argument %02X prints the unsigned value, so a byte of -1
                        // becomes FF. Each byte gets a trailing colon, and the last one is trimmed
                        // below.
                        macBuilder.append(String.format("%02X:", b))
                    }

                    // Remover el último ":"
                    if (macBuilder.isNotEmpty()) {
                        macBuilder.deleteCharAt(macBuilder.length - 1)
                    }

                    val mac = macBuilder.toString()
                    val nombreInterfaz = networkInterface.name

                    // Priorizar interfaces de red reales
                    when {
                        // Priority buckets: a later wlan/wl or eth interface overwrites an earlier
                        // one in its bucket, while the catch-all bucket keeps its first match.
                        // Names starting with dummy or lo never qualify.
                        nombreInterfaz.startsWith("wlan") || nombreInterfaz.startsWith("wl") -> {
                            macWiFi = mac
                        }
                        nombreInterfaz.startsWith("eth") -> {
                            macEthernet = mac
                        }
                        !nombreInterfaz.startsWith("dummy") && !nombreInterfaz.startsWith("lo") -> {
                            if (macOtros == null) {
                                macOtros = mac
                            }
                        }
                    }
                }
            }

            // Retornar en orden de prioridad
            val macFinal = macWiFi ?: macEthernet ?: macOtros
            // Wi-Fi beats Ethernet, which beats any other interface; only when all three are null
            // does control fall through to the generated address.
            if (macFinal != null) {
                android.util.Log.d("Globales", "MAC real detectada: $macFinal")
                return macFinal.uppercase()
            }

        } catch (e: Exception) {
            // Any failure while enumerating interfaces also ends in the generated address below
            // instead of propagating.
            android.util.Log.e("Globales", "Error getting MAC address: ${e.message}")
            e.printStackTrace()
        }

        // Fallback: Generar MAC determinística desde Android ID
        return generarMACDesdeAndroidID()
    }

    /**
     * Genera una dirección MAC determinística basada en el Android ID del dispositivo.
     * Esto proporciona un identificador único y consistente para cada dispositivo.
     */
    private fun generarMACDesdeAndroidID(): String {
        try {
            // Uses the application instance rather than a caller context, so it can be called from
            // the parameterless obtenerDireccionMAC.
            val contexto = POSBerryApplication.getInstance()
            val androidId = Settings.Secure.getString(contexto.contentResolver, Settings.Secure.ANDROID_ID)

            // Without an Android ID, the hash input is the manufacturer, model and serial joined
            // by underscores.
            if (androidId.isNullOrEmpty()) {
                // Si no hay Android ID, generar desde información del dispositivo
                val infoDispositivo = "${Build.MANUFACTURER}_${Build.MODEL}_${Build.SERIAL}"
                return generarMACDesdeString(infoDispositivo)
            }

            return generarMACDesdeString(androidId)

        } catch (e: Exception) {
            android.util.Log.e("Globales", "Error generando MAC desde Android ID: ${e.message}")
            // Fallback final: generar desde información básica del dispositivo
            val infoBasica = "${Build.MANUFACTURER}_${Build.MODEL}_${System.currentTimeMillis()}"
            return generarMACDesdeString(infoBasica)
        }
    }

    /**
     * Genera una dirección MAC válida (formato XX:XX:XX:XX:XX:XX) desde cualquier string.
     * La MAC generada es determinística: el mismo input siempre genera la misma MAC.
     */
    private fun generarMACDesdeString(input: String): String {
        // MD5 always yields 16 bytes, so taking the first 6 below never runs short; Kotlin encodes
        // the string as UTF-8 before hashing.
        val md = MessageDigest.getInstance("MD5")
        val hash = md.digest(input.toByteArray())

        // Usar los primeros 6 bytes del hash para generar la MAC
        val macBytes = hash.take(6)

        // Configurar el bit de "locally administered" (bit 1 del primer byte)
        // y limpiar el bit de "multicast" (bit 0 del primer byte)
        val primerByte = ((macBytes[0].toInt() and 0xFC) or 0x02)

        // A first hash byte of 0xAB becomes (0xAB and 0xFC) or 0x02 = 0xAA. The other bytes are
        // masked with 0xFF so negative values print as two hex digits.
        return String.format(
            "%02X:%02X:%02X:%02X:%02X:%02X",
            primerByte,
            macBytes[1].toInt() and 0xFF,
            macBytes[2].toInt() and 0xFF,
            macBytes[3].toInt() and 0xFF,
            macBytes[4].toInt() and 0xFF,
            macBytes[5].toInt() and 0xFF
        ).also {
            android.util.Log.d("Globales", "MAC generada desde Android ID: $it")
        }
    }

    fun createAndPrepareDialog(context: Activity, tipo: String): Dialog {
        // Unknown tipo values fall back to the container layout rather than failing.
        val layout=when(tipo){
            "ok"->R.layout.layout_animaciones_ok
            "error"->R.layout.layout_animaciones_error
            "printing"->R.layout.layout_animaciones_printing
            "invoice"->R.layout.layout_animaciones_invoice
            else->R.layout.layout_animaciones_container // Container as fallback
        }


        // The layout is inflated with a null parent, so the window sizing set below, not the
        // root's layout params, decides its size.
        val dialog = Dialog(context, R.style.FullScreenAlertDialog) // Use full-screen style
        dialog.setContentView(context.layoutInflater.inflate(layout, null))

        // Set dialog properties
        dialog.setCancelable(false)
        // Neither the back button nor outside taps close it, so it closes only through dismiss
        // calls such as those in showAnimacion.
        dialog.setCanceledOnTouchOutside(false)

        // Full-screen window setup
        dialog.window?.apply {
            // Set full-screen attributes
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Make it cover the entire screen including status and navigation bars
            addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)

            // Transparent status and navigation bars
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }

        // Clean up when dismissed
        dialog.setOnDismissListener {
            // Dialog delivers dismiss callbacks through a message, so by the time this runs
            // showAnimacion may already have stored a replacement. The identity check keeps that
            // replacement from being cleared.
            if (alertDialogAnimacion === dialog) {
                alertDialogAnimacion = null
            }
        }

        return dialog
    }

    /**
     * With show true, builds a fresh dialog for tipo, displays it if the activity is alive and
     * arms an auto-dismiss; with show false, cancels the timer and dismisses whatever dialog is
     * current.
     */
    fun showAnimacion(context: Activity, tipo: String, show: Boolean = true) {

        if (show) {
            // Replace any current dialog with one built for this animation type
            if (alertDialogAnimacion?.isShowing == true) {
                // The old dialog is closed before the slot is overwritten so it doesn't stay on
                // screen with no reference to it.
                alertDialogAnimacion!!.dismiss()
            }
            alertDialogAnimacion = createAndPrepareDialog(context, tipo)

            // Tint the invoice Lottie animation
            if (tipo == "invoice") {
                val lottieAnimationView =
                    alertDialogAnimacion?.findViewById<LottieAnimationView>(R.id.animationViewInvoice)

                // The view exists only in the invoice layout; if the lookup returns null, the
                // animation keeps its built-in colors.
                if (lottieAnimationView != null) {

                    //  use theme accent color for key paths
                    val colorAccent = getThemeAccentColor(context)

                    // Key paths to recolor in the invoice animation.
                    applyColorChange(
                        lottieAnimationView, colorAccent,
                        "color page Outlines,Group 1,Fill 1",
                        "Big Gear Outlines,Group 1,Fill 1",
                        "list 1 ,Group 1,Fill 1",
                        "state 1 check,Group 1,Fill 1",
                        "list 2 ,Group 1,Fill 1",
                        "state 2 check,Group 1,Fill 1"
                    )
                }
            }

            // Showing a dialog for a finishing or destroyed activity fails with a bad window
            // token, so display is skipped; the timer below is still armed.
            if (!context.isFinishing && !context.isDestroyed) {
                alertDialogAnimacion?.showImmersive()
                Log.d("Globales", "Dialog shown for animation type: $tipo")
            } else {
                Log.e("Globales", "Dialog not shown - activity finishing or destroyed")
            }


            // Cancel any existing job
            timerJobAnimacion?.cancel()

            // Longer timeout for invoice animation
            val timeoutDuration = if (tipo == "invoice") 30000L else 5000L // 30 seconds or 5 seconds

            // Start the dismissal job
            timerJobAnimacion = CoroutineScope(Dispatchers.Main).launch {
                // The delay is 30000 ms for invoice and 5000 ms for every other type. The job runs
                // on the main dispatcher, so the dismiss happens on the UI thread and closes
                // whatever dialog is current at that moment.
                delay(timeoutDuration)
                if (!context.isFinishing && !context.isDestroyed) {
                    alertDialogAnimacion?.dismiss()
                }
            }
        } else {
            // Cancel job and hide the dialog
            timerJobAnimacion?.cancel()
            // The activity check avoids dismissing against a window that is already gone.
            if (!context.isFinishing && !context.isDestroyed) {
                alertDialogAnimacion?.dismiss()
            }
        }
    }

    /**
     * Passing true makes resolveAttribute follow references to the final value; if colorAccent is
     * absent from the theme, data keeps TypedValue's default of 0.
     */
    fun getThemeAccentColor(context: Context): Int {
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
        return typedValue.data

    }

    /**
     * Each key path is a comma-separated list of layer names; a null view makes every call a
     * no-op.
     */
    fun applyColorChange(
        lottieAnimationView: LottieAnimationView?,
        color: Int,
        vararg keyPaths: String
    ) {
        for (keyPath in keyPaths) {
            // Convert the string key path into the required KeyPath format
            val path = keyPath.split(",").toTypedArray()
            lottieAnimationView?.addValueCallback(
                KeyPath(*path),
                LottieProperty.COLOR,
                LottieValueCallback(color)
            )
        }
    }

    /**
     * Both branches set the same legacy immersive flags. From API 29 on, an insets listener also
     * hides the system bars through the compat controller each time insets are dispatched, and
     * passes the insets on unchanged.
     */
    fun hideSystemUIForPopup(contentView: View) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            @Suppress("DEPRECATION")
            contentView.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
            contentView.setOnApplyWindowInsetsListener { v, insets ->
                val controller = ViewCompat.getWindowInsetsController(v)
                controller?.hide(WindowInsetsCompat.Type.systemBars())
                controller?.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                insets
            }
        } else {
            @Suppress("DEPRECATION")
            contentView.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                    )
        }
    }

    /**
     * Upper-cases the manufacturer and model joined by a space and matches them against exactly
     * two names; any other model returns false.
     */
    fun isCloverMiniDevice(): Boolean {
        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}".uppercase()
        return deviceName == "CLOVER C302U" || deviceName == "CLOVER C305"
    }

    /**
     * Writes the full stack trace, causes included, as one error log entry rather than to standard
     * error.
     */
    fun logException(tag: String, e: Exception) {
        val sw = StringWriter()
        val pw = PrintWriter(sw)
        e.printStackTrace(pw)
        Log.e(tag, sw.toString())
    }

    // Update host; the ordenar.actualizaciones.url setting points it at another one.
    private val urlActualizaciones: String
        get() = System.getProperty("ordenar.actualizaciones.url", "https://updates.example")

    /**
     * The host is read from the system property on every call, so version 42 gives that host
     * followed by /downloads/app42.apk.
     */
    fun newVersionURL (newVersion : Int) : String{
        return (urlActualizaciones + "/downloads/app" + newVersion + ".apk");
    }

    /**
     * Does network I/O when the hardware allows it, so it must run off the main thread. An
     * Actualizacion with versionCode 0 and empty strings means no update information.
     */
    fun chequearActualizaciones(context: Context) : Actualizacion {
        val puedeBuscarActualizaciones = hardwarePermiteBuscarActualizaciones(context)

        if (puedeBuscarActualizaciones) {
            return buscarActualizaciones()
        } else {
            return Actualizacion(0, "", "")
        }
    }

    fun hardwarePermiteBuscarActualizaciones(context: Context): Boolean {
        val deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        // The model string is compared case-sensitively against two exact values, and any device
        // for which esClover returns true is also excluded.
        val permiteActualizaciones = !esClover(context) && deviceModel != "SUNMI V2" && deviceModel != "alps PTA0005-18"
        if (!permiteActualizaciones) {
            Log.d("Actualizaciones", "Equipo Clover o Sunmi no se actualiza.")
        } else {
            Log.d("Actualizaciones", "Equipo permite buscar actualizaciones.")
        }
        return permiteActualizaciones
    }

    /**
     * Every failure path returns the same empty Actualizacion, so callers get versionCode 0
     * whether the request failed or the body was not usable.
     */
    fun buscarActualizaciones() : Actualizacion {
        val gson = GsonBuilder().setPrettyPrinting().create()
        try {
            val url = URL(urlActualizaciones + "/downloads/version.json")
            val instrument =
                FirebasePerfUrlConnection.instrument(url.openConnection())
            // The cast needs an HTTP connection; with any other URL scheme it throws, and the
            // outer catch returns the empty result.
            val cnn: HttpURLConnection = instrument as HttpURLConnection
            cnn.setRequestMethod("GET")
            val rc = cnn.getResponseCode()
            // getResponseCode sends the request; any status other than 200, including other 2xx
            // codes, takes the failure path.
            if (rc != 200) {
                // If the server sent no body, getErrorStream is null, the reader constructor
                // throws, and the outer catch returns the empty result.
                val `in` = BufferedReader(InputStreamReader(cnn.getErrorStream(), "utf-8"))
                val response = StringBuilder()
                var responseLine: String? = null
                // Each line is trimmed of leading and trailing spaces and control characters and
                // appended with no separator, which the JSON parse still accepts.
                while ((`in`.readLine().also { responseLine = it }) != null) {
                    response.append(responseLine!!.trim { it <= ' ' })
                }
                `in`.close()
                cnn.disconnect()
                Log.d("Actualizaciones", response.toString())
                Log.d("Actualizaciones", rc.toString())
                return Actualizacion(0, "", "")
            }

            val `in` = BufferedReader(InputStreamReader(cnn.getInputStream(), "utf-8"))
            val response = StringBuilder()
            var responseLine: String? = null
            while ((`in`.readLine().also { responseLine = it }) != null) {
                response.append(responseLine!!.trim { it <= ' ' })
            }
            `in`.close()
            cnn.disconnect()
            Log.d("Actualizaciones", response.toString())
            try {
                // Gson fills the three fields by name; a parse error is printed and execution
                // continues to the empty result below.
                return gson.fromJson(response.toString(), Actualizacion::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return Actualizacion(0, "", "")
        }
        return Actualizacion(0, "", "")
    }

    fun getAnio() : Int{
        val calendar: Calendar = Calendar.getInstance()
        val anio : Int = calendar.get(Calendar.YEAR)
        return  anio
    }

    fun getMes() : Int{
        val calendar: Calendar = Calendar.getInstance()
        // Calendar months start at 0, so one is added to return 1 for January through 12 for
        // December.
        val mes : Int = calendar.get(Calendar.MONTH) + 1
        return  mes
    }

    fun getDia() : Int{
        val calendar: Calendar = Calendar.getInstance()
        val dia : Int = calendar.get(Calendar.DAY_OF_MONTH)
        return  dia
    }

    /**
     * Adds one calendar day to the current moment in the default zone and keeps the time of day.
     */
    fun tomorrow() : Date{
        val calendar = GregorianCalendar()
        calendar.add(Calendar.DATE, 1)
        val tomorrow = calendar.time
        return tomorrow
    }

    /**
     * Detection has two steps: any activity that handles the Clover pay intent, or else an
     * installed com.clover.engine package.
     */
    fun esClover(context: Context): Boolean {
        return try {
            // The action string is read by reflection, so a missing SDK class throws
            // ClassNotFoundException and yields false instead of a link error.
            val clsIntents = Class.forName("com.clover.sdk.v1.Intents")
            val fldIntent_ACTION_CLOVER_PAY = clsIntents.getField("ACTION_CLOVER_PAY")
            val str_ACTION_CLOVER_PAY = fldIntent_ACTION_CLOVER_PAY.get(null) as String

            val i = Intent()
            i.action = str_ACTION_CLOVER_PAY

            val pm = context.packageManager

            // MATCH_DEFAULT_ONLY limits the query to activities that accept implicit intents with
            // the default category.
            val lstPayApps = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY)

            var isClover = lstPayApps.size > 0
            Log.d("Globales", "esClover check: $isClover")
            
            // Método alternativo: verificar por paquete si la primera verificación falla
            if (!isClover) {
                try {
                    pm.getPackageInfo("com.clover.engine", 0)
                    isClover = true
                    Log.d("Globales", "Detectado Clover por paquete com.clover.engine")
                } catch (e: PackageManager.NameNotFoundException) {
                    Log.d("Globales", "No se encontró paquete com.clover.engine")
                }
            }
            
            isClover
        } catch (e: ClassNotFoundException) {
            Log.d("Globales", "Clover SDK no disponible")
            // Si no existe la clase, seguro que no estoy en una Clover
            false
        } catch (e: Exception) {
            Log.e("Globales", "Error verificando Clover: ${e.message}")
            false
        }
    }

    fun esCloverArgentina(context: Context): Boolean {
        // Because obtenerPaisDelDispositivo turns every non-MX country into AR, this is true for
        // any Clover device not set to Mexico.
        return esClover(context) && (obtenerPaisDelDispositivo(context).equals("AR"))
    }

    fun esCloverMexico(context: Context): Boolean {
        return esClover(context) && (obtenerPaisDelDispositivo(context).equals("MX"))
    }

    /**
     * Detecta si el dispositivo es un Mercado Pago Point.
     * 
     * Verifica tanto la presencia de aplicaciones del agente de Mercado Pago
     * como características específicas del modelo del dispositivo (N950/N910).
     * 
     * @param context Contexto de la aplicación
     * @return true si es un dispositivo Mercado Pago Point
     */
    fun esMercadoPagoPoint(context: Context): Boolean {
        // 1. Primero verificar por paquetes conocidos de Mercado Pago
        val mpPaquetes = listOf(
            "com.mercadopago.smartpos",
            "com.mercadopago.point.ptm",
            "com.mercadopago.point.ptm.agent",
            "com.mercadolibre.android.point_mainapp_demo"
        )

        // The first installed package in the list ends the search with true; a missing package
        // throws NameNotFoundException, and the loop moves on to the next one.
        for (paquete in mpPaquetes) {
            try {
                context.packageManager.getPackageInfo(paquete, 0)
                Log.d("MP_POINT_DETECT", "Dispositivo MP Point detectado - Paquete $paquete encontrado")
                return true
            } catch (e: PackageManager.NameNotFoundException) {
                // Continuar con el siguiente paquete
            }
        }

        // 2. Verificar por modelo específico de Newland (N950/N910)
        val fabricante = Build.MANUFACTURER.lowercase()
        val modelo = Build.MODEL.lowercase()

        // Manufacturer and model were lower-cased above, so this comparison ignores their original
        // case.
        if (fabricante == "newland" && (modelo == "n950" || modelo == "n910")) {
            Log.d("MP_POINT_DETECT", "Dispositivo MP Point detectado por modelo: $fabricante $modelo")
            return true
        }

        Log.d("MP_POINT_DETECT", "NO es dispositivo MP Point")
        return false
    }

    /**
     * Takes everything before the first @, so "caja@local" becomes "caja". A value without @ comes
     * back whole because split always returns at least one element.
     */
    fun extraerUsuario(sUsuario: String): String {
        val stringList: List<String> = sUsuario.split('@');
        return stringList[0];
    }

    fun now(): Date {
        return Date()
    }

    fun nowString(): String {
        return toISOString(now())
    }

    fun getDaysAgo(daysAgo: Int): Date {
        val calendar = Calendar.getInstance()
        // add, unlike roll, carries across year boundaries, so going back past the first day of
        // the year lands in the previous year.
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo)
        return calendar.time
    }

    fun getMinutesBetween(date1: Date, date2: Date): Long {
        val diffInMilliseconds = date1.time - date2.time
        // The result is signed and truncated toward zero: date1 90 seconds after date2 gives 1,
        // and 90 seconds before gives -1.
        return diffInMilliseconds / 1000 / 60
    }

    fun yyyyMMdd(date: Date): String {
        // Uses the default locale and time zone, so the same instant can give different days on
        // devices set to different zones.
        val format = SimpleDateFormat("yyyyMMdd")
        return format.format(date)
    }

    fun cuitLimpio(sCuit: String): String {
        // Removes only hyphens and spaces; every other character passes through.
        return sCuit.replace("-", "", true).replace(" ", "", true);
    }

    fun cuitLong(sCuit: String): Long {
        // An empty string gives 0, and "12-34" becomes 1234. Any non-digit left after cleaning
        // makes toLong throw NumberFormatException.
        if (sCuit.isNotEmpty())
            return cuitLimpio(sCuit).toLong()
        else
            return 0;
    }

    fun toISOString(date: Date): String {
        return toISO8601UTC(date)
    }

    fun toISO8601UTC(date: Date): String {
        val tz = TimeZone.getTimeZone("UTC")
        // The milliseconds are the literal text .000, so sub-second precision is dropped, and the
        // instant is rendered in UTC whatever the device zone.
        val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.000'Z'")
        df.timeZone = tz
        return df.format(date)
    }

    fun toFechaTicket(date: Date): String {
        // Uses a fixed offset three hours behind GMT with no daylight rules, so 15:00 UTC prints
        // as 12:00.
        val tz = TimeZone.getTimeZone("GMT-3:00")
        val df = SimpleDateFormat("dd-MM-yy HH:mm:ss")
        df.timeZone = tz
        return df.format(date)
    }

    fun toFechaCortaTicket(date: Date): String {
        val tz = TimeZone.getTimeZone("GMT-3:00")
        val df = SimpleDateFormat("dd-MM-yy HH:mm")
        df.timeZone = tz
        return df.format(date)
    }

    fun fromMP(dateStr: String): Date? {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            // No zone is set, so the text is read as device-local time. parse(String) stops after
            // the seconds field, so trailing fractions or offsets are ignored rather than
            // rejected; a failure returns null.
            return sdf.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun fromISO8601UTC(dateStr: String): Date? {
        try {
            val tz = TimeZone.getTimeZone("UTC")
            val df = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
            df.timeZone = tz
            // Same pattern as fromMP but read as UTC; a failure returns null.
            return df.parse(dateStr)
        } catch (e: java.text.ParseException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null

    }

    fun repetirCaracter(caracter: Char, veces: Int): String {
        // Returns veces copies of caracter; 0 gives an empty string, and a negative count makes
        // padStart throw IllegalArgumentException.
        return "".padStart(veces, caracter)
    }

    fun textoMonto(texto : String, monto : Double, caracteres : Int, caracteresDerecha : Int = 8) : String{
        // The amount is formatted with the current decimal count and right-aligned in a column of
        // caracteresDerecha characters, 8 by default.
        return textoIzquierdaDerecha(texto, Globales.formatearDecimales(monto), caracteres, caracteresDerecha);
    }

    fun textoIzquierdaDerecha(textoIzquierda : String, textoDerecha : String, caracteres : Int, caracteresDerecha : Int) : String{
        // The left text fills caracteres minus caracteresDerecha and the right text is
        // right-aligned in the rest. ("Total", "12.50", 20, 8) gives Total, 7 spaces, 3 spaces and
        // 12.50, 20 characters in all; longer inputs are not cut, so the line can exceed
        // caracteres.
        return textoIzquierda.padEnd(caracteres - caracteresDerecha, ' ') + textoDerecha.padStart(caracteresDerecha, ' ');
    }

    /**
     * Presence is tested by asking for package info; NameNotFoundException means the package is
     * not installed.
     */
    private fun isPackageInstalled(packageName: String, packageManager: PackageManager): Boolean {
        return try {
            packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    fun tienePOSPrinterDriver(context : Context) : Boolean{
        return isPackageInstalled("com.fidelier.posprinterdriver", context.packageManager);
    }

    fun formatearMonedaDecimales(monto : Double) : String{
        return LocalPOS.getLocalPOS().run{
            // Uses the shared LocalPOS symbol and decimal count. The comma flag groups digits per
            // the default locale, so 1234.5 with $ and 2 decimals gives $1,234.50 in a US locale.
            ssimbolomoneda + String.format("%,.${icantidaddecimales}f", monto)
        }
    }

    fun ParserCodigoDeBarras(context: Context, codigoDeBarras: CodigoDeBarras) : CodigoDeBarras{
        return CodigoDeBarras()
    }

    fun GetDecimalStringAnyLocaleAsDouble(value: String?): Double {
        if (value == null)
            return 0.0
        // The locale parser, with grouping off, must consume the whole string; otherwise commas
        // become dots and Kotlin parsing is tried, then 0.0. In a US locale "3,5" stops at index 1
        // and falls back to 3.5, while "1,234.5" becomes "1.234.5" and yields 0.0.
        val nf = DecimalFormat.getInstance(Locale.getDefault())
        nf.isGroupingUsed = false
        return try {
            val pos = ParsePosition(0)
            val numero = nf.parse(value, pos)
            if (numero == null || pos.index != value.length) throw ParseException(value, pos.index)
            numero.toDouble()
        } catch (pe: ParseException) {
            try {
                value.replace(Regex(","),".").toDouble()
            } catch (e: NumberFormatException) {
                0.0
            }
        }
    }

    fun formatearDecimales(monto : Double) : String{
        return LocalPOS.getLocalPOS().run{
            // Uses the same decimal count as formatearMonedaDecimales, with no symbol or grouping.
            String.format("%.${icantidaddecimales}f", monto)
        }
    }
    
    /**
     * Notificación de desautorización de dispositivo.
     * Registra el evento en el log.
     */
    fun notificarDesautorizacion() {
        // Only writes a warning; no broadcast is sent here.
        Log.w("Globales", "Desautorización detectada - las actividades deben manejar esto")
    }

}
