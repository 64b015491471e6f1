/*
 * Suspending pass-through that returns whatever traerEmpresas returns on the given DAO.
 */
package com.rallenix.ordenar

import com.rallenix.ordenar.database.EmpresasDao

internal suspend fun loadEmpresas(empresasDao: EmpresasDao) = empresasDao.traerEmpresas()
