/*
 * Orders families by the given comparator, falling back to case-insensitive name only on a tie.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Familias

class FamiliasNombreThenByComparator(private val thenBy: Comparator<Familias>) : Comparator<Familias> {
    override fun compare(a: Familias, b: Familias): Int {
        val p = thenBy.compare(a, b)
        return if (p != 0) p else compareValues(a.sfamilia.lowercase(), b.sfamilia.lowercase())
    }
}
