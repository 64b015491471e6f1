package com.rallenix.ordenar.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Sucursales

// La clase toma los datos del repositorio
class SucursalesViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Assigned in init before todasLasSucursales, which reads from it.
     */
    private val repository: SucursalesRepository
    // LiveData permite que la interfaz se actualice automáticamente cuando cambian los datos
    val todasLasSucursales: LiveData<List<Sucursales>>

    /**
     * The application is passed, not an activity, so no screen context is held.
     */
    init {
        // Obtener el SucursalesDao de la base de datos para construir el repositorio
        val sucursalesDao = POSBerryRoomDatabase.getDatabase(application).sucursalesDao()
        repository = SucursalesRepository(sucursalesDao)
        todasLasSucursales = repository.todasLasSucursales
    }

    //Trae los datos de la sucursal
    fun traerSucursales(): Sucursales {
        // Blocks the calling thread until the query returns.
        return repository.traerSucursales()
    }

}
