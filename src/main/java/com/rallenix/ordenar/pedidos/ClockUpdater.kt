/*
 * Shows the current time as hours and minutes, then reposts itself on the shared handler one
 * second later, so a single initial post keeps it repeating.
 */
package com.rallenix.ordenar.pedidos

import android.os.Handler
import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

class ClockUpdater internal constructor(
    private val clockText: TextView,
    private val clockHandler: Ref.ObjectRef<Handler>
) : Runnable {
    override fun run() {
        clockText.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        clockHandler.element.postDelayed(this, 1000)
    }
}
