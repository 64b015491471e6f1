package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Preset comment row of the Comentarios table (Room entity).
 */
@Entity(tableName = "Comentarios")
class Comentarios(
    @PrimaryKey var id: String,
    var scomentario: String,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null
)

class ListaComentarios : ArrayList<Comentarios>()
