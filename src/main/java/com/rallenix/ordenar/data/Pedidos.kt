package com.rallenix.ordenar.data

/**
 * A table's order (pedido) as the POS sends and receives it (api/pedidos, the WebSocket snapshot,
 * grabar-pedido). Every field has a default, so Gson and the named-argument callers can leave any
 * out; Conexion.enviarPedido fills all of them by position.
 */
class Pedidos(
    var id: String = "",
    var idempresa: String? = null,
    var idcliente: String? = null,
    var imesa: Int = 0,
    var fecha: String? = null,
    var hento: String? = null,
    var hsale: String? = null,
    var rtotneto: Double? = null,
    var rtotdescuento: Double? = null,
    var rtotimpuestos: Double? = null,
    var rtotbruto: Double? = null,
    var scodvendedor: String? = null,
    var scondventa: String? = null,
    var scondpago: String? = null,
    var bfacturado: String? = null,
    var idvendedor: String? = null,
    var itipo: Int? = null,
    var iestado: Int = 0,
    var sobservacion: String? = null,
    var idturno: String? = null,
    var idcaja: String? = null,
    var idventa: String? = null,
    var fcierre: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var snombre: String? = null,
    var sdomicilio: String? = null,
    var stelefono: String? = null,
    var semail: String? = null,
    var slocalidad: String? = null,
    var isaltadearinventario: Int? = null,
    var idsucursal: String? = null,
    var idpuntoventa: String? = null,
    var fentrega: String? = null,
    var sorigen: String? = null,
    var sreferencia: String? = null,
    var icomensales: Int? = null
) {
    var sversion: String? = null
    var fcarga: String? = null
}

class ListaPedidos : ArrayList<Pedidos>()
