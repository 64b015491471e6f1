/*
 * Saves the downloaded comment list in the Room database, then records the connection's
 * comentariosDML value through the same DAO.
 */
package com.rallenix.ordenar.endpoints

import android.content.Context
import com.rallenix.ordenar.data.ListaComentarios
import com.rallenix.ordenar.database.POSBerryRoomDatabase

/**
 * Guarda los comentarios y la ultima actualizacion
 */
suspend fun guardarComentarios(context: Context, listaComentarios: ListaComentarios, conexion: Conexion) {
    val db = POSBerryRoomDatabase.getDatabase(context)
    db.comentariosDao().insertarComentarios(listaComentarios)
    // This runs after the insert, so the stored DML value changes only once the insert call
    // returns without throwing.
    db.comentariosDao().actualizarModeloDML(conexion.comentariosDML)
}
