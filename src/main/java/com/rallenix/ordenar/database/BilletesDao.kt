/*
 * Room data access for the billetes table. It reads rows without deletedon for upload to the API,
 * upserts single rows or a ListaBilletes, clears and counts the table, and records the remote
 * maxdml for billetes in Modelodml.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Billetes
import com.rallenix.ordenar.data.ListaBilletes

@Dao
interface BilletesDao {

    @Query("SELECT * FROM billetes WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Billetes>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Billetes)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarBilletes(billetes: ListaBilletes)

    /**
     * Only changes an existing Modelodml row whose tabla is 'billetes'; if there is no such row,
     * nothing is written.
     */
    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='billetes'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM billetes")
    suspend fun borrarTodosLosBilletes()

    @Query("SELECT COUNT(*) FROM billetes")
    fun esTablaVacia(): Int

}
