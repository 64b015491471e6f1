/*
 * Triggers an on-demand run of the sync adapter through the given Sincro.
 */
package com.rallenix.ordenar.mesas

import com.rallenix.ordenar.network.Sincro

internal fun runSincronizacion(sincro: Sincro) {
    sincro.runSyncAdapterOnDemand()
}
