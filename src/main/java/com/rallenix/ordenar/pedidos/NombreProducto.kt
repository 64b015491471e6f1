package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Productos

/**
 * Maps a product to its snombre field as a CharSequence.
 */
private val nombreProducto: (Productos) -> CharSequence = { it.snombre }
