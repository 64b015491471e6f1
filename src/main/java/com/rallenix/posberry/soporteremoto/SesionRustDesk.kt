/*
 * Adapts the service's static companion state and its live instance to the SesionSoporte
 * interface. Service connections are projected to ConexionResumen through a LiveData map, and
 * instance-dependent calls do nothing while no instance exists. Activities start with
 * FLAG_ACTIVITY_NEW_TASK so a non-Activity context can launch them.
 */
package com.rallenix.posberry.soporteremoto

import android.content.Context
import android.content.Intent
import android.provider.Settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

import com.rallenix.posberry.soporteremoto.dispositivo.InyectorAccesibilidad
import com.rallenix.posberry.soporteremoto.dispositivo.PermisoCapturaActivity

import ffi.FFI

/**
 * Implementación de [SesionSoporte] respaldada por el `SoporteRemotoService`.
 *
 * Lee/muta el estado vía el companion estático y la instancia del
 * servicio.
 */
class SesionRustDesk : SesionSoporte {

    /**
     * Each connection is copied field by field into a ConexionResumen, so callers never hold the
     * service's own entries.
     */
    override val conexiones: LiveData<List<ConexionResumen>> =
        SoporteRemotoService.conexiones.map { lista ->
            lista.map { ConexionResumen(it.id, it.nombre, it.peerId, it.autorizado) }
        }

    override val corriendo: Boolean
        get() = SoporteRemotoService.corriendo

    /**
     * With no service instance, null == true yields false.
     */
    override val fuenteLista: Boolean
        get() = SoporteRemotoService.instancia?.fuenteLista == true

    override val controlHabilitado: Boolean
        get() = InyectorAccesibilidad.habilitado

    /**
     * An empty or whitespace-only load error is reported as "ok".
     */
    override val mensajeDeCarga: String
        get() = FFI.getErrorCarga().ifBlank { "ok" }

    override val capturaActiva: LiveData<Boolean>
        get() = SoporteRemotoService.capturaActiva

    override fun iniciar(ctx: Context) = SoporteRemotoService.iniciar(ctx)

    override fun detener(ctx: Context) = SoporteRemotoService.detener(ctx)

    override fun desconectar(idConexion: Int) {
        SoporteRemotoService.instancia?.desconectar(idConexion)
    }

    override fun desconectarTodas() {
        val servicio = SoporteRemotoService.instancia ?: return
        // Works on the list snapshot taken now; a null list disconnects nothing.
        SoporteRemotoService.conexiones.value.orEmpty()
            .forEach { servicio.desconectar(it.id) }
    }

    override fun abrirPermisoCaptura(ctx: Context) {
        ctx.startActivity(
            Intent(ctx, PermisoCapturaActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    override fun abrirAjustesControl(ctx: Context) {
        ctx.startActivity(
            Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
