/*
 * Exposes the product and rubro LiveData from ProductosRepository and launches writes in
 * viewModelScope. Those writes are cancelled if the ViewModel is cleared before they finish.
 */
package com.rallenix.ordenar.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.rallenix.ordenar.data.Productos
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProductosViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ProductosRepository
    val todosLosProductos: LiveData<List<Productos>>
    val todosLosRubros: LiveData<List<Productos>>

    init {

        val database = POSBerryRoomDatabase.getDatabase(application)
        // The !! throws NullPointerException during construction if getDatabase returns null.
        val dao = database!!.productosDao()
        repository = ProductosRepository(dao)

        todosLosProductos = repository.todosLosProductos
        todosLosRubros = repository.todosLosRubros
    }

    fun insertarProducto(producto: Productos): Job = viewModelScope.launch {
        repository.insertarProducto(producto)
    }

    fun actualizarProducto(producto: Productos): Job = viewModelScope.launch {
        repository.actualizarProducto(producto)
    }

    /**
     * Not suspending: the query runs on the caller's thread, so callers should invoke it off the
     * main thread.
     */
    fun traerProducto(id: String): Productos {
        return repository.traerProducto(id)
    }
}
