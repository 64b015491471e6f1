package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.SharedPreferences
import android.util.Log
import android.widget.Toast
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.soporte.SoporteLogs
import com.rallenix.ordenar.utils.AppLog
import com.rallenix.ordenar.utils.DialogosApp
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.google.gson.JsonObject
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.text.NumberFormat
import java.util.Locale
import java.util.UUID
import kotlin.math.abs

/**
 * Lógica de cobro compartida: capacidades del POS, armado y envío de cobros y avisos
 * al operador.
 */
object CobroPOS {

    private const val TAG = "CobroPOS"

    /** Extra del Intent de cobro con el pedido cargado. */
    const val EXTRA_PEDIDO_CARGADO = "extra_pedido_cargado"

    /** Resultado de la pantalla de cobro cuando la mesa cambió antes de cobrar. */
    const val RESULT_MESA_CAMBIADA = 2

    /**
     * Centinela del POS: un `total` o `numero_documento` con este valor marca que la venta
     * no se registró.
     */
    private const val VALOR_NO_ENCONTRADO = -99999999.0

    @Volatile private var idempotenciaSoportada: Boolean? = null
    @Volatile private var cotizacionSoportada: Boolean? = null

    fun idempotenciaConfirmada(): Boolean = idempotenciaSoportada == true

    /** null = todavía no se preguntó al servidor. */
    fun idempotenciaDeclarada(): Boolean? = idempotenciaSoportada

    /**
     * Lee las capacidades de un /api/health ya recibido. Si el cuerpo no es JSON válido,
     * no cambia nada.
     */
    fun registrarHealth(cuerpo: String, servidor: String) {
        try {
            val json = JSONObject(cuerpo)
            idempotenciaSoportada = json.optBoolean("idempotencia_cobro", false)
            cotizacionSoportada = json.optBoolean("cotizacion_cobro", false)
            CotizacionCobro.opcionEnHealth(json)?.let { recordarOpcionCuotas(servidor, it) }
        } catch (ignore: Exception) {
        }
    }

    private const val PREFS_OPCION_CUOTAS = "opcion_cuotas_pos"

    private fun prefsOpcionCuotas(): SharedPreferences =
        POSBerryApplication.getInstance()
            .getSharedPreferences(PREFS_OPCION_CUOTAS, android.content.Context.MODE_PRIVATE)

    /** Recuerda por servidor si su POS tiene la opción de cuotas encendida. */
    private fun recordarOpcionCuotas(servidor: String, activa: Boolean) {
        val clave = servidor.trimEnd(*charArrayOf())
        val prefs = prefsOpcionCuotas()
        if (!prefs.contains(clave) || prefs.getBoolean(clave, false) != activa)
            prefs.edit().putBoolean(clave, activa).commit()
    }

    /** Última opción de cuotas que ese POS declaró. null = todavía no se sabe. */
    fun opcionCuotasConocida(servidor: String): Boolean? {
        val clave = servidor.trimEnd(*charArrayOf())
        val prefs = prefsOpcionCuotas()
        return if (prefs.contains(clave)) prefs.getBoolean(clave, false) else null
    }

    /** Referencia de demo: no cuenta como referencia real. */
    private const val REF_PLACEHOLDER_DEMO = "123456789"

    /** true si `raw` trae una referencia real del operador (no la de demo). */
    fun tieneReferenciaReal(raw: String?): Boolean {
        val ref = raw?.trim().orEmpty()
        return ref.isNotEmpty() && ref != REF_PLACEHOLDER_DEMO
    }

    /**
     * Referencia del pago: la real si la hay, si no una generada para la mesa. Nunca vacía.
     */
    fun refPagoSeguro(mesa: Int, raw: String?): String =
        if (tieneReferenciaReal(raw)) raw!!.trim()
        else "MESA_${mesa}_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}"

    fun nuevaClaveIdempotencia(mesa: Int): String =
        "${mesa}_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(8)}"

    /**
     * Arma el mensaje a mostrar a partir de la respuesta del POS; prioridad:
     * mensaje → message → error → fallback. Si la respuesta trae la marca de venta no
     * registrada, se pide verificar en la caja antes de volver a cobrar.
     */
    fun mensajeDeError(json: JSONObject?, fallback: String): String {
        if (json == null) return fallback
        if (ventaSinRegistrar(json)) {
            return "El POS no registró la venta. El cobro en la tarjeta ya se hizo: " +
                "verifique en la caja antes de volver a cobrar."
        }
        val mensaje = json.optString("mensaje", "")
        if (mensaje.isNotEmpty()) return mensaje
        json.optString("message", "").takeIf { it.isNotEmpty() }?.let { return it }
        // "error" puede ser el literal true/false (código) o el texto; un true/false no es mensaje.
        json.optString("error", "").takeIf { it.isNotEmpty() && it != "true" && it != "false" }
            ?.let { return it }
        return fallback
    }

