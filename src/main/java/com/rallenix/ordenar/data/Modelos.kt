package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per synced table: ultimamodificaciondml is the table's change mark (Room entity).
 */
@Entity(tableName = "Modelos")
class Modelos(
    @PrimaryKey var id: String,
    var idempresa: String,
    var idtabla: String,
    var idpv: Int? = null,
    var itiposincro: Int? = null,
    var iordersincro: Int? = null,
    var sdescripcion: String? = null,
    var bvisible: String? = null,
    var ultimamodificaciondml: String? = null,
    var ultimamodificacionddl: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

class ListaModelos : ArrayList<Modelos>()
