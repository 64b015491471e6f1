package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Product family row of the Familias table (Room entity). sescala holds the family's scale code.
 */
@Entity(tableName = "Familias")
class Familias(
    @PrimaryKey var id: String,
    var idempresa: String,
    var sfamilia: String,
    var idcategoria: String? = null,
    var bfavorito: String? = null,
    var bactivo: String? = null,
    var icanventas: Int? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var surlimage1: String? = null,
    var sescala: String? = null
)

class ListaFamilias : ArrayList<Familias>()
