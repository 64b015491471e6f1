/*
 * Holds one label and amount; the data class compares both fields for equality.
 */
package com.rallenix.ordenar.pedidos

data class FilaResumen(val etiqueta: String, val monto: Double)
