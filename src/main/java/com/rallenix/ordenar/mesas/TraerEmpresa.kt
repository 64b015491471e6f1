package com.rallenix.ordenar.mesas

import com.rallenix.ordenar.data.Empresas
import com.rallenix.ordenar.database.EmpresasDao

// Trae los datos de la empresa
fun traerEmpresa(empresasDao: EmpresasDao): Empresas? {
    // Passes the DAO result through unchanged, including null.
    return empresasDao.traerEmpresas()
}
