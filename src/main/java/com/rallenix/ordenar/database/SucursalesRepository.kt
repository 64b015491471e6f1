package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Sucursales

/**
 * The LiveData is taken once at construction and is ordered by nrosucursal.
 */
class SucursalesRepository(private val sucursalesDao: SucursalesDao) {

    // Room ejecuta todas las consultas en un thread separado.
    // Observado LiveData notifica al observador cuando los datos cambien.
    val todasLasSucursales: LiveData<List<Sucursales>> = sucursalesDao.todasLasSucursales()

    /**
     * Not suspend, so the query runs on the caller's thread.
     */
    fun traerSucursales(): Sucursales {
        return sucursalesDao.traerSucursales()
    }
}
