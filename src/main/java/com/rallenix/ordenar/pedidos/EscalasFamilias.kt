package com.rallenix.ordenar.pedidos

import android.util.Log
import com.rallenix.ordenar.data.Promociones
import com.rallenix.ordenar.database.PromocionesDao
import com.rallenix.ordenar.database.WatermarkTabla
import java.util.Collections

/**
 * **CATÁLOGO DE ESCALAS POR FAMILIA**: qué escala mayorista aplica a cada familia, y las reglas
 * con las que se descargan y confirman `Productos`, `Familias` y `Promociones`.
 */
object EscalasFamilias {

    /** Familia → escala. Reemplazado de golpe, así queda atómico frente a quien lo lee. */
    @Volatile
    private var porId: Map<String, String> = emptyMap()

    /**
     * Marca de agua que se guarda cuando el servidor no devuelve marca para una tabla de
     * [TABLAS] y hay escalas.
     */
    const val MARCA_DESCARGA_COMPLETA = "2000-01-01T00:00:00.000Z"

    /** Tablas cuya marca de agua decide si el catálogo está completo. */
    private val TABLAS = listOf("Productos", "Familias", "Promociones")

    /** Tablas que se piden enteras cuando hay escalas. */
    private val TABLAS_ENTERAS_CON_ESCALAS = listOf("Familias", "Promociones")

    /**
     * Completo si cada tabla de [TABLAS] tiene al menos una fila de marca de agua y todas sus filas
     * traen `ultimamodificaciondml` no vacía.
     */
    fun catalogoCompletoSegun(filas: List<WatermarkTabla>): Boolean {
        return TABLAS.all { tabla ->
            val filasTabla = filas.filter { it.idtabla.equals(tabla, ignoreCase = true) }
            // A table with no watermark rows is incomplete, and so is a table where any one of its
            // rows has a blank mark. Table names are compared ignoring case.
            filasTabla.isNotEmpty() && filasTabla.all { !it.ultimamodificaciondml.isNullOrBlank() }
        }
    }

    /**
     * La marca con la que se guarda lo recibido: la del servidor, salvo que venga vacía para una
     * tabla de [TABLAS] habiendo escalas, en cuyo caso se usa [MARCA_DESCARGA_COMPLETA].
     */
    fun marcaTrasDescarga(tabla: String, dmlServidor: String, hayEscalas: () -> Boolean): String =
        if (dmlServidor.isEmpty() && TABLAS.any { it.equals(tabla, ignoreCase = true) } && hayEscalas())
            /**
             * Because of short-circuiting, hayEscalas is called only when the server mark is empty
             * and the table is in TABLAS.
             */
            MARCA_DESCARGA_COMPLETA
        else dmlServidor

    /**
     * Familias se baja aunque el servidor diga que no hay nada nuevo, siempre que haya respondido y
     * haya escalas.
     */
    fun bajarAunqueNoCambie(tabla: String, servidorRespondio: Boolean, hayEscalas: () -> Boolean): Boolean =
        tabla.equals("Familias", ignoreCase = true) && servidorRespondio && hayEscalas()

    /**
     * True only for Familias or Promociones while there are escalas. hayEscalas runs only when the
     * name matches.
     */
    fun pedirEntera(tabla: String, hayEscalas: () -> Boolean): Boolean =
        TABLAS_ENTERAS_CON_ESCALAS.any { it.equals(tabla, ignoreCase = true) } && hayEscalas()

    /** Familias se vuelve a bajar al final si las escalas aparecieron durante la descarga. */
    fun rebajarFamiliasAlFinal(escalasAlEmpezar: Boolean, hayEscalas: () -> Boolean): Boolean =
        !escalasAlEmpezar && hayEscalas()

    /**
     * Escalas locales que no llegaron en [recibidas]. Si no vino ningún id, no se da ninguna por
     * faltante.
     */
    fun escalasQueNoVinieron(recibidas: List<Promociones>, escalasLocales: List<String>): List<String> {
        val vinieron = idsRecibidos(recibidas)
        if (vinieron.isEmpty()) return emptyList()
        return escalasLocales.filter { it !in vinieron }
    }

