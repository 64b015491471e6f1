package com.rallenix.ordenar.pedidos

/**
 * Se invoca al cambiar la cantidad de un renglón desde el carrito.
 * Si el cambio no se acepta porque el renglón ya fue comandado, avisa.
 */
class CartQuantityChangeHandler(
    private val carritoFragment: CarritoFragment
) : (RengVentas, Double, Double) -> Unit {

    override fun invoke(item: RengVentas, newQuantity: Double, newQuantityAlt: Double) {
        // A false return means neither quantity was applied. Both values are passed together.
        if (!carritoFragment.sharedViewModel.cambiarCantidadDesdeCarrito(item, newQuantity, newQuantityAlt)) {
            // El cambio no se aplicó: se avisa que el renglón ya fue comandado.
            carritoFragment.avisarItemComandado(item)
        }
    }
}
