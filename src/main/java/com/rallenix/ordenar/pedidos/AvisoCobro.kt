package com.rallenix.ordenar.pedidos

/** Qué aviso, si hay alguno, mostrar antes de abrir un flujo de cobro. */
data class AvisoCobro(val titulo: String, val mensaje: String)
