/*
 * Wraps the connection's single empresas value in a new list, stores that list through the Room
 * DAO, then records empresasDML.
 */
package com.rallenix.ordenar.endpoints

import android.content.Context
import com.rallenix.ordenar.data.ListaEmpresas
import com.rallenix.ordenar.database.POSBerryRoomDatabase

/**
 * Guarda las empresas y la ultima actualizacion
 */
suspend fun guardarEmpresas(context: Context, conexion: Conexion){
    val db = POSBerryRoomDatabase.getDatabase(context)
    val listaEmpresas = ListaEmpresas()
    // The !! throws NullPointerException when conexion.empresas is null, before anything is
    // written.
    listaEmpresas.add(conexion.empresas!!)
    db.empresasDao().insertarEmpresas(listaEmpresas)
    db.empresasDao().actualizarModeloDML(conexion.empresasDML)
}
