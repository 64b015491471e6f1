/*
 * Wraps a lambda as a LiveData Observer whose equals and hashCode delegate to the wrapped
 * function. Two adapters around the same lambda therefore compare equal, for example when removing
 * an observer.
 */
package com.rallenix.ordenar

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Convierte una lambda en un Observer<T> para LiveData
 */
private class ObserverFunctionAdapter<T : Any>(private val f: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = f

    override fun onChanged(value: T) {
        f(value)
    }

    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
