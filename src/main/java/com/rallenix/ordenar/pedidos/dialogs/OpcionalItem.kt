package com.rallenix.ordenar.pedidos.dialogs

import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido

/**
 * Representa un opcional con su producto asociado (si existe)
 */
data class OpcionalItem(
    val opcional: Productosextendido,
    val producto: Productos? = null
)
