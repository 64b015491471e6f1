/*
 * Room access to the ventasstock table, covering full read, bulk and single upserts, full wipe,
 * row count and the 'ventasstock' watermark update.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaVentasstock
import com.rallenix.ordenar.data.Ventasstock

@Dao
interface VentasstockDao {
    @Query("SELECT * FROM ventasstock")
    fun traerParaCargarEnApi(): List<Ventasstock>

    /**
     * Every incoming row whose key already exists replaces the stored one, so reloading the same
     * batch leaves a single copy of each.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentasstock(ventasstock: ListaVentasstock)     //insertar todos los registros

    //borrarVentasstock
    @Query("DELETE FROM ventasstock")
    suspend fun borrarVentasstock()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Ventasstock)                   //reemplazar un item en la tabla

    /**
     * A count of zero means the table is empty.
     */
    @Query("SELECT COUNT(*) FROM ventasstock")
    fun esTablaVacia(): Int

    /**
     * The update has no effect if watermarks holds no row for 'ventasstock'.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'ventasstock'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
