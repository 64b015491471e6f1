/*
 * Writes each non-empty message to the searching subtext view. An empty message leaves the
 * previous text showing.
 */
package com.rallenix.ordenar.pedidos

import android.widget.TextView

internal class SearchingSubtextUpdater(
    private val searchingSubtext: TextView
) : (String) -> Unit {
    override fun invoke(message: String) {
        if (message.isNotEmpty()) {
            searchingSubtext.text = message
        }
    }
}
