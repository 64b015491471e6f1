/*
 * Shows groups of optional products as one RecyclerView list, with a header row for each group
 * followed by one row for each of its products, and lets the user raise or lower each product's
 * quantity. The constructor flattens the groups into items and seeds cantidades from each
 * product's existing rcantidad. After that, the view holders read and write that map, the product
 * objects and each group's opcionalesSeleccionados together. Each accepted change redraws the
 * whole list and calls onSelectionChanged. getOpcionalesSeleccionados and validarGrupos later read
 * the same group objects.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.rallenix.ordenar.pedidos.GrupoOpcional
import com.rallenix.ordenar.pedidos.ProductoOpcional
import com.google.android.material.button.MaterialButton

class GruposOpcionalesAdapter(
    private val grupos: List<GrupoOpcional>,
    private val onSelectionChanged: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_OPCIONAL = 1
    }

    /**
     * Holds groups and products together in display order, with each group directly followed by
     * its products. The runtime type of an element decides its row type.
     */
    private val items: MutableList<Any> = mutableListOf()
    /**
     * Maps idproducto to its current quantity, and a missing key reads as 0. Products with the
     * same idproducto share one entry, even when they sit in different groups.
     */
    private val cantidades = mutableMapOf<String, Int>()

    init {
        buildFlatList()
    }

    /**
     * The list is cleared before rebuilding so rows are not duplicated. cantidades is never
     * cleared, and only products with a positive rcantidad get an entry here.
     */
    private fun buildFlatList() {
        items.clear()
        grupos.forEach { grupo ->
            items.add(grupo)
            grupo.opcionales.forEach { opcional ->
                items.add(opcional)
                if (opcional.rcantidad > 0) {
                    // toInt truncates the Double, so an rcantidad of 2.7 is counted as 2.
                    cantidades[opcional.idproducto] = opcional.rcantidad.toInt()
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any element that is not a GrupoOpcional is shown as a product row.
        return when (items[position]) {
            is GrupoOpcional -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_OPCIONAL
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_grupo_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_opcional, parent, false)
                OpcionalViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                val grupo = items[position] as GrupoOpcional
                holder.bind(grupo)
            }
            is OpcionalViewHolder -> {
                val opcional = items[position] as ProductoOpcional
                val grupo = findGrupoForOpcional(position)
                holder.bind(opcional, grupo)
            }
        }
    }

    override fun getItemCount() = items.size

    private fun findGrupoForOpcional(position: Int): GrupoOpcional? {
        // Walks up from the row to the nearest header, which is the owning group in the flattened
        // order. For items [G1, a, b, G2, c], position 4 finds G2 at index 3. The result is null
        // only when no header lies at or above the position.
        for (i in position downTo 0) {
            if (items[i] is GrupoOpcional) {
                return items[i] as GrupoOpcional
            }
        }
        return null
    }

    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitulo: TextView = itemView.findViewById(R.id.tvTituloGrupo)
        private val tvDescripcion: TextView = itemView.findViewById(R.id.tvDescripcionGrupo)
        private val tvProgreso: TextView = itemView.findViewById(R.id.tvIndicadorProgreso)

        fun bind(grupo: GrupoOpcional) {
            tvTitulo.text = grupo.nombre

            val limitesTexto = getDescripcionLimites(grupo)
            tvDescripcion.text = limitesTexto

            val cantidadActual = grupo.contarCantidadTotal()
            // Example results: a cantMaxima of 0 gives "3 seleccionados", a min and max of 2 gives
            // "1 de 2", and a min of 1 with a max of 3 gives "1 de 1-3".
            val progresoTexto = if (grupo.cantMaxima == 0) {
                "$cantidadActual seleccionados"
            } else if (grupo.cantMinima == grupo.cantMaxima) {
                "$cantidadActual de ${grupo.cantMinima}"
            } else {
                "$cantidadActual de ${grupo.cantMinima}-${grupo.cantMaxima}"
            }
            tvProgreso.text = progresoTexto

            val colorTexto = if (grupo.esValido()) {
                ContextCompat.getColor(itemView.context, R.color.posberry_success)
            } else {
                ContextCompat.getColor(itemView.context, R.color.posberry_primary)
            }
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same background resource.
            tvProgreso.background.mutate().setTint(colorTexto)
        }

        private fun getDescripcionLimites(grupo: GrupoOpcional): String {
            // The order of the cases matters. A min and max of 0 is caught before the equal-limits
            // cases. A min of 2 with a max of 0 reads "al menos 2", so a max of 0 is shown as
            // having no upper limit.
            return when {
                grupo.cantMinima == 0 && grupo.cantMaxima == 0 -> "Opcional"
                grupo.cantMinima == grupo.cantMaxima && grupo.cantMinima == 1 -> "Selecciona 1"
                grupo.cantMinima == grupo.cantMaxima -> "Selecciona exactamente ${grupo.cantMinima}"
                grupo.cantMinima > 0 && grupo.cantMaxima == 0 -> "Selecciona al menos ${grupo.cantMinima}"
                grupo.cantMinima == 0 && grupo.cantMaxima > 0 -> "Selecciona hasta ${grupo.cantMaxima}"
                else -> "Selecciona entre ${grupo.cantMinima} y ${grupo.cantMaxima}"
            }
        }
    }

    inner class OpcionalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvNombre: TextView = itemView.findViewById(R.id.textViewName)
        private val tvCantidad: TextView = itemView.findViewById(R.id.tvCantidad)
        private val btnDecrease: MaterialButton = itemView.findViewById(R.id.btnDecrease)
        private val btnIncrease: MaterialButton = itemView.findViewById(R.id.btnIncrease)

        fun bind(opcional: ProductoOpcional, grupo: GrupoOpcional?) {
            tvNombre.text = opcional.snombre

            // The count shown comes from the cantidades map, not from opcional.rcantidad.
            val cantidad = cantidades[opcional.idproducto] ?: 0
            tvCantidad.text = cantidad.toString()

            // This value is computed at bind time and captured by the listeners below. Every
            // change calls notifyDataSetChanged, so it is recomputed for every row. A row with no
            // group can always be increased.
            val puedeIncrementar = grupo?.puedeAgregarMas() ?: true

            // Keeps the map and rcantidad in step. At zero, the product is marked inactive and
            // removed from the group's selection.
            btnDecrease.setOnClickListener {
                val current = cantidades[opcional.idproducto] ?: 0
                if (current > 0) {
                    cantidades[opcional.idproducto] = current - 1
                    opcional.rcantidad = (current - 1).toDouble()
                    if (current - 1 == 0) {
                        opcional.activo = false
                        grupo?.opcionalesSeleccionados?.remove(opcional)
                    }
                    // Rebinding every row refreshes the header progress and the increase state of
                    // the sibling rows.
                    notifyDataSetChanged()
                    onSelectionChanged()
                }
            }

            btnIncrease.setOnClickListener {
                if (puedeIncrementar) {
                    val current = cantidades[opcional.idproducto] ?: 0
                    cantidades[opcional.idproducto] = current + 1
                    opcional.rcantidad = (current + 1).toDouble()
                    opcional.activo = true
                    if (grupo != null && !grupo.opcionalesSeleccionados.contains(opcional)) {
                        grupo.opcionalesSeleccionados.add(opcional)
                    }
                    notifyDataSetChanged()
                    onSelectionChanged()
                }
            }

            // Tapping the name has the same effect as the increase button.
            tvNombre.setOnClickListener {
                if (puedeIncrementar) {
                    val current = cantidades[opcional.idproducto] ?: 0
                    cantidades[opcional.idproducto] = current + 1
                    opcional.rcantidad = (current + 1).toDouble()
                    opcional.activo = true
                    if (grupo != null && !grupo.opcionalesSeleccionados.contains(opcional)) {
                        grupo.opcionalesSeleccionados.add(opcional)
                    }
                    notifyDataSetChanged()
                    onSelectionChanged()
                }
            }

            // A dimmed, disabled decrease button at zero prevents negative quantities.
            btnDecrease.isEnabled = cantidad > 0
            btnDecrease.alpha = if (cantidad > 0) 1f else 0.3f

            btnIncrease.isEnabled = puedeIncrementar
            btnIncrease.alpha = if (puedeIncrementar) 1f else 0.3f
        }
    }

    /**
     * Reads rcantidad from the products themselves rather than the cantidades map.
     */
    fun getOpcionalesSeleccionados(): List<ProductoOpcional> {
        val seleccionados = mutableListOf<ProductoOpcional>()
        grupos.forEach { grupo ->
            seleccionados.addAll(grupo.opcionales.filter { it.rcantidad > 0 })
        }
        return seleccionados
    }

    /**
     * Returns (true, "") when every group is valid. Otherwise it returns false with one "nombre:
     * mensaje" line for each invalid group. A group whose message is null adds no line but still
     * makes the result false.
     */
    fun validarGrupos(): Pair<Boolean, String> {
        val gruposInvalidos = grupos.filter { !it.esValido() }

        if (gruposInvalidos.isEmpty()) {
            return true to ""
        }

        val mensajes = gruposInvalidos.mapNotNull { grupo ->
            grupo.getMensajeValidacion()?.let { "${grupo.nombre}: $it" }
        }

        return false to mensajes.joinToString("\n")
    }
}
