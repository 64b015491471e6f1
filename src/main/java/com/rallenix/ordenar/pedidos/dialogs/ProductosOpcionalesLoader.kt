/*
 * Turns the sheet's opcionales into ProductoOpcional rows using products from the local DAO only,
 * and preselects those the current renglon already holds.
 */
package com.rallenix.ordenar.pedidos.dialogs

import com.rallenix.ordenar.database.ProductosDao
import com.rallenix.ordenar.pedidos.ProductoOpcional

internal class ProductosOpcionalesLoader(private val sheet: ProductOptionsBottomSheet, private val dao: ProductosDao) {
    fun load(): List<ProductoOpcional> {
        val out = mutableListOf<ProductoOpcional>()
        for (ext in sheet.opcionales) {
            val p = ext.idproducto?.let { dao.traerProducto(it) }
            // Entries without idproducto or without a locally stored product are skipped.
            if (p != null) {
                val cantidad =
                    sheet.renglon?.opcionales?.find { it.idproductotablaproductos == p.id }?.rcantidad ?: 0.0
                out.add(
                    ProductoOpcional(
                        p.snombre,
                        ext.idproductoextendido ?: "",
                        p.id,
                        cantidad,
                        "O",
                        cantidad > 0.0,
                        p.sagruparpor,
                        p.icantminimaopcionales,
                        p.icantmaximaopcionales,
                        null
                    )
                )
            }
        }
        return out
    }
}
