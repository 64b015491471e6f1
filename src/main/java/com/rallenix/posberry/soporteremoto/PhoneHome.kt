/*
 * Sends a JSON registration of this device to the support backend every minute while started.
 * iniciar posts the latido runnable on the main looper, so the first report goes out right away.
 * Each run hands the network call to a single background thread and schedules itself again.
 * detener clears the flag and removes the pending runnable. Every failure is only logged, and the
 * next beat tries again.
 */
package com.rallenix.posberry.soporteremoto

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Registro periódico "teléfono a casa" del equipo ante el backend de soporte
 * (`/api/rustdesk/api/register`), con su id, dominio, punto de venta y transporte.
 */
class PhoneHome(ctx: Context, private val transporte: String = "rustdesk") {
    private val app = ctx.applicationContext
    private val principal = Handler(Looper.getMainLooper())
    /**
     * Reports run here one after another, so the HTTP call never blocks the main thread.
     */
    private val hilo: ExecutorService = Executors.newSingleThreadExecutor { r -> Thread(r, "soporte-phonehome") }
    private val http = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS).readTimeout(8, TimeUnit.SECONDS)
        .build()
    /**
     * Written by iniciar and detener and read by latido on the main thread, so the new value must
     * be visible across threads.
     */
    @Volatile private var activo = false

    fun iniciar() {
        // Prevents a second call from starting a second chain of beats that would double the
        // reports.
        if (activo) return
        activo = true
        principal.post(latido)
    }

    fun detener() {
        activo = false
        principal.removeCallbacks(latido)
    }

    private val latido = object : Runnable {
        override fun run() {
            if (!activo) return
            // Rescheduling does not wait for this report, so a slow or failed request never delays
            // the next beat.
            hilo.execute { reportar() }
            principal.postDelayed(this, INTERVALO_MS)
        }
    }

    private fun reportar() {
        try {
            // If there is no store data yet, nothing is sent and the next beat tries again.
            val datos = SoporteRemoto.datosComercio() ?: return
            val version = "${SoporteRemoto.nombreApp} ${datos.versionApp} / " +
                "${Build.MANUFACTURER} ${Build.MODEL} Android ${Build.VERSION.RELEASE}"
            val cuerpo = cuerpoReporte(SoporteRemoto.id, datos, SoporteRemoto.nombreDelEquipo(), version, transporte)
                ?: return
            val req = Request.Builder().url(URL)
                .post(cuerpo.toString().toRequestBody("application/json".toMediaType()))
                .build()
            FirebasePerfOkHttpClient.execute(http.newCall(req)).use { r ->
                if (!r.isSuccessful) Log.w(TAG, "register ${r.code}")
            }
        } catch (e: Exception) {
            Log.w(TAG, "register: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "SoportePhoneHome"
        // Host: la propiedad ordenar.phonehome.url (sin ella, el del backend).
        private val URL: String get() =
            System.getProperty("ordenar.phonehome.url", "https://registro.example") + "/api/rustdesk/api/register"
        private const val INTERVALO_MS = 60_000L // 1 min

        /** El JSON de reporte, o null si faltan datos. */
        internal fun cuerpoReporte(id: String, datos: DatosComercio?, nombre: String, version: String, transporte: String): JSONObject? {
            // A blank domain or id sends no report at all.
            if (datos == null || datos.dominio.isBlank() || id.isBlank()) return null
            return JSONObject()
                .put("id", id)
                .put("domain", datos.dominio)
                .put("pv", datos.idPV)
                .put("hostname", nombre)
                .put("os", "Android")
                .put("version", version)
                .put("transporte", transporte)
        }
    }
}
