/*
 * Shows products with their quantities as RecyclerView cards, in either a grid or a list layout,
 * with prices formatted as currency and images loaded through Picasso. Items passed to the
 * ListAdapter are diffed by ProductDiffCallback. onCreateViewHolder picks the layout from the
 * adapter-wide mode, and bind fills in text, quantity styling, the image and click handlers. The
 * mode and the column count are shared by every holder, and changing either through its setter
 * rebinds the whole list. Click callbacks are read when the tap happens, so they can be set before
 * or after items are shown.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Defaults to grid mode with 3 columns. The column count only changes text sizes in bind, and the
 * adapter never sets the layout manager's span count.
 */
class POSBerryProductAdapter(
    private val context: Context,
    private var viewType: ViewType = ViewType.GRID,
    private var gridColumns: Int = 3
) : ListAdapter<ProductWithQuantity, POSBerryProductAdapter.ProductViewHolder>(ProductDiffCallback()) {

    /**
     * The ordinal is used as the RecyclerView view type, and onCreateViewHolder maps it back
     * through values(), so both directions stay consistent if constants are reordered.
     */
    enum class ViewType { GRID, LIST }

    /**
     * Null until a setter runs. Invocations use a safe call, so taps before that do nothing.
     */
    private var onItemClickListener: ((ProductWithQuantity) -> Unit)? = null
    private var onAddClickListener: ((ProductWithQuantity) -> Unit)? = null


    // NumberFormat de moneda (es-AR) con símbolo "$"
    private val numberFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR")).apply {
        // Forzar el símbolo "$" como prefijo
        if (this is DecimalFormat) {
            // getDecimalFormatSymbols returns a copy, so the edited symbols must be assigned back
            // for the "$" to take effect.
            val symbols = decimalFormatSymbols
            symbols.currencySymbol = "$"
            decimalFormatSymbols = symbols
            // Fixed prefixes replace the locale's own placement of the sign and symbol, so
            // positives start with "$" and negatives with "-$". The locale's digit separators
            // still apply.
            positivePrefix = "$"
            negativePrefix = "-$"
        }
    }

    // Método para cambiar tipo de vista
    fun setViewType(type: ViewType) {
        // Every position reports the mode as its view type, so a full notify is needed to recreate
        // all holders with the other layout. The guard skips that rebind when the mode is
        // unchanged.
        if (viewType != type) {
            viewType = type
            notifyDataSetChanged()
        }
    }

    // Método para cambiar columnas del grid
    fun setGridColumns(columns: Int) {
        // Only text sizes depend on this value, so a rebind is enough, and it is skipped when the
        // count is unchanged.
        if (gridColumns != columns) {
            gridColumns = columns
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(listener: (ProductWithQuantity) -> Unit) {
        onItemClickListener = listener
    }

    fun setOnAddClickListener(listener: (ProductWithQuantity) -> Unit) {
        onAddClickListener = listener
    }

    /**
     * The same value is returned for every position, so all cards share one layout at a time.
     */
    override fun getItemViewType(position: Int): Int = viewType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // This viewType parameter is the int from getItemViewType and hides the property of the
        // same name.
        val layoutRes = when (ViewType.values()[viewType]) {
            ViewType.GRID -> R.layout.posberry_product_card_grid
            ViewType.LIST -> R.layout.posberry_product_card_list
        }

        val view = LayoutInflater.from(parent.context)
            .inflate(layoutRes, parent, false)

        // Each holder keeps the mode it was created with, so its padding and sizing stay tied to
        // its layout.
        return ProductViewHolder(view, ViewType.values()[viewType])
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ProductViewHolder(
        itemView: View,
        private val viewType: ViewType
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Views that exist in only one of the two layouts are nullable. productName is non-null,
         * so both layouts must contain it.
         */
        private val productImage: ImageView? = itemView.findViewById(R.id.productImage)
        private val productName: TextView = itemView.findViewById(R.id.productName)
        private val productCode: TextView? = itemView.findViewById(R.id.productCode)

        private val priceBadge: TextView? = itemView.findViewById(R.id.priceBadge)
        private val priceText: TextView? = itemView.findViewById(R.id.priceText)
        private val quantityBadge: TextView? = itemView.findViewById(R.id.quantityBadge)
        private val quantityText: TextView? = itemView.findViewById(R.id.quantityText)
        private val addButton: MaterialButton? = itemView.findViewById(R.id.addButton)

        // Padding para el placeholder
        private val paddingPlaceholder = if (viewType == ViewType.GRID) {
            // In list mode the padding is 6 dp converted to pixels and truncated, for example 16.5
            // becomes 16 at density 2.75. Grid mode uses no padding.
            0 // GRID: sin padding
        } else {
            (6 * context.resources.displayMetrics.density).toInt() // LIST: con padding
        }

        // Función para mostrar placeholder según contexto
        private fun mostrarPlaceholder(imageView: ImageView) {
            // Resets background, scale type, padding and icon, which are all the properties
            // onSuccess changes, so a recycled view goes fully back to placeholder state.
            imageView.apply {
                setBackgroundResource(R.drawable.bg_placeholder_producto)
                scaleType = ImageView.ScaleType.CENTER_INSIDE
                setPadding(paddingPlaceholder, paddingPlaceholder, paddingPlaceholder, paddingPlaceholder)
                setImageResource(R.drawable.ic_placeholder_producto)
            }
        }

        /**
         * Every view state is set in both branches because holders are recycled, and any value
         * left unset would carry over from the previous item.
         */
        fun bind(item: ProductWithQuantity) {
            val product = item.product

            // Ajustar tamaños según número de columnas en GRID
            if (viewType == ViewType.GRID) {
                // Only 2 and 4 columns get special sizes (in sp). Three columns, or any other
                // count, falls into the normal sizes.
                when (gridColumns) {
                    2 -> {
                        // Tamaños más grandes para vista de 2 columnas
                        productName.textSize = 15f
                        priceBadge?.textSize = 16f
                        quantityBadge?.textSize = 14f
                    }
                    4 -> {
                        // Tamaños más pequeños para vista de 4 columnas
                        productName.textSize = 11f
                        priceBadge?.textSize = 12f
                        quantityBadge?.textSize = 11f
                    }
                    else -> {
                        // Tamaños normales para el resto de columnas
                        productName.textSize = 13f
                        priceBadge?.textSize = 14f
                        quantityBadge?.textSize = 13f
                    }
                }
            }

            productName.text = product.snombre
            productCode?.text = "#${product.scodproducto}"

            // Precio con formato de moneda
            val priceFormatted = numberFormat.format(product.precioLista(item.listaDePrecios))
            // Both fields get the same string because each layout may contain only one of them.
            priceBadge?.text = priceFormatted
            priceText?.text = priceFormatted

            // Mostrar cantidad si hay items, ocultar el badge si es 0
            if (item.quantity > 0) {
                quantityBadge?.apply {
                    visibility = View.VISIBLE
                    text = item.quantity.toString()
                }
                quantityText?.apply {
                    text = item.quantity.toString()
                    setTextColor(quantityText.context.getColor(R.color.posberry_primary)) // Color primario cuando hay items
                    setTypeface(typeface, Typeface.BOLD)
                }
            } else {
                quantityBadge?.apply {
                    visibility = View.GONE
                }
                quantityText?.apply {
                    text = "-"
                    setTextColor(quantityText.context.getColor(R.color.posberry_gray_700)) // Color gris cuando no hay items
                    // setTypeface(typeface, NORMAL) would keep an already bold typeface, so
                    // Typeface.create is needed to drop the bold set in the other branch.
                    setTypeface(Typeface.create(typeface, Typeface.NORMAL))
                }
            }

            // IMAGEN: Cargar imagen si existe, sino mostrar placeholder
            productImage?.let { imageView ->
                val imageUrl = product.surlimage1
                // The placeholder goes in first so a recycled view does not show the previous
                // product's photo while loading. noPlaceholder keeps Picasso from replacing it.
                if (!imageUrl.isNullOrEmpty()) {
                    // Primero mostrar placeholder según contexto (prioridad)
                    mostrarPlaceholder(imageView)

                    // Luego cargar imagen real
                    val imageRequest = Picasso.get()
                        .load(imageUrl)
                        .fit()
                        .centerCrop()
                        .noPlaceholder() // Evitar placeholder de Picasso, usar el nuestro

                    // Picasso tracks one request per ImageView, so this load replaces any earlier
                    // load still pending for the recycled view.
                    imageRequest.into(imageView, object : Callback {
                        override fun onSuccess() {
                            // Imagen cargada exitosamente
                            imageView.apply {
                                // Remover background (no se necesita si la imagen cubre todo)
                                setBackgroundResource(0)
                                // The loaded bitmap was already fit and center-cropped, so the
                                // placeholder background and list padding are cleared to let it
                                // fill the view.
                                scaleType = ImageView.ScaleType.CENTER_CROP
                                // Remover padding si se había aplicado (para que la imagen se vea completa)
                                if (paddingPlaceholder != 0) {
                                    setPadding(0, 0, 0, 0)
                                }
                            }
                        }

                        // The placeholder is reapplied so a failed load still leaves the view in a
                        // consistent state.
                        override fun onError(e: Exception?) {
                            // Error al cargar imagen, mostrar placeholder según contexto
                            mostrarPlaceholder(imageView)

                        }
                    })
                } else {
                    // Sin URL de imagen, cancelar cualquier request previo y mostrar placeholder
                    Picasso.get().cancelRequest(imageView)
                    // Cancelling stops an earlier in-flight load from overwriting this placeholder
                    // after the view is reused.
                    mostrarPlaceholder(imageView)
                }
            }

            // Click en la card completa
            itemView.setOnClickListener {
                // The handler is reassigned on each bind so it captures the current item, and it
                // reads the adapter's listener only at click time.
                onItemClickListener?.invoke(item)
            }

            // Botón de agregar
            addButton?.setOnClickListener {
                onAddClickListener?.invoke(item)
            }

            // Animación de press
            if (viewType == ViewType.GRID && itemView is MaterialCardView) {
                // Only grid cards that are MaterialCardViews get the press animation: they scale
                // to 95% on press and back on release or cancel. Returning false leaves the event
                // unconsumed, so the click listener still fires.
                itemView.setOnTouchListener { view, event ->
                    when (event.action) {
                        android.view.MotionEvent.ACTION_DOWN -> {
                            itemView.animate()
                                .scaleX(0.95f)
                                .scaleY(0.95f)
                                .setDuration(100)
                                .start()
                            false
                        }
                        android.view.MotionEvent.ACTION_UP,
                        android.view.MotionEvent.ACTION_CANCEL -> {
                            itemView.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(100)
                                .start()
                            false
                        }
                        else -> false
                    }
                }
            }
        }
    }

    class ProductDiffCallback : DiffUtil.ItemCallback<ProductWithQuantity>() {
        /**
         * Identity is the product id, so a changed quantity for the same product is treated as an
         * update rather than a removal and insertion.
         */
        override fun areItemsTheSame(
            oldItem: ProductWithQuantity,
            newItem: ProductWithQuantity
        ): Boolean = oldItem.product.id == newItem.product.id

        /**
         * Relies on ProductWithQuantity's equals, so a quantity change triggers a rebind only if
         * that equality includes it.
         */
        override fun areContentsTheSame(
            oldItem: ProductWithQuantity,
            newItem: ProductWithQuantity
        ): Boolean = oldItem == newItem
    }
}
