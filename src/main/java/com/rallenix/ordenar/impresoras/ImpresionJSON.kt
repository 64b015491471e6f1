/*
 * Pairs a metodo name with a mutable list of untyped parametros.
 */
package com.rallenix.ordenar.impresoras

class ImpresionJSON(
    val metodo : String,
    val parametros : MutableList<Any>
) {

}
