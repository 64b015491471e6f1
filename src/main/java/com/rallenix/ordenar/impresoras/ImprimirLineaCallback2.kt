/*
 * Singleton function object taking a line of text; its invoke performs no action.
 */
package com.rallenix.ordenar.impresoras

object ImprimirLineaCallback2: (String) -> Unit {
    override fun invoke(linea: String) {

    }
}
