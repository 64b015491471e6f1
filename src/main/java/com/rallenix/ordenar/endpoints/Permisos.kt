/*
 * Holds three mutable Boolean flags: productos, inventario and cierremesa.
 */
package com.rallenix.ordenar.endpoints

class Permisos(
    var productos: Boolean,
    var inventario: Boolean,
    var cierremesa: Boolean
)
