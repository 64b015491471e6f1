/*
 * A list of `VentasDetalle` whose `remove_2` removes and returns an element by index.
 */
package com.rallenix.ordenar.endpoints

class ListVentasDetalle : ArrayList<VentasDetalle>() {
    fun remove_2(index: kotlin.Int): VentasDetalle {
        return removeAt(index)
    }
}
