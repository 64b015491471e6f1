package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Pedidositems

/**
 * Comparador para mover los ítems de tipo "Adicional" al final de la lista.
 */
private val pedidositemsAdicionalComparator = Comparator<Pedidositems> { a, b ->
    val aEsAdicional = a.besadicional == "T"
    // Only exactly "T" counts as additional; null or any other value sorts first, and items of the
    // same kind compare as equal.
    val bEsAdicional = b.besadicional == "T"

    // false (no adicional) es menor que true (es adicional),
    // por lo que los no adicionales ('false') se ordenarán primero.
    aEsAdicional.compareTo(bEsAdicional)
}
