package com.rallenix.ordenar.pedidos

/**
 * Se invoca al eliminar un renglón desde el carrito.
 * Lo quita de la orden y enseña el "deshacer"; avisa si ya fue comandado.
 */
class CartItemRemoveHandler(
    private val carritoFragment: CarritoFragment
) : (RengVentas) -> Unit {

    override fun invoke(item: RengVentas) {
        // Un renglón ya comandado no se elimina: solo se avisa.
        if (carritoFragment.sharedViewModel.esItemComandado(item.idrenglon)) {
            // Nothing is removed, so no undo is offered.
            carritoFragment.avisarItemComandado(item)
        } else {
            // The removal happens before the snackbar, so undo has a removed item to restore.
            carritoFragment.sharedViewModel.eliminarItem(item)
            carritoFragment.showUndoSnackbar(item)
        }
    }
}
