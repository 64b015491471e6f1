/*
 * Suspends while the activity's UDP connection manager searches, returning its list of
 * connections.
 */
package com.rallenix.ordenar

import com.rallenix.ordenar.network.UDPConnectionManager

suspend fun buscarConexionesUdp(activity: MainActivity): List<UDPConnectionManager.Connection> {
    return activity.udpConnectionManager.searchConnections()
}
