/*
 * A no-argument callback that starts the activity's reconnection process when invoked.
 */
package com.rallenix.ordenar.pedidos

internal class ReconnectionProcessStarter(
    private val activity: PedidosActivityV3
) : () -> Unit {
    override fun invoke() {
        activity.startReconnectionProcess()
    }
}
