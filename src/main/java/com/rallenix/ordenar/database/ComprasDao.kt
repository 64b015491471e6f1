/*
 * Room access to compras for syncing. Rows without deletedon are read for upload, single items or
 * a ListaCompras are upserted, the table can be cleared or counted, and its maxdml is stored in
 * Modelodml.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Compras
import com.rallenix.ordenar.data.ListaCompras

@Dao
interface ComprasDao {

    @Query("SELECT * FROM compras WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Compras>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Compras)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarCompras(compras: ListaCompras)

    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='compras'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM Compras")
    suspend fun borrarCompras()

    /**
     * A result of 0 means the table is empty.
     */
    @Query("SELECT COUNT(*) FROM Compras")
    fun esTablaVacia(): Int

}
