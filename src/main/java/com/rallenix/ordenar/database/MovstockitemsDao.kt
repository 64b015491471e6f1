/*
 * Room DAO for movstockitems: batches and single rows are written with replace-on-conflict, rows
 * with ienviadoaapi 0 are read for upload, and rows at 3 are deleted. The watermark lives in the
 * modelos row keyed 'MovimientosStockItems'.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaMovstockitems
import com.rallenix.ordenar.data.Movstockitems

@Dao
interface MovstockitemsDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovstockitems(movstockitems : ListaMovstockitems)

    @Transaction
    @Query("select * from movstockitems where ienviadoaapi = 0")
    fun traerParaCargarEnApi () : List<Movstockitems>

    /**
     * Deletes only rows flagged 3, so rows still at 0 remain for the next upload.
     */
    @Transaction
    @Query("delete from movstockitems where ienviadoaapi = 3")
    suspend fun borrarMovstockitems()

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Movstockitems)

    /**
     * Counts non-null ids, so the result is 0 for an empty table.
     */
    @Query("SELECT count(id) FROM Movstockitems")
    fun esTablaVacia(): Int

    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovimientosStockItems'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

}
