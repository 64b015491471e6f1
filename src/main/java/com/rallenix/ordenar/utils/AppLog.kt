/*
 * Keeps a text log per domain and per day under the app's files directory, and also sends each
 * line to Crashlytics. init must run first: it stores the application context and purges old
 * files, and every other entry point returns quietly while that context is null. log builds the
 * line on the caller's thread and hands the file work to one background thread, so writes never
 * overlap and land in the order they were submitted. A domain folder is cut back to its seven
 * newest day files at init and whenever a new day file is created, and a file over 256 KiB is
 * trimmed to about its last 192 KiB; leer joins the recent files for display.
 */
package com.rallenix.ordenar.utils

import android.content.Context
import android.os.Build
import android.util.Log
import com.rallenix.ordenar.LocalPOS
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

object AppLog {

    private const val TAG       = "AppLog"
    private const val DIR_LOGS  = "logs"
    private const val EXT       = ".log"
    /**
     * Once a file passes MAX_BYTES it is cut to about TRIM_TO, leaving 64 KiB of headroom so a
     * trim doesn't follow every write.
     */
    private const val MAX_BYTES = 256 * 1024L
    private const val TRIM_TO   = 192 * 1024
    /**
     * Counted in characters, not bytes, because leer cuts the joined text, not the files.
     */
    private const val LEER_MAX  = 256 * 1024
    private const val RETENCION_DIAS = 7
    private const val SIN_DOMINIO    = "ordenar"

    @Volatile private var appContext: Context? = null

