/*
 * A list of PuntoDeVenta whose overrides only call the ArrayList versions, so it behaves exactly
 * like an ArrayList while giving the list type its own concrete class.
 */
package com.rallenix.ordenar.network

class TodosLosPuntoDeVenta: ArrayList<PuntoDeVenta>() {
    override fun contains(element: PuntoDeVenta): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: PuntoDeVenta): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: PuntoDeVenta): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: PuntoDeVenta): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): PuntoDeVenta {
        return super.removeAt(index)
    }
}
