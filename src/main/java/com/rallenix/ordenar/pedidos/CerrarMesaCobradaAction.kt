package com.rallenix.ordenar.pedidos

import android.content.Intent

import com.rallenix.ordenar.mesas.MesasActivity

/**
 * Callback para cerrar mesa después de cobrar
 */
class CerrarMesaCobradaAction(
    private val activity: PedidosActivityV3
) : () -> Unit {
    override fun invoke() {
        // Volver a mesas
        val intent = Intent(activity, MesasActivity::class.java)
        activity.startActivity(intent)
        // Finishing removes this order screen, so Back does not return to it.
        activity.finish()
    }
}
