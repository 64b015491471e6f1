package com.rallenix.ordenar.data

/**
 * One line of a sale. opcionales holds the line's options (Ventasstock rows with the same
 * idnumlinea).
 */
class Ventasitems(
    var id: String = "",
    var idventa: String = "",
    var idempresa: String = "",
    var idnumlinea: Int = 0,
    var stipocomprobante: String? = null,
    var ipuntoventa: Int? = null,
    var ilistadeprecios: Int? = null,
    var idproducto: String? = null,
    var rcantidad: Double? = null,
    var rpreciou: Double? = null,
    var rneto: Double? = null,
    var rdescuentos: Double? = null,
    var rpromociones: Double? = null,
    var rrecargos: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rvalorimpinterno: Double? = null,
    var rtotal: Double? = null,
    var sconcepto: String? = null,
    var rcostou: Double? = null,
    var idpromocion: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var opcionales: ListaVentasstock? = null
)

class ListaVentasitems : ArrayList<Ventasitems>()
