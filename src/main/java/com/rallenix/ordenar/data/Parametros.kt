package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Point-of-sale parameters row of the Parametros table (Room entity).
 */
@Entity(tableName = "Parametros")
class Parametros(
    @PrimaryKey var id: String,
    var idempresa: String,
    var idpv: Int,
    var smarcafiscal: String? = null,
    var smodelofiscal: String? = null,
    var bagruparproductosidenticos: Int? = null,
    var bpuedeeditarpreciounitario: Int? = null,
    var bpermitecantidadesnegativas: Int? = null,
    var idclientegenerico: Int? = null,
    var sformatofecha: String? = null,
    var sversion: String? = null,
    var isegundosentresincro: Int,
    var fultimocalculodestock: String? = null,
    var bforzarloginalcerrarcaja: String? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

class ListaParametros : ArrayList<Parametros>()
