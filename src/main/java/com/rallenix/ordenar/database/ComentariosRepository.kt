/*
 * Thin wrapper over ComentariosDao that gives the UI layer a LiveData of all comentarios and
 * pass-through reads and writes.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Comentarios

class ComentariosRepository(private val comentariosDao: ComentariosDao) {

    val todosLosComentarios: LiveData<List<Comentarios>> = comentariosDao.traerTodosLosComentarios()

    /**
     * Goes through reemplazarItem, so a comentario whose key already exists overwrites the stored
     * row instead of failing.
     */
    suspend fun insertarComentario(comentario: Comentarios){
        comentariosDao.reemplazarItem(comentario)
    }
    suspend fun actualizarComentario(comentario: Comentarios){
        comentariosDao.actualizarComentario(comentario)
    }
    fun traerComentario(id: String): Comentarios? {
        return comentariosDao.traerComentario(id)
    }
    fun traerComentarios(): MutableList<Comentarios>
    {
        return comentariosDao.traerComentarios()
    }

}
