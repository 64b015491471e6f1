package com.rallenix.ordenar

import com.rallenix.ordenar.database.EmpresasDao

private suspend fun loadEmpresas(empresasDao: EmpresasDao) = empresasDao.traerEmpresas()
