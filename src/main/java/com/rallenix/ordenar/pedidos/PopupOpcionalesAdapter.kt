/*
 * Lists optional products with a quantity on each row and plus and minus buttons, editing the
 * rcantidad and activo fields of the items it is given. Limits set through setCantidades apply to
 * the sum of all rows. Every change therefore calls notifyDataSetChanged, which rebinds all rows
 * and refreshes each button's enabled state, and then fires the optional change callback.
 * validarSeleccion checks the final total against the limits and returns a message when the check
 * fails.
 */
package com.rallenix.ordenar.pedidos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R

class PopupOpcionalesAdapter(productos: ProductoOpcionalItems) :
        RecyclerView.Adapter<PopupOpcionalesAdapter.PopupOpcionalesViewHolder>() {

    private var onCantidadChanged: (() -> Unit)? = null

    /**
     * Replacing the collection redraws the whole list.
     */
    var productos: ProductoOpcionalItems = productos
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * A maximum of 0 means no upper limit; both start at 0, so without setCantidades any amount is
     * accepted.
     */
    private var cantMinima = 0
    private var cantMaxima = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupOpcionalesViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.recyclerview_opcionales_mejorado, parent, false)
        return PopupOpcionalesViewHolder(view)
    }

    override fun onBindViewHolder(holder: PopupOpcionalesViewHolder, position: Int) {
        val opcional = productos[position]

        holder.tvNombre.text = opcional.snombre
        // The quantity is shown truncated to a whole number.
        holder.tvCantidad.text = opcional.rcantidad.toInt().toString()

        // Shared by the plus button and the name, so tapping either one adds one unit when the
        // limit allows it.
        val aumentarCantidad = {
            if (puedeSeleccionarMas()) {
                opcional.rcantidad += 1
                opcional.activo = true
                // Rebinds every row, not just this one, because the new total can disable the plus
                // button on all rows.
                notifyDataSetChanged()
                onCantidadChanged?.invoke()
            }
        }

        holder.btnDecrease.setOnClickListener {
            if (opcional.rcantidad > 0) {
                opcional.rcantidad -= 1
                // Clamps at 0 and marks the item inactive once none of it is selected.
                if (opcional.rcantidad <= 0) {
                    opcional.rcantidad = 0.0
                    opcional.activo = false
                }
                notifyDataSetChanged()
                onCantidadChanged?.invoke()
            }
        }

        holder.btnIncrease.setOnClickListener { aumentarCantidad() }

        // Hacer el nombre también clickeable
        holder.tvNombre.setOnClickListener { aumentarCantidad() }

        holder.btnDecrease.isEnabled = opcional.rcantidad.toInt() > 0
        holder.btnDecrease.alpha = if (opcional.rcantidad.toInt() > 0) 1.0f else 0.3f

        // Evaluated on each bind against the total of all rows; e.g. with a maximum of 3 and two
        // rows at 2 and 1, every plus button is disabled.
        val putedeSeleccionarMas = puedeSeleccionarMas()
        holder.btnIncrease.isEnabled = putedeSeleccionarMas
        holder.btnIncrease.alpha = if (putedeSeleccionarMas) 1.0f else 0.3f
    }

    private fun puedeSeleccionarMas(): Boolean {
        if (cantMaxima == 0) return true
        val totalSeleccionado = contarSeleccionados()
        return totalSeleccionado < cantMaxima
    }

    override fun getItemCount(): Int = productos.size

    /**
     * Does not redraw the list, so button states change only on the next bind.
     */
    public fun setCantidades(min: Int, max: Int) {
        cantMinima = min
        cantMaxima = max
    }

    public fun setOnCantidadChangedListener(listener: () -> Unit) {
        onCantidadChanged = listener
    }

    private fun contarSeleccionados(): Int {
        // Each quantity is truncated to Int before summing, so 1.5 counts as 1.
        return productos.sumOf { it.rcantidad.toInt() }
    }

    public fun validarSeleccion(): Pair<Boolean, String?> {
        val totalSeleccionado = contarSeleccionados()

        if (totalSeleccionado < cantMinima) {
            val mensaje = when {
                // Example: min 2, max 2 and total 1 give the "exactly" message, while min 2 and
                // max 0 give the "at least" message.
                cantMinima == cantMaxima -> "Debes seleccionar exactamente $cantMinima opcionales para continuar."
                cantMaxima == 0 -> "Debes seleccionar al menos $cantMinima opcionales para continuar."
                else -> "Debes seleccionar entre $cantMinima y $cantMaxima opcionales para continuar."
            }
            return Pair(false, mensaje)
        }

        // Skipped when the maximum is 0, which means unlimited.
        if (cantMaxima > 0 && totalSeleccionado > cantMaxima) {
            val mensaje = when {
                cantMinima == cantMaxima -> "Debes seleccionar exactamente $cantMaxima opcionales para continuar."
                else -> "No puedes seleccionar más de $cantMaxima opcionales."
            }
            return Pair(false, mensaje)
        }

        // A valid selection carries no message.
        return Pair(true, null)
    }

    public class PopupOpcionalesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvNombre: TextView = itemView.findViewById(R.id.tvNombreOpcional)
        val tvCantidad: TextView = itemView.findViewById(R.id.tvCantidadOpcional)
        val btnDecrease: ImageButton = itemView.findViewById(R.id.btnDecreaseOpcional)
        val btnIncrease: ImageButton = itemView.findViewById(R.id.btnIncreaseOpcional)
    }
}
