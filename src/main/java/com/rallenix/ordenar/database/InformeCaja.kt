/*
 * Mutable holder pairing a nullable name with a nullable count and total.
 */
package com.rallenix.ordenar.database

class InformeCaja(var Nombre : String?, var Cantidad : Int?, var Total : Double?) {
}
