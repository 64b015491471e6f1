/*
 * Exposes as LiveData the empresa named by configuracion row 1.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Empresas

class EmpresasRepository(private val empresasDao: EmpresasDao) {

    val empresas: LiveData<Empresas> = empresasDao.traerEmpresa()

}
