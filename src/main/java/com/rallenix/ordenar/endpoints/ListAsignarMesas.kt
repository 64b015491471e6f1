/*
 * A mutable list of `Int` whose `remove_2` removes by position, not by value.
 */
package com.rallenix.ordenar.endpoints

class ListAsignarMesas : ArrayList<kotlin.Int>() {
    fun remove_2(index: kotlin.Int): kotlin.Int {
        return removeAt(index)
    }
}
