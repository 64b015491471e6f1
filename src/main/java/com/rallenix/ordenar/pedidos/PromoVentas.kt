/*
 * Mutable holder pairing a Double rMonto with sDescripcion and id strings.
 */
package com.rallenix.ordenar.pedidos

class PromoVentas(var rMonto: Double, var sDescripcion: String, var id: String)
