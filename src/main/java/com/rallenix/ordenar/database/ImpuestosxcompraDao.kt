/*
 * Room DAO for impuestosxcompra: batches and single rows are written with replace-on-conflict,
 * rows with ienviadoaapi = 0 are read for upload ordered by dimporte, and rows flagged 3 are
 * removed. It also stamps the table's watermark in modelos.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.Impuestosxcompra
import com.rallenix.ordenar.data.ListaImpuestosxcompra

@Dao
interface ImpuestosxcompraDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarImpuestosxcompra(depositos : ListaImpuestosxcompra)

    @Transaction
    @Query("select * from impuestosxcompra where ienviadoaapi = 0 order by dimporte")
    fun traerParaCargarEnApi () : List<Impuestosxcompra>

    /**
     * Deletes from impuestosxcompra itself; rows still at 0 stay in place.
     */
    @Transaction
    @Query("delete from impuestosxcompra where ienviadoaapi = 3")
    suspend fun borrarDepositos ()

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Impuestosxcompra)

    @Query("SELECT count(id) FROM Impuestosxcompra")
    fun esTablaVacia(): Int

    /**
     * The modelos key is 'ImpxCompra', not the table name, so a rename must keep both in step.
     */
    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'ImpxCompra'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)
}
