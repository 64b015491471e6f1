/*
 * Polls connection status once per second while the PIN dialog is showing: each run has the
 * activity refresh the status views, then reposts itself on the same handler. The loop ends when
 * the dialog closes or the handler's callbacks are removed.
 */
package com.rallenix.ordenar.mesas

import android.app.Dialog
import android.os.Handler
import android.view.View
import android.widget.TextView
import com.rallenix.ordenar.network.NetworkHealthMonitor

class ConnectionCheckRunnable(
    private val dialog: Dialog,
    private val connectionCheckHandler: Handler,
    private val activity: MesasActivity,
    private val networkMonitor: NetworkHealthMonitor,
    private val connectionStatusContainer: View,
    private val connectionIndicator: View,
    private val connectionStatusText: TextView
) : Runnable {
    override fun run() {
        if (dialog.isShowing) {
            activity.mostrarDialogoPINUpdateConnectionStatus(
                networkMonitor,
                connectionStatusContainer,
                connectionIndicator,
                connectionStatusText
            )
            connectionCheckHandler.postDelayed(this, 1000)
        }
    }
}
