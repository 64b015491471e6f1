package com.rallenix.ordenar.mesas

import androidx.lifecycle.Observer

class MesasActivityObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    // Two observers are equal when they wrap the same function
    override fun equals(other: Any?): Boolean =
        other is MesasActivityObserver && function == other.function

    /**
     * Hashes the same function that equals compares, so equal observers always share a hash.
     */
    override fun hashCode(): Int = function.hashCode()
}