    /** Monto en centavos enteros (evita errores de redondeo al repartir). */
    fun aCentavos(monto: Double): Long = Math.round(monto * 100)

    /**
     * Reparte `total` en `partes` montos cuya suma exacta da `total` (en centavos).
     * Los centavos sobrantes van a las últimas partes. Ej: dividirEnPartes(100.05, 3) -> [33.35, 33.35, 33.35].
     */
    fun dividirEnPartes(total: Double, partes: Int): List<Double> {
        val totalCent = aCentavos(total)
        val base = totalCent / partes
        val resto = (totalCent % partes).toInt()
        return (0 until partes).map { i ->
            val centavos = base + if (i >= partes - resto) 1 else 0
            centavos / 100.0
        }
    }

    /**
     * Primer valor que no esté vacío ni sea la palabra "null", recortado. null si no hay ninguno.
     */
    fun primerDato(vararg valores: String?): String? =
        valores.firstOrNull { v -> !v.isNullOrBlank() && !v.trim().equals("null", true) }
            ?.trim()

    /**
     * Etiqueta del tipo de tarjeta a partir de la etiqueta del POS, la aplicación EMV y el medio.
     * null si no hay etiqueta.
     */
    fun tipoDeTarjeta(etiqueta: String?, aplicacionEmv: String?, medio: String? = null): String? {
        val bruto = etiqueta?.trim().orEmpty()
        if (bruto.isEmpty()) return null
        val app = textoDeAplicacionEmv(aplicacionEmv).uppercase()
        val txt = bruto.uppercase()
        val med = medio.orEmpty().uppercase()
        val todo = "$app $txt $med"
        val nombre = when {
            todo.contains("MAESTRO") -> return "MAESTRO"
            Regex("").containsMatchIn(todo) -> "DÉBITO"
            Regex("").containsMatchIn(todo) -> ""
            else -> return bruto
        }
        val base = bruto.uppercase()
            .replace(Regex(""), "")
            .trim()
        return "$base $nombre".trim()
    }

    /**
     * Nombre normalizado de la tarjeta en un POS de Clover (cardType de la API).
     * AMEX -> "AMERICAN EXPRESS", DINERS_CLUB -> "DINERS", CHINA_UNION_PAY -> "UNIONPAY".
     * Sin dato -> "TARJETA".
     */
    fun nombreTarjetaClover(cardType: String?): String {
        val limpio = cardType?.trim()?.uppercase() ?: return "TARJETA"
        return when (limpio) {
            "AMEX" -> "AMERICAN EXPRESS"
            "DINERS_CLUB" -> "DINERS"
            "OTHER", "UNKNOWN" -> "TARJETA"
            "" -> "TARJETA"
            "" -> "MASTERCARD"
            "CHINA_UNION_PAY" -> "UNIONPAY"
            // Resto: se reemplaza '_' por espacio.
            else -> limpio.replace('_', ' ')
        }
    }

    /**
     * Tipo de tarjeta legible para un cobro con MercadoPago Point: marca normalizada más el
     * método. null si no queda marca.
     */
    fun tipoDeTarjetaMP(marca: String?, metodo: String? = null): String? {
        val mRaw = marca?.trim()?.lowercase().orEmpty()
        val sinPrefijo = mRaw.removePrefix("")
        var m = when (sinPrefijo) {
            "master" -> "MASTERCARD"
            "account_money", "" -> ""
            "amex" -> "AMERICAN EXPRESS"
            else -> sinPrefijo.uppercase()
        }
        val met = metodo?.trim()
        if (met.equals("", true)) return ("" + m).trim()
        if (m.isEmpty()) return null
        if (mRaw.startsWith("") || metodo == "DEBIT_CARD") m += " DÉBITO"
        else if (metodo == "CREDIT_CARD") m += ""
        else if (metodo == "PREPAID_CARD") m += " PREPAGA"
        return m
    }

    /**
     * Arma el JSON de detalle con los datos del cobro con MercadoPago Point: tipo de tarjeta,
     * últimos 4 dígitos, cuotas, cupón y terminal. Todo opcional.
     */
    fun detallePoint(
        marca: String?, ultimos4: String?, cuotas: Int, terminal: String?,
        metodo: String? = null, cupon: String? = null,
    ): String {
        val det = JSONObject()
        fun poner(clave: String, valor: String?) {
            val v = valor?.trim().orEmpty()
            if (v.isNotEmpty() && !v.equals("null", true)) det.put(clave, v)
        }
        poner("tarjeta_tipo", tipoDeTarjetaMP(marca, metodo))
        poner("ultimos4", ultimos4)
        if (cuotas > 0) det.put("cuotas", cuotas)
        poner("cupon", cupon)
        poner("terminal", terminal)
        return det.toString()
    }

