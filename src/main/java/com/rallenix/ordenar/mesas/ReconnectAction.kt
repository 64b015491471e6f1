package com.rallenix.ordenar.mesas

/**
 * Reconnect action for MesasActivity network assistant
 */
class ReconnectAction(private val activity: MesasActivity) : () -> Unit {
    override fun invoke() {
        // Keeps the activity reference; each invocation starts reconnection on that instance.
        activity.startReconnectionProcess()
    }
}
