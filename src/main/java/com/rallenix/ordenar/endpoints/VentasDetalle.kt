/*
 * Holds three mutable String fields, bpromocionconimpuestos included, despite its prefix.
 */
package com.rallenix.ordenar.endpoints

class VentasDetalle(
    var snombre : String,
    var sleyendaticket : String,
    var bpromocionconimpuestos : String,
)
