/*
 * Shows the sale lines of one selected account in a RecyclerView and opens an editing popup when a
 * row's name, quantity, price or subtotal is tapped. The adapter keeps the full list in
 * ventasOriginal and a filtered copy in ventas, and setVentas, setCuenta and popup edits all
 * rebuild that copy through filterVentas, which redraws every row. The popups are anchored to
 * popupPoint, which must be set before any tap. They report back through the VentasListener given
 * to setVentasListener, mostly as onChangeVentas(null) after the list has been refiltered.
 */
package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.showImmersiveAsDropDown
import com.rallenix.ordenar.underline

class VentasListAdapter(val context: Context) : RecyclerView.Adapter<VentasListAdapter.VentasViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Rows currently shown, rebuilt from ventasOriginal on each filterVentas call; every adapter
     * position indexes into this list, not into ventasOriginal.
     */
    private var ventas = mutableListOf<RengVentas>()
    /**
     * Holds the very list passed to setVentas, since assignment keeps the reference, so removeAt
     * also takes lines out of the caller's list.
     */
    private var ventasOriginal  = mutableListOf<RengVentas>()
    /**
     * Account matched against each line's icuenta; it starts at 0, so before setCuenta is called
     * only lines with icuenta 0 are shown.
     */
    private var cuenta : Int = 0
    private var menuOpcionales : PopupOpcionales? = null
    private var menuMontos: PopupMontos? = null
    private var menu: PopupNumerico? = null
    private var menuDescuento: PopupNumerico? = null
    private var menuPrecio: PopupNumerico? = null
    private var ventasListener: VentasListener? = null
    /**
     * Anchor for the amounts popup; it is dereferenced with !!, so a tap before it is assigned
     * throws NullPointerException.
     */
    var popupPoint: View? = null


    /**
     * Removes the row from both lists so a later filterVentas does not bring it back. The
     * ventasOriginal removal reads ventas[position] and must come first; it drops the first
     * element equal to that row. Example: with A, B, C shown, removeAt(1) removes B and animates
     * only that row.
     */
    fun removeAt(position: Int) {
        ventasOriginal.remove(ventas[position])
        ventas.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Every callback is invoked with ?., so without a listener edits still refilter the list but
     * nothing outside the adapter is told.
     */
    fun setVentasListener(ventasListener: VentasListener) {
        this.ventasListener = ventasListener
    }


    /**
     * Click listeners are attached once per holder and read adapterPosition at click time, so each
     * tap acts on the row currently bound to this recycled view.
     */
    inner class VentasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val codigoItemView: TextView = itemView.findViewById(R.id.codigo)
        val nombreItemView: TextView = itemView.findViewById(R.id.nombre)
        val cantidadItemView: TextView = itemView.findViewById(R.id.cantidad)
        val precioItemView: TextView = itemView.findViewById(R.id.precio)
        val subtotalItemView: TextView = itemView.findViewById(R.id.subtotal)

        init {
            // Tapping the name opens the amounts popup with button 1 preselected for lines whose
            // stipoproducto is "U", and with button 0, as for a quantity tap, for any other line.
            nombreItemView.setOnClickListener {
                when {
                    ventas[adapterPosition].stipoproducto == "U" ->
                        mostrarActivityMontos (it, 1)
                    else ->
                        mostrarActivityMontos(it, 0)
                }
            }
            cantidadItemView.setOnClickListener {
                mostrarActivityMontos (it, 0)
            }

            precioItemView.setOnClickListener {
                // The price opens button 1 only when the POS allows unit price edits or the line
                // is of type "U"; otherwise the tap does nothing.
                if(LocalPOS.localPOS.puedeEditarPrecioUnitario || ventas[adapterPosition].stipoproducto == "U")
                    mostrarActivityMontos(it, 1)
            }

            subtotalItemView.setOnClickListener {
                // Same permission check as the price; the popup opens with button 4 preselected.
                if(LocalPOS.localPOS.puedeEditarPrecioUnitario || ventas[adapterPosition].stipoproducto == "U")
                    mostrarActivityMontos(it, 4)
            }
        }

        private fun mostrarPopupOpcionales(v: View) {
            menuOpcionales = PopupOpcionales(context)
            menuOpcionales!!.isOutsideTouchable = false
            menuOpcionales!!.setOnDismissListener {
                ventasListener?.onChangeVentas(null)
            }
            val position = adapterPosition
            menuOpcionales!!.setParams(ventas[adapterPosition].idrenglon)
            menuOpcionales!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            menuOpcionales!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            menuOpcionales!!.isFocusable = true
            menuOpcionales!!.showImmersiveAsDropDown(context as Activity, popupPoint!!)

            ventasListener?.onPopup(ventas[position])
        }

        /**
         * Each call builds a new PopupMontos and replaces the previous reference, passing the
         * row's idrenglon and the preselected button index. A selected amount refilters the list
         * before notifying, so the shown rows already reflect the change. Dismissing the popup
         * also sends onChangeVentas(null), so the listener hears about every close, not just about
         * edits.
         */
        private fun mostrarActivityMontos(v: View, seleccionarBoton: Int) {
            menuMontos = PopupMontos(context )
            menuMontos!!.isOutsideTouchable = false
            menuMontos!!.setButtonSelectedListener(object : PopupNumerico.ButtonSelectedListener {
                override fun onButtonSelected(cantidad: Double?) {
                    filterVentas()
                    ventasListener?.onChangeVentas(null)
                }
                override fun onAceptar(item: RengVentas) { ventasListener?.onChangeVentas(item) }
                override fun onEliminar() { ventasListener?.onChangeVentas(null) }
                override fun onAgregarItem(item: ProductoOpcional) { ventasListener?.onAgregarItem(item) }
            })
            menuMontos!!.setOnDismissListener {
                ventasListener?.onChangeVentas(null)
            }
            // The position is read once here and reused for onPopup after the popup is shown.
            val position = adapterPosition
            menuMontos!!.setParams(ventas[adapterPosition].idrenglon, false, seleccionarBoton)
            menuMontos!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            menuMontos!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
            menuMontos!!.isFocusable = true
            menuMontos!!.showImmersiveAsDropDown(context as Activity, popupPoint!!)

            ventasListener?.onPopup(ventas[position])
        }

        private fun showPopupNumericoDescuento(v: View){
            try {
                menuDescuento = PopupNumerico(context)
                menuDescuento!!.isOutsideTouchable = true
                menuDescuento!!.setButtonSelectedListener(object : PopupNumerico.ButtonSelectedListener {
                    override fun onAceptar(item: RengVentas) {
                        ventasListener?.onChangeVentas(item)
                    }

                    override fun onAgregarItem(item: ProductoOpcional) {
                        ventasListener?.onAgregarItem(item)
                    }

                    override fun onButtonSelected(cantidad: Double?) {
                        ventas[adapterPosition].discount = cantidad ?: 0.0
                        ventas[adapterPosition].onChangeData()
                        filterVentas()
                        ventasListener?.onChangeVentas(null)
                    }

                    override fun onEliminar() {
                        ventasListener?.onChangeVentas(null)
                    }
                })
                menuDescuento!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                menuDescuento!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                menuDescuento!!.setTitulo(R.string.sales_title_discount)
                menuDescuento!!.fraccionado = true
                menuDescuento!!.setCantidad(ventas[adapterPosition].discount)
                menuDescuento!!.showImmersiveAsDropDown(context as Activity, v)
            }
            catch (e: Exception)
            {
                Log.e("POPUP", e.message ?: "")
            }
        }

        private fun showPopupNumericoPrecio(v: View){
            try {
                menuPrecio = PopupNumerico(context)
                menuPrecio!!.isOutsideTouchable = true
                menuPrecio!!.setButtonSelectedListener(object : PopupNumerico.ButtonSelectedListener {
                    override fun onAceptar(item: RengVentas) {
                        ventasListener?.onChangeVentas(item)
                    }

                    override fun onAgregarItem(item: ProductoOpcional) {
                        ventasListener?.onAgregarItem(item)
                    }

                    override fun onButtonSelected(cantidad: Double?) {
                        ventas[adapterPosition].rpreciou = cantidad ?: 0.0
                        ventas[adapterPosition].onChangeData()
                        filterVentas()
                        ventasListener?.onChangeVentas(null)
                    }

                    override fun onEliminar() {
                        ventasListener?.onChangeVentas(null)
                    }
                })
                menuPrecio!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                menuPrecio!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                menuPrecio!!.setTitulo(R.string.sales_title_price)
                menuPrecio!!.fraccionado = true
                menuPrecio!!.setCantidad(ventas[adapterPosition].rpreciou)
                menuPrecio!!.showImmersiveAsDropDown(context as Activity, v)
            }
            catch (e: Exception)
            {
                Log.e("POPUP", e.message ?: "")
            }
        }

        private fun showPopupNumerico(v: View){
            try {
                menu = PopupNumerico(context)
                menu!!.isOutsideTouchable = true
                menu!!.setButtonSelectedListener(object : PopupNumerico.ButtonSelectedListener {
                    override fun onAceptar(item: RengVentas) {
                        ventasListener?.onChangeVentas(item)
                    }

                    override fun onAgregarItem(item: ProductoOpcional) {
                        ventasListener?.onAgregarItem(item)
                    }

                    override fun onButtonSelected(cantidad: Double?) {
                        ventas[adapterPosition].rcantidad = cantidad ?: 0.0
                        ventas[adapterPosition].onChangeData()
                        filterVentas()
                        ventasListener?.onChangeVentas(null)
                    }

                    override fun onEliminar() {
                        ventasListener?.onChangeVentas(null)
                    }
                })
                menu!!.width = ViewGroup.LayoutParams.WRAP_CONTENT
                menu!!.height = ViewGroup.LayoutParams.WRAP_CONTENT
                menu!!.setTitulo(R.string.sales_title_quantity)
                menu!!.fraccionado = ventas[adapterPosition].fraccionado
                menu!!.setCantidad(ventas[adapterPosition].rcantidad)
                menu!!.showImmersiveAsDropDown(context as Activity, v)
            }
            catch (e: Exception)
            {
                Log.e("POPUP", e.message ?: "")
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VentasViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout's size parameters apply.
        val itemView = inflater.inflate(R.layout.recyclerview_venta_item, parent, false)
        return VentasViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: VentasViewHolder, position: Int) {
        val current = ventas[position]
        holder.codigoItemView.text = current.scodproducto
        when {
            // A non-empty comment is appended in parentheses after the product name, e.g. name "X"
            // with comment "Y" shows "X (Y)".
            current.comentario != "" -> holder.nombreItemView.text = current.snombre + " (" + current.comentario + ")"
            else -> holder.nombreItemView.text = current.snombre
        }
        when {
            // Fractional products show formatted decimals; others are truncated with toInt, so a
            // quantity of 2.7 shows as "2".
            current.fraccionado -> holder.cantidadItemView.text = Globales.formatearDecimales(current.rcantidad)
            else -> holder.cantidadItemView.text = String.format("%d", current.rcantidad.toInt())
        }
        holder.precioItemView.text = Globales.formatearDecimales(current.rpreciou)
        // The subtotal is unit price times quantity, e.g. 12.5 × 3 = 37.5, without subtracting
        // promotions or discounts; the underline below is the only hint that those apply.
        holder.subtotalItemView.text = Globales.formatearDecimales(current.rpreciou * current.rcantidad)
        // underline is called with false on every bind before the check, so a recycled holder does
        // not keep an earlier row's state.
        holder.subtotalItemView.underline(false)
        // Any non-zero sum of promotions and discounts underlines the subtotal; a promotion of 5.0
        // and a discount of -5.0 sum to 0.0 and leave it plain.
        if (!(current.rpromociones + current.rdescuentos).equals(0.0))
                holder.subtotalItemView.underline()

    }

    /**
     * Takes the caller's list as the new full set and refilters it with the current account.
     */
    internal fun setVentas(ventas: MutableList<RengVentas>) {
        ventasOriginal = ventas
        filterVentas()
    }

    /**
     * Switching accounts only refilters; e.g. setCuenta(2) shows just the lines whose icuenta is
     * 2, and an account with no lines shows an empty list.
     */
    internal fun setCuenta(iCuenta: Int) {
        cuenta = iCuenta
        filterVentas()
    }

    // Shows only the lines belonging to the selected account
    internal fun filterVentas() {
        // A new list is built on each call, but it holds the same line objects, so edits made
        // through ventas also appear in ventasOriginal. notifyDataSetChanged redraws all rows
        // without item animations.
        ventas = ventasOriginal.filter { listVentas -> listVentas.icuenta == cuenta }.toMutableList()
        notifyDataSetChanged()
    }

    /**
     * Counts only the filtered rows of the current account.
     */
    override fun getItemCount() = ventas.size

    /**
     * Callbacks to the owner: onChangeVentas receives the accepted line from onAceptar or null for
     * any other change or dismissal, onPopup the row a popup was opened for, and onAgregarItem an
     * optional product chosen in a popup.
     */
    interface VentasListener {
        fun onAgregarItem(item: ProductoOpcional)
        fun onChangeVentas(item: RengVentas?)
        fun onPopup(item: RengVentas)
    }



}
