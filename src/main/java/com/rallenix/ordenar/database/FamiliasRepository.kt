package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Familias

/**
 * Wraps FamiliasDao. traerFamilia and traerFamilias run on the calling thread, and traerFamilia
 * returns null for an unknown id.
 */
class FamiliasRepository(private val familiasDao: FamiliasDao) {

    // al ser LiveData no es necesario utilizar "suspend" como con los demás metodos
    val todasLasFamilias: LiveData<List<Familias>> = familiasDao.traerTodasLasFamilias()

    // para realizar una inserción en una base de datos, debemos utilizar suspend fun
    suspend fun insertarFamilia(familia: Familias){
        familiasDao.insertarFamilia(familia)
    }
    suspend fun actualizarFamilia(familia: Familias){
        familiasDao.actualizarFamilia(familia)
    }
    fun traerFamilia(id: String): Familias? {
        return familiasDao.traerFamilia(id)
    }
    fun traerFamilias(): List<Familias>
    {
        return familiasDao.traerFamilias()
    }
}
