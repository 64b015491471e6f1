package com.rallenix.ordenar.data

/**
 * One line of an order. opcionales holds the line's options (pedidosstock rows with the same
 * idnumlinea).
 */
class Pedidositems(
    var id: String = "",
    var idpedido: String = "",
    var idempresa: String = "",
    var idnumlinea: Int = 0,
    var idproducto: String = "",
    var scodproducto: String? = null,
    var stipoproducto: String? = null,
    var snombre: String? = null,
    var rcantidad: Double? = null,
    var rpreciou: Double? = null,
    var rneto: Double? = null,
    var rdescuentos: Double? = null,
    var rimpuestos: Double? = null,
    var rporciva: Double? = null,
    var rporcdgr: Double? = null,
    var rtotal: Double? = null,
    var sconcepto: String? = null,
    var rcostou: Double? = null,
    var idfamilia: String? = null,
    var bimpreso: String? = null,
    var icantidadimpreso: Double? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var iestado: Int? = null,
    var fcarga: String? = null,
    var icuenta: Int? = null,
    var irenglon: Int? = null,
    var rpromociones: Double? = null,
    var idpromocion: String? = null,
    var sleyendaticket: String? = null,
    var rvalorimpinterno: Double? = null,
    var besadicional: String? = null,
    var sidrenglonpadre: String? = null
) {
    var opcionales: ListaPedidosstock? = null
}

class ListaPedidositems : ArrayList<Pedidositems>()
