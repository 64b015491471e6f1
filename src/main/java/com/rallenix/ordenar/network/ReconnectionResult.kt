/*
 * Outcomes of a reconnection attempt. Success carries the API URL, SpecificPVNotFound the id that
 * was asked for, and MultiplePVsFound the candidate connections.
 */
package com.rallenix.ordenar.network

sealed class ReconnectionResult {
    data class Success(val apiUrl: String) : ReconnectionResult()
    object NoPVsFound : ReconnectionResult()
    object FixedIPFailed : ReconnectionResult()
    data class SpecificPVNotFound(val idPV: Int) : ReconnectionResult()
    data class MultiplePVsFound(val connections: List<UDPConnectionManager.Connection>) : ReconnectionResult()
}
