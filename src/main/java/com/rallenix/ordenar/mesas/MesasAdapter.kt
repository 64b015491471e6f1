/*
 * Binds a list of Mesa items into grid cards for a RecyclerView and picks each card's colours and
 * visible bands from the table's state. Data enters through setMesas, which replaces the whole
 * list and clears the selection. onBindViewHolder then renders each card, layering locally stored
 * unsent orders and pending charges on top of the state colours. Taps go from the view holder back
 * to the hosting MesasActivity as a table number. setSelectedPosition redraws only the old and new
 * selected rows to move the border.
 */
package com.rallenix.ordenar.mesas

import android.content.Context
import android.content.res.ColorStateList
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.pedidos.CobrosPendientes
import com.rallenix.ordenar.pedidos.PedidosLocales
import com.google.android.material.card.MaterialCardView

class MesasAdapter(private val context: Context) : RecyclerView.Adapter<MesasAdapter.mesasViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replaced wholesale by setMesas; both the click handler and onBindViewHolder index into it by
     * adapter position.
     */
    private var mesas = listOf<Mesa>()

    val localPOS = LocalPOS.getLocalPOS()

    /**
     * Index of the card drawn with the selection border; -1 means no card is selected.
     */
    private var selectedPosition: Int = -1

    // Colores de texto y fondo segun el estado de la mesa.
    private val textoClaro = ContextCompat.getColor(context, R.color.mesa_texto_claro)
    private val textoClaroSecundario = ContextCompat.getColor(context, R.color.mesa_texto_claro_secundario)
    private val textoOscuro = ContextCompat.getColor(context, R.color.mesa_texto_oscuro)
    private val textoOscuroSecundario = ContextCompat.getColor(context, R.color.mesa_texto_oscuro_secundario)
    /**
     * Card colours are resolved once at construction, so each bind only applies cached ints.
     */
    private val colorLibre = ContextCompat.getColor(context, R.color.MesaLibre)
    private val colorOcupada = ContextCompat.getColor(context, R.color.MesaOcupada)
    private val colorPorCobrar = ContextCompat.getColor(context, R.color.MesaPorCobrar)
    // Mesa de otro salon
    private val colorAjena = ContextCompat.getColor(context, R.color.MesaAjena)
    private val textoAjena = ContextCompat.getColor(context, R.color.MesaAjenaTexto)
    // Grosor del borde de seleccion: 3dp real via densidad
    private val strokeSeleccion = (3 * context.resources.displayMetrics.density).toInt()

    inner class mesasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mesasItemView: TextView = itemView.findViewById(R.id.textView)
        val mesasMontoView: TextView = itemView.findViewById(R.id.textViewMonto)
        val mesasNombreView: TextView = itemView.findViewById(R.id.textViewNombre)
        val labelMesa: TextView = itemView.findViewById(R.id.labelMesa)
        val tvTimer: TextView = itemView.findViewById(R.id.tvTimer)
        val ivIcono: ImageView = itemView.findViewById(R.id.ivIcono)
        val tvComensales: TextView = itemView.findViewById(R.id.tvComensales)
        val ivComensales: ImageView = itemView.findViewById(R.id.ivComensales)
        val cardMesas: MaterialCardView = itemView.findViewById(R.id.cardMesas)
        val linearTimer: LinearLayout = itemView.findViewById(R.id.linearTimer)

        init {
            itemView.setOnClickListener {
                // Verificar que la posición sea válida
                val adapterPosition = adapterPosition
                // The position is NO_POSITION while the item is being removed or rebound, and the
                // size check stops indexing past a list that setMesas has since replaced.
                if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < mesas.size) {
                    // Obtener la mesa en la posición clickeada
                    val currentMesa = mesas[adapterPosition]
                    // Avisar a la activity de la mesa tocada
                    Log.d("MesasAdapter", "Mesa seleccionada: ${currentMesa.numero} (${currentMesa.nombre}) total=${currentMesa.montoTotal} cerrada=${currentMesa.cerrada}")
                    // If the context is not a MesasActivity, the cast yields null and the tap is
                    // ignored; otherwise only the table number is passed on.
                    val activity = context as? MesasActivity
                    activity?.tocarMesa(currentMesa.numero)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): mesasViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches item views itself.
        val itemView = inflater.inflate(R.layout.mesas_item_grid_modern, parent, false)
        return mesasViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: mesasViewHolder, position: Int) {
        val current = mesas[position]

        // The diner count is shown only when it is positive, but later state branches may hide it
        // again, so this is a default rather than the final visibility.
        val mostrarContador = current.comensales > 0
        holder.tvComensales.visibility = if (mostrarContador) View.VISIBLE else View.GONE
        holder.ivComensales.visibility = if (mostrarContador) View.VISIBLE else View.GONE
        holder.tvComensales.text = current.comensales.toString()

        // Number 0 is rendered as the counter card with no amount or name, whatever its stored
        // total.
        if (current.numero != 0 ) {
            holder.mesasMontoView.text = Globales.formatearMonedaDecimales(current.montoTotal)
            holder.mesasItemView.text = current.numero.toString()
            // Generic customer names are compared case-insensitively, so "Eventual" and "EVENTUAL"
            // both leave the name blank.
            if (current.nombre.lowercase() != "consumidor final"  && current.nombre.lowercase() != "eventual") {
                holder.mesasNombreView.text = current.nombre
            } else {
                holder.mesasNombreView.text = ""
            }
        } else {
            holder.mesasMontoView.text = ""
            holder.mesasItemView.text = "Mostrador"
            holder.mesasNombreView.text = ""
        }

        // Ocultar nombre si esta vacio.
        holder.mesasNombreView.visibility =
            if (holder.mesasNombreView.text.isNotEmpty()) View.VISIBLE else View.GONE

        // Estado de la mesa
        if (current.ajena) {
            // Mesa de otro salon: se muestra el rotulo del salon en lugar del nombre.
            holder.cardMesas.setCardBackgroundColor(colorAjena)
            pintarTextos(holder, textoAjena, textoAjena)
            // The amount is cleared and the name replaced after the generic rules above, so a
            // table from another salon shows only its number and salon label; visibility is
            // recomputed because the text changed.
            holder.mesasMontoView.text = ""
            holder.mesasNombreView.text = current.salon?.let { MesasDelSalon.rotulo(it) } ?: ""
            holder.mesasNombreView.visibility =
                if (holder.mesasNombreView.text.isNotEmpty()) View.VISIBLE else View.GONE
            holder.linearTimer.visibility = View.GONE
            holder.ivIcono.visibility = View.GONE
            holder.tvTimer.visibility = View.GONE
            holder.tvComensales.visibility = View.GONE
            holder.ivComensales.visibility = View.GONE
        } else if (current.cerrada) {
            // Cerrada, pendiente de cobro
            holder.cardMesas.setCardBackgroundColor(colorPorCobrar)
            pintarTextos(holder, textoOscuro, textoOscuroSecundario)
            holder.ivIcono.visibility = View.GONE
            holder.tvTimer.visibility = View.GONE
            // For a closed table, the bottom band is kept only to hold the diner count.
            holder.linearTimer.visibility = if (mostrarContador) View.VISIBLE else View.GONE
        } else if (current.ocupada) {
            holder.cardMesas.setCardBackgroundColor(colorOcupada)
            pintarTextos(holder, textoClaro, textoClaroSecundario)
            holder.linearTimer.visibility = View.VISIBLE
            // Mostrar icono y tiempo de ocupacion
            holder.ivIcono.visibility = View.VISIBLE
            holder.tvTimer.visibility = View.VISIBLE
            // Elapsed minutes from current.fecha to now; for example, 125 minutes renders as 2h
            // 5m.
            val minutes = Globales.getMinutesBetween(Globales.now(), current.fecha)
            holder.tvTimer.text = formatearTiempo(minutes)
        } else {
            // Mesa libre
            holder.cardMesas.setCardBackgroundColor(colorLibre)
            pintarTextos(holder, textoClaro, textoClaroSecundario)
            holder.linearTimer.visibility = View.GONE
        }

        // Estado offline: pedidos guardados localmente que aun NO se enviaron al
        // servidor. Tiene prioridad informativa: el mesero debe saber que esa mesa
        // tiene un pedido que no se ha sincronizado.
        if (PedidosLocales.tienePendiente(holder.itemView.context, current.numero)) {
            // This runs after the state branches, so it overrides their band: even a free table or
            // one from another salon shows the unsent marker.
            holder.linearTimer.visibility = View.VISIBLE
            holder.ivIcono.visibility = View.GONE
            holder.tvTimer.visibility = View.VISIBLE
            holder.tvTimer.text = "\u23f3 Sin enviar"
        }

        // Cobro pendiente de confirmación.
        // Misma banda inferior informativa: el mesero sabe que esa mesa tiene un
        // cobro sin registrar, y si fue rechazado para que lo revise.
        val cobroPendiente = CobrosPendientes
            .deMesa(holder.itemView.context, current.numero)
        if (cobroPendiente != null) {
            // Checked last, so when a table has both an unsent order and a pending charge, the
            // charge text is what stays visible.
            holder.linearTimer.visibility = View.VISIBLE
            holder.ivIcono.visibility = View.GONE
            holder.tvTimer.visibility = View.VISIBLE
            // A non-null rechazo selects the review text; otherwise the charge is shown as not yet
            // registered.
            holder.tvTimer.text = if (cobroPendiente.rechazo != null) "\uD83D\uDCB3 Revisar cobro"
                                  else "\uD83D\uDCB3 Cobro sin registrar"
        }

        // Borde de seleccion
        holder.cardMesas.strokeWidth = if (position == selectedPosition) strokeSeleccion else 0
    }

    // Pinta los textos e iconos de la tarjeta con los colores dados.
    private fun pintarTextos(holder: mesasViewHolder, principal: Int, secundario: Int) {
        // Main texts take the principal colour, while the timer, the diner count and both icon
        // tints take the secondary one.
        holder.mesasItemView.setTextColor(principal)
        holder.mesasMontoView.setTextColor(principal)
        holder.mesasNombreView.setTextColor(principal)
        holder.tvTimer.setTextColor(secundario)
        holder.tvComensales.setTextColor(secundario)
        ImageViewCompat.setImageTintList(holder.ivIcono, ColorStateList.valueOf(secundario))
        ImageViewCompat.setImageTintList(holder.ivComensales, ColorStateList.valueOf(secundario))
    }

    // Convierte minutos transcurridos a texto corto: "12 min", "3h 5m".
    private fun formatearTiempo(minutos: Long): String {
        // Below 60, only minutes are shown. From 60 up, the value splits by integer division, so
        // 60 gives 1h 0m and 185 gives 3h 5m.
        return if (minutos < 60) "$minutos min" else "${minutos / 60}h ${minutos % 60}m"
    }

    fun setMesas(nuevasMesas: List<Mesa>) {
        mesas = nuevasMesas
        // Resetear selección cuando cambian las mesas
        selectedPosition = -1
        // The whole list is refreshed because the new list may differ in size and order from the
        // old one.
        notifyDataSetChanged()
    }

    override fun getItemCount() = mesas.size

    fun setSelectedPosition(position: Int) {
        // Only the previously and newly selected rows are redrawn, and each is skipped when it is
        // -1, so passing -1 clears the border without touching other rows.
        val oldPosition = selectedPosition
        selectedPosition = position
        if (oldPosition != -1) {
            notifyItemChanged(oldPosition)
        }
        if (position != -1) {
            notifyItemChanged(position)
        }
    }
}
