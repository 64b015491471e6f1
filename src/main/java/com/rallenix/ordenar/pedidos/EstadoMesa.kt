/*
 * Four fixed table states; ordinal follows declaration order.
 */
package com.rallenix.ordenar.pedidos

enum class EstadoMesa {
    LIBRE,
    OCUPADA,
    CERRADA,
    COBRADA
}
