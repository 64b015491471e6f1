/*
 * Shows products as RecyclerView grid cells, each with a name, a price taken from one of seven
 * price tiers, and either a product image or a star or cart icon. The tier is set by
 * setListaDePrecios and read again on every bind. Taps are passed to the listener set through
 * setCategorySelectedListener. setProductos replaces the list and redraws every row, while
 * setItems only swaps the list reference.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.ventastablet.ProductosDropdownAdapter
import com.squareup.picasso.Picasso

class ProductosGridDropdownAdapter(
    private var productos: MutableList<Productos>,
    private val context: Context
) : RecyclerView.Adapter<ProductosGridDropdownAdapter.ProductosGridViewHolder>() {
    private var productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener? = null
    /**
     * Price tier read by onBindViewHolder, 1 through 7; rows use tier 1 until another is set.
     */
    private var listaDePrecios = 1
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)

    fun setCategorySelectedListener(productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener) {
        this.productosSelectedListener = productosSelectedListener
    }

    fun setItems(newProductos: MutableList<Productos>) {
        this.productos = newProductos
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductosGridViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.recyclerview_producto_grid_item, parent, false)
        return ProductosGridViewHolder(view)
    }

    override fun onBindViewHolder(holder: ProductosGridViewHolder, position: Int) {
        val productos: Productos = this.productos[position]
        holder.tvProductos.text = productos.snombre
        // Tier 1 reads rpreciou directly. Tiers 2 to 7 fall back to 0.0 when their price is null,
        // and any other tier value yields 0.0.
        val rpreciou = when (listaDePrecios) {
            1 -> productos.rpreciou
            2 -> productos.rpreciou2 ?: 0.0
            3 -> productos.rpreciou3 ?: 0.0
            4 -> productos.rpreciou4 ?: 0.0
            5 -> productos.rpreciou5 ?: 0.0
            6 -> productos.rpreciou6 ?: 0.0
            7 -> productos.rpreciou7 ?: 0.0
            else -> 0.0
        }
        // A zero price, whether real or from a missing tier, leaves the price text empty instead
        // of showing "$0.00".
        if (rpreciou.equals(0.0)) {
            holder.tvPrecio.text = ""
        } else {
            // With an English-style default locale, 1234.5 is shown as "$1,234.50".
            holder.tvPrecio.text = String.format("$%1$,.2f", rpreciou)
        }
        holder.tvPrecio.visibility = View.VISIBLE
        holder.tvStock?.visibility = View.GONE
        holder.product.visibility = View.GONE
        // Without an image, exactly one icon shows: the star when bfavorito is "T", the cart
        // otherwise.
        holder.star.visibility = if (productos.bfavorito == "T") View.VISIBLE else View.GONE
        holder.cart.visibility = if (productos.bfavorito != "T") View.VISIBLE else View.GONE
        // The listener gets the position captured at bind time along with that row's product. Taps
        // do nothing while no listener is set.
        holder.itemView.setOnClickListener {
            if (productosSelectedListener != null) {
                productosSelectedListener!!.onProductoSelected(position, productos)
            }
        }
        if (!productos.surlimage1.isNullOrEmpty()) {
            var url: String = productos.surlimage1 ?: ""
            // Images served through the Google proxy are loaded from their original URL
            if (url.startsWith("https://images1-focus-opensocial.googleusercontent.com/gadgets/proxy?container=focus&refresh=604800")) {
                url = url.split("&url=")[1]
            }
            Picasso.get().load(url).fit().centerCrop().placeholder(R.drawable.product_placeholder_background).error(R.drawable.product_placeholder_background)
                .into(holder.product)
            // A product with an image shows only the image and hides both the star and the cart
            // set above.
            holder.product.visibility = View.VISIBLE
            holder.star.visibility = View.GONE
            holder.cart.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return productos.size
    }

    fun setProductos(productos: List<Productos>) {
        this.productos = productos.toMutableList()
        // Every row is rebound, so the current price tier is applied to all of them.
        notifyDataSetChanged()
    }

    fun setListaDePrecios(listaDePrecios: Int) {
        this.listaDePrecios = listaDePrecios
    }

    class ProductosGridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvProductos: TextView = itemView.findViewById(R.id.textViewProduct)
        var tvPrecio: TextView = itemView.findViewById(R.id.textViewPrecio)
        /**
         * Declared nullable, so binding hides the stock text only when the view is found.
         */
        var tvStock: TextView? = itemView.findViewById(R.id.textViewStock)
        val star: ImageView = itemView.findViewById(R.id.imageViewStar)
        val cart: ImageView = itemView.findViewById(R.id.imageViewCart)
        val product: ImageView = itemView.findViewById(R.id.imageViewProduct)
    }
}