    /**
     * Datos del pago leídos de la nota de un cobro QR, con la forma "Clave: valor; Clave: valor".
     * De "Medio" salen el tipo de tarjeta y los últimos 4 dígitos (si termina en 4 dígitos);
     * el resto de los campos se copian tal cual. Vacío si la nota no trae el marcador.
     */
    fun detalleNotaQR(nota: String?): Map<String, String> {
        if (nota == null || !nota.contains("")) return emptyMap()
        val campos = nota.split(";")
            .mapNotNull { seg ->
                val sep = seg.indexOf(':')
                if (sep <= 0) null else seg.substring(0, sep).trim() to seg.substring(sep + 1).trim()
            }
            .toMap()
        val g = { clave: String -> campos[clave]?.ifEmpty { null } }
        val out = mutableMapOf<String, String>()
        val medio = g("Medio")
        val ultimos4 = medio?.takeLast(4)?.takeIf { it.length == 4 && it.all(Char::isDigit) }
        val sinUltimos4 = medio?.removeSuffix(ultimos4 ?: "")?.trim()?.ifEmpty { null }
        out["tarjeta_tipo"] = listOfNotNull("", g("Billetera"), sinUltimos4).joinToString(" ")
        ultimos4?.let { out["ultimos4"] = it }
        g("Cuotas")?.let { out["cuotas"] = it }
        g("Lote")?.let { out["lote"] = it }
        g("Cupón")?.let { out["cupon"] = it }
        g("ID Autorización")?.let { out["autorizacion"] = it }
        g("")?.let { out[""] = it }
        return out
    }

    /**
     * Cuerpo del cobro de una mesa pagada con MercadoPago Point: un solo pago `mppoint` por
     * todo el monto (en crédito), con el detalle de la tarjeta y la clave de idempotencia.
     */
    fun cuerpoCobroPoint(
        mesa: Int, monto: Double, referencia: String, detalle: String, clave: String,
        cotizacion: String? = null,
    ): String {
        val pago = JSONObject().apply {
            put("monto", monto)
            put("metodo", "mppoint")
            put("efectivo", 0.0)
            put("credito", monto)
            put("referencia", referencia)
            put("tarjeta_nombre", "MPPOINT")
            agregarDetallePago(this, detalle)
        }
        val body = JSONObject().apply {
            put("mesa", mesa)
            put("total", monto)
            put("pagos_detalle", JSONArray().put(pago))
            put("idempotency_key", clave)
        }.toString()
        return if (cotizacion != null) CotizacionCobro.conCotizacion(body, cotizacion) else body
    }

    /**
     * Aplicación EMV legible: si el valor coincide con el patrón, se decodifica de a pares
     * hexadecimales a caracteres; si no, se devuelve recortado.
     */
    private fun textoDeAplicacionEmv(valor: String?): String {
        val v = valor?.trim().orEmpty()
        if (v.length % 2 == 0 && v.matches(Regex(""))) {
            return v.chunked(2).map { it.toInt(16).toChar() }.joinToString("")
        }
        return v
    }

    /**
     * Vuelca los datos de un detalle de pago (JSON, clave->valor) sobre el objeto del pago.
     * Si el detalle viene vacío o no es JSON válido, no hace nada.
     */
    fun agregarDetallePago(pago: JSONObject, detalle: String?) {
        if (detalle.isNullOrEmpty()) return
        try {
            val dets = JSONObject(detalle)
            for (k in dets.keys()) pago.put(k, dets.get(k))
        } catch (e: Exception) {
            Log.w("CobroPOS", "Detalle de pago ilegible: ${e.message}")
        }
    }

    /** true si el POS marcó la respuesta como "la venta NO se registró" (marca explícita). */
    fun ventaSinRegistrar(json: JSONObject?): Boolean {
        if (json == null) return false
        return listOf("total", "numero_documento").any { campo ->
            abs(json.optDouble(campo, 0.0) - VALOR_NO_ENCONTRADO) < 0.5
        }
    }

