/*
 * At construction, gets EmpresasDao from POSBerryRoomDatabase, wraps it in an EmpresasRepository
 * and republishes its LiveData, so UI observers receive the configured empresa and its updates.
 */
package com.rallenix.ordenar.database

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Empresas

class EmpresasViewModel (application: Application) : AndroidViewModel(application){

    private val repository: EmpresasRepository
    val empresas: LiveData<Empresas>


    init {
        val empresasDao = POSBerryRoomDatabase.getDatabase(application).empresasDao()
        repository = EmpresasRepository(empresasDao)
        empresas = repository.empresas
    }

}
