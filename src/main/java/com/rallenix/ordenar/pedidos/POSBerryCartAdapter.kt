package com.rallenix.ordenar.pedidos

/**
 * Propiedad imageUrl de RengVentas; siempre devuelve null
 */
var RengVentas.imageUrl: String?
    get() = null // Las imágenes no están implementadas
    set(value) {} // Setter vacío
