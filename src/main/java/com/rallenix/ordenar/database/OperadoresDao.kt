/*
 * Room DAO for operadores: batches and single rows are written with replace-on-conflict, rows with
 * ienviadoaapi 0 are read for upload, rows at 3 are deleted, and a single operator can be looked
 * up by code. The watermark lives in the modelos row keyed 'Operadores'.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaOperadores
import com.rallenix.ordenar.data.Operadores

@Dao
interface OperadoresDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarOperadores(operadores : ListaOperadores)

    @Transaction
    @Query("select * from operadores where ienviadoaapi = 0")
    fun traerParaCargarEnApi () : List<Operadores>

    @Transaction
    @Query("delete from operadores where ienviadoaapi = 3")
    suspend fun borrarOperadores ()

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Operadores)

    /**
     * Returns null when no row has that scodoperador; if several match, Room returns the first
     * row.
     */
    @Query("select * from operadores where scodoperador = :sOperador")
    fun traerOperador(sOperador : String) : Operadores?

    @Query("SELECT count(id) FROM Operadores")
    fun esTablaVacia(): Int

    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Operadores'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)


}
