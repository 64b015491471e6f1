/*
 * Shows a list of optional items, each with a quantity counter, and keeps per-id counts in a
 * private map. The caller's set of selected ids is shared and changed in place: an id is added
 * when its count goes from 0 to 1 and removed when it drops back to 0. Only those two changes call
 * onSelectionChanged, while every count change redraws the row.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.R
import com.google.android.material.button.MaterialButton

class OpcionalesAdapter(
    private val opcionales: List<OpcionalItem>,
    private val selectedOpcionales: MutableSet<String>,  // IDs de opcionales seleccionados
    private val onSelectionChanged: (String, Boolean) -> Unit
) : RecyclerView.Adapter<OpcionalesAdapter.ViewHolder>() {

    // Mapa para guardar cantidades por ID
    private val cantidades = mutableMapOf<String, Int>()

    /**
     * Ids already in the selected set start at 1, so a preselected item first shows 1 with minus
     * enabled.
     */
    init {
        opcionales.forEach { item ->
            cantidades[item.opcional.id] = if (selectedOpcionales.contains(item.opcional.id)) 1 else 0
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textViewName: TextView = view.findViewById(R.id.textViewName)
        val tvCantidad: TextView = view.findViewById(R.id.tvCantidad)
        val btnDecrease: MaterialButton = view.findViewById(R.id.btnDecrease)
        val btnIncrease: MaterialButton = view.findViewById(R.id.btnIncrease)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_opcional, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = opcionales[position]
        val id = item.opcional.id

        // With no product name, the label falls back to the 1-based position, so position 0 shows
        // "Opcional 1".
        holder.textViewName.text = item.producto?.snombre ?: "Opcional ${position + 1}"

        val cantidad = cantidades[id] ?: 0
        holder.tvCantidad.text = cantidad.toString()

        // Shared by the plus button and a tap on the name. Going from 1 to 2 only redraws the
        // count and does not fire the callback.
        val aumentarCantidad = {
            val nueva = (cantidades[id] ?: 0) + 1
            cantidades[id] = nueva
            if(nueva==1) {
                selectedOpcionales.add(id)
                onSelectionChanged(id,true)
            }
            notifyItemChanged(position) // actualiza la vista individual
        }

        holder.btnDecrease.setOnClickListener {
            val actual = cantidades[id] ?: 0
            if (actual > 0) {
                cantidades[id] = actual - 1
                // At 0 the click does nothing, so the count never goes negative.
                if(actual-1==0) {
                    selectedOpcionales.remove(id)
                    onSelectionChanged(id,false)
                }
                notifyItemChanged(position)
            }
        }

        holder.btnIncrease.setOnClickListener {
            aumentarCantidad()
        }

        // También al tocar el texto (nombre)
        holder.textViewName.setOnClickListener {
            aumentarCantidad()
        }

        // Deshabilitar botón menos si es 0
        holder.btnDecrease.isEnabled = cantidad > 0
        // At 0 the minus button is disabled and dimmed to 30% opacity.
        holder.btnDecrease.alpha = if (cantidad > 0) 1f else 0.3f
    }

    override fun getItemCount() = opcionales.size

    // Obtener cantidad por ID
    fun getCantidad(opcionalId: String): Int = cantidades[opcionalId] ?: 0
    /**
     * Returns only ids with a positive count, so unselected optionals are left out.
     */
    fun getCantidades(): Map<String, Int> = cantidades.filterValues { it > 0 }
}
