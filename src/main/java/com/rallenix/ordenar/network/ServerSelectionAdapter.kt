/*
 * Shows a list of discovered UDPConnectionManager connections as tappable cards and reports the
 * tapped one through the onServerSelected callback. RecyclerView asks onCreateViewHolder to
 * inflate each row and onBindViewHolder to fill it. ServerViewHolder finds its views once and
 * then, on each bind, copies the connection's name, company, IP and point-of-sale id into them.
 * The list passed to the constructor is the only data source.
 */
package com.rallenix.ordenar.network

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.google.android.material.card.MaterialCardView
import com.google.android.material.chip.Chip

class ServerSelectionAdapter(
    private val connections: List<UDPConnectionManager.Connection>,
    private val onServerSelected: (UDPConnectionManager.Connection) -> Unit
) : RecyclerView.Adapter<ServerSelectionAdapter.ServerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ServerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_server_selection, parent, false)
        return ServerViewHolder(view)
    }

    override fun onBindViewHolder(holder: ServerViewHolder, position: Int) {
        holder.bind(connections[position])
    }

    override fun getItemCount(): Int = connections.size

    inner class ServerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once per holder and then reused for every later bind of a
         * recycled row.
         */
        private val serverCard: MaterialCardView = itemView.findViewById(R.id.serverCard)
        private val serverName: TextView = itemView.findViewById(R.id.serverName)
        private val companyName: TextView = itemView.findViewById(R.id.companyName)
        private val serverIp: TextView = itemView.findViewById(R.id.serverIp)
        private val serverIdChip: Chip = itemView.findViewById(R.id.serverIdChip)

        fun bind(connection: UDPConnectionManager.Connection) {
            serverName.text = connection.nombrePV
            val companyNameText = connection.nombreEmpresa
            // A null or blank company name falls back to the company id. For example,
            // nombreEmpresa "" with idEmpresa 7 shows "Empresa: 7".
            companyName.text = if (!companyNameText.isNullOrBlank()) {
                companyNameText
            } else {
                "Empresa: ${connection.idEmpresa}"
            }
            serverIp.text = connection.ip
            // The chip prefixes the id with "PV", so idPV 3 shows as "PV3".
            serverIdChip.text = "PV${connection.idPV}"

            // Configurar click listener en toda la card
            serverCard.setOnClickListener {
                // The listener is replaced on every bind. A recycled card therefore reports the
                // connection it shows now, not one it showed earlier.
                onServerSelected(connection)
            }
        }
    }
}