    /**
     * true solo si el cobro quedó asentado: HTTP 2xx, sin la marca de venta no registrada y
     * sin error, salvo que el POS lo marque como cobro repetido por idempotencia.
     */
    fun cobroAceptado(codigo: Int, json: JSONObject?): Boolean =
        codigo in 200..299 && json != null && !ventaSinRegistrar(json) &&
            (!respuestaConError(json) || esCobroRepetido(json))

    /** true si el POS detectó un cobro repetido por idempotency_key: la venta YA estaba registrada. */
    fun esCobroRepetido(json: JSONObject?): Boolean =
        json?.optBoolean("idempotente", false) ?: false

    /** true si el JSON lleva una marca de error en `error` o en `error_code`. */
    fun respuestaConError(json: JSONObject?): Boolean =
        json != null &&
            (campoConError(json.opt("error")) || campoConError(json.opt("error_code")))

    /** true si un campo de error trae un valor que significa "hubo un problema". */
    private fun campoConError(valor: Any?): Boolean = when (valor) {
        null -> false
        is Boolean -> valor
        is String -> valor.isNotEmpty()
        is Number -> valor.toDouble() != 0.0
        else -> true
    }

    /** Variante para la API de Clover, que devuelve un JsonObject (Gson). */
    fun respuestaConError(json: JsonObject): Boolean =
        respuestaConError(JSONObject(json.toString()))

    /** Variante para la API de Clover: confirmada si trae el campo "error" y este no marca un problema. */
    fun respuestaConfirmada(json: JsonObject): Boolean =
        json.has("error") && !respuestaConError(json)

    /**
     * Lee el cuerpo de una respuesta del POS. Si el cuerpo no es JSON no se devuelve null,
     * sino un error que avisa que el cobro en la tarjeta ya se hizo.
     */
    fun leerRespuesta(respuesta: RespuestaCobro): JSONObject = try {
        JSONObject(respuesta.cuerpo)
    } catch (e: Exception) {
        JSONObject().apply {
            put("error", true)
            put(
                "mensaje",
                "El POS no dio una respuesta válida (${respuesta.codigo}). " +
                    "El cobro en la tarjeta ya se hizo: verifique en la caja antes de " +
                    "volver a cobrar."
            )
        }
    }

    /**
     * true si la venta quedó registrada pero falló la impresión del ticket. Si falta
     * `ticket_impreso` se da por impreso.
     */
    fun faltoElTicket(json: JSONObject?): Boolean =
        json != null && !json.optBoolean("ticket_impreso", true)

    /**
     * Total que el POS registró para la venta, cuando difiere del monto que se cobró —
     * null si coinciden, si es un cobro repetido o si falta el total.
     */
    fun totalDistintoEnPOS(json: JSONObject?, totalCobrado: Double): Double? {
        if (json == null || esCobroRepetido(json)) return null
        val totalPOS = json.optDouble("total", Double.NaN)
        if (totalPOS.isNaN()) return null
        return totalPOS.takeIf { totalesDistintos(it, totalCobrado) }
    }

    /** Comparación con tolerancia de 1 centavo. */
    fun totalesDistintos(totalPOS: Double, totalCobrado: Double): Boolean =
        abs(aCentavos(totalPOS) - aCentavos(totalCobrado)) > 1

    /**
     * Texto de `quedo_en_mesa` recortado, o null si no viene o está vacío. El literal "null"
     * no se filtra: se muestra tal cual.
     */
    fun quedoEnMesa(json: JSONObject?): String? =
        (json?.opt("quedo_en_mesa") as? String)?.trim()?.ifEmpty { null }

    /** Aviso para cuando parte de la mesa quedó sin cobrar. */
    fun mensajeQuedoEnMesa(mesa: Int, quedo: String): String =
        "Mesa $mesa: la venta se registró por lo cobrado, pero quedó en la mesa sin cobrar: $quedo."

    /**
     * Avisos post-cobro a mostrar al operador, en orden: total distinto, lo que quedó en la
     * mesa y el ticket faltante. Vacío = cobro limpio.
     */
    fun avisosDeCobro(json: JSONObject?, mesa: Int, totalCobrado: Double): List<AvisoCobro> {
        val avisos = mutableListOf<AvisoCobro>()

        totalDistintoEnPOS(json, totalCobrado)?.let { totalPOS ->
            val doc = json?.optInt("numero_documento", 0) ?: 0
            val moneda = NumberFormat.getCurrencyInstance(Locale("", ""))
            avisos.add(
                AvisoCobro(
                    titulo = "Atención: totales distintos",
                    mensaje = "Mesa $mesa: se cobró ${moneda.format(totalCobrado)} " +
                        "pero el POS registró la venta" + (if (doc > 0) "" + doc else "") +
                        "" + moneda.format(totalPOS) + ". Revisá la venta en el POS."
                )
            )
        }

        quedoEnMesa(json)?.let { quedo ->
            avisos.add(
                AvisoCobro(
                    titulo = "Atención: quedó algo en la mesa",
                    mensaje = mensajeQuedoEnMesa(mesa, quedo)
                )
            )
        }

        if (faltoElTicket(json)) {
            avisos.add(
                AvisoCobro(
                    titulo = "Cobrado, sin ticket",
                    mensaje = mensajeDeError(
                        json,
                        "La venta quedó registrada pero el POS no pudo imprimir el ticket. " +
                            "Pídalo en la caja."
                    )
                )
            )
        }

        return avisos
    }

