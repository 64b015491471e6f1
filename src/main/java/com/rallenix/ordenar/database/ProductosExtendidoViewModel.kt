/*
 * Builds the repository in init from the app's Room database and republishes its LiveData.
 * Observers of this ViewModel therefore see the extended product table re-queried after each
 * change.
 */
package com.rallenix.ordenar.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Productosextendido

class ProductosExtendidoViewModel(application: Application) : AndroidViewModel(application) {

    private val repository: ProductosExtendidoRepository
    val todosLosProductosExtendido: LiveData<List<Productosextendido>>

    init {
        val database = POSBerryRoomDatabase.getDatabase(application)
        val dao = database!!.productosextendidoDao()
        repository = ProductosExtendidoRepository(dao)

        todosLosProductosExtendido = repository.todosLosProductosExtendido
    }
}
