/*
 * Gives the UI access to family records by opening the shared Room database, wrapping its
 * FamiliasDao in a FamiliasRepository and forwarding each call to it. Writes run as coroutines in
 * viewModelScope, while reads are suspend functions the caller must run from its own coroutine.
 */
package com.rallenix.ordenar.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.rallenix.ordenar.data.Familias
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FamiliasViewModel(application : Application) : AndroidViewModel(application) {

    private val repository: FamiliasRepository
    val todasLasFamilias: LiveData<List<Familias>>

    init {
        // close = false reuses the cached database when one already exists instead of rebuilding
        // it.
        val familiasDao = POSBerryRoomDatabase.Companion.getDatabase(application, false).familiasDao()
        repository = FamiliasRepository(familiasDao)
        todasLasFamilias = repository.todasLasFamilias
    }

    /**
     * The returned Job is cancelled when the ViewModel is cleared; a caller can join it to wait
     * for the write.
     */
    fun insertarFamilia(familia : Familias) : Job = viewModelScope.launch {
        repository.insertarFamilia(familia)
    }

    fun actualizarFamilia(familia : Familias) : Job = viewModelScope.launch {
        repository.actualizarFamilia(familia)
    }

    suspend fun traerFamilia(id : String) : Familias?
    {
        return repository.traerFamilia(id)
    }

    suspend fun traerFamilias() : List<Familias>
    {
        return repository.traerFamilias()
    }
}
