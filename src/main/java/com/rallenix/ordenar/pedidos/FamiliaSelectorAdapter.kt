/*
 * RecyclerView adapter that shows product families after a leading "all families" entry, which
 * holds a null family. submit replaces the whole list, works out each image URL up front, stores
 * the selected id and redraws every row. onBindViewHolder highlights the row whose family id
 * matches the selection, and a tap passes that family, or null, to onSelect. Images load through
 * Picasso, and a recycled holder's pending request is cancelled so a late image cannot land in a
 * reused view.
 */
package com.rallenix.ordenar.pedidos

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Familias
import com.squareup.picasso.Picasso

class FamiliaSelectorAdapter(
    private val onSelect: (Familias?) -> Unit
) : RecyclerView.Adapter<FamiliaSelectorAdapter.ViewHolder>() {

    /**
     * A null familia marks the "all families" row.
     */
    private data class Item(val familia: Familias?, val imageUrl: String?)

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.imageFamilia)
        val nombre: TextView = view.findViewById(R.id.textNombreFamilia)
        val favorito: ImageView = view.findViewById(R.id.iconFavorito)
        val seleccionado: ImageView = view.findViewById(R.id.iconSeleccionado)
    }

    companion object {
        /**
         * The family's own surlimage1 wins when it is not blank; otherwise the family id is looked
         * up in imagenes, and null comes back if neither has a URL.
         */
        fun urlImagenFamilia(familia: Familias?, imagenes: Map<String, String>): String? =
            familia?.surlimage1?.takeIf { it.isNotBlank() } ?: familia?.let { imagenes[it.id] }

        fun cargarImagenFamilia(imageView: ImageView, url: String?) {
            // Las URL del proxy de imágenes llevan la dirección real tras "&url=".
            val urlFinal = if (url != null &&
                url.startsWith("https://images1-focus-opensocial.googleusercontent.com/gadgets/proxy?container=focus&refresh=604800")
            ) url.split("&url=").getOrNull(1) else url
            // A missing URL, including a proxy URL without "&url=", cancels any pending load so an
            // earlier request cannot overwrite the placeholder.
            if (urlFinal.isNullOrEmpty()) {
                Picasso.get().cancelRequest(imageView)
                imageView.setImageResource(R.drawable.ic_placeholder_familia)
            } else {
                Picasso.get()
                    .load(urlFinal)
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.ic_placeholder_familia)
                    .error(R.drawable.ic_placeholder_familia)
                    .into(imageView)
            }
        }
    }

    private val items = mutableListOf<Item>()
    private var selectedFamiliaId: String? = null

    fun submit(familias: List<Familias>, imagenes: Map<String, String>, selectedId: String?) {
        items.clear()
        // Position 0 always holds the null "all families" entry.
        items.add(Item(null, null))
        familias.forEach { items.add(Item(it, urlImagenFamilia(it, imagenes))) }
        selectedFamiliaId = selectedId
        // The whole list and the selection may change, so every row is redrawn.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_familia_selector, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val familia = item.familia
        val context = holder.itemView.context

        holder.nombre.text = familia?.sfamilia ?: context.getString(R.string.ventas_todas_las_familias)
        holder.favorito.visibility = if (familia?.bfavorito == "T") View.VISIBLE else View.GONE

        // A null selectedId matches the leading null row, so "all families" is then highlighted.
        val selected = familia?.id == selectedFamiliaId
        holder.seleccionado.visibility = if (selected) View.VISIBLE else View.INVISIBLE
        // The selected row gets the primary color with alpha 38; other rows are cleared to
        // transparent so reused holders lose an old highlight.
        holder.itemView.setBackgroundColor(
            if (selected) ColorUtils.setAlphaComponent(ContextCompat.getColor(context, R.color.posberry_primary), 38)
            else Color.TRANSPARENT
        )
        holder.nombre.setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)

        cargarImagenFamilia(holder.image, item.imageUrl)
        // The listener is set on each bind because holders are reused across positions.
        holder.itemView.setOnClickListener { onSelect(familia) }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        Picasso.get().cancelRequest(holder.image)
    }
}
