/*
 * Room entity for the Productosextendido table that links a product (idproducto) to another
 * product (idproductoextendido) with a quantity and a type code stipoextendido.
 */
package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Indexes on both product ids allow lookups from either side of the link, alongside a composite
 * index for active, non-deleted filtering.
 */
@Entity(tableName = "Productosextendido", indices = [Index("idproductoextendido"), Index("idproducto"), Index("bactivo", "deletedon")])
class Productosextendido(
    @PrimaryKey var id: String,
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

class ListaProductosextendido : ArrayList<Productosextendido>()
