package com.rallenix.ordenar.endpoints

/**
 * All fields are mutable; only dmlServidor may be omitted when building.
 */
class NecesitaDescargar(
    var necesita: kotlin.Boolean,
    var dml: kotlin.String,

    // Ultimo DML disponible en el servidor (vacio si no se informa).
    var dmlServidor: kotlin.String = ""
)
