package com.rallenix.ordenar.pedidos

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

/**
 * Se invoca al deslizar un renglón del carrito.
 * Lo da de baja de la orden (con opción de deshacer) y, si ya fue comandado, avisa.
 */
class CarritoSwipeHandler(
    private val carritoFragment: CarritoFragment,
    context: Context
) : SwipeToDeleteCallback(context) {

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val itemToDelete = carritoFragment.cartAdapter.currentList[position]
        // The check uses idrenglon, not the list position.
        val esComandado = carritoFragment.sharedViewModel.esItemComandado(itemToDelete.idrenglon)

        if (esComandado) {
            // El renglón ya fue comandado y no se da de baja. notifyItemChanged() vuelve a
            // dibujar el ítem que el swipe sacó de la vista.
            carritoFragment.cartAdapter.notifyItemChanged(position)
            carritoFragment.avisarItemComandado(itemToDelete)
            // Returning here keeps a comandado row from being removed.
            return
        }

        // The same item reference goes to the snackbar so undo can put it back.
        carritoFragment.sharedViewModel.eliminarItem(itemToDelete)
        carritoFragment.showUndoSnackbar(itemToDelete)
    }
}
