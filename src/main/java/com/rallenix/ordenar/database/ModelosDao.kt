/*
 * Room DAO over modelos, which holds one row per synced table with its ultimamodificaciondml
 * watermark and isincroniza setting. The other DAOs stamp single rows here; this one also reads
 * them, resets them all at once, and reads or observes the three watermarks the 7→8 migration may
 * blank.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaModelos
import com.rallenix.ordenar.data.Modelos

@Dao
interface ModelosDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertarModelos(modelos: ListaModelos)

    @Transaction
    @Query("SELECT count(id) FROM modelos")
    fun esTablaVacia(): Int

    @Transaction
    @Query("SELECT count(id) FROM modelos WHERE idtabla = :idTabla")
    fun existeModelo(idTabla : String): Int

    /**
     * Has no WHERE clause, so every modelos row receives the same value.
     */
    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

    /**
     * Suspend overload that stamps only the row with that idtabla; it completes normally when no
     * row matches.
     */
    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :dml WHERE idtabla = :tabla")
    suspend fun actualizarModeloDML(tabla : String, dml : String)

    @Transaction
    @Query("select * from modelos where deletedon is null order by idtabla")
    fun traerParaCargarEnApi () : List<Modelos>

    /**
     * Returns null when no row has that idtabla.
     */
    @Transaction
    @Query("select isincroniza from modelos where idtabla = :idTabla")
    fun obteneriTipoSincro(idTabla : String) : Int?

    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = ''")
    fun limpiarUltimaModificacionDML()

    /**
     * Returns null when the row is missing or its watermark is NULL, and '' after a reset.
     */
    @Transaction
    @Query("SELECT ultimamodificaciondml from modelos where idtabla = :idTabla")
    fun obtenerUltimaModificacionDML(idTabla : String) : String?

    @Query(CONSULTA_WATERMARKS_ESCALAS)
    fun obtenerWatermarksEscalas() : List<WatermarkTabla>

    /**
     * While it has active observers, Room re-runs this query and emits a new list whenever the
     * modelos table changes.
     */
    @Query(CONSULTA_WATERMARKS_ESCALAS)
    fun observarWatermarksEscalas() : LiveData<List<WatermarkTabla>>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Modelos)
}
