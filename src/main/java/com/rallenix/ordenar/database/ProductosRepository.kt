/*
 * Thin wrapper over ProductosDao: both LiveData lists are created at construction, and writes stay
 * suspending. traerProducto blocks the caller's thread because the DAO method is a plain function.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Productos

class ProductosRepository(private val productosDao: ProductosDao) {

    val todosLosProductos: LiveData<List<Productos>> = productosDao.traerTodosLosProductos()
    val todosLosRubros: LiveData<List<Productos>> = productosDao.traerTodosLosRubros()

    suspend fun insertarProducto(producto: Productos) {
        productosDao.insertarProducto(producto)
    }

    suspend fun actualizarProducto(producto: Productos) {
        productosDao.actualizarProducto(producto)
    }

    fun traerProducto(id: String): Productos {
        return productosDao.traerProducto(id)
    }
}
