/*
 * Holds one card charge as mutable fields, each starting empty, zero or false until assigned.
 */
package com.rallenix.ordenar.pedidos

/**
 * Datos de un cobro con tarjeta.
 */
class Tarjetas {
    var tarjeta = ""
    var lote = ""
    var total = 0.0
    var nombre = ""
    var codigo = ""
    var coeficiente = 0.0
    var totalConCoeficiente = 0.0
    var tipo = ""
    var referencia = ""
    var confirmado = false
    var amount = 0.0
    var autorizacion = ""
}
