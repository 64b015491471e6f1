/*
 * Puts families whose bfavorito is "T" first; false sorts before true, so arguments are swapped.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Familias

class FamiliasFavoritoDescendingComparator : Comparator<Familias> {
    override fun compare(a: Familias, b: Familias): Int =
        compareValues(b.bfavorito == "T", a.bfavorito == "T")
}
