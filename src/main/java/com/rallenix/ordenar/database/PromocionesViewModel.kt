/*
 * Wires PromocionesDao into a repository in init and republishes its LiveData of every promocion,
 * soft-deleted rows included, ordered by idPromo.
 */
package com.rallenix.ordenar.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Promociones

class PromocionesViewModel(application: Application) : AndroidViewModel(application) {
    private val repository: PromocionesRepository
    val todasLasPromociones: LiveData<List<Promociones>>

    init {
        val dao = POSBerryRoomDatabase.getDatabase(application).promocionesDao()
        repository = PromocionesRepository(dao)
        todasLasPromociones = repository.todasLasPromociones
    }
}
