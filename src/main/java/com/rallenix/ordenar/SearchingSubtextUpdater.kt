/*
 * Builds a callback that writes each non-empty message into the given TextView.
 */
package com.rallenix.ordenar

import android.widget.TextView

fun updateSearchingText(searchingSubtext: TextView): (String) -> Unit = { msg ->
    if (msg.isNotEmpty()) searchingSubtext.text = msg
}