    /**
     * SimpleDateFormat keeps mutable state, so each formatter is only used inside a synchronized
     * block on itself.
     */
    private val iso = SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US)
    private val diaFmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val diaArchivoFmt = SimpleDateFormat("yyyyMMdd", Locale.US)

    private val NL: Byte = '\n'.code.toByte()

    /**
     * A single thread keeps appends and trims from interleaving; as a daemon it never keeps the
     * process alive.
     */
    private val writer = Executors.newSingleThreadExecutor { r -> Thread(r, TAG).apply { isDaemon = true } }

    fun init(context: Context) {
        appContext = context.applicationContext
        try {
            purgarTodo(appContext!!)
        } catch (e: Exception) { Log.w(TAG, "init: ${e.message}") }
    }

    fun log(categoria: String, msg: String) {
        val ctx = appContext ?: return
        try { FirebaseCrashlytics.getInstance().log("[$categoria] $msg") } catch (_: Exception) {}
        // The timestamp is taken when log is called, not when the write runs; if formatting fails,
        // the line is written without one.
        val linea = try {
            "${synchronized(iso) { iso.format(Date()) }}  [$categoria] $msg\n"
        } catch (_: Exception) { "  [$categoria] $msg\n" }
        try {
            writer.execute {
                try {
                    val f = archivoHoy(ctx)
                    // A missing file means the first line of a new day, so the header goes in
                    // first and old days are purged only then, about once per day per domain.
                    if (!f.exists()) {
                        f.appendText(cabecera(ctx))
                        purgarDominio(f.parentFile)
                    }
                    f.appendText(linea)
                    if (f.length() > MAX_BYTES) trim(f)
                } catch (e: Exception) { Log.w(TAG, "write: ${e.message}") }
            }
        } catch (e: Exception) { Log.w(TAG, "submit: ${e.message}") }
    }

    /**
     * Example: a 300000-byte file gives start 300000 - 196608 = 103392, which then moves past the
     * next newline so the kept tail begins on a whole line; if that tail holds no newline, exactly
     * the last TRIM_TO bytes are kept.
     */
    private fun trim(f: File) {
        val bytes = f.readBytes()
        if (bytes.size <= TRIM_TO) return
        var start = bytes.size - TRIM_TO
        while (start < bytes.size && bytes[start] != NL) start++
        if (start < bytes.size) start++
        f.writeBytes(bytes.copyOfRange(if (start >= bytes.size) bytes.size - TRIM_TO else start, bytes.size))
    }

    /**
     * Stores today's date under clave before logging, so later calls with the same key are dropped
     * until the date changes; keys are shared across all domains.
     */
    fun logUnaVezPorDia(categoria: String, clave: String, msg: String) {
        val ctx = appContext ?: return
        try {
            val hoy = synchronized(diaFmt) { diaFmt.format(Date()) }
            val prefs = ctx.getSharedPreferences("app_log_dedup", Context.MODE_PRIVATE)
            if (prefs.getString(clave, null) == hoy) return
            prefs.edit().putString(clave, hoy).apply()
            log(categoria, msg)
        } catch (e: Exception) { Log.w(TAG, "logUnaVezPorDia: ${e.message}") }
    }

    /**
     * Joins up to seven of the newest files, oldest first; if the result is over LEER_MAX
     * characters, only its tail is kept, with a marker in front.
     */
    fun leer(): String {
        val ctx = appContext ?: return ""
        return try {
            val sb = StringBuilder()
            archivosUltimosDias(ctx, RETENCION_DIAS).forEach { f ->
                try { sb.append(f.readText()) } catch (_: Exception) {}
            }
            val txt = sb.toString()
            if (txt.length > LEER_MAX) "…(recortado)\n" + txt.substring(txt.length - LEER_MAX) else txt
        } catch (_: Exception) { "" }
    }

    fun archivosUltimosDias(n: Int): List<File> {
        val ctx = appContext ?: return emptyList()
        return try { archivosUltimosDias(ctx, n) } catch (_: Exception) { emptyList() }
    }

    /**
     * Deletes only the current domain's folder; other domains' logs stay.
     */
    fun limpiar() {
        val ctx = appContext ?: return
        try { carpetaDominio(ctx, dominioActual()).deleteRecursively() }
        catch (e: Exception) { Log.w(TAG, "limpiar: ${e.message}") }
    }

    /**
     * mkdirs runs on every call, so a folder deleted by limpiar is recreated on the next write.
     */
    private fun archivoHoy(ctx: Context): File {
        val dir = carpetaDominio(ctx, dominioActual()).apply { mkdirs() }
        val hoy = synchronized(diaArchivoFmt) { diaArchivoFmt.format(Date()) }
        return File(dir, "$hoy$EXT")
    }

    private fun carpetaDominio(ctx: Context, dom: String) = File(File(ctx.filesDir, DIR_LOGS), dom)

    /**
     * yyyyMMdd names sort by text in date order, so the last n are the newest; for example, 10
     * files and n = 7 return indexes 3 to 9.
     */
    private fun archivosUltimosDias(ctx: Context, n: Int): List<File> {
        val dir = carpetaDominio(ctx, dominioActual())
        val archivos = dir.listFiles { _, s -> s.endsWith(EXT) }?.toMutableList() ?: return emptyList()
        if (archivos.size > 1) archivos.sortBy { it.name }
        return if (archivos.size > n) archivos.subList(archivos.size - n, archivos.size) else archivos
    }

    /**
     * Example: " Mi Local #2 " becomes "milocal2"; an empty or missing domain falls back to
     * SIN_DOMINIO, and the result is capped at 64 characters.
     */
    private fun dominioActual(): String {
        val dominio = try { LocalPOS.getLocalPOS().dominio } catch (_: Exception) { null }
        val raw = dominio?.trim()?.lowercase(Locale.US)
            ?.replace(Regex("[^a-z0-9._-]"), "") ?: ""
        return raw.ifBlank { SIN_DOMINIO }.take(64)
    }

    private fun cabecera(ctx: Context): String {
        val ts = try { synchronized(iso) { iso.format(Date()) } } catch (_: Exception) { "" }
        return "$ts  [APP] === ${dominioActual()} · v1.45 · ${Build.MANUFACTURER} ${Build.MODEL} · " +
                "Android ${Build.VERSION.RELEASE} · heap ${memoriaResumen()} ===\n"
    }

    /**
     * Used and maximum heap in whole MiB, for example "42/256MB".
     */
    fun memoriaResumen(): String {
        return try {
            val rt = Runtime.getRuntime()
            val usado = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024)
            val max = rt.maxMemory() / (1024 * 1024)
            "${usado}/${max}MB"
        } catch (_: Exception) { "?" }
    }

    /**
     * Sorts the names newest first and deletes every file from index RETENCION_DIAS on, leaving
     * the seven newest.
     */
    private fun purgarDominio(dir: File?) {
        try {
            val archivos = dir?.listFiles { _, s -> s.endsWith(EXT) } ?: return
            if (archivos.size <= RETENCION_DIAS) return
            if (archivos.size > 1) archivos.sortByDescending { it.name }
            for (i in RETENCION_DIAS until archivos.size) archivos[i].delete()
        } catch (e: Exception) { Log.w(TAG, "purgarDominio: ${e.message}") }
    }

    /**
     * Covers every domain folder, not just the current one.
     */
    private fun purgarTodo(ctx: Context) {
        try {
            val raiz = File(ctx.filesDir, DIR_LOGS)
            raiz.listFiles()?.forEach { dir -> if (dir.isDirectory) purgarDominio(dir) }
        } catch (e: Exception) { Log.w(TAG, "purgarTodo: ${e.message}") }
    }
}
