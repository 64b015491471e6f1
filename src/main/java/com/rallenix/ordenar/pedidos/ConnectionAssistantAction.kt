/*
 * Shows the connection assistant dialog in immersive mode, giving it a ReconnectionAction so the
 * dialog can make the activity start reconnecting.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.network.ConnectionAssistantDialog

/**
 * Acción para mostrar el asistente de conexión
 */
class ConnectionAssistantAction(
    private val activity: PedidosActivityV3
) : () -> Unit {
    override fun invoke() {
        ConnectionAssistantDialog(activity, ReconnectionAction(activity)).showImmersive()
    }
}
