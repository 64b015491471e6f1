package com.rallenix.ordenar.pedidos

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

// Adapta una función a Observer, comparando por la función envuelta.
internal class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function(value)
    }

    /**
     * Exposing the delegate lets other FunctionAdapter observers compare by function too.
     */
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // Dos adaptadores son iguales si envuelven la misma función
    override fun equals(other: Any?): Boolean {
        // Equality depends only on the wrapped function. A second adapter around the same function
        // matches the first, for example when removing an observer.
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.functionDelegate
    }

    // Consistente con equals
    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
