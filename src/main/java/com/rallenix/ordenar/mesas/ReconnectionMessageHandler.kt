/*
 * Shows each non-empty reconnection message in the subtext view; empty messages leave the previous
 * text.
 */
package com.rallenix.ordenar.mesas

import android.widget.TextView

class ReconnectionMessageHandler(
    private val searchingSubtext: TextView
) : (String) -> Unit {
    override fun invoke(message: String) {
        if (message.isNotEmpty()) {
            searchingSubtext.text = message
        }
    }
}
