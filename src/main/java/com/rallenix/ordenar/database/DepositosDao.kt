/*
 * Room access to Depositos for syncing with the API. Rows without deletedon are read for upload,
 * items are upserted singly or as a ListaDepositos, and the table can be cleared, counted and
 * marked in Modelodml.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Depositos
import com.rallenix.ordenar.data.ListaDepositos

@Dao
interface DepositosDao {

    @Query("SELECT * FROM Depositos WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Depositos>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Depositos)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarDepositos(depositos: ListaDepositos)

    /**
     * Only updates an existing Modelodml row for tabla 'depositos'.
     */
    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='depositos'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM Depositos")
    suspend fun borrarDepositos()

    @Query("SELECT COUNT(*) FROM depositos")
    fun esTablaVacia(): Int

}