    /**
     * Null and blank ids are skipped, and duplicates collapse into one.
     */
    private fun idsRecibidos(recibidas: List<Promociones>): Set<String> =
        recibidas.mapNotNull { it.id?.takeIf { id -> id.isNotBlank() } }.toHashSet()

    /** Escalas a borrar y las que faltaron por primera vez. */
    class ConfirmacionEscalas(val aBorrar: List<String>, val faltaronUnaVez: Set<String>)

    /** Marca como borradas, en tandas de 500, las escalas que faltaron por segunda vez. */
    suspend fun borrarEscalasQueNoVinieron(
        dao: PromocionesDao,
        recibidas: List<Promociones>,
        ahora: String,
        faltaronAntes: Set<String>
    ): ConfirmacionEscalas {
        val confirmacion = confirmarEscalasQueNoVinieron(recibidas, dao.idsEscalasVivas(), faltaronAntes)
        // Batches of 500 keep each DAO call's id list bounded. An empty list makes no call.
        for (tanda in confirmacion.aBorrar.chunked(500)) {
            dao.marcarEscalasBorradas(tanda, ahora)
        }
        return confirmacion
    }

    /**
     * Segunda falta = borrar. La primera queda apuntada en `faltaronUnaVez` y espera la vuelta
     * siguiente.
     */
    fun confirmarEscalasQueNoVinieron(
        recibidas: List<Promociones>,
        escalasLocales: List<String>,
        faltaronAntes: Set<String>
    ): ConfirmacionEscalas {
        // An empty reply, or one with no usable id, deletes nothing and returns faltaronAntes
        // unchanged, so first misses already recorded carry over to the next round.
        if (idsRecibidos(recibidas).isEmpty()) return ConfirmacionEscalas(emptyList(), faltaronAntes)
        val faltan = escalasQueNoVinieron(recibidas, escalasLocales)
        // Example: locals A, B and C, received A, faltaronAntes B gives aBorrar [B] and
        // faltaronUnaVez {C}. An id that came back is not carried over.
        return ConfirmacionEscalas(
            aBorrar = faltan.filter { it in faltaronAntes },
            faltaronUnaVez = faltan.filter { it !in faltaronAntes }.toSet()
        )
    }

    /** La marca de Promociones solo se guarda si no quedó ninguna escala pendiente de confirmar. */
    fun guardarMarcaDePromociones(tabla: String, faltaronUnaVez: () -> Set<String>): Boolean =
        !tabla.equals("Promociones", ignoreCase = true) || faltaronUnaVez().isEmpty()

    @Volatile
    private var guardiaAvisada = false

    /** Al volver a completarse el catálogo, el aviso de guardia puede repetirse. */
    @Volatile
    var catalogoCompleto = false
        set(valor) {
            field = valor
            // The warning flag is reset only when the catalogue becomes complete, so the next
            // incomplete period logs once more.
            if (valor) guardiaAvisada = false
        }

    @Volatile
    var idsTipo11 = emptySet<String>()

    /** Avisa una sola vez que las escalas no se aplican porque el catálogo está incompleto. */
    fun avisarGuardiaApagada() {
        if (guardiaAvisada) return
        guardiaAvisada = true
        Log.e(
            "PROMOCIONES",
            "Escalas mayoristas sin aplicar: catálogo incompleto " +
                "(marca de agua vacía de Productos, Familias o Promociones en Modelos)"
        )
    }

    /** Se cambia el mapa entero: una sola lectura, sin mezclar viejas y nuevas. */
    fun reemplazar(porIdFamilia: Map<String, String>) {
        // The copy keeps later changes to the caller's map from reaching readers. The single
        // volatile write publishes the whole map at once.
        porId = Collections.unmodifiableMap(HashMap(porIdFamilia))
    }

    /** "" = la familia no tiene escala. */
    fun de(idFamilia: String?): String {
        // A null family and an unknown family both give "".
        if (idFamilia == null) return ""
        return porId[idFamilia] ?: ""
    }
}
