/*
 * Room access to tablaRegistro: clearing it, reading the latest sync time, REPLACE inserts, a row
 * count, a full dump for upload and a session stamp on every row.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaRegistro
import com.rallenix.ordenar.data.Registro

@Dao
interface RegistroDao {
    @Query("DELETE FROM tablaRegistro")
    suspend fun borrarRegistro()

    /**
     * Sorts sFechaHora in descending order and keeps one row, so the latest sync is whichever
     * stored value sorts highest.
     */
    @Query("SELECT sFechaHora FROM tablaRegistro ORDER BY sFechaHora DESC LIMIT 1")
    suspend fun obtenerUltimaSincronizacion(idPV: Int): String

    // === row UI Ãºnico ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Registro)

    // === masivo ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarRegistro(registro: ListaRegistro)

    // === helpers ===
    @Query("SELECT count(*) FROM tablaRegistro")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM tablaRegistro")
    fun traerParaCargarEnApi(): List<Registro>

    @Query("UPDATE tablaRegistro SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
