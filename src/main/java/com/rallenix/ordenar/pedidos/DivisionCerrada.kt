package com.rallenix.ordenar.pedidos

import android.content.Context
import android.content.SharedPreferences

/**
 * La marca de "esta división YA se registró" y el cierre de la pantalla que la observa.
 *
 * - La marca es global al dispositivo; la clave es el id de la división.
 * - Vive 24 hs y las vencidas se limpian al marcar otra división.
 */
object DivisionCerrada {

    private const val PREFS = "divisiones_registradas"
    const val CLAVE_ID = "id_division"
    /**
     * 24 h = 86,400,000 ms.
     */
    private const val VIGENCIA_MS = 24L * 60 * 60 * 1000

    // Serializa la lectura, la escritura y el borrado de las marcas y el registro de pantallas
    private val candado = Any()
    private fun marcas(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /**
     * Marca como registrada la división guardada en [estado], limpia el estado y avisa a la pantalla
     * que la observa. El aviso corre fuera del candado.
     */
    fun cerrar(context: Context, estado: SharedPreferences) {
        synchronized(candado) {
            val id = estado.getString(CLAVE_ID, null)
            id?.let { marcar(context, it) }
            // commit() writes synchronously, so the state is already cleared on disk when the
            // callback runs.
            estado.edit().clear().commit()
            // With no stored id, the lookup finds nothing and no screen is notified.
            pantallas[id]
        }?.invoke()
    }

    /** Las pantallas registran qué hacer cuando se cierra su división. */
    private val pantallas = HashMap<String, () -> Unit>()

    fun observar(id: String, alCerrarse: () -> Unit) {
        // A screen can register only one callback per id; registering again replaces the earlier
        // one.
        synchronized(candado) { pantallas[id] = alCerrarse }
    }

    /**
     * Suelta el registro y DEVUELVE el aviso que tenía, si había uno. El llamador decide si lo
     * invoca, pero NO adentro del candado.
     */
    fun dejarDeObservar(id: String): (() -> Unit)? = synchronized(candado) {
        pantallas.remove(id)
    }

    private fun marcar(context: Context, id: String) {
        val ahora = System.currentTimeMillis()
        val preferencias = marcas(context)
        // The new mark goes into the same edit that drops the expired marks, so one commit applies
        // both.
        val edicion = preferencias.edit()
        // Borra las marcas vencidas
        preferencias.all.filterValues { ahora - (it as? Long ?: 0L) >= VIGENCIA_MS }.keys
            .forEach(edicion::remove)
        edicion.putLong(id, ahora).commit()
    }

    /**
     * A missing mark reads as 0, so an unmarked id counts as not registered.
     */
    fun yaRegistrada(context: Context, id: String, ahora: Long = System.currentTimeMillis()): Boolean =
        synchronized(candado) { ahora - marcas(context).getLong(id, 0L) < VIGENCIA_MS }

    /**
     * Corre [guardar] dentro del candado solo si la división todavía no está registrada, para que
     * dos intentos a la vez no guarden dos veces.
     */
    fun guardar(context: Context, id: String, guardar: () -> Unit) {
        // yaRegistrada takes the same lock again. JVM monitors are reentrant, so this does not
        // block.
        synchronized(candado) { if (!yaRegistrada(context, id)) guardar() }
    }

    /**
     * Id de la división guardado en [estado]; si falta, se usa [propio], y se escribe en el estado
     * cuando este ya tenía algo guardado.
     */
    fun idDeEstado(estado: SharedPreferences, propio: String): String = synchronized(candado) {
        estado.getString(CLAVE_ID, null) ?: propio.also {
            // The fallback id is only persisted when the state already has a "guardado" entry, so
            // an empty state is never filled with just an id.
            if (estado.contains("guardado")) estado.edit().putString(CLAVE_ID, propio).commit()
        }
    }

    // Cómo abrir la pantalla según la marca de la división y el estado con que se recrea
    fun apertura(context: Context, id: String, recreada: Boolean, restaurada: Boolean) = when {
        // A registered mark takes priority over any restored state, so a closed split is never
        // resumed.
        yaRegistrada(context, id) -> AperturaDivision.YA_REGISTRADA
        restaurada -> AperturaDivision.RETOMAR
        recreada -> AperturaDivision.SIN_ESTADO
        else -> AperturaDivision.ARRANCAR
    }
}
