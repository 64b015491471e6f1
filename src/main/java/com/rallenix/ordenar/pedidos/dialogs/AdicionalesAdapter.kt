/*
 * Shows a list of extras with a quantity stepper for each one. submitList rebuilds the items and
 * resets every count to zero. Each bound row's buttons change its item's count in place and report
 * the new value through onQuantityChanged. getSelectedAdicionales then reads the counts straight
 * from the same items. Landscape inflates a compact layout whose view ids differ, so the holder
 * resolves each view from either layout.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido
import com.google.android.material.button.MaterialButton
import java.text.NumberFormat
import java.util.Locale

class AdicionalesAdapter(
    private val onQuantityChanged: (String, Int) -> Unit
) : RecyclerView.Adapter<AdicionalesAdapter.AdicionalViewHolder>() {

    /**
     * These items are what the holders mutate, so they are the adapter's only record of the chosen
     * quantities.
     */
    private val adicionales = mutableListOf<AdicionalItem>()
    /**
     * Prices are formatted as currency in the es-AR locale.
     */
    private val numberFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR"))

    /**
     * New items start at count zero because AdicionalItem defaults cantidad, so any earlier
     * selection is discarded.
     */
    fun submitList(list: List<Pair<Productosextendido, Productos?>>) {
        adicionales.clear()
        adicionales.addAll(list.map { AdicionalItem(adicional = it.first, producto = it.second) })
        notifyDataSetChanged()
    }

    /**
     * Only positive counts are kept, keyed by the extra's id. If two items share an id, the later
     * one wins.
     */
    fun getSelectedAdicionales(): Map<String, Int> {
        return adicionales
            .filter { it.cantidad > 0 }
            .associate { it.adicional.id to it.cantidad }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdicionalViewHolder {
        // Orientation is read when the holder is created, so holders inflated before a rotation
        // keep their layout.
        val layoutRes = when (parent.context.resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> R.layout.item_adicional_compact
            else -> R.layout.item_adicional
        }
        val view = LayoutInflater.from(parent.context).inflate(
            layoutRes,
            parent,
            false
        )
        return AdicionalViewHolder(view)
    }

    override fun onBindViewHolder(holder: AdicionalViewHolder, position: Int) {
        holder.bind(adicionales[position])
    }

    override fun getItemCount(): Int = adicionales.size

    inner class AdicionalViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each layout must contain one of the two ids. Otherwise null reaches a non-null property
         * and construction throws.
         */
        private val tvNombre: TextView = view.findViewById(R.id.tvNombreAdicional)
            ?: view.findViewById(R.id.textViewName) // Para modo compacto
        private val tvPrecio: TextView? = view.findViewById(R.id.tvPrecioAdicional)
            ?: view.findViewById(R.id.textViewPrice) // Para modo compacto
        private val tvCantidad: TextView = view.findViewById(R.id.tvCantidad)
            ?: view.findViewById(R.id.textViewQuantity) // Para modo compacto
        private val btnDecrease: MaterialButton = view.findViewById(R.id.btnDecrease)
        private val btnIncrease: MaterialButton = view.findViewById(R.id.btnIncrease)

        /**
         * Without a product, the name falls back to the first 8 characters of idproducto, e.g.
         * "Adicional (abcdef12...)", or "sin ID" when idproducto is null.
         */
        fun bind(item: AdicionalItem) {
            // Configurar nombre (del adicional o producto si está disponible)
            val nombre = if (item.producto != null) item.producto.snombre else
                    "Adicional (${item.adicional.idproducto?.take(8) ?: "sin ID"}...)"

            // Configurar precio (del producto si existe, sino mostrar mensaje)
            val precio = item.producto?.precioVigente ?: 0.0

            tvNombre.text = nombre
            tvPrecio?.text = if (item.producto != null) numberFormat.format(precio) else "Sin precio"
            tvCantidad.text = item.cantidad.toString()

            // Configurar botones
            val enabled = item.producto != null // Solo si tiene datos de producto

            btnIncrease.isEnabled = enabled
            // Decreasing needs both a product and a count above zero.
            btnDecrease.isEnabled = enabled && item.cantidad > 0

            btnIncrease.alpha = if (enabled) 1.0f else 0.3f
            btnDecrease.alpha = if (enabled && item.cantidad > 0) 1.0f else 0.3f

            btnDecrease.isEnabled = item.cantidad > 0
            btnDecrease.alpha = if (item.cantidad > 0) 1.0f else 0.5f

            // The listeners are reassigned on every bind, so a recycled holder acts on its current
            // item. The count is changed in place, without rebinding.
            btnDecrease.setOnClickListener {
                if (item.producto != null && item.cantidad > 0) {
                    item.cantidad--
                    tvCantidad.text = item.cantidad.toString()

                    btnDecrease.isEnabled = item.cantidad > 0
                    btnDecrease.alpha = if (item.cantidad > 0) 1.0f else 0.3f

                    // The callback receives the extra's id, not the product's id.
                    onQuantityChanged(item.adicional.id, item.cantidad)
                }
            }

            // Botón aumentar
            btnIncrease.setOnClickListener {
                if (item.producto != null) {
                    item.cantidad++
                    tvCantidad.text = item.cantidad.toString()

                    // After an increment the count is at least 1, so decreasing becomes possible.
                    btnDecrease.isEnabled = true
                    btnDecrease.alpha = 1.0f

                    onQuantityChanged(item.adicional.id, item.cantidad)
                }
            }
        }
    }
}
