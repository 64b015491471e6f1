/*
 * Binds cart lines (RengVentas) to rows and forwards user actions to listeners that the host sets.
 * submitList swaps the whole list and redraws every row. The plus and minus buttons change the
 * bound item in place, call its onChangeData and refresh the row before notifying the quantity
 * listener with the new and previous amounts. Delete and edit taps only notify their listeners and
 * leave the list itself unchanged. The listener fields are read at click time, so a listener set
 * after rows are bound still receives their events.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.rallenix.ordenar.pedidos.dialogs.EditItemDialog
import com.rallenix.ordenar.pedidos.dialogs.NumericEditDialog
import com.rallenix.ordenar.round
import com.google.android.material.button.MaterialButton
import java.text.NumberFormat
import java.util.Locale

class POSBerryCartAdapter(
    private val context: Context,
    private val condicionIvaCliente: String? = null
) : RecyclerView.Adapter<POSBerryCartAdapter.CartViewHolder>() {

    private var items: List<RengVentas> = emptyList()
    /**
     * Prices and totals are formatted as Argentine-locale currency.
     */
    private val numberFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR"))

    /**
     * Called as (item, new quantity, previous quantity) only after the item has already been
     * changed in place.
     */
    private var onQuantityChangeListener: ((RengVentas, Double, Double) -> Unit)? = null // item, nuevaCantidad, cantidadAnterior
    private var onDeleteListener: ((RengVentas) -> Unit)? = null
    /**
     * Called as (item, edit type, value as text); row and options taps pass the OPTIONS type with
     * "cantidad".
     */
    private var onEditItemListener: ((RengVentas, EditItemDialog.EditType, String) -> Unit)? = null // item, tipo de edición, valor actual
    private var onOptionsClickListener: ((RengVentas) -> Unit)? = null

    /**
     * Exposes the list most recently given to submitList, not a copy made by the adapter.
     */
    val currentList: List<RengVentas>
        get() = items

    fun setOnQuantityChangeListener(listener: (RengVentas, Double, Double) -> Unit) {
        onQuantityChangeListener = listener
    }

    fun setOnDeleteListener(listener: (RengVentas) -> Unit) {
        onDeleteListener = listener
    }

    fun setOnOptionsClickListener(listener: (RengVentas) -> Unit) {
        onOptionsClickListener = listener
    }

    fun setOnEditItemListener(listener: (RengVentas, EditItemDialog.EditType, String) -> Unit) {
        onEditItemListener = listener
    }

    fun submitList(list: List<RengVentas>?) {
        // A null list is treated as empty; every row is redrawn with no item-level change notices.
        items = list ?: emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CartViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.posberry_cart_item, parent, false)
        return CartViewHolder(view)
    }

    override fun onBindViewHolder(holder: CartViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * Inner class so click handlers can reach the adapter's context, number format and listeners;
     * the nullable views may be absent from the inflated layout and are updated through safe
     * calls.
     */
    inner class CartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemName: TextView = itemView.findViewById(R.id.itemName)
        private val itemPrice: TextView = itemView.findViewById(R.id.itemPrice)
        private val commentContainer: LinearLayout = itemView.findViewById(R.id.commentContainer)
        private val itemComment: TextView = itemView.findViewById(R.id.itemComment)
        private val promotionContainer: LinearLayout? = itemView.findViewById(R.id.promotionContainer)
        private val itemPromotion: TextView? = itemView.findViewById(R.id.itemPromotion)
        private val discountContainer: LinearLayout? = itemView.findViewById(R.id.discountContainer)
        private val itemDiscount: TextView? = itemView.findViewById(R.id.itemDiscount)
        private val itemDiscountAmount: TextView? = itemView.findViewById(R.id.itemDiscountAmount)
        private val optionalsContainer: LinearLayout? = itemView.findViewById(R.id.optionalsContainer)
        private val itemOptionals: TextView? = itemView.findViewById(R.id.itemOptionals)
        private val itemTotal: TextView = itemView.findViewById(R.id.itemTotal)
        private val decreaseButton: MaterialButton = itemView.findViewById(R.id.decreaseButton)
        private val quantityText: TextView = itemView.findViewById(R.id.quantityText)
        private val increaseButton: MaterialButton = itemView.findViewById(R.id.increaseButton)
        private val deleteButton: MaterialButton = itemView.findViewById(R.id.deleteButton)
        private val optionsButton: MaterialButton = itemView.findViewById(R.id.optionsButton)

        fun bind(item: RengVentas) {
            // Configurar margen inicial para ítems adicionales
            val params = itemView.layoutParams as ViewGroup.MarginLayoutParams
            // The margin is set on every bind, both ways, because recycled views keep the margin
            // of the item they last showed; additional items are indented by the xl spacing.
            if (item.esAdicional) {
                params.marginStart = context.resources.getDimensionPixelSize(R.dimen.posberry_spacing_xl)
            } else {
                params.marginStart = 0
            }
            itemView.layoutParams = params
            // Resets the fade and slide left by the long-press delete animation, which would
            // otherwise carry over to a recycled row.
            itemView.alpha = 1f
            itemView.translationX = 0f

            // Nombre del producto
            itemName.text = item.snombre

            // Precio unitario
            itemPrice.text = "x ${numberFormat.format(item.rpreciou)}"

            // Cantidad - formatear según si es fraccionado
            val cantidadTexto = if (item.fraccionado) {
                // Para productos fraccionados: mostrar decimales si es necesario
                if (item.rcantidad % 1.0 == 0.0) {
                    // Es un número entero, mostrar sin decimales
                    item.rcantidad.toInt().toString()
                } else {
                    // Tiene decimales, formatear con decimales
                    Globales.formatearDecimales(item.rcantidad)
                }
            } else {
                // Para productos no fraccionados: mostrar sin decimales
                item.rcantidad.toInt().toString()
            }
            // Fractional items show decimals only when needed, e.g. 2.5 shows through
            // formatearDecimales and 3.0 shows "3"; other items truncate, so 2.7 shows "2".
            quantityText.text = cantidadTexto

            // Comentario (si existe)
            if (!item.comentario.isNullOrEmpty()) {
                commentContainer.visibility = View.VISIBLE
                itemComment.text = item.comentario
            } else {
                commentContainer.visibility = View.GONE
            }

            // Adicionales (si existen)
            val opcionalesActivos = item.opcionales.filter { it.activo && it.rcantidad > 0 }
            // Only optionals that are active and have a quantity above 0 are listed; one with
            // quantity 2 shows as "2x" before its name and one with 1 shows only its name.
            if (opcionalesActivos.isNotEmpty()) {
                val textoOpcionales = opcionalesActivos.joinToString(" • ") {
                    if (it.rcantidad > 1) {
                        "${it.rcantidad.toInt()}x ${it.snombre}"
                    } else {
                        it.snombre
                    }
                }
                optionalsContainer?.visibility = View.VISIBLE
                itemOptionals?.text = "Opcionales: $textoOpcionales"
            } else {
                optionalsContainer?.visibility = View.GONE
            }

            // Total del item
            itemTotal.text = numberFormat.format(item.rtotal)

            // Promociones
            if (!item.descpromocion.isNullOrEmpty()) {
                promotionContainer?.visibility = View.VISIBLE
                itemPromotion?.text = item.descpromocion
            } else {
                promotionContainer?.visibility = View.GONE
            }

            // Descuentos (si existen)
            if (item.discount > 0 || item.rdescuentos > 0) {
                // The row appears when either a percentage (discount) or an amount (rdescuentos)
                // is set.
                discountContainer?.visibility = View.VISIBLE
                val subtotal = item.rpreciou * item.rcantidad
                // Without a percentage, it is derived from the amount, e.g. 45 off a subtotal of 3
                // x 100 gives 15; a zero subtotal gives 0 and avoids dividing by zero.
                val porcentaje = if (item.discount > 0) item.discount else if (subtotal > 0) round((item.rdescuentos / subtotal) * 100.0, 2) else 0.0
                // With a percentage the amount comes from it: for example, 10% on 3 x 200 =
                // 600 gives 60. Without one, the rdescuentos amount is shown.
                val montoDescuento = if (item.discount > 0) (porcentaje / 100.0) * subtotal else item.rdescuentos

                // Mostrar porcentaje de descuento
                itemDiscount?.text = "Descuento ${porcentaje.toInt()}% (-$${Globales.formatearDecimales(montoDescuento)})"

                // Ocultar el monto duplicado (ya está en el texto)
                itemDiscountAmount?.visibility = View.GONE
            } else {
                discountContainer?.visibility = View.GONE
            }

            // Botón decrementar
            decreaseButton.setOnClickListener {
                // Captured before the change so the listener receives both amounts.
                val cantidadAnterior = item.rcantidad
                // Quantity never drops below 0, and an item reaching 0 stays in the list; a
                // non-fractional 2.5 first truncates to 2, then becomes 1.
                val nuevaCantidad = if (item.fraccionado) {
                    (item.rcantidad - 1).coerceAtLeast(0.0)
                } else {
                    (item.rcantidad.toInt() - 1).coerceAtLeast(0).toDouble()
                }
                item.rcantidad = nuevaCantidad
                // Every plus or minus tap clears the rdescuentosManual flag before onChangeData
                // runs.
                item.rdescuentosManual = false
                item.onChangeData()
                refreshItemView(item)
                // The listener runs after the row is refreshed, so it sees the item already
                // holding nuevaCantidad.
                onQuantityChangeListener?.invoke(item, nuevaCantidad, cantidadAnterior)
            }

            // Botón incrementar
            increaseButton.setOnClickListener {
                val cantidadAnterior = item.rcantidad
                // Fractional items step by 1 from their current value (2.5 to 3.5), while others
                // truncate first (2.5 to 3).
                val nuevaCantidad = if (item.fraccionado) {
                    item.rcantidad + 1.0
                } else {
                    (item.rcantidad.toInt() + 1).toDouble()
                }
                item.rcantidad = nuevaCantidad
                item.rdescuentosManual = false
                item.onChangeData()
                refreshItemView(item)
                onQuantityChangeListener?.invoke(item, nuevaCantidad, cantidadAnterior)
            }

            // Botón eliminar (tap)
            deleteButton.setOnClickListener {
                // Removing the item from the list is left to the listener.
                onDeleteListener?.invoke(item)
            }

            // Botón eliminar (long press - con animación de salida)
            deleteButton.setOnLongClickListener {
                // Slides the row left by its own width while fading it over 300 ms, and calls the
                // delete listener only when the animation ends.
                itemView.animate()
                    .alpha(0f)
                    .translationX(-itemView.width.toFloat())
                    .setDuration(300)
                    .withEndAction {
                        onDeleteListener?.invoke(item)
                    }
                    .start()
                // Returning true consumes the long press, so the tap handler does not also fire.
                true
            }

            // Botón de opciones - Abre la edición del item
            optionsButton.setOnClickListener {
                onEditItemListener?.invoke(item, EditItemDialog.EditType.OPTIONS, "cantidad")
            }

            // Click en el item completo para edición rápida
            itemView.setOnClickListener {
                // Tapping anywhere on the row sends the same event as the options button.
                onEditItemListener?.invoke(item, EditItemDialog.EditType.OPTIONS, "cantidad")
            }
        }

        /**
         * Updates only quantity, total and unit price, so the discount, optional and comment
         * sections keep their last bound content until the next full bind; the quantity formatting
         * must stay in step with bind.
         */
        private fun refreshItemView(item: RengVentas) {
            // Actualizar solo los campos necesarios sin re-bindear todo
            val cantidadTexto = if (item.fraccionado) {
                if (item.rcantidad % 1.0 == 0.0) {
                    item.rcantidad.toInt().toString()
                } else {
                    Globales.formatearDecimales(item.rcantidad)
                }
            } else {
                item.rcantidad.toInt().toString()
            }
            quantityText.text = cantidadTexto
            itemTotal.text = numberFormat.format(item.rtotal)
            itemPrice.text = "x ${numberFormat.format(item.rpreciou)}"
        }

        /**
         * Muestra el diálogo NumericEditDialog (calculadora virtual) para editar
         * cantidad, descuento o precio del producto.
         */
        private fun showNumericDialog(item: RengVentas, editType: NumericEditDialog.EditType) {
            // Silently does nothing when the adapter's context is not a FragmentActivity, since
            // the dialog needs its fragment manager.
            val activity = context as? FragmentActivity ?: return

            val currentValue = when (editType) {
                NumericEditDialog.EditType.QUANTITY -> item.rcantidad
                // When only an amount discount exists, the dialog is seeded with the equivalent
                // percentage, e.g. 30 off 2 x 100 shows 15.
                NumericEditDialog.EditType.DISCOUNT -> {
                    // Si el descuento manual es 0 pero hay un monto de descuento,
                    // calcular el porcentaje equivalente para que el diálogo lo muestre
                    if (item.discount == 0.0 && item.rdescuentos > 0) {
                        val subtotal = item.rpreciou * item.rcantidad
                        if (subtotal > 0) round((item.rdescuentos / subtotal) * 100.0, 2) else 0.0
                    } else {
                        item.discount
                    }
                }
                NumericEditDialog.EditType.PRICE -> item.rpreciou
            }

            val dialog = NumericEditDialog.newInstance(
                editType,
                currentValue,
                item.snombre,
                item.fraccionado
            )

            // The confirmed number is passed on as text through the edit listener, with the
            // dialog's type mapped one to one onto EditItemDialog's type.
            dialog.setOnConfirmListener { newValue ->
                // Convertir NumericEditDialog.EditType a EditItemDialog.EditType
                val editItemType = when (editType) {
                    NumericEditDialog.EditType.QUANTITY -> EditItemDialog.EditType.QUANTITY
                    NumericEditDialog.EditType.DISCOUNT -> EditItemDialog.EditType.DISCOUNT
                    NumericEditDialog.EditType.PRICE -> EditItemDialog.EditType.PRICE
                }
                onEditItemListener?.invoke(item, editItemType, newValue.toString())
            }

            dialog.show(activity.supportFragmentManager, "NumericEditDialog")
        }

        /**
         * Muestra el diálogo de edición apropiado según el tipo de edición (notas, etc.)
         */
        private fun showEditDialog(item: RengVentas, editType: EditItemDialog.EditType, currentValue: String) {
            // Also needs a FragmentActivity and returns without showing anything otherwise.
            val activity = context as? FragmentActivity ?: return

            val dialog = EditItemDialog.newInstance(editType, currentValue, item.snombre, item.fraccionado)

            // Forwards the confirmed text unchanged, together with the same edit type the dialog
            // was opened with.
            dialog.setOnConfirmListener { newValue ->
                onEditItemListener?.invoke(item, editType, newValue)
            }

            dialog.show(activity.supportFragmentManager, "EditItemDialog")
        }

        /**
         * Muestra el menú de opciones contextual para un item del carrito.
         */
        private fun showOptionsMenu(view: View, item: RengVentas) {
            // Quantity, discount and price entries open the numeric dialog and comment opens the
            // text dialog; any other menu id returns false, leaving the click unhandled.
            val popupMenu = PopupMenu(context, view)
            popupMenu.menuInflater.inflate(R.menu.cart_item_options, popupMenu.menu)

            popupMenu.setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    R.id.action_edit_quantity -> {
                        showNumericDialog(item, NumericEditDialog.EditType.QUANTITY)
                        true
                    }
                    R.id.action_add_discount -> {
                        showNumericDialog(item, NumericEditDialog.EditType.DISCOUNT)
                        true
                    }
                    R.id.action_edit_price -> {
                        showNumericDialog(item, NumericEditDialog.EditType.PRICE)
                        true
                    }
                    R.id.action_add_comment -> {
                        showEditDialog(item, EditItemDialog.EditType.COMMENT, item.comentario ?: "")
                        true
                    }
                    else -> false
                }
            }

            popupMenu.show()
        }
    }
}

/**
 * Propiedad imageUrl de RengVentas; siempre devuelve null
 */
var RengVentas.imageUrl: String?
    get() = null // Las imágenes no están implementadas
    set(value) {} // Setter vacío
