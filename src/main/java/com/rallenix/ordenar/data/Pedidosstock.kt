package com.rallenix.ordenar.data

/**
 * An option chosen on an order line; idnumlinea ties it to its Pedidositems line. stexto is the
 * option's free text.
 */
class Pedidosstock(
    var id: String = "",
    var idpedido: String = "",
    var idempresa: String = "",
    var idnumlinea: Int = 0,
    var idproducto: String = "",
    var rcantidad: Double = 0.0,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
) {
    var stexto: String? = null
}

class ListaPedidosstock : ArrayList<Pedidosstock>()
