package com.rallenix.posberry.soporteremoto

import android.content.Context

/**
 * Lo que la app necesita del soporte remoto, detrás de una interfaz.
 */
interface TransporteSoporte {

    /** ¿Hay núcleo de soporte disponible? */
    val disponible: Boolean

    /**
     * Deja el núcleo listo (síncrono). Devuelve si quedó listo.
     */
    fun asegurarNucleo(ctx: Context, directorioConfig: String, nombreEquipo: String): Boolean

    /** ID visible del equipo. */
    val id: String

    /** Contraseña temporal (OTP) de la sesión. */
    val otp: String

    /** Regenera la contraseña temporal. */
    fun regenerarOtp()

    /** Estado de conexión del núcleo. */
    val estado: Int

    /** Aplica el nombre del equipo al núcleo. */
    fun actualizarNombre(nombreEquipo: String)

    /** Sesión del transporte. */
    fun sesion(): SesionSoporte

    /** Arranca el compartir pantalla. */
    fun iniciarCompartir(ctx: Context)

    /** ¿Está corriendo el servicio de soporte remoto? */
    val corriendo: Boolean
}
