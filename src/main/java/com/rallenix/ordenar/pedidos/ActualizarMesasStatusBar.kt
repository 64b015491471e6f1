package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.mesas.Mesa
import com.rallenix.ordenar.mesas.Salon

/**
 * Actualiza el estado de mesas en la barra de estado
 */
class ActualizarMesasStatusBar(
    private val activity: PedidosActivityV3,
    private val salon: Salon?,
    private val mesas: List<Mesa>
) {
    fun run() {
        // The salon is stored even when null; the bar update is skipped if it is absent.
        activity.salonActual = salon
        activity.mesasStatusBar?.setMesas(mesas)
    }
}
