package com.rallenix.posberry.soporteremoto

import android.content.Context

import androidx.lifecycle.LiveData

/**
 * Abstracción del ciclo de vida del soporte remoto. La implementación
 * respaldada por el servicio es [SesionRustDesk].
 */
interface SesionSoporte {
    /** Conexiones entrantes en vivo. */
    val conexiones: LiveData<List<ConexionResumen>>

    /** Si el servicio está corriendo. */
    val corriendo: Boolean

    /** Si la fuente de captura del servicio está lista. */
    val fuenteLista: Boolean

    /** Habilitado el inyector de input (AccessibilityService). */
    val controlHabilitado: Boolean

    /** Error de carga (o "ok"). Para el diagnóstico. */
    val mensajeDeCarga: String

    /** Si la captura de pantalla está activa. */
    val capturaActiva: LiveData<Boolean>

    /**
     * These take a Context because they delegate to SoporteRemotoService's start and stop.
     */
    fun iniciar(ctx: Context)
    fun detener(ctx: Context)
    /**
     * idConexion is the id from ConexionResumen.
     */
    fun desconectar(idConexion: Int)
    /**
     * This disconnects every connection currently listed. Nothing happens while the service is not
     * running.
     */
    fun desconectarTodas()

    /** Abrir la pantalla de permiso de captura. */
    fun abrirPermisoCaptura(ctx: Context)

    /** Abrir los ajustes de accesibilidad (habilitar el inyector de input). */
    fun abrirAjustesControl(ctx: Context)
}
