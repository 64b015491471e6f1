package com.rallenix.ordenar.soporte

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.utils.AppLog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.BufferedOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONObject

/**
 * Empaqueta los logs de actividad + metadatos y los envía al backend de soporte
 * (multipart) para que queden asociados a la empresa.
 *
 * Modos de envío:
 *  - Manual: [enviarEnFondo].
 *  - Automático (error crítico): [enviarAuto].
 *  - Crash previo: el detector instalado persistió un flag de crash y, al volver a
 *    abrir la app, se reporta con reintentos.
 */
object SoporteLogs {

    private const val TAG = "SoporteLogs"
    private const val PREFS = "soporte_logs"
    private const val KEY_CRASH_PENDIENTE = "crash_pendiente"

    // Tope anti-saturación para errores automáticos.
    private const val TOPE_DIARIO = 10
    private const val VENTANA_MIN = 30L

    private const val MAX_INTENTOS = 3

    // Reintento del crash previo: como mucho cada REINTENTO_CRASH_MIN minutos.
    private const val REINTENTO_CRASH_MIN = 2L
    // Host: la propiedad ordenar.soporte.url (sin ella, el del backend).
    private val ENDPOINT: String get() =
        System.getProperty("ordenar.soporte.url", "https://soporte.example") + "/api/Logs/subir"

    // multipart/form-data armado a mano.
    private const val BOUNDARY = "----OrdenArSoporteBoundary7d91f2c4"
    private const val CRLF = "\r\n"

