/*
 * Reacts to battery-state broadcasts by writing the charge percentage into a text view and
 * choosing one of three icons. Both views come from the constructor and are updated on each intent
 * that carries level and scale.
 */
package com.rallenix.ordenar.pedidos

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.widget.ImageView
import android.widget.TextView

import com.rallenix.ordenar.R

class BatteryReceiver internal constructor(
    private val batteryText: TextView,
    private val batteryIcon: ImageView
) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            val level = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            val status = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
            if (level != -1 && scale != -1) {
                // Level is scaled by EXTRA_SCALE, so level 45 of scale 50 gives 90. If either
                // extra is missing (-1), the views are left unchanged.
                val batteryPct = (level * 100 / scale.toFloat()).toInt()
                batteryText.text = "$batteryPct%"
                val iconRes = when {
                    // Charging or full takes priority over the low threshold, so 15% while
                    // charging shows the charging icon.
                    status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL -> R.drawable.ic_battery_charging_24
                    batteryPct <= 20 -> R.drawable.ic_battery_low_24
                    else -> R.drawable.ic_battery_full_24
                }
                batteryIcon.setImageResource(iconRes)
            }
        }
    }
}
