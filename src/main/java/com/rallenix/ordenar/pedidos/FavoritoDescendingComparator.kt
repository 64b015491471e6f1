/*
 * Sorts Familias so entries whose bfavorito is exactly "T" come before all others.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Familias

class FavoritoDescendingComparator : Comparator<Familias> {
    override fun compare(o: Familias, o1: Familias): Int =
        compareValues(o1.bfavorito == "T", o.bfavorito == "T")
}
