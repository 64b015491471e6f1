/*
 * Room access to Comentarios. It offers both a plain list of rows without deletedon and a LiveData
 * of every row, plus upserts, key-based update, Modelodml bookkeeping, clearing and counting.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rallenix.ordenar.data.Comentarios
import com.rallenix.ordenar.data.ListaComentarios

@Dao
interface ComentariosDao {

@Query("SELECT * FROM Comentarios WHERE deletedon is null")
fun traerComentarios(): MutableList<Comentarios>

@Insert(onConflict = OnConflictStrategy.REPLACE)
suspend fun reemplazarItem(item: Comentarios)

@Insert(onConflict = OnConflictStrategy.REPLACE)
suspend fun insertarComentarios(comentarios: ListaComentarios)

@Update
suspend fun actualizarComentario(comentario: Comentarios)

@Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='comentarios'")
fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

/**
 * Has no deletedon filter, so soft-deleted comentarios appear here but not in traerComentarios.
 */
@Query("SELECT * FROM Comentarios")
fun traerTodosLosComentarios(): LiveData<List<Comentarios>>

@Query("SELECT * FROM Comentarios WHERE id = :id")
fun traerComentario(id: String): Comentarios?

@Query("DELETE FROM comentarios")
suspend fun eliminarTodos()

/**
 * Runs the same DELETE as eliminarTodos; either one empties the table.
 */
@Query("DELETE FROM comentarios")
suspend fun borrarTodosLosComentarios()

// esTablaVacia lo puedo usar para verificar la primera vez si la tabla esta vacía
@Query("SELECT COUNT(*) FROM Comentarios")
fun esTablaVacia(): Int

}
