/*
 * Room DAO for fperrores: batches are written with replace-on-conflict, rows whose
 * ifperrorenviadoaapi is 0 are read back for upload, and rows flagged 3 are reset. It also stamps
 * this table's watermark in modelos.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.Fperrores
import com.rallenix.ordenar.data.ListaFperrores

@Dao
interface FperroresDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarFperrores(fperrores : ListaFperrores)

    /**
     * Not a suspend function, so it blocks the calling thread until the query finishes.
     */
    @Transaction
    @Query("select * from fperrores where ifperrorenviadoaapi = 0")
    fun traerParaCargarEnApi () : List<Fperrores>

    /**
     * No row is deleted here: rows flagged 3 lose their message and return to 0, so
     * traerParaCargarEnApi selects them again.
     */
    @Transaction
    @Query("update fperrores set smensaje=null,ifperrorenviadoaapi = 0 where ifperrorenviadoaapi = 3")
    suspend fun borrarFperrores ()

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Fperrores)

    @Query("SELECT count(id) FROM Fperrores")
    fun esTablaVacia(): Int

    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Fperrores'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

}
