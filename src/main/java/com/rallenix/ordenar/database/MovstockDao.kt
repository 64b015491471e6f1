/*
 * Room DAO for movstock: batches and single rows are written with replace-on-conflict, rows whose
 * ienviado is 0 are read for upload, rows at 3 are deleted, and the MovimientosStock watermark is
 * stamped in modelos.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaMovstock
import com.rallenix.ordenar.data.Movstock

@Dao
interface MovstockDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovstock(movstock : ListaMovstock)

    /**
     * This table's flag column is ienviado, unlike the ienviadoaapi used by the sibling DAOs.
     */
    @Transaction
    @Query("select * from movstock where ienviado = 0")
    fun traerParaCargarEnApi () : List<Movstock>

    @Transaction
    @Query("delete from movstock where ienviado = 3")
    suspend fun borrarMovstock ()

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Movstock)

    @Query("SELECT count(id) FROM Movstock")
    fun esTablaVacia(): Int

    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovimientosStock'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

}
