package com.rallenix.ordenar.database

/**
 * Proyección de la tabla Familias: identificador y código de escala.
 */
data class FamiliaEscala(
    val id: String,
    val sescala: String
)
