/*
 * Shows each optional product as a button labeled with its snombre, and a tap hands that product
 * to the listener's onAgregarItem. setProductos swaps the whole list, and the listener must be set
 * before any button is tapped.
 */
package com.rallenix.ordenar.pedidos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R

class PopupAdicionalesAdapter : RecyclerView.Adapter<PopupAdicionalesAdapter.PopupAdicionalesViewHolder>(){

    private var productos : List<ProductoOpcional> = ArrayList()
    private var buttonSelectedListener : PopupNumerico.ButtonSelectedListener? = null

    /**
     * Keeps the given list as is, and notifyDataSetChanged redraws every row, since nothing
     * compares the old and new lists.
     */
    fun setProductos(productos : List<ProductoOpcional>){
        this.productos = productos
        notifyDataSetChanged()
    }

    fun setButtonSelectedListener(buttonSelectedListener : PopupNumerico.ButtonSelectedListener){
        this.buttonSelectedListener = buttonSelectedListener
    }



    class PopupAdicionalesViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {
        val button : Button = itemView.findViewById(R.id.button)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PopupAdicionalesViewHolder {
        return PopupAdicionalesViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.recyclerview_adicionales, parent,false))
    }

    override fun onBindViewHolder(holder: PopupAdicionalesViewHolder, position: Int) {
        val adicional = productos[position]
        holder.button.text = adicional.snombre
        // Binding sets a new click handler holding this row's product, so a reused holder never
        // reports an earlier row's product.
        holder.button.setOnClickListener {
            buttonSelectedListener!!.onAgregarItem(adicional)
        }
    }

    override fun getItemCount(): Int {
        return productos.size
    }

}
