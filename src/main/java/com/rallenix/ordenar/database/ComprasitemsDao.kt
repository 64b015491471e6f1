/*
 * Room access to comprasitems, mirroring ComprasDao: rows without deletedon go to the API,
 * incoming items are upserted singly or as a ListaComprasitems, and the table can be cleared,
 * counted and given its Modelodml maxdml.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Comprasitems
import com.rallenix.ordenar.data.ListaComprasitems

@Dao
interface ComprasitemsDao {

    @Query("SELECT * FROM comprasitems WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Comprasitems>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Comprasitems)

    /**
     * A conflicting key replaces the existing row, so loading the same list again overwrites rows
     * rather than duplicating them.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarComprasitems(compras: ListaComprasitems)

    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='comprasitems'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM Comprasitems")
    suspend fun borrarComprasitems()

    @Query("SELECT COUNT(*) FROM Comprasitems")
    fun esTablaVacia(): Int

}
