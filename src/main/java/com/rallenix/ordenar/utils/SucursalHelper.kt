package com.rallenix.ordenar.utils

object SucursalHelper {

    /**
     * Determina si un producto es aplicable a una sucursal específica.
     * Usa el campo sidsucursales si está disponible y contiene IDs concretos.
     * Como fallback, usa idsucursal (campo legacy).
     *
     * @param idSucursalActual - ID de la sucursal seleccionada por el usuario.
     * @param sIdSucursales    - Lista separada por comas de IDs de sucursales permitidas
     *                           (campo nuevo). Ej: "1,2,3" o "-1".
     * @param idSucursalLegacy - Campo legacy idsucursal (-1 = todas, o un ID específico).
     * @return true si el producto es aplicable a la sucursal actual, false en caso contrario.
     */
    fun sucursalEsAplicable(
        idSucursalActual: Int,
        sIdSucursales: String?,
        idSucursalLegacy: Int?
    ): Boolean {
        // Primero intentar con sidsucursales (campo nuevo)
        if (!sIdSucursales.isNullOrBlank()) {
            // Tokens that are not integers are dropped, e.g. " 1, 2,x" gives [1, 2]. "x" alone
            // gives an empty list and falls back to the legacy field.
            val ids = sIdSucursales.split(",")
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .mapNotNull { it.toIntOrNull() }

            // Sin IDs válidos o con -1 se decide por el campo legacy
            if (ids.isNotEmpty() && !ids.contains(-1)) {
                // An explicit list is final, and the legacy field is not consulted.
                return ids.any { it == idSucursalActual }
            }
        }

        // Fallback al campo legacy idsucursal
        if (idSucursalLegacy == null || idSucursalLegacy == -1) {
            // A null legacy value is treated like -1, meaning every branch.
            return true
        }

        return idSucursalLegacy == idSucursalActual
    }
}
