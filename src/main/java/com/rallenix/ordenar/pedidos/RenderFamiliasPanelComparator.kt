/*
 * Wraps another comparator and uses its result unless it reports a tie. Only tied pairs are cast
 * to Familias, so untied elements are ordered by the wrapped comparator alone. Names are
 * lowercased before comparison, so "Bebidas" and "bebidas" tie.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Familias

import java.util.Comparator

import kotlin.comparisons.compareValues

// thenBy: on ties, orders by family name ignoring case
class RenderFamiliasPanelComparator(
    private val thenByComparator: Comparator<Any?>
) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(o1: Any?, o2: Any?): Int {
        val result1 = thenByComparator.compare(o1, o2)
        if (result1 == 0) {
            val familia1 = (o1 as Familias).sfamilia.lowercase()
            val familia2 = (o2 as Familias).sfamilia.lowercase()
            return compareValues(familia1, familia2)
        }
        return result1
    }
}
