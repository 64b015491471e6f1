/*
 * Holds a point-of-sale identity: company, branch, terminal number, description and a private
 * HardID, which toString includes.
 */
package com.rallenix.ordenar.network

class PuntoDeVenta (val idEmpresa:String, val idSucursal:Int,val idPV:Int,val sDescripcion:String,private val HardID:String) {
    override fun toString(): String {
        return "[idEmpresa='$idEmpresa', idSucursal=$idSucursal, idPV=$idPV, sDescripcion='$sDescripcion', HardID=$HardID]"
    }
}
