package com.rallenix.ordenar.pedidos

// Lambda que no hace NADA en la carga inicial.
private val cargaInicialVacia: () -> Unit = {}
