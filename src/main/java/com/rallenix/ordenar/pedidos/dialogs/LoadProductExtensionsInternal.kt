/*
 * Loads the current product's extensions from the local Room database and splits them into
 * opcionales and adicionales. Optionals are kept only if their linked product is active and not
 * deleted locally. For additionals, a linked product missing locally is fetched from the server
 * and cached. Each resolved product goes into adicionalesProductMap under the extension id, and
 * the list is then filtered to active, undeleted products.
 */
package com.rallenix.ordenar.pedidos.dialogs

import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.POSBerryRoomDatabase

internal suspend fun ProductOptionsBottomSheet.loadProductExtensionsInternal() {
    val context = requireContext()
    val database = POSBerryRoomDatabase.getDatabase(context)
    val productosExtendidoDao = database.productosextendidoDao()
    val productosDao = database.productosDao()

    val todosProductosExtendido = productosExtendidoDao.traerPorProductoExtendido(producto.id)

    // A null id, or a product absent from the local table, counts as inactive.
    fun isProductoActivo(idProducto: String?): Boolean {
        if (idProducto == null) return false
        val producto = productosDao.traerProducto(idProducto)
        return producto != null && producto.bactivo == "T" && producto.deletedon.isNullOrEmpty()
    }

    todosProductosExtendido.forEach { productoExt ->
    }

    opcionales = todosProductosExtendido.filter { ext ->
        ext.stipoextendido == "O" && ext.bactivo == "T" && isProductoActivo(ext.idproducto)
    }

    adicionales = todosProductosExtendido.filter { ext ->
        ext.stipoextendido == "A" && ext.bactivo == "T"
    }

    // Entries with a null idproducto are skipped, never enter the map, and so drop out in the
    // final filter.
    adicionales.forEach { ext ->
        val idProducto = ext.idproducto ?: return@forEach
        var producto: Productos? = productosDao.traerProducto(idProducto)
        if (producto == null) {
            producto = fetchProductFromServerInternal(idProducto)
            if (producto != null) {
                // If the insert fails, the fetched product is still used through the map.
                try {
                    productosDao.insertarProducto(producto)
                } catch (e: Exception) {
                    // Ignorar errores de inserción
                }
            }
        }
        if (producto != null) {
            adicionalesProductMap[ext.id] = producto
        }
    }

    adicionales = adicionales.filter { ext ->
        val producto = adicionalesProductMap[ext.id]
        producto != null && producto.bactivo == "T" && producto.deletedon.isNullOrEmpty()
    }

}
