/*
 * A list of ProductoOpcional whose size and removeAt overrides just delegate to ArrayList.
 */
package com.rallenix.ordenar.pedidos

class ProductoOpcionalItems : ArrayList<ProductoOpcional>() {
    override val size: Int
        get() = super.size


    override fun removeAt(index: Int): ProductoOpcional {
        return super.removeAt(index)
    }
}
