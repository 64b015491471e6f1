/*
 * Function object that opens a ConnectionAssistantDialog in immersive mode. The dialog's callback
 * restarts the activity's reconnection.
 */
package com.rallenix.ordenar

import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.network.ConnectionAssistantDialog

private class ShowConnectionAssistantDialog(
    private val activity: LoginActivity
) : () -> Unit {
    override fun invoke() {
        val dialog = ConnectionAssistantDialog(activity) {
            activity.startReconnection()
        }
        dialog.showImmersive()
    }
}