    /**
     * Estado de una división por personas: procesando, venta sin registrar, completa,
     * con fallidos o esperando.
     */
    fun estadoDeDivision(
        procesando: Boolean, completados: Int, personas: Int, fallidos: Int,
        sinRegistrar: Boolean
    ): EstadoDivision = when {
        procesando -> EstadoDivision.PROCESANDO
        sinRegistrar -> EstadoDivision.SIN_REGISTRAR
        completados == personas -> EstadoDivision.COMPLETA
        fallidos > 0 -> EstadoDivision.CON_FALLIDOS
        else -> EstadoDivision.ESPERANDO
    }

    /** Mensaje del aviso de parada dura: el POS NO registró la venta aunque el cobro pasó. */
    fun avisoCobroNoRegistrado(mesa: Int, motivo: String, comoSeguir: String): AvisoCobro =
        AvisoCobro(
            titulo = "Mesa $mesa: el POS no registró el cobro",
            mensaje = motivo.trimEnd(*charArrayOf()) + "" + comoSeguir
        )

    /** true si el desenlace registrado del cobro quedó pendiente (se puede reintentar). */
    fun sePuedeReintentar(respuesta: RespuestaCobro): Boolean =
        CobrosPendientes.desenlace(respuesta) == DesenlaceCobro.PENDIENTE

    /** Habilitado si hay algo sin pagar, o si ya se pagó algo y cubre el total. */
    fun botonDePagoHabilitado(haySinPagar: Boolean, pagado: Double, total: Double): Boolean =
        haySinPagar || (pagado > 0.0 && pagadoDelTodo(pagado, total))

    /** true si lo pagado cubre el total (comparado en centavos). */
    fun pagadoDelTodo(pagado: Double, total: Double): Boolean =
        aCentavos(total - pagado) <= 0L

    /**
     * Registra en el log los avisos graves del cobro y los muestra uno tras otro; al final
     * llama a `continuar`.
     */
    fun avisarResultadoCobro(
        activity: Activity?,
        json: JSONObject?,
        mesa: Int,
        totalCobrado: Double,
        continuar: () -> Unit = {}
    ) {
        totalDistintoEnPOS(json, totalCobrado)?.let { totalPOS ->
            AppLog.log(
                "COBRO",
                "Total distinto al cobrado: mesa $mesa cobrado=$totalCobrado servidor=$totalPOS" +
                    " doc=${json?.optInt("numero_documento", 0)}"
            )
            SoporteLogs.enviarAuto(POSBerryApplication.getInstance(), "cobro_total_distinto")
        }
        quedoEnMesa(json)?.let { quedo ->
            AppLog.log("COBRO", "Quedó en la mesa sin cobrar: mesa $mesa quedo=$quedo")
        }
        mostrarAvisos(activity, avisosDeCobro(json, mesa, totalCobrado), continuar)
    }

