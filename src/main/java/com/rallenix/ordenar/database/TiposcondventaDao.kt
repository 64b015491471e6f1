/*
 * Room access to the tiposcondventa table: upserts, a per-id lookup of the contado column, a row
 * count, the watermark update and a full delete.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaTiposcondventa
import com.rallenix.ordenar.data.Tiposcondventa

@Dao
interface TiposcondventaDao {
    @Query("SELECT * FROM tiposcondventa")
    fun traerParaCargarEnApi(): List<Tiposcondventa>         //traer todo para cargar en la api

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposcondventa(tiposcondventa: ListaTiposcondventa)  //insertar todos los registros

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposcondventa)       //reemplazar un tiposcondventa

    /**
     * The id is compared with LIKE, so the match ignores ASCII case and any % or _ in the argument
     * acts as a wildcard. The contado value is returned as text, taken from the first matching
     * row.
     */
    @Query("SELECT contado FROM tiposcondventa WHERE id LIKE :idCondVenta")
    fun condicionDeVentaEsContado(idCondVenta: String):String

    /**
     * Zero means no payment conditions are stored.
     */
    @Query("SELECT COUNT(*) FROM tiposcondventa")
    fun esTablaVacia(): Int

    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'tiposcondventa'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    //borrar todos
    @Query("DELETE FROM tiposcondventa")
    suspend fun borrarTiposcondventa()

}
