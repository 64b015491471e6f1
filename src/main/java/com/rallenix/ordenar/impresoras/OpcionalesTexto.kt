/*
 * Turns a product option into display text, prefixing the integer quantity and "x " when it is
 * above one, so a quantity of 3 gives "3x " followed by the name.
 */
package com.rallenix.ordenar.impresoras

import com.rallenix.ordenar.pedidos.ProductoOpcional

object OpcionalesTexto: (ProductoOpcional) -> CharSequence {
    override fun invoke(opcional: ProductoOpcional): CharSequence {
        if(opcional.rcantidad > 1) {
            return opcional.rcantidad.toInt().toString() + "x " + opcional.snombre
        }else{
            return opcional.snombre
        }
    }
}
