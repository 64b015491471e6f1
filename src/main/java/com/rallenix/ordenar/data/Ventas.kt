package com.rallenix.ordenar.data

/**
 * A sale (venta) as crear-venta receives it. Conexion.enviarVenta fills every field by position;
 * stipocomprobante is the invoice letter (FCA/FCB/FCC/PSP).
 */
class Ventas(
    var id: String = "",
    var idempresa: String = "",
    var stipocomprobante: String? = null,
    var ipuntoventa: Int? = null,
    var inumero: Int? = null,
    var icopias: Int? = null,
    var idcliente: String? = null,
    var itipodocumento: Int? = null,
    var nnumerodocumento: Long? = null,
    var fecha: String? = null,
    var fvencimiento: String? = null,
    var idpedido: String? = null,
    var idcaja: String? = null,
    var idturno: String? = null,
    var rtotneto: Double? = null,
    var rtotdescuento: Double? = null,
    var rtotpromociones: Double? = null,
    var rtotimpuestos: Double? = null,
    var rtotbruto: Double? = null,
    var rtotpercepciones: Double? = null,
    var scodvendedor: String? = null,
    var scondventa: String? = null,
    var scondpago: String? = null,
    var banulada: String? = null,
    var scae: String? = null,
    var fvtocae: String? = null,
    var sobservacion: String? = null,
    var icuotas: Int? = null,
    var ipuntosfidelizacion: Int? = null,
    var sqr: String? = null,
    var iestado: Int? = null,
    var imesa: Int? = null,
    var rvuelto: Double? = null,
    var inumerofiscal: Int? = null,
    var soperadorcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var fcreacion: String? = null,
    var fmodificacion: String? = null,
    var idsucursal: String? = null,
    var idpuntoventa: String? = null,
    var sreferencia: String? = null,
    var sorigen: String? = null,
    var icomensales: Int? = null
)

class ListaVentas : ArrayList<Ventas>()
