package com.rallenix.ordenar.database

import com.rallenix.ordenar.data.Ventasitems

class VentasitemsRepository(private val ventasitemsDao: VentasitemsDao) {

    // Debe ser llamado desde una coroutine o otra función de suspensión.
    suspend fun insertarVentasitems(item: Ventasitems) {
        // Room runs suspend DAO calls off the main thread.
        ventasitemsDao.insertarVentasitems(item)
    }
}
