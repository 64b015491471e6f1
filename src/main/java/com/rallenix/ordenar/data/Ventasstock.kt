package com.rallenix.ordenar.data

/**
 * An option sold on a sale line; idnumlinea ties it to its Ventasitems line.
 */
class Ventasstock(
    var id: String = "",
    var idventa: String = "",
    var idempresa: String = "",
    var idnumlinea: Int = 0,
    var idproducto: String = "",
    var rcantidad: Double = 0.0,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

class ListaVentasstock : ArrayList<Ventasstock>()
