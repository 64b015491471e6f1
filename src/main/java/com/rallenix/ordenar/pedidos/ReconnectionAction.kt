package com.rallenix.ordenar.pedidos

/**
 * Acción para iniciar el proceso de reconexión
 */
class ReconnectionAction(
    private val activity: PedidosActivityV3
) : () -> Unit {
    /**
     * A plain () -> Unit, so dialogs can start reconnection on this activity.
     */
    override fun invoke() {
        activity.startReconnectionProcess()
    }
}
