/*
 * Singleton no-argument function object whose invoke does nothing at all.
 */
package com.rallenix.ordenar.pedidos

object OnCreateAction : () -> Unit {
    override fun invoke() {
    }

}
