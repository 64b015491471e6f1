/*
 * Room access to the stockenfecha table, with the same shape as the other catalog DAOs: full read,
 * bulk and single upserts with replace, full delete, row count and watermark update.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaStockenfecha
import com.rallenix.ordenar.data.Stockenfecha

@Dao
interface StockenfechaDao {
    @Query("SELECT * FROM stockenfecha")
    fun traerParaCargarEnApi(): List<Stockenfecha>

    //Nuevo: con reemplazo
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarStockenfecha(stockenfecha: ListaStockenfecha)

    //borrar todos
    @Query("DELETE FROM stockenfecha")
    suspend fun borrarStockenfecha()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Stockenfecha)

    /**
     * The result is a count, so callers test for zero to detect an empty table.
     */
    @Query("SELECT COUNT(*) FROM stockenfecha")
    fun esTablaVacia(): Int

    /**
     * LIKE with no wildcards matches 'stockenfecha' ignoring ASCII case; if no watermarks row
     * matches, the update writes nothing.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'stockenfecha'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
