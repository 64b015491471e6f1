/*
 * Sorts products alphabetically by snombre, ignoring case by comparing lowercased copies.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Productos

class ProductosNombreComparator : Comparator<Productos> {
    override fun compare(a: Productos, b: Productos): Int =
        compareValues(a.snombre.lowercase(), b.snombre.lowercase())
}
