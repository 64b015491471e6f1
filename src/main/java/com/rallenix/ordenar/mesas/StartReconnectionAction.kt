/*
 * A no-argument function object that starts the activity's reconnection process when invoked.
 */
package com.rallenix.ordenar.mesas

internal class StartReconnectionAction(
    private val activity: MesasActivity,
) : () -> Unit {

    override fun invoke() {
        activity.startReconnectionProcess()
    }
}
