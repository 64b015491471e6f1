package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Seller row of the Vendedores table (Room entity).
 */
@Entity(tableName = "Vendedores")
class Vendedores(
    @PrimaryKey var id: String,
    var idempresa: String,
    var scodvendedor: String,
    var sapellido: String,
    var snombre: String? = null,
    var stelefono: String? = null,
    var semail: String? = null,
    var slocalidad: String? = null,
    var bcredito: String? = null,
    var bactivo: String? = null,
    var scodigoemparejamiento: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

class ListaVendedores : ArrayList<Vendedores>()
