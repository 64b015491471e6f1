package com.rallenix.ordenar

import android.widget.TextView
import java.util.Date
import kotlin.math.abs

fun TextView.underline(b: Boolean = true) {
    paint.isUnderlineText = b
}

fun Date?.getDaysBetween(dest: Date?): Int {
    if (this == null || dest == null) return 0
    // Date order does not matter. Partial days are dropped, so 36 hours gives 1.
    val difference: Long = abs(this.time - dest.time)
    return (difference.toFloat() / 86400000).toInt()
}
