/*
 * Binds each product to a row showing its name, its price from the selected price list, and either
 * a photo or a star or cart icon. The product list and price list number are set from outside, and
 * only setProductos triggers a redraw. A tap on a row calls the registered listener with the bound
 * position and product.
 */
package com.rallenix.ordenar.ventastablet

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.squareup.picasso.Picasso

class ProductosDropdownAdapter(private var productos: List<Productos>) :
    RecyclerView.Adapter<ProductosDropdownAdapter.ProductosViewHolder>() {

    private var productosSelectedListener: ProductosSelectedListener? = null
    /**
     * Values 1 to 7 select rpreciou to rpreciou7; any other value leaves the price at 0.0, which
     * shows as blank.
     */
    private  var listaDePrecios: Int = 1

    interface ProductosSelectedListener {
        fun onProductoSelected(position: Int, productos: Productos)
    }

    fun setCategorySelectedListener(productosSelectedListener: ProductosSelectedListener) {
        this.productosSelectedListener = productosSelectedListener
    }

    override  fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductosViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_producto_item, parent, false)
        return ProductosViewHolder(view)
    }

    override  fun onBindViewHolder(holder: ProductosViewHolder, position: Int) {
        val productos = productos[position]
        holder.tvProductos.text = productos.snombre
        var rpreciou = 0.0
        when (listaDePrecios) {
            1 -> { rpreciou = productos.rpreciou }
            2 -> { rpreciou = productos.rpreciou2 ?: 0.0 }
            3 -> { rpreciou = productos.rpreciou3 ?: 0.0 }
            4 -> { rpreciou = productos.rpreciou4 ?: 0.0 }
            5 -> { rpreciou = productos.rpreciou5 ?: 0.0 }
            6 -> { rpreciou = productos.rpreciou6 ?: 0.0 }
            7 -> { rpreciou = productos.rpreciou7 ?: 0.0 }
        }
        // Nulls in lists 2 to 7 became 0.0 above, so a missing price and a zero price both blank
        // the text, e.g. list 3 with rpreciou3 null.
        if (java.lang.Double.valueOf(rpreciou).equals(0.0)) {
            holder.tvPrecio.text = ""
        } else {
            // Grouping follows the default locale, so 1234.5 becomes "1,234.50" under an English
            // locale.
            holder.tvPrecio.text = String.format("%1$,.2f", rpreciou)
        }

        // Favoritos muestran la estrella; el resto, el carrito
        holder.product.visibility = View.GONE
        // Holders are recycled, so visibility is set on every bind; the photo was hidden just
        // above and is shown again below only when a URL exists.
        holder.star.visibility = if (productos.bfavorito == "T") View.VISIBLE else View.GONE
        holder.cart.visibility = if (productos.bfavorito == "T") View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener {
            // position is captured when the row is bound, so it is the index from that bind.
            productosSelectedListener?.onProductoSelected(position, productos)
        }
        if (!productos.surlimage1.isNullOrEmpty()) {
            var s: String = productos.surlimage1 ?: ""
            // When the URL begins with the fixed proxy prefix, only the text after the first
            // "&url=" is loaded.
            s =
                if (s.startsWith("https://images1-focus-opensocial.googleusercontent.com/gadgets/proxy?container=focus&refresh=604800"))
                    s.split("&url=")[1]
            else
                s
            Picasso.get().load(s).fit().centerCrop()
                .placeholder(R.drawable.product_placeholder_background)
                .error(R.drawable.product_placeholder_background)
                .into(holder.product)
            // A photo overrides the star and cart icons, so a favorite with an image shows no
            // star.
            holder.product.visibility = View.VISIBLE
            holder.star.visibility = View.GONE
            holder.cart.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return productos.size
    }

    // Método para actualizar la lista de productos
    fun setProductos(productos: List<Productos>) {
        this.productos = productos
        // Keeps the given list by reference and redraws every row.
        notifyDataSetChanged()
    }

    // Método para actualizar la listaDePrecios
    fun setListaDePrecios(listaDePrecios: Int) {
        this.listaDePrecios = listaDePrecios
    }

    // Clase ViewHolder para los elementos de la lista
    class ProductosViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvProductos: TextView = itemView.findViewById(R.id.textViewProduct)
        var tvPrecio: TextView = itemView.findViewById(R.id.textViewPrecio)
        val star: ImageView = itemView.findViewById(R.id.imageViewStar)
        val cart: ImageView = itemView.findViewById(R.id.imageViewCart)
        val product: ImageView = itemView.findViewById(R.id.imageViewProduct)
    }
}
