/*
 * Mutable holder for a print file: identifying strings plus an ordered ImpresionJSON list.
 */
package com.rallenix.ordenar.impresoras

class ArchivoImpresorasJSON {

    var id = ""
    var fecha = ""
    var fechaISO = ""
    var titulo = "Impresion"
    var archivo : String = ""
    var impresora = ""
    var tag = ""

    val impresion : MutableList<ImpresionJSON> = mutableListOf()
}
