package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import com.rallenix.ordenar.data.Clientes

/**
 * Thin wrapper over ClientesDao. The non-suspend lookups run on the calling thread, and Room
 * rejects main-thread queries unless the database allows them.
 */
class ClientesRepository(private val clientesDao: ClientesDao) {

    // al ser LiveData no es necesario utilizar "suspend" como con los demás metodos
    val todosLosClientes: LiveData<List<Clientes>> = clientesDao.traerTodosLosClientes()

    // para realizar una inserción en una base de datos, debemos utilizar suspend fun

    suspend fun insertarCliente(cliente: Clientes){
        clientesDao.insertarCliente(cliente)
    }
    suspend fun actualizarCliente(cliente: Clientes){
        clientesDao.actualizarCliente(cliente)
    }
    fun traerCliente(id: String): Clientes? {
        return clientesDao.traerCliente(id)
    }
    fun traerClientePorCodigo(sCodCliente: String): Clientes? {
        return clientesDao.traerClientePorCodigo(sCodCliente)
    }
    fun traerCodClienteMasAlto(): String? {
        return clientesDao.traerCodClienteMasAlto()
    }
}
