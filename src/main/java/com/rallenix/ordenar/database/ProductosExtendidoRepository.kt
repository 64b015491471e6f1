/*
 * Holds the DAO's observed list of all extended products, taken once when the repository is built.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Productosextendido

class ProductosExtendidoRepository(private val productosextendidoDao: ProductosextendidoDao) {
    val todosLosProductosExtendido: LiveData<List<Productosextendido>> =
        productosextendidoDao.traerTodosLosProductosExtendido()
}
