/*
 * Suspends while the activity's UDP connection manager looks up a saved connection matching
 * savedIdPV and savedIdEmpresa.
 */
package com.rallenix.ordenar

import com.rallenix.ordenar.network.UDPConnectionManager

suspend fun buscarConexionGuardada(
    activity: MainActivity,
    savedIdPV: Int,
    savedIdEmpresa: String?
): UDPConnectionManager.Connection? {
    return activity.udpConnectionManager.findSavedConnection(savedIdPV, savedIdEmpresa)
}
