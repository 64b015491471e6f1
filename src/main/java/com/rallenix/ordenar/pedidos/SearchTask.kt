/*
 * Timer task that runs a product search on the UI thread. It saves the text as the activity's last
 * search and filters the products. It then adds the single match of a 13-digit numeric code and
 * clears the box, or shows the popup for any nonempty text.
 */
package com.rallenix.ordenar.pedidos

import android.text.Editable
import android.text.TextUtils

import java.util.TimerTask

class SearchTask(private val activity: PedidosActivity, private val editable: Editable?) :
    TimerTask() {
    override fun run() {
        activity.runOnUiThread {
            // A null Editable becomes an empty search, which filters but never opens the popup.
            activity.lastSearch = if (editable == null) "" else editable.toString()
            activity.filter(activity.lastSearch)
            val size = activity.productosFiltrados.size
            // A single match on a 13-digit code is treated as a barcode scan
            if (size == 1 && TextUtils.isDigitsOnly(activity.lastSearch) && activity.lastSearch.length == 13) {
                activity.agregarItem(activity.productosFiltrados[0])
                activity.buscadorProductos.setText("")
            } else {
                if (activity.lastSearch.isNotEmpty()) {
                    activity.showPopupProductos()
                }
            }
        }

    }

}
