package com.rallenix.ordenar.pedidos

/** Qué encontró la verificación previa al arrancar una división de cuenta. */
enum class AperturaDivision {
    ARRANCAR,

    RETOMAR,

    YA_REGISTRADA,

    SIN_ESTADO
}
