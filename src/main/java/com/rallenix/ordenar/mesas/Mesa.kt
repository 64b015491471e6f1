package com.rallenix.ordenar.mesas

import java.util.Date

class Mesa(
        var numero: Int,
        var montoTotal:Double,
        var nombre: String,
        var cerrada: Boolean,
        var fecha: Date,
        var comensales: Int = 0,
        var ocupada: Boolean = montoTotal > 0 //Si no se especifica es ocupada siempre que tenga montoTotal > 0
) {
    var salon:MesaSalon? = null
    /**
     * Computed on every read, and false while no salon is attached.
     */
    val ajena get() = salon?.ajena ?: false
}
