package com.rallenix.ordenar.pedidos

import android.view.View
import android.widget.TextView
import com.rallenix.ordenar.R

/**
 * Se invoca cuando cambia el estado de la mesa seleccionada. Pinta el texto y el
 * indicador de color según el estado (libre, ocupada, por cobrar, cobrada).
 */
class MesaStatusUpdater(
    private val mesaStatus: TextView?,
    private val mesaStatusIndicator: View?,
    private val carritoFragment: CarritoFragment
) : (EstadoMesa?) -> Unit {

    override fun invoke(estado: EstadoMesa?) {
        // Null and any unlisted state show "Libre".
        mesaStatus?.text = when (estado) {
            EstadoMesa.OCUPADA -> "Ocupada"
            EstadoMesa.CERRADA -> "Por cobrar"
            EstadoMesa.COBRADA -> "Cobrada"
            else -> "Libre"
        }
        // Only OCUPADA and CERRADA get their own color. Every other state, null included, uses the
        // libre color.
        val colorRes = when (estado) {
            EstadoMesa.OCUPADA -> R.color.posberry_mesa_ocupada
            EstadoMesa.CERRADA -> R.color.posberry_mesa_porcobrar
            else -> R.color.posberry_mesa_libre
        }
        // requireContext() throws IllegalStateException if the fragment is not attached.
        mesaStatusIndicator?.setBackgroundColor(carritoFragment.requireContext().getColor(colorRes))
    }
}
