/*
 * Resets the shared view model to a new sale with no diners, loaded order, version or client,
 * marks the table free, and in portrait returns to the products tab.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.R

internal fun PedidosActivityV3.limpiarVentaInicial() {
    sharedViewModel.iComensales = 0
    // Clearing the id and version keeps the next save from being treated as an update to a
    // previously loaded order.
    sharedViewModel.pedidoExistenteId = null
    sharedViewModel.versionCargada = null
    sharedViewModel.limpiarClienteSeleccionado()
    sharedViewModel.actualizarEstadoMesa(EstadoMesa.LIBRE)
    if (!isLandscape) {
        viewPager?.currentItem = 0
        bottomNavigation?.selectedItemId = R.id.navigation_productos
    }
}