    private val iso = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
    private val nombreFmt = SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US)

    /**
     * A single thread runs all sends one after another, and it is the only thread that touches the
     * shared formatters (SimpleDateFormat is not thread-safe). As a daemon it does not keep the
     * process alive.
     */
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "SoporteLogs").apply { isDaemon = true }
    }

    // El flag de crash lo escribe el handler de excepciones no capturadas; el pendiente
    // se consume solo cuando el servidor responde. crashChequeado evita chequear el
    // crash previo más de una vez por sesión.
    @Volatile private var crashChequeado = false
    @Volatile private var detectorInstalado = false
    @Volatile private var ultimoIntentoCrashMs = 0L

    /** Empaqueta logs y envía. Resultado en el hilo principal. No bloquea la UI. */
    fun enviarEnFondo(context: Context, motivo: String, onResult: (Boolean) -> Unit) {
        val app = context.applicationContext
        worker.execute {
            // onResult is always called. Any exception is reported as false.
            val ok = try { enviar(app, motivo) } catch (e: Exception) { false }
            try {
                Handler(Looper.getMainLooper()).post { onResult(ok) }
            } catch (e: Exception) { }
        }
    }

    /**
     * Envío automático disparado por un error crítico conocido. Aplica deduplicación
     * por tipo de error y un tope diario para no saturar a soporte si un error se repite.
     */
    fun enviarAuto(context: Context, claveError: String) {
        val app = context.applicationContext
        worker.execute {
            try {
                // The check and registrarAutoEnviado are not atomic together. They stay consistent
                // because every call runs on the single worker thread.
                if (!debeAutoEnviar(app, claveError)) return@execute
                if (enviar(app, "auto:$claveError")) registrarAutoEnviado(app, claveError)
            } catch (e: Exception) {
                Log.w(TAG, "enviarAuto: ${e.message}")
            }
        }
    }

    /**
     * Envía un crash previo que quedó pendiente (flag guardado por el detector en la
     * ejecución anterior). El pendiente se consume cuando el servidor responde
     * (HTTP 2xx/4xx); ante un fallo transitorio se conserva para el próximo reintento.
     */
    private fun enviarCrashPendiente(context: Context) {
        val app = context.applicationContext
        worker.execute {
            try {
                val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                if (!prefs.getBoolean(KEY_CRASH_PENDIENTE, false)) return@execute
                val r = enviarDetallado(app, "auto:crash")
                // Any answer other than a transient failure consumes the pending crash, including
                // a 4xx rejection, so a rejected report is never retried. Only EXITO counts toward
                // the daily cap.
                if (r != ResultadoEnvio.FALLO_TRANSITORIO) {
                    prefs.edit().remove(KEY_CRASH_PENDIENTE).remove("crash_info").apply()
                    if (r == ResultadoEnvio.EXITO) registrarAutoEnviado(app, "crash")
                }
            } catch (e: Exception) {
                Log.w(TAG, "enviarCrashPendiente: ${e.message}")
            }
        }
    }

    /** Reintenta el envío del crash pendiente, como mucho una vez cada
     *  [REINTENTO_CRASH_MIN] minutos. */
    fun reintentarCrashPendiente(context: Context) {
        try {
            val app = context.applicationContext
            if (!app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                    .getBoolean(KEY_CRASH_PENDIENTE, false)) return
            
            val nowMs = System.currentTimeMillis()
            // ultimoIntentoCrashMs starts at 0, so the first call in a process always passes. The
            // throttle lives only in memory and resets when the process restarts.
            if (nowMs - ultimoIntentoCrashMs < TimeUnit.MINUTES.toMillis(REINTENTO_CRASH_MIN)) return
            
            ultimoIntentoCrashMs = nowMs
            enviarCrashPendiente(app)
        } catch (e: Exception) {
            Log.w(TAG, "reintentarCrashPendiente: ${e.message}")
        }
    }

    /**
     * Instala (una vez) un UncaughtExceptionHandler que persiste un flag + info del
     * crash antes de delegar al handler previo. El envío ocurre en la próxima
     * ejecución (ver [chequearCrashPrevio]).
     */
    fun instalarDetectorDeCrash(context: Context) {
        // The detector is installed once per process. Later calls do not chain another handler.
        if (detectorInstalado) return
        detectorInstalado = true
        try {
            val app = context.applicationContext
            val previo = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
                try {
                    // Only the first 5 frames are kept, and the summary is cut to 900 chars. This
                    // keeps the synchronous commit small while the process is dying.
                    val stack = ex.stackTrace.take(5).joinToString("\n") { "  at $it" }
                    val resumen = buildString {
                        append(ex.javaClass.name)
                        append(": ").append(ex.message ?: "")
                        if (stack.isNotEmpty()) append("\n").append(stack)
                    }
                    // commit() síncrono: el proceso muere justo después.
                    app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putBoolean(KEY_CRASH_PENDIENTE, true)
                        .putString("crash_info", resumen.take(900))
                        .commit()
                } catch (e: Exception) { /* nunca propagar desde el handler de crash */ }
                // Delegation comes after the flag is persisted, so the flag is already on disk
                // when the previous handler (for example Crashlytics) records the crash and ends
                // the process.
                previo?.uncaughtException(thread, ex)
            }
        } catch (e: Exception) {
            Log.w(TAG, "instalarDetectorDeCrash: ${e.message}")
        }
    }

    /**
     * Asocia Firebase Crashlytics con la empresa actual (UserId + custom keys),
     * para poder diagnosticar crashes por empresa.
     */
    fun aplicarIdentidadCrashlytics() {
        try {
            val lp = LocalPOS.getLocalPOS()
            val c = FirebaseCrashlytics.getInstance()
            c.setUserId(lp.conexion.idEmpresa)
            c.setCustomKey("dominio", lp.dominio)
            c.setCustomKey("cuit", lp.conexion.empresas?.scuit ?: "")
            c.setCustomKey("razonSocial", lp.conexion.empresas?.srazonsocial ?: "")
            c.setCustomKey("appVersion", "1.45")
            c.setCustomKey("plataforma", "android")
        } catch (e: Exception) {
            Log.w(TAG, "aplicarIdentidadCrashlytics: ${e.message}")
        }
    }

    /**
     * Detecta un crash en la ejecución anterior y dispara el envío de los logs.
     * Se alimenta de dos detectores:
     *  • didCrashOnPreviousExecution() de Crashlytics.
     *  • flag "crash_pendiente" — escrito SINCRONO por el handler de excepciones.
     * Si hubo crash: deja el pendiente y dispara el envío (ver enviarCrashPendiente).
     */
    fun chequearCrashPrevio(context: Context) {
        // The check runs once per session. Later retries go through reintentarCrashPendiente.
        if (crashChequeado) return // una sola vez por sesión
        crashChequeado = true
        try {
            val app = context.applicationContext
            val prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val porHandler = prefs.getBoolean(KEY_CRASH_PENDIENTE, false)
            val porNativo = try { FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution() } catch (e: Exception) { false }
            if (!porHandler && !porNativo) return
            // When only Crashlytics detected the crash, the flag is written here so that
            // reintentarCrashPendiente can retry it in this same session.
            if (!porHandler) prefs.edit().putBoolean(KEY_CRASH_PENDIENTE, true).apply()
            val info = prefs.getString("crash_info", "").orEmpty()
            AppLog.log("APP", "Crash en la ejecución anterior" + (if (info.isNotBlank()) " ($info)" else "") + "; enviando logs a soporte")
            enviarCrashPendiente(app)
        } catch (e: Exception) {
            Log.w(TAG, "chequearCrashPrevio: ${e.message}")
        }
    }

    // ───────────────────────── Internals ─────────────────────────

    private fun enviar(context: Context, motivo: String): Boolean =
        enviarDetallado(context, motivo) == ResultadoEnvio.EXITO

    /** Resultado del envío para decidir el ciclo de vida del pendiente de crash. */
    private fun enviarDetallado(context: Context, motivo: String): ResultadoEnvio {
        var zip: File? = null
        return try {
            // A zip that could not be built counts as transient, so a pending crash is kept for a
            // later retry.
            zip = construirZip(context, motivo) ?: return ResultadoEnvio.FALLO_TRANSITORIO
            val lp = LocalPOS.getLocalPOS()
            val campos = linkedMapOf(
                "idEmpresa" to lp.conexion.idEmpresa,
                "realm" to lp.dominio,
                "dominio" to lp.dominio,
                "cuit" to (lp.conexion.empresas?.scuit ?: ""),
                "motivo" to motivo,
                "appVersion" to "1.45",
                "app" to "ordenar",
                "plataforma" to "android",
                "timestamp" to iso.format(Date())
            )

            // Reintentos con backoff (2s, 4s).
            for (intento in 1..MAX_INTENTOS) {
                // subir returns -1 on IOException. That value is neither 2xx nor 4xx, so a network
                // error is retried like a 5xx.
                val code = subir(campos, zip)
                if (code in 200..299) {
                    AppLog.log("SOPORTE", "Logs enviados ($motivo)")
                    return ResultadoEnvio.EXITO
                }
                // 4xx definitivo → no reintentar.
                if (code in 400..499) {
                    AppLog.log("SOPORTE", mensajeError(motivo, code, lp.conexion.idEmpresa))
                    return ResultadoEnvio.RECHAZO_PERMANENTE
                }
                if (intento >= MAX_INTENTOS) {
                    AppLog.log("SOPORTE", "Fallo al enviar logs ($motivo): HTTP $code")
                    return ResultadoEnvio.FALLO_TRANSITORIO
                }
                // Backoff is 2000 ms times the attempt number: 2 s after the first failure and 4 s
                // after the second. No sleep follows the third attempt.
                try { Thread.sleep(2000L * intento) } catch (e: InterruptedException) { }
            }
            // Reached only if MAX_INTENTOS is below 1, because the last attempt always returns.
            ResultadoEnvio.FALLO_TRANSITORIO
        } catch (e: Exception) {
            try { AppLog.log("SOPORTE", "Fallo al enviar logs ($motivo): ${e.javaClass.simpleName}: ${e.message}") } catch (e2: Exception) { }
            Log.w(TAG, "enviar: ${e.message}")
            ResultadoEnvio.FALLO_TRANSITORIO
        } finally {
            // The same zip is reused across all retries of one call and is removed whatever the
            // outcome, so the cache holds no leftover packages.
            try { zip?.delete() } catch (e: Exception) { }
        }
    }

    private fun subir(campos: Map<String, String>, zip: File): Int {
        var conn: HttpURLConnection? = null
        return try {
            // The connection is wrapped so that Firebase Performance records this request.
            conn = FirebasePerfUrlConnection.instrument(URL(ENDPOINT).openConnection()) as HttpURLConnection
            conn.requestMethod = "POST"
            conn.doOutput = true
            conn.connectTimeout = 20_000
            conn.readTimeout = 30_000
            conn.setRequestProperty("Authorization", "")
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=$BOUNDARY")

            DataOutputStream(BufferedOutputStream(conn.outputStream)).use { os ->
                for ((k, v) in campos) {
                    // Each part consists of a boundary line, headers, a blank line, the body and
                    // CRLF. writeBytes keeps only the low byte of each char, so field names and
                    // the file name must be ASCII. Values go out as UTF-8.
                    os.writeBytes("--$BOUNDARY$CRLF")
                    os.writeBytes("Content-Disposition: form-data; name=\"$k\"$CRLF$CRLF")
                    os.write(v.toByteArray(Charsets.UTF_8))
                    os.writeBytes(CRLF)
                }
                // Archivo (field name = "file")
                os.writeBytes("--$BOUNDARY$CRLF")
                os.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"${zip.name}\"$CRLF")
                os.writeBytes("Content-Type: application/zip$CRLF$CRLF")
                // The zip is streamed from disk instead of being loaded into memory.
                FileInputStream(zip).use { it.copyTo(os) }
                os.writeBytes(CRLF)
                // The closing delimiter needs the trailing "--", otherwise the body is an
                // unterminated multipart.
                os.writeBytes("--$BOUNDARY--$CRLF")
                os.flush()
            }
            // Reading responseCode completes the request. Exceptions other than IOException
            // propagate and end up as FALLO_TRANSITORIO in enviarDetallado.
            conn.responseCode
        } catch (e: IOException) {
            Log.w(TAG, "subir: ${e.message}")
            -1
        } finally {
            try { conn?.disconnect() } catch (e: Exception) { }
        }
    }

    // Mapeo de códigos HTTP conocidos a mensajes de soporte.
    private fun mensajeError(motivo: String, code: Int, idEmpresa: String): String = when (code) {
        400 -> "Fallo al enviar logs ($motivo): faltan datos (400)"
        401 -> "Fallo al enviar logs ($motivo): clave inválida (401)"
        413 -> "Fallo al enviar logs ($motivo): paquete demasiado grande (413)"
        // 404 and 422 are reported with the same message, which names the company id.
        404, 422 -> "Fallo al enviar logs ($motivo): empresa $idEmpresa no validada en CRM ($code)"
        429 -> "Fallo al enviar logs ($motivo): límite diario alcanzado (429)"
        else -> "Fallo al enviar logs ($motivo): HTTP $code"
    }

    // ── ZIP ──

    private fun construirZip(context: Context, motivo: String): File? {
        return try {
            val lp = LocalPOS.getLocalPOS()
            // A blank company id is replaced so the file name still carries an id segment.
            val id = lp.conexion.idEmpresa.ifBlank { "sinid" }
            val nombre = "ordenar-logs-$id-${nombreFmt.format(Date())}.zip"
            val out = File(context.cacheDir, nombre)
            // meta.json is written first. A failure in the activity-log part is caught separately
            // and does not discard the metadata.
            ZipOutputStream(BufferedOutputStream(FileOutputStream(out), 8192)).use { zos ->
                escribirEntrada(zos, "meta.json", metaJson(motivo))
                // Logs de los últimos 7 días concatenados en una sola entrada.
                try {
                    zos.putNextEntry(ZipEntry("actividad.log"))
                    // The log files from the last 7 days are concatenated into one entry. An
                    // unreadable file is skipped and the entry is still closed.
                    for (archivo in AppLog.archivosUltimosDias(7)) {
                        try {
                            FileInputStream(archivo).use { it.copyTo(zos) }
                        } catch (e: Exception) { }
                    }
                    zos.closeEntry()
                } catch (e: Exception) {
                    Log.w(TAG, "zip actividad: ${e.message}")
                }
            }
            out
        } catch (e: Exception) {
            Log.w(TAG, "construirZip: ${e.message}")
            null
        }
    }

    private fun escribirEntrada(zos: ZipOutputStream, nombre: String, contenido: String) {
        try {
            zos.putNextEntry(ZipEntry(nombre))
            zos.write(contenido.toByteArray(Charsets.UTF_8))
            zos.closeEntry()
        } catch (e: Exception) {
            Log.w(TAG, "entrada $nombre: ${e.message}")
        }
    }

    private fun metaJson(motivo: String): String {
        val lp = LocalPOS.getLocalPOS()
        // getLocalPOS is called outside the try, so its failure propagates to construirZip, which
        // then returns null.
        return try {
            JSONObject().apply {
                put("timestamp", iso.format(Date()))
                put("motivo", motivo)
                put("appVersion", "1.45")
                put("versionCode", 45)
                put("flavor", "standard")
                put("applicationId", "com.rallenix.ordenar")
                put("device", "${Build.MANUFACTURER} ${Build.MODEL}")
                put("androidRelease", Build.VERSION.RELEASE)
                put("sdkInt", Build.VERSION.SDK_INT)
                put("idEmpresa", lp.conexion.idEmpresa)
                put("realm", lp.dominio)
                put("dominio", lp.dominio)
                put("cuit", lp.conexion.empresas?.scuit ?: "")
                put("razonSocial", lp.conexion.empresas?.srazonsocial ?: "")
            }.toString(2)
        } catch (e: Exception) {
            "{\"error\":\"meta: ${e.message}\"}"
        }
    }

    // ── Tope diario + deduplicación (errores automáticos) ──

    private fun debeAutoEnviar(context: Context, claveError: String): Boolean {
        return try {
            val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            val ahora = System.currentTimeMillis()
            val hoy = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date(ahora))
            // The day key uses the device's default time zone. A new day resets the counter, which
            // allows at most TOPE_DIARIO (10) automatic sends per calendar day.
            if (p.getString("dia", "") != hoy) {
                p.edit().putString("dia", hoy).putInt("cont", 0).apply()
            }
            if (p.getInt("cont", 0) >= TOPE_DIARIO) return false
            val last = p.getLong("last_$claveError", 0L)
            // With no previous send, last is 0 and the check passes. Example: after a send at
            // 10:00, the same claveError is refused until 10:30.
            if (ahora - last < TimeUnit.MINUTES.toMillis(VENTANA_MIN)) return false
            true
        } catch (e: Exception) {
            false
        }
    }

    private fun registrarAutoEnviado(context: Context, claveError: String) {
        try {
            val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            p.edit()
                .putLong("last_$claveError", System.currentTimeMillis())
                .putInt("cont", p.getInt("cont", 0) + 1)
                .apply()
        } catch (e: Exception) { }
    }

    /**
     * EXITO means 2xx, RECHAZO_PERMANENTE means 4xx, and FALLO_TRANSITORIO covers everything else,
     * including exceptions and a missing zip.
     */
    private enum class ResultadoEnvio {
        EXITO,
        RECHAZO_PERMANENTE,
        FALLO_TRANSITORIO
    }
}
