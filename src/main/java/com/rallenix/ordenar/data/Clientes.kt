package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Customer row of the Clientes table (Room entity; columns as in POSBerryRoomDatabase_Impl).
 * Every parameter has a default, so Clientes() builds an empty customer.
 */
@Entity(tableName = "Clientes")
class Clientes(
    @PrimaryKey var id: String = "",
    var idempresa: String = "",
    var scodcliente: String = "",
    var srazonsocial: String = "",
    var sdomicilio: String? = null,
    var scondicioniva: String? = null,
    var scuit: String? = null,
    var sdocumento: String? = null,
    var slocalidad: String? = null,
    var stelefono: String? = null,
    var semail: String? = null,
    var bcredito: String? = null,
    var rlimitecredito: Double? = null,
    var bfavorito: String? = null,
    var icanventas: Int? = null,
    var bactivo: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var ilistadeprecios: Int? = null,
    var rtopedescuento: Double = 0.0,
    var idtipocliente: String? = null,
    var bfidelizar: String? = null
)

class ListaClientes : ArrayList<Clientes>()
