package com.rallenix.ordenar.pedidos

import android.widget.TextView

/**
 * Se invoca cuando cambia la mesa seleccionada. Actualiza el texto de la mesa.
 * 0 = mostrador.
 */
class MesaInfoUpdater(
    private val mesaInfo: TextView
) : (Int?) -> Unit {

    override fun invoke(mesaId: Int?) {
        // Only 0 or no table shows as counter, e.g. 5 gives "MESA 5".
        mesaInfo.text = if (mesaId != null && mesaId != 0) "MESA $mesaId" else "MOSTRADOR"
    }
}
