package com.rallenix.ordenar.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Promotion row of the Promociones table (Room entity). itipo 11 marks a scale (escala).
 */
@Entity(tableName = "Promociones")
class Promociones(
    @PrimaryKey var id: String,
    var idempresa: String,
    var sdescripcion: String,
    var sleyendaticket: String,
    var itipo: Int? = null,
    var fvigenciadesde: String? = null,
    var fvigenciahasta: String? = null,
    var bactivo: String? = null,
    var blunes: String? = null,
    var bmartes: String? = null,
    var bmiercoles: String? = null,
    var bjueves: String? = null,
    var bviernes: String? = null,
    var bsabado: String? = null,
    var bdomingo: String? = null,
    var cond1idref: String? = null,
    var cond1itiporef: Int? = null,
    var cond1rcantidad: Double? = null,
    var cond1rcantidadhasta: Double? = null,
    var cond1rmonto: Double? = null,
    var cond1rmontohasta: Double? = null,
    var cond2idref: String? = null,
    var cond2itiporef: Int? = null,
    var cond2rcantidad: Double? = null,
    var cond2rcantidadhasta: Double? = null,
    var cond2rmonto: Double? = null,
    var cond2rmontohasta: Double? = null,
    var bonif1idref: String? = null,
    var bonif1itiporef: Int? = null,
    var bonif1rcantidad: Double? = null,
    var bonif1rmonto: Double? = null,
    var bonif1rporcentaje: Double? = null,
    var idsucursal: Int? = null,
    var soperadorcreacion: String? = null,
    var fcreacion: String? = null,
    var soperadormodificacion: String? = null,
    var fmodificacion: String? = null,
    var insertedon: String? = null,
    var updatedon: String? = null,
    var deletedon: String? = null,
    var ilistadeprecios: Int? = null,
    var surlimage1: String? = null,
    var baplicasobreelprecio: String? = null,
    var spromocion: String? = null,
    var sidsucursales: String? = null
)

class ListaPromociones : ArrayList<Promociones>()
