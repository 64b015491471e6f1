/*
 * Pairs each of the sheet's adicionales with its product, trying the local DAO before the server,
 * and records each product found in the sheet's adicionalesProductMap by entry id.
 */
package com.rallenix.ordenar.pedidos.dialogs

import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido
import com.rallenix.ordenar.database.ProductosDao

internal class AdicionalesWithProductsLoader(private val sheet: ProductOptionsBottomSheet, private val dao: ProductosDao) {
    suspend fun load(): List<Pair<Productosextendido, Productos?>> {
        val out = mutableListOf<Pair<Productosextendido, Productos?>>()
        for (ext in sheet.adicionales) {
            // A null idproducto, or a product that neither source returns, yields null, and the
            // entry is still added.
            val prod = ext.idproducto?.let { pid ->
                var producto: Productos? = dao.traerProducto(pid)
                if (producto == null) {
                    // Not cached locally: fetch from server and store it
                    producto = sheet.fetchProductFromServerInternal(pid)
                    // Insert failures are ignored, and the fetched product is still used.
                    producto?.let { try { dao.insertarProducto(it) } catch (_: Exception) {} }
                }
                producto
            }
            prod?.let { sheet.adicionalesProductMap[ext.id] = it }
            out.add(ext to prod)
        }
        return out
    }
}
