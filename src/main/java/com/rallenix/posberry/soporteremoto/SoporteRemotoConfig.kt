package com.rallenix.posberry.soporteremoto

import android.content.Context
import android.content.SharedPreferences

/**
 * Setters use apply(), so getters see a new value at once while the disk write happens
 * asynchronously.
 */
class SoporteRemotoConfig(private val prefs: SharedPreferences) {

    /** Conveniencia: resuelve el SharedPreferences contra el [Context]. */
    constructor(ctx: Context) : this(
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    )

    /** Modo que eligió el usuario.
     */
    var modo: Modo
        get() = Modo.desdeClave(prefs.getString(CLAVE_MODO, null))
        set(value) {prefs.edit().putString(CLAVE_MODO, value.clave).apply()
        }

    fun guardarModo(m: Modo) {
        modo = m
    }

    var compartirActivo: Boolean
        get() = prefs.getBoolean(CLAVE_COMPARTIR, true)
        set(value) { prefs.edit().putBoolean(CLAVE_COMPARTIR, value).apply() }

    var permitirControl: Boolean
        get() = prefs.getBoolean(CLAVE_CONTROL, true)
        set(value) { prefs.edit().putBoolean(CLAVE_CONTROL, value).apply() }

    /**
     * The value is clamped on both read and write, so stored values outside 1..30 read back as the
     * nearest bound. For example, 0 gives 1 and 60 gives 30.
     */
    var capturasPorSegundo: Int
        get() = prefs.getInt(CLAVE_CPS, CPS_DEFAULT).coerceIn(1, 30)
        set(value) { prefs.edit().putInt(CLAVE_CPS, value.coerceIn(1, 30)).apply()
        }

    // 0 = automático; 1..3 = 1/escala fija.
    var escalaFija: Int
        get() = prefs.getInt(CLAVE_ESCALA, 0).coerceIn(0, 3)
        set(value) { prefs.edit().putInt(CLAVE_ESCALA, value.coerceIn(0, 3)).apply() }

    /** Modo efectivo: SOLO_POSBERRY si [SoporteRemoto.soloModoApp]; si no, el
     * elegido por el usuario pasado por [resolver].
     */
    fun resolverModo(): Modo =
        if (SoporteRemoto.soloModoApp) Modo.SOLO_POSBERRY else resolver(modo)

    /**
     * These key names are persisted, so renaming one loses the stored value.
     */
    companion object {
        const val PREFS = "soporte_remoto"
        const val CLAVE_MODO = "modo"
        const val CLAVE_COMPARTIR = "compartir_activo"
        const val CLAVE_CONTROL = "permitir_control"
        const val CLAVE_CPS = "capturas_por_segundo"
        const val CLAVE_ESCALA = "escala"
        const val CPS_DEFAULT = 15

        /** AUTOMATICO se resuelve a SOLO_POSBERRY; el resto queda igual. */
        fun resolver(elegido: Modo): Modo = when (elegido) {
            // Callers of resolverModo therefore never receive AUTOMATICO.
            Modo.AUTOMATICO -> Modo.SOLO_POSBERRY
            else -> elegido
        }

        /** 1/escala de captura. Fijo = el elegido (1..3); si no, 2 cuando [escalaRust] es 2,
         * 3 cuando el operador pide calidad "low", o 1. [topeHw] impide capturar más
         * píxeles de los que permite.
         */
        fun resolverEscala(fija: Int, calidadOperador: String, escalaRust: Int, topeHw: Int = 1): Int {
            // A fixed value wins first, then escalaRust == 2, then "low". For example, fija 0 with
            // escalaRust 2 and "low" gives 2, and fija 0 with escalaRust 1 and "low" gives 3.
            val base = when {
                fija in 1..3 -> fija
                escalaRust == 2 -> 2
                calidadOperador == "low" -> 3
                else -> 1
            }
            // Si la escala elegida da más píxeles que el tope, se usa el tope.
            return if (pixelesRelativos(base) > pixelesRelativos(topeHw)) topeHw else base
        }

    }
}
