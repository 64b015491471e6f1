/*
 * Pairs an extra with its optional product and a count that clicks change in place.
 */
package com.rallenix.ordenar.pedidos.dialogs

import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido

data class AdicionalItem(
    val adicional: Productosextendido,
    val producto: Productos? = null,
    var cantidad: Int = 0
)
