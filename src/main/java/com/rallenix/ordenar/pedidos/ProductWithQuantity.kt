/*
 * Pairs a Productos with a quantity (default 0), an optional image URL and a price list (default
 * 1).
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Productos

data class ProductWithQuantity(val product: Productos,
                               val quantity: Int = 0,
                               val imageUrl: String? = null,
                                val listaDePrecios: Int=1

)
