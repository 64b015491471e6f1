/*
 * Applies one cart edit to a line item by edit type: price, quantity, discount and comment change
 * the item or view model here, options go to the activity, and other types do nothing.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.pedidos.dialogs.EditItemDialog

/**
 * Se invoca al cambiar un campo de un renglón desde el carrito.
 */
class CartItemEditHandler(
    private val carritoFragment: CarritoFragment
) : (RengVentas, EditItemDialog.EditType, String) -> Unit {

    override fun invoke(item: RengVentas, editType: EditItemDialog.EditType, newValue: String) {
        when (editType) {
            EditItemDialog.EditType.PRICE -> {
                // A comma is read as the decimal point, so "12,5" gives 12.5; text that does not
                // parse leaves the price unchanged.
                val newPrice = newValue.replace(",", ".").toDoubleOrNull()
                if (newPrice != null) {
                    item.seteaPrecio(newPrice)
                    // Runs only after seteaPrecio has set the new price, and the cart is notified
                    // last.
                    carritoFragment.sharedViewModel.recalcularEscalasSiHay()
                    carritoFragment.sharedViewModel.notificarCambiosCarrito()
                }
            }
            EditItemDialog.EditType.QUANTITY -> {
                // Quantity text that does not parse returns from invoke without any change.
                val newQuantity = newValue.replace(",", ".").toDoubleOrNull() ?: return
                carritoFragment.sharedViewModel.actualizarCantidad(item, newQuantity)
            }
            EditItemDialog.EditType.DISCOUNT -> {
                val newDiscount = newValue.replace(",", ".").toDoubleOrNull() ?: return
                // Clamped to 0..100, so 150 becomes 100 and -5 becomes 0.
                item.discount = newDiscount.coerceIn(0.0, 100.0)
                item.onChangeData()
                carritoFragment.sharedViewModel.notificarCambiosCarrito()
            }
            EditItemDialog.EditType.COMMENT -> {
                // Comment text is stored as given, with no parsing or trimming.
                item.comentario = newValue
                carritoFragment.sharedViewModel.notificarCambiosCarrito()
            }
            EditItemDialog.EditType.OPTIONS -> {
                (carritoFragment.activity as? PedidosActivityV3)?.abrirEditorOpcionales(item, newValue)
            }
            else -> {
            }
        }
    }
}
