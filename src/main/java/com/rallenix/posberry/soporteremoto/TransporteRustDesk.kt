package com.rallenix.posberry.soporteremoto

import android.content.Context
import android.util.Log
import ffi.FFI
import org.json.JSONObject

/**
 * Implementación concreta de TransporteSoporte sobre RustDesk.
 *
 * Los getters que dependen del núcleo (id, otp, estado) y actualizarNombre no tocan ffi
 * mientras asegurarNucleo() no haya terminado bien: devuelven el valor vacío/-2 o no hacen nada.
 */
class TransporteRustDesk : TransporteSoporte {

    /** Se escribe bajo synchronized en asegurarNucleo; volátil para que los getters lo lean
     *  coherente sin sincronizar. */
    @Volatile private var nucleoListo = false

    /** La sesión se crea recién cuando se pide por primera vez. */
    private val sesion: SesionRustDesk by lazy { SesionRustDesk() }

    override val disponible: Boolean
        get() = FFI.getDisponible()

    /**
     * Inicializa el núcleo de RustDesk una sola vez (idempotente, síncrono).
     * Levanta el core con onAppStart + initialize(directorioConfig), informa los códecs del equipo
     * (CodecsDelEquipo.informar) y deja puesto el nombre del equipo con setDeviceName.
     * Usa el applicationContext.
     */
    @Synchronized
    override fun asegurarNucleo(ctx: Context, directorioConfig: String, nombreEquipo: String): Boolean {
        // The fast path runs before the availability check. Callers are serialized by
        // @Synchronized, so a concurrent second call waits and then returns here.
        if (nucleoListo) return true
        if (!FFI.getDisponible()) return false
        return try {
            val app = ctx.applicationContext
            FFI.onAppStart(app)
            FFI.initialize(directorioConfig)
            CodecsDelEquipo.informar(app)
            FFI.setDeviceName(nombreEquipo)
            // This is set only after all four steps succeed. If any step throws, the flag stays
            // false and the next call retries from onAppStart.
            nucleoListo = true
            true
        } catch (t: Throwable) {
            Log.e(TAG, "asegurarNucleo", t)
            false
        }
    }

    override val id: String
        get() = if (nucleoListo) FFI.getMyId() else ""

    override val otp: String
        get() = if (nucleoListo) FFI.getTemporaryPassword() else ""

    override fun regenerarOtp() {
        if (nucleoListo) FFI.updateTemporaryPassword()
    }

    /**
     * status_num del núcleo; -2 si el núcleo no está listo y 0 si el JSON no se puede leer.
     * El parseo queda en el transporte para que el panel no tenga que conocer el JSON.
     */
    override val estado: Int
        get() = if (!nucleoListo) -2
        else try {
            // A missing status_num gives 0 through optInt, and malformed JSON is caught below,
            // also giving 0. So 0 means unreadable and -2 means not ready.
            JSONObject(FFI.getConnectStatus()).optInt("status_num", 0)
        } catch (e: Exception) {
            0
        }

    override fun actualizarNombre(nombreEquipo: String) {
        if (nucleoListo) FFI.setDeviceName(nombreEquipo)
    }

    override fun iniciarCompartir(ctx: Context) = SoporteRemotoService.iniciar(ctx)

    override val corriendo: Boolean
        get() = SoporteRemotoService.corriendo

    /**
     * This always returns the same lazily created instance.
     */
    override fun sesion(): SesionSoporte = sesion

    private companion object {
        const val TAG = "TransporteRustDesk"
    }
}
