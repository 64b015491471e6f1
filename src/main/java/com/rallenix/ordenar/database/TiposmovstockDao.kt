/*
 * Room access to the tiposmovstock table: full read, bulk and single upserts with replace, full
 * delete, row count and the watermark update for 'tiposmovstock'.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaTiposmovstock
import com.rallenix.ordenar.data.Tiposmovstock

@Dao
interface TiposmovstockDao {
    @Query("SELECT * FROM tiposmovstock")
    fun traerParaCargarEnApi(): List<Tiposmovstock>         //traer todo para cargar en la api

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposmovstock(tiposmovstock: ListaTiposmovstock)  //insertar todos los registros

    //borrar todos
    @Query("DELETE FROM tiposmovstock")
    suspend fun borrarTiposmovstock()

    /**
     * REPLACE removes any row whose key clashes with this item before inserting it, so the item
     * always ends up stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposmovstock)       //reemplazar un tiposmovstock

    @Query("SELECT COUNT(*) FROM tiposmovstock")
    fun esTablaVacia(): Int

    /**
     * Writes the remote last-DML value only into an existing watermarks row that matches
     * 'tiposmovstock'.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'tiposmovstock'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
