/*
 * Restores which optional extensions are selected from a previously saved list. Each active
 * ProductoOpcional is matched to a type "O" extension of the current product by its linked product
 * id. The id of each matching extension is added to selectedOpcionales on the main thread.
 */
package com.rallenix.ordenar.pedidos.dialogs

import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.pedidos.ProductoOpcional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProductOptionsBottomSheet.processInitialOpcionalesInternal(opcionalesActuales: ArrayList<ProductoOpcional>) {
    try {
        // Without an attached context the function returns and leaves the selection unchanged.
        val context = this.context ?: return
        val database = POSBerryRoomDatabase.getDatabase(context)
        val productosExtendidoDao = database.productosextendidoDao()

        val todosProductosExtendido =
            productosExtendidoDao.traerPorProductoExtendido(producto.id)

        val opcionalesDisponibles = todosProductosExtendido.filter { it.stipoextendido == "O" }

        val opcionalesSeleccionados = opcionalesActuales.filter { it.activo }
        opcionalesSeleccionados.forEach { opcional ->
            val opcionalExtendido = opcionalesDisponibles.find {
                it.idproducto == opcional.idproductotablaproductos
            }

            if (opcionalExtendido != null) {
                withContext(Dispatchers.Main) {
                    // Checked on the main thread so that no ids are added after the sheet is
                    // removed.
                    if (isAdded) {
                        selectedOpcionales.add(opcionalExtendido.id)
                    }
                }
            }
        }
    } catch (e: Exception) {
    }
}
