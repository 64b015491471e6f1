/*
 * Room access to the tiposcondpago table. It provides bulk and single upserts, a full read, a row
 * count and the update of the 'tiposcondpago' mark in watermarks; no delete method is declared
 * here.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaTiposcondpago
import com.rallenix.ordenar.data.Tiposcondpago

@Dao
interface TiposcondpagoDao {
    @Query("SELECT * FROM tiposcondpago")
    fun traerParaCargarEnApi(): List<Tiposcondpago>         //traer todo para cargar en la api

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposcondpago(tiposcondpago: ListaTiposcondpago)  //insertar todos los registros

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposcondpago)       //reemplazar un tiposcondpago

    /**
     * Returns every row in unspecified order, because the query has no ORDER BY.
     */
    @Query("SELECT * FROM tiposcondpago")
    fun traerTodosLosTiposcondpago():List<Tiposcondpago>

    @Query("SELECT COUNT(*) FROM tiposcondpago")
    fun esTablaVacia(): Int

    /**
     * Updates only an existing watermarks row whose idtabla matches 'tiposcondpago'; it inserts
     * nothing when that row is missing.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'tiposcondpago'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
