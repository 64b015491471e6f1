/*
 * Room access to the tiposcliente table: bulk and single upserts with replace, full reads, a row
 * count and the watermark update for 'tiposcliente'.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaTiposcliente
import com.rallenix.ordenar.data.Tiposcliente

@Dao
interface TiposclienteDao {
    @Query("SELECT * FROM tiposcliente")
    fun traerParaCargarEnApi(): List<Tiposcliente>         //traer todo para cargar en la api

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposcliente(familias: ListaTiposcliente)  //insertar todos los registros

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposcliente)       //reemplazar un tiposcliente

    /**
     * Same statement as traerParaCargarEnApi; without ORDER BY, the row order is whatever SQLite
     * returns.
     */
    @Query("SELECT * FROM tiposcliente")
    fun traerTiposcliente():List<Tiposcliente>

    /**
     * A count of zero means the catalog has not been loaded yet.
     */
    @Query("SELECT COUNT(*) FROM tiposcliente")
    fun esTablaVacia(): Int

    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'tiposcliente'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
