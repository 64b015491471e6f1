/*
 * Asks the activity's shared view model to refresh its promotions.
 */
package com.rallenix.ordenar.pedidos

private fun PedidosActivityV3.actualizarPromocionesCarga() {
    sharedViewModel.actualizarPromociones()
}
