/*
 * Holds a desde/hasta pair; toString joins them with one space, e.g. "3 10".
 */
package com.rallenix.ordenar.endpoints

class RangoDeMesas(
    var desde : Int,
    var hasta : Int
) {
    override fun toString(): String {
        return "$desde $hasta"
    }
}
