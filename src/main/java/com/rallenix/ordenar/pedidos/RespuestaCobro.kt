/*
 * Pairs an integer code with a text body as one immutable value.
 */
package com.rallenix.ordenar.pedidos

data class RespuestaCobro(val codigo: Int, val cuerpo: String)
