package com.rallenix.ordenar.pedidos

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each change to the wrapped function.
 * @param T type of data passed into callback
 */
internal class ProductosFragmentOptimizedSamObserver<T>(private val function: (T) -> Unit) :
    Observer<T>, FunctionAdapter {

    /**
     * Called by LiveData on each emitted value; the wrapped function gets that value unchanged.
     */
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality and hash follow the wrapped function, so another observer wrapping the same
     * function matches this one when LiveData removes observers.
     */
    override fun equals(other: Any?): Boolean =
        if (other is Observer<*> && other is FunctionAdapter) {
            functionDelegate == other.functionDelegate
        } else {
            false
        }

    override fun hashCode(): Int = functionDelegate.hashCode()
}
