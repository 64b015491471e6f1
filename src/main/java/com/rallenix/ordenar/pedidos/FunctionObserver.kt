/*
 * Adapts a Kotlin function into a LiveData Observer that forwards each value to it. Equality and
 * hash follow the wrapped function, so two adapters around the same function compare equal.
 */
package com.rallenix.ordenar.pedidos

import androidx.lifecycle.Observer

import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.functionDelegate
        } else {
            false
        }

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
