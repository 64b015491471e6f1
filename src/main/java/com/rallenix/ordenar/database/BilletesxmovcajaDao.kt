/*
 * Room access to Billetesxmovcaja, following the same sync pattern as the other DAOs: rows without
 * deletedon are read for the API, incoming items replace stored rows, and the table's maxdml mark
 * is kept in Modelodml.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Billetesxmovcaja
import com.rallenix.ordenar.data.ListaBilletesxmovcaja

@Dao
interface BilletesxmovcajaDao {

    @Query("SELECT * FROM Billetesxmovcaja WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Billetesxmovcaja>

    /**
     * REPLACE deletes a row that clashes on a key and inserts the new one, so sending the same
     * item again overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Billetesxmovcaja)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarBilletesxmovcaja(billetes: ListaBilletesxmovcaja)

    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='billetesxmovcaja'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM billetesxmovcaja")
    suspend fun borrarTodosLosBilletesxmovcaja()

    @Query("SELECT COUNT(*) FROM Billetesxmovcaja")
    fun esTablaVacia(): Int

}
