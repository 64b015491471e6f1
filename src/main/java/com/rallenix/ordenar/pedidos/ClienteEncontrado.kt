/*
 * Fetches the order's client through the clients DAO, or null if none.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Pedidos
import com.rallenix.ordenar.database.POSBerryRoomDatabase

internal suspend fun clienteEncontrado(db: POSBerryRoomDatabase, pedido: Pedidos): Clientes? {
    // Throws NullPointerException when the order's idcliente is null.
    return db.clientesDao().traerCliente(pedido.idcliente!!) }
