/*
 * A no-argument callback that, when invoked, switches the given activity to the table's number.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.mesas.Mesa

internal class CambiarAMesaAction(
    private val activity: PedidosActivityV3,
    private val mesa: Mesa
) : () -> Unit {
    override fun invoke() {
        activity.cambiarAMesa(mesa.numero)
    }
}
