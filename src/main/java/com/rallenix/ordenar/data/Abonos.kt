/*
 * Holds one Abonos record as mutable fields. id and idempresa are required strings. Every other
 * field is nullable and defaults to null, with amounts held as Double and the remaining values as
 * strings.
 */
package com.rallenix.ordenar.data

class Abonos (
        var id: String,
        var idempresa: String,

        var fvto1: String? = null,
        var fvto2: String? = null,

        var rtotneto: Double? = null,
        var rtotdescuento: Double? = null,
        var rtotimpuestos: Double? = null,
        var rtotbruto: Double? = null,

        var scurrencycode: String? = null,

        var bpagado: String? = null,
        var bconfirmado: String? = null,
        var fpagado: String? = null,
        var fconfirmado: String? = null,
        var smediodepago: String? = null,
        var sobservacion: String? = null,

        var insertedon: String? = null,
        var updatedon: String? = null,
        var deletedon: String? = null
)