    /**
     * Muestra el primer aviso en un diálogo y sigue con el resto al cerrarlo. Sin una
     * activity visible, el aviso sale como Toast.
     */
    internal fun mostrarAvisos(activity: Activity?, avisos: List<AvisoCobro>, continuar: () -> Unit) {
        val primero = avisos.firstOrNull()
        if (primero == null) {
            continuar()
            return
        }
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            DialogosApp.mostrar(
                activity,
                titulo = primero.titulo,
                mensaje = primero.mensaje,
                onAceptar = { mostrarAvisos(activity, avisos.drop(1), continuar) },
                cancelable = false
            )
            return
        }
        Toast.makeText(POSBerryApplication.getInstance(), primero.mensaje, Toast.LENGTH_LONG).show()
        mostrarAvisos(activity, avisos.drop(1), continuar)
    }

    /**
     * true si el POS declara idempotencia de cobro en /api/health. Se consulta una sola vez;
     * si la consulta falla devuelve false sin recordarlo.
     */
    fun posSoportaIdempotencia(serverUrl: String): Boolean {
        idempotenciaSoportada?.let { return it }
        val soporta = try {
            val conn = FirebasePerfUrlConnection.instrument(
                URL("$serverUrl/api/health").openConnection()
            ) as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            val code = conn.responseCode
            val cuerpo = if (code in 200..299) conn.inputStream.bufferedReader().readText() else ""
            conn.disconnect()
            cuerpo.isNotEmpty() && JSONObject(cuerpo).optBoolean("idempotencia_cobro", false)
        } catch (e: Exception) {
            Log.w("CobroPOS", "No se pudo consultar /api/health: ${e.message}")
            return false
        }
        idempotenciaSoportada = soporta
        Log.d("CobroPOS", "POS soporta idempotencia de cobro: $soporta")
        return soporta
    }

    /** Olvida las capacidades leídas: la próxima consulta vuelve a preguntar al POS. */
    fun olvidarCapacidades() {
        idempotenciaSoportada = null
        cotizacionSoportada = null
    }

    /**
     * true si el POS declara cotización de cobro en /api/health. null si no se pudo saber.
     */
    fun posSoportaCotizacion(serverUrl: String, headers: Map<String, String>): Boolean? {
        cotizacionSoportada?.let { return it }
        return try {
            val conn = FirebasePerfUrlConnection.instrument(
                URL(serverUrl.trimEnd(*charArrayOf()) + "/api/health").openConnection()
            ) as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            for ((k, v) in headers) conn.setRequestProperty(k, v)
            val code = conn.responseCode
            val cuerpo = if (code in 200..299) conn.inputStream.bufferedReader().readText() else null
            conn.disconnect()
            if (cuerpo != null) registrarHealth(cuerpo, serverUrl)
            cotizacionSoportada
        } catch (e: Exception) {
            Log.w("CobroPOS", "No se pudo consultar /api/health: ${e.message}")
            null
        }
    }

    /** Opciones de cobro de la mesa según el POS. null si no se pudieron consultar. */
    fun consultarOpciones(
        serverUrl: String,
        mesa: Int,
        dispositivo: String,
        headers: Map<String, String>
    ): OpcionesCobro? = try {
        val url = serverUrl.trimEnd(*charArrayOf()) + "/api/opciones-cobro?mesa=" + mesa +
            "&dispositivo=" + URLEncoder.encode(dispositivo, "UTF-8")
        val conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
        conn.requestMethod = "GET"
        conn.connectTimeout = 3000
        conn.readTimeout = 5000
        conn.setRequestProperty("Accept", "application/json")
        for ((k, v) in headers) conn.setRequestProperty(k, v)
        val code = conn.responseCode
        val resp = if (code in 200..299) conn.inputStream.bufferedReader().readText() else ""
        conn.disconnect()
        CotizacionCobro.leerOpciones(resp)
    } catch (e: Exception) {
        Log.w("CobroPOS", "No se pudo consultar opciones-cobro/$mesa: ${e.message}")
        null
    }

    /** Pide al POS la cotización del cobro de la mesa. null si no se pudo cotizar. */
    fun cotizar(
        serverUrl: String,
        mesa: Int,
        version: String?,
        condPago: String,
        cuotas: Int,
        headers: Map<String, String>
    ): ResultadoCotizacion? = try {
        val pedido = JSONObject().put("mesa", mesa).put("scondpago", condPago).put("cuotas", cuotas)
        if (!version.isNullOrEmpty()) pedido.put("pedido_version", version)
        val conn = FirebasePerfUrlConnection.instrument(
            URL(serverUrl.trimEnd(*charArrayOf()) + "/api/cotizar-cobro").openConnection()
        ) as HttpURLConnection
        conn.requestMethod = "POST"
        conn.connectTimeout = 3000
        conn.readTimeout = 5000
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        conn.setRequestProperty("Accept", "application/json")
        for ((k, v) in headers) conn.setRequestProperty(k, v)
        conn.outputStream.use { it.write(pedido.toString().toByteArray(Charsets.UTF_8)) }
        val code = conn.responseCode
        val resp = if (code in 200..299) conn.inputStream.bufferedReader().readText() else ""
        conn.disconnect()
        CotizacionCobro.leerCotizacion(resp)
    } catch (e: Exception) {
        Log.w("CobroPOS", "No se pudo cotizar la mesa $mesa: ${e.message}")
        null
    }

    // ── Mesa cambiada mientras se cobraba ────────────────────────────────────
    //
    // Justo antes de cobrar se compara el pedido cargado con el que el POS informa para
    // la mesa en /api/estado-mesa.

    /** Estado de la mesa en el POS; "desconocido" si no se pudo consultar. */
    fun consultarMesa(serverUrl: String, mesa: Int): MesaEnPOS {
        if (serverUrl.isEmpty() || mesa <= 0) return MesaEnPOS("desconocido")
        return try {
            val url = serverUrl.trimEnd(*charArrayOf()) + "/api/estado-mesa/" + mesa
            val conn = FirebasePerfUrlConnection.instrument(URL(url).openConnection()) as HttpURLConnection
            conn.requestMethod = "GET"
            conn.connectTimeout = 4000
            conn.readTimeout = 4000
            conn.setRequestProperty("Accept", "application/json")
            conn.setRequestProperty("X-Device-MAC", Globales.obtenerDireccionMAC())
            val code = conn.responseCode
            val json = if (code in 200..299) JSONObject(conn.inputStream.bufferedReader().readText()) else null
            conn.disconnect()
            leerMesa(json)
        } catch (e: Exception) {
            Log.w("CobroPOS", "No se pudo consultar estado-mesa/$mesa: ${e.message}")
            MesaEnPOS("desconocido")
        }
    }

    /** Lee la respuesta de /api/estado-mesa; el pedido es `sversion` o, si falta, `idPedido`. */
    fun leerMesa(json: JSONObject?): MesaEnPOS {
        val estado = json?.optString("estado").orEmpty().ifEmpty { "desconocido" }
        val idPedido = json?.optString("sversion").orEmpty()
            .ifEmpty { json?.optString("idPedido").orEmpty() }
        val movidaA = json?.optInt("movida_a") ?: 0
        val total = (json?.opt("total") as? Number)?.toDouble()
        return MesaEnPOS(estado, idPedido, movidaA, total)
    }

    /**
     * Agrega al cuerpo del cobro el pedido cargado de la mesa (`pedido_base`), si no lo trae
     * y se conoce. Si el cuerpo no es JSON válido, se devuelve tal cual.
     */
    fun conPedidoCobrado(cuerpo: String, pedidoDeMesa: (Int) -> String?): String {
        try {
            val json = JSONObject(cuerpo)
            val pedido = pedidoDeMesa(json.optInt("mesa"))
            if (!json.has("pedido_base") && !pedido.isNullOrEmpty())
                return json.put("pedido_base", pedido).toString()
        } catch (ignore: Exception) {
        }
        return cuerpo
    }

    /** true si la mesa ya no está para cobrar como se la mostró. */
    fun mesaYaCobrada(estado: String): Boolean = estado == "libre" || estado == "cobrada"

    /**
     * true si el POS tiene en la mesa otro pedido que el cargado. Si falta alguno de los
     * dos, no se frena nada.
     */
    fun mesaCambiada(pedidoCargado: String?, mesa: MesaEnPOS): Boolean {
        if (pedidoCargado.isNullOrBlank()) return false
        if (mesa.idPedido.isNullOrBlank()) return false
        return mesa.idPedido != pedidoCargado
    }

    fun mensajeMesaCambiada(totalNuevo: Double?): String {
        val moneda = totalNuevo?.takeIf { it > 0 }
            ?.let { NumberFormat.getCurrencyInstance(Locale("", "")).format(it) }
        return "Otro equipo cambió la mesa mientras la estabas por cobrar. No se cobró nada." +
            "\n\n" + (moneda?.let { "El total nuevo es $it." } ?: "Revisá el total nuevo antes de cobrar.")
    }

    /**
     * Avisa el cambio y, al confirmar, cierra la pantalla de cobro con RESULT_MESA_CAMBIADA.
     */
    fun avisarMesaCambiada(activity: Activity, mesa: Int, totalNuevo: Double? = null) {
        AppLog.log(
            "COBRO", "Pago frenado antes de cobrar: mesa $mesa cambió en el POS"
        )
        DialogosApp.mostrar(
            activity,
            titulo = "Mesa $mesa modificada",
            mensaje = mensajeMesaCambiada(totalNuevo),
            onAceptar = {
                activity.setResult(RESULT_MESA_CAMBIADA)
                activity.finish()
            },
            cancelable = false
        )
    }

    /**
     * Envía un cobro al POS (POST /api/cobrar-mesa). Antes agrega el pedido cargado de la
     * mesa y deja registrado el intento en CobrosPendientes; después registra el resultado.
     * Solo se reintenta si el POS declara idempotencia de cobro en /api/health.
     */
    fun enviarCobro(
        serverUrl: String,
        cuerpo: String,
        headersExtra: Map<String, String> = emptyMap(),
        intentosMaximos: Int = 3,
        esperaEntreIntentosMs: Long = 1500L,
        /** true si el cobro es un reenvío. */
        esReenvio: Boolean = false
    ): RespuestaCobro {
        val app = POSBerryApplication.getInstance()
        val cuerpoFinal = conPedidoCobrado(cuerpo) { mesaLocal ->
            LocalPOS.getLocalPOS().mesasConocidas()
                ?.firstOrNull { it.imesa == mesaLocal }?.id
        }
        // Registro local del intento, por si la app se cierra antes de la respuesta.
        val idPendiente = CobrosPendientes.registrarIntento(app, cuerpoFinal, headersExtra)
        val resultado = enviarCobroAlPOS(
            serverUrl, cuerpoFinal, headersExtra, intentosMaximos, esperaEntreIntentosMs
        )
        if (idPendiente != null) CobrosPendientes.registrarResultado(app, idPendiente, resultado, esReenvio)
        return resultado
    }

    private fun enviarCobroAlPOS(
        serverUrl: String,
        cuerpo: String,
        headersExtra: Map<String, String>,
        intentosMaximos: Int,
        esperaEntreIntentosMs: Long
    ): RespuestaCobro {
        val url = "$serverUrl/api/cobrar-mesa"
        // Se reintenta en fallo/POS_OCUPADO solo si el POS declara el dedupe por idempotency_key.
        val idempotente = posSoportaIdempotencia(serverUrl)
        var ultimo = RespuestaCobro(0, "")
        for (intento in 1..intentosMaximos) {
            ultimo = try {
                val conn = FirebasePerfUrlConnection.instrument(
                    URL(url).openConnection()
                ) as HttpURLConnection
                conn.requestMethod = "POST"
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("X-Device-MAC", Globales.obtenerDireccionMAC())
                conn.setRequestProperty("Connection", "close")
                for ((k, v) in headersExtra) conn.setRequestProperty(k, v)
                conn.doOutput = true
                conn.connectTimeout = 15000
                conn.readTimeout = 40000
                conn.outputStream.use { it.write(cuerpo.toByteArray(Charsets.UTF_8)) }
                val code = conn.responseCode
                val resp = if (code in 200..299) conn.inputStream.bufferedReader().readText()
                           else conn.errorStream?.bufferedReader()?.readText().orEmpty()
                RespuestaCobro(code, resp)
            } catch (e: Exception) {
                // Sin respuesta (timeout o caída de red): reintentar si es idempotente.
                Log.w("CobroPOS", "Intento $intento fallo sin respuesta: ${e.message}")
                RespuestaCobro(0, "")
            }
            if (!idempotente || intento >= intentosMaximos) break
            // Reintentar solo el fallo transitorio (sin respuesta) o POS_OCUPADO; cualquier otra
            // respuesta (éxito o error de negocio) es definitiva y se devuelve sin repetir.
            val transitorio = ultimo.codigo == 0
            val pocupado = ultimo.cuerpo.isNotEmpty() &&
                try { JSONObject(ultimo.cuerpo).optString("error_code", "") == "POS_OCUPADO" } catch (ignore: Exception) { false }
            if (transitorio || pocupado) {
                Log.d("CobroPOS", "Reintentando el cobro (intento $intento, ${if (transitorio) "sin respuesta)" else "POS ocupado)"}")
                try { Thread.sleep(esperaEntreIntentosMs) } catch (ignore: InterruptedException) {}
            } else break
        }
        // Se agotaron los intentos sin ninguna respuesta del POS.
        if (ultimo.codigo == 0 && ultimo.cuerpo.isEmpty())
            return RespuestaCobro(0, JSONObject().apply {
                put("error", true)
                put("mensaje", if (idempotente)
                    "No se pudo contactar al POS despues de $intentosMaximos intentos. " +
                        "El cobro en la tarjeta ya se hizo: reintente desde la mesa."
                else
                    "No se pudo contactar al POS. El cobro en la tarjeta ya se hizo: verifique " +
                        "en la caja antes de volver a cobrar.")
            }.toString())
        return ultimo
    }

    /**
     * true si al salir hay que avisar: se procesó un pago y no se finalizó solo, o la venta
     * quedó sin registrar.
     */
    fun avisarAlSalir(pagoProcesado: Boolean, autoFinalizado: Boolean, sinRegistrar: Boolean): Boolean =
        pagoProcesado && (!autoFinalizado || sinRegistrar)

    /** Texto agregado al aviso "el POS no registró el cobro" según se pueda reintentar. */
    fun comoSeguirCobro(sePuedeReintentar: Boolean): String = if (sePuedeReintentar)
        "Puede reintentar con el botón Finalizar."
    else
        "Resuélvalo en la caja."
}
