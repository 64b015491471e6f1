/*
 * Holds the DAO's observed list of all promociones, created once at construction.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Promociones

class PromocionesRepository(private val promocionesDao: PromocionesDao) {
    val todasLasPromociones: LiveData<List<Promociones>> = promocionesDao.traerTodasLasPromociones()
}
