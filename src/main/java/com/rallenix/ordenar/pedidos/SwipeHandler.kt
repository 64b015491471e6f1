/*
 * Swipe callback that posts work to the UI thread. It deletes the swiped line from the adapter,
 * flags the view model that a line changed, then recomputes promotions and totals.
 */
package com.rallenix.ordenar.pedidos

import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SwipeHandler(private val activity: PedidosActivity) : SwipeToDeleteCallback(activity) {
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        GlobalScope.launch {
            activity.runOnUiThread {
                (activity.recyclerView.adapter as VentasListAdapter).removeAt(viewHolder.adapterPosition)
                activity.ventaViewModel.cambioRenglon = true
                activity.actualizarPromocionesYTotales()
            }
        }
    }
}
