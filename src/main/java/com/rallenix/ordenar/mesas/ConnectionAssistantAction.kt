/*
 * Opens the connection assistant dialog in immersive mode and hands it a ReconnectAction, so the
 * dialog can restart reconnection on this activity.
 */
package com.rallenix.ordenar.mesas

import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.network.ConnectionAssistantDialog

/**
 * Connection assistant action for MesasActivity
 */
class ConnectionAssistantAction(private val activity: MesasActivity) : () -> Unit {
    override fun invoke() {
        val dlg = ConnectionAssistantDialog(
            activity,
            ReconnectAction(activity)
        )
        dlg.showImmersive()
    }
}
