/*
 * Wraps a mutable name and returns it unchanged from toString.
 */
package com.rallenix.ordenar.database

class OpcionalesNombre(var Nombre: String) {
    override fun toString(): String {
        return Nombre
    }
}
