/*
 * Room data access for tablaParametros: wiping, reading, replacing and bulk-inserting rows,
 * counting them, dumping all of them for upload, and stamping one session value on every row.
 * Methods without suspend or LiveData run on the calling thread and block it.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaParametros
import com.rallenix.ordenar.data.Parametros

@Dao
interface ParametrosDao {

    @Query("DELETE FROM tablaParametros")
    suspend fun borrarParametros()

    /**
     * Room reads only the first row of the result, so if there are several rows the rest are
     * ignored.
     */
    @Transaction
    @Query("SELECT * FROM tablaParametros")
    fun traerParametros(): Parametros

    // === row UI único ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Parametros)

    // === masivo ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarParametros(parametros: ListaParametros)

    // === helpers ===
    @Query("DELETE FROM tablaParametros")
    suspend fun eliminarTodos()

    @Query("SELECT count(*) FROM tablaParametros")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM tablaParametros")
    fun traerParaCargarEnApi(): List<Parametros>

    @Query("UPDATE tablaParametros SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
