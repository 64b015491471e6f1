/*
 * Triggers an immediate run of the given Sincro's sync adapter.
 */
package com.rallenix.ordenar

import com.rallenix.ordenar.network.Sincro

fun ejecutarSincroOnDemand(sincro: Sincro) {
    sincro.runSyncAdapterOnDemand()
}
