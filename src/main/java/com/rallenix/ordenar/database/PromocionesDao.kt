/*
 * Room access to tablaPromociones. Rules with iTipoPromo 11 are the escalas. hayEscalas counts the
 * live ones and returns a Boolean, where any count above zero reads as true. idsEscalasVivas and
 * observarIdsTipo11 list their ids. marcarEscalasBorradas soft-deletes them, setting deleted_v1
 * and stamping every version and session column with one time value.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaPromociones
import com.rallenix.ordenar.data.Promociones

@Dao
interface PromocionesDao {

    /**
     * Includes soft-deleted rows, as traerPromociones does; only the iTipoPromo 11 queries filter
     * on DELETED_V1.
     */
    @Query("SELECT * FROM tablaPromociones ORDER BY idPromo")
    fun traerTodasLasPromociones(): LiveData<List<Promociones>>

    @Query("SELECT * FROM tablaPromociones ORDER BY idPromo")
    fun traerPromociones(): List<Promociones>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Promociones)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPromociones(promociones: ListaPromociones)

    @Query("DELETE FROM tablaPromociones")
    suspend fun eliminarTodos()

    @Query("SELECT count(*) FROM tablaPromociones")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM tablaPromociones")
    fun traerParaCargarEnApi(): List<Promociones>

    @Query("UPDATE tablaPromociones SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /** Indica si hay reglas activas (iTipoPromo=11). */
    @Query("SELECT COUNT(*) FROM tablaPromociones WHERE iTipoPromo=11 AND DELETED_V1=0")
    fun hayEscalas(): Boolean

    /** ids de reglas vivas (iTipoPromo=11) por id ASC. */
    @Query("""SELECT idPromo FROM tablaPromociones WHERE iTipoPromo=11 AND DELETED_V1=0
        ORDER BY idPromo ASC""")
    fun idsEscalasVivas(): List<String>

    /** ids de reglas vivas (iTipoPromo=11) por id ASC, observables. */
    @Query("""SELECT idPromo FROM tablaPromociones WHERE iTipoPromo=11 AND DELETED_V1=0
        ORDER BY idPromo ASC""")
    fun observarIdsTipo11(): LiveData<List<String>>

    /** DELETE lógico. */
    @Query("""UPDATE tablaPromociones SET
        deleted_v1=1, delete_before_keys_v1=:ahora, version_v1=:ahora, version_v2=:ahora,
        session=:ahora, session_v1=:ahora
        WHERE idPromo IN (:ids)""")
    /**
     * SQLite column names ignore case, so deleted_v1 here is the DELETED_V1 that the reads filter
     * on. Marked rows drop out of observarIdsTipo11, whose observers then receive the new list.
     * The WHERE clause has no iTipoPromo check, so every id passed is marked.
     */
    suspend fun marcarEscalasBorradas(ids: List<String>, ahora: String)
}
