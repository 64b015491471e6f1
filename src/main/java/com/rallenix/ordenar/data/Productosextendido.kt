package com.rallenix.ordenar.data

/**
 * Unlike Productos this is not Serializable. Every link field and the quantity may be null.
 */
class Productosextendido(
    var id: String,
    var idempresa: String,
    var stipoextendido:String?=null,
    var idproducto:String?=null,
    var idproductoextendido:String?=null,
    var rcantidad:Double?=null,
    var bactivo:String?=null,
    var soperadorcreacion:String?=null,
    var fcreacion:String?=null,
    var soperadormodificacion:String?=null,
    var fmodificacion:String?=null,
    var insertedon:String?=null,
    var updatedon:String?=null,
    var deletedon:String?=null
)
