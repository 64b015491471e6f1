/*
 * Lists ImpresoraConfig entries in a RecyclerView and opens a configuration activity for the
 * tapped entry. setList replaces the whole list and redraws all rows, and both binding and the row
 * click listener read that same list field. Binding turns stored codes into display text for
 * paper, type and connection. A tap sends the entry's id as the "id" extra, choosing between two
 * activities by Globales.esClover.
 */
package com.rallenix.ordenar.configuracion

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.google.android.material.chip.Chip

internal class ImpresorasListAdapter(private val context: Context) : RecyclerView.Adapter<ImpresorasListAdapter.ImpresorasViewHolder> () {

    /**
     * Inner so its click listener can reach the adapter's list; row views are looked up once here
     * and reused on each bind.
     */
    internal inner class ImpresorasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textViewNombre: TextView = itemView.findViewById(R.id.textViewNombre)
        val textViewPapel: TextView = itemView.findViewById(R.id.textViewPapel)
        val textViewTipo: TextView = itemView.findViewById(R.id.textViewTipo)
        val connectionBadge: Chip = itemView.findViewById(R.id.connectionBadge)
        val printerIcon: ImageView = itemView.findViewById(R.id.printerIcon)

        init {
            // Reads adapterPosition when tapped rather than a captured index, so the id matches
            // the row's current place in list.
            itemView.setOnClickListener {
                if(Globales.esClover(context)) {
                    val intent = Intent(itemView.context, ConfiguracionNuevaImpresoraCloverActivity::class.java)
                    intent.putExtra("id", list[adapterPosition].id)
                    ContextCompat.startActivity(itemView.context, intent, null)
                }else {
                    val intent = Intent(itemView.context, ConfiguracionNuevaImpresoraActivity::class.java)
                    intent.putExtra("id", list[adapterPosition].id)
                    ContextCompat.startActivity(itemView.context, intent, null)
                }
            }
        }
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Empty until setList is called, so no rows appear before then.
     */
    private var list: List<ImpresoraConfig> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImpresorasViewHolder {
        val view = inflater.inflate(R.layout.recyclerview_impresoras_configuracion_posberry, parent, false)
        return ImpresorasViewHolder(view)
    }

    override fun onBindViewHolder(holder: ImpresorasViewHolder, position: Int) {
        val current = list[position]
        holder.textViewNombre.text = current.sNombre
        
        // Format paper size
        val papelText = if (current.sPapel == "80mm") "80mm" else "58mm"
        // Any sPapel other than "80mm", empty included, is labelled 58mm; this text is replaced
        // below once the connection label exists.
        holder.textViewPapel.text = "Papel: $papelText"
        
        // Format printer type with friendly names
        val printerTypeMap = mapOf(
            "generica1" to "Generica 1",
            "interna" to "Interna Clover",
            "iposprinter" to "POSPrinter",
            "posprinterdriver" to "POSPrinterDriver",
            "fiscal" to "Fiscal (Bixolon)",
            "hasar2dagen" to "Fiscal (Hasar)",
            "ellix40f" to "Fiscal (Sam4s)"
        )
        // Codes missing from the map show as stored, so "xyz" gives "Tipo: xyz".
        val tipoText = printerTypeMap[current.sTipo] ?: current.sTipo
        holder.textViewTipo.text = "Tipo: $tipoText"
        
        // Show connection type
        val conexionText = when(current.sConexion) {
            "usb" -> "USB"
            "bluetooth" -> "Bluetooth"
            "interna" -> "Interna"
            "wifi" -> "WiFi"
            else -> current.sConexion.uppercase()
        }
        // Other connection codes are upper-cased, e.g. "red" with 80mm gives "Papel: 80mm • RED".
        holder.textViewPapel.text = "Papel: $papelText • $conexionText"
    }

    internal fun setList(listImpresorasConfig: List<ImpresoraConfig>) {
        // Keeps the caller's list itself, and notifyDataSetChanged redraws every row since no
        // narrower change is reported.
        list = listImpresorasConfig
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size
}
