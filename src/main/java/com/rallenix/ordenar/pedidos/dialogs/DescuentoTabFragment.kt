/*
 * A discount keypad tab lets the user enter a discount as a percentage or a fixed amount, by
 * typing digits or tapping a preset, and shows the original price, the amount subtracted and the
 * resulting price. newInstance packs the product and a starting discount into the arguments,
 * onViewCreated reads them back, and setupDescuentoControls wires every control. Each change of
 * value or type goes through updateDiscount, which refreshes the price labels through
 * updateDiscountDisplay and forwards the value to the parent ProductOptionsBottomSheet as a
 * percentage or an amount, depending on the toggle. The keypad listeners are recorded so that
 * onDestroyView can detach them.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import java.util.Locale

class DescuentoTabFragment : Fragment() {

    /**
     * Pairs each keypad view with the listener set on it; it is filled in setupDescuentoControls
     * and emptied in onDestroyView, while preset buttons and the toggle listener are not recorded
     * here.
     */
    private val numericButtonClickListeners = mutableListOf<Pair<View, View.OnClickListener>>()
    
    companion object {
        private const val ARG_PRODUCTO = "producto"
        
        fun newInstance(
            producto: Productos,
            discount: Double = 0.0
        ): DescuentoTabFragment {
            return DescuentoTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PRODUCTO, producto)
                    // This key is a literal rather than a constant, so it must match the literal
                    // read back in onViewCreated.
                    putDouble("initial_discount", discount)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Landscape gets one layout and every other orientation the portrait one; both need the
        // same view ids, since display, toggle and price labels are looked up without null checks.
        val orientation = resources.configuration.orientation
        val layoutId = if (
            orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.fragment_descuento_tab
        } else {
            R.layout.fragment_descuento_tab_portrait
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Obtener el producto y el descuento inicial
        val producto = arguments?.getSerializable(ARG_PRODUCTO) as? Productos
        // Without arguments the discount falls back to 0.0, which leaves the display at its layout
        // default.
        val initialDiscount = arguments?.getDouble("initial_discount", 0.0) ?: 0.0
        
        setupDescuentoControls(view, producto, initialDiscount)
    }
    
    /**
     * Only the views recorded in numericButtonClickListeners lose their click listeners here.
     */
    override fun onDestroyView() {
        // Remover los listeners de los botones
        numericButtonClickListeners.forEach { (view, _) ->
            view.setOnClickListener(null)
        }
        numericButtonClickListeners.clear()
        super.onDestroyView()
    }

    private fun setupDescuentoControls(view: View, producto: Productos?, initialDiscount: Double) {
        val discountDisplay = view.findViewById<TextView>(R.id.discountDisplay)
        val discountTypeToggle = view.findViewById<com.google.android.material.
        button.MaterialButtonToggleGroup>(R.id.discountTypeToggle)
        
        // Verificar que sea ProductOptionsBottomSheet
        val bottomSheet = parentFragment as? ProductOptionsBottomSheet ?: return
        // Reached only when the parent fragment is a ProductOptionsBottomSheet; otherwise setup
        // returns above and no label or button is touched.
        val originalPrice = view.findViewById<TextView>(R.id.originalPrice)
        val discountAmount = view.findViewById<TextView>(R.id.discountAmount)
        val finalPrice = view.findViewById<TextView>(R.id.finalPrice)

        // Siempre mostrar solo números sin el símbolo $
        if (initialDiscount > 0) {
            // toInt truncates, so an initial 12.5 shows as "12", while the bottom sheet below
            // still receives 12.5.
            discountDisplay.text = initialDiscount.toInt().toString()
        }

        // Mostrar el precio original
        producto?.let {
            // Usar el precio vigente
            val precioBase = it.precioVigente
            originalPrice.text = String.format("$%.2f", precioBase)

            // Calcular y mostrar el estado inicial
            val initialValue = if (initialDiscount > 0) initialDiscount else 0.0
            // The first computation uses whichever toggle button the layout has checked, yet the
            // initial discount is always handed to the bottom sheet as a percentage.
            val isPercentage = discountTypeToggle.checkedButtonId == R.id.percentageButton
            updateDiscountDisplay(initialValue, isPercentage, precioBase, discountDisplay, discountAmount, finalPrice)
            
            // Si hay descuento inicial, establecerlo en el BottomSheet
            if (initialDiscount > 0) {
                // Skipped when producto is null, as is the whole price display.
                bottomSheet.setDiscountPercentage(initialDiscount)
            }
        }

        // Configurar botones numéricos
        val numericButtons = listOf(
            view.findViewById<MaterialButton>(R.id.btn0),
            view.findViewById<MaterialButton>(R.id.btn1),
            view.findViewById<MaterialButton>(R.id.btn2),
            view.findViewById<MaterialButton>(R.id.btn3),
            view.findViewById<MaterialButton>(R.id.btn4),
            view.findViewById<MaterialButton>(R.id.btn5),
            view.findViewById<MaterialButton>(R.id.btn6),
            view.findViewById<MaterialButton>(R.id.btn7),
            view.findViewById<MaterialButton>(R.id.btn8),
            view.findViewById<MaterialButton>(R.id.btn9)
        )

        val btnDot = view.findViewById<MaterialButton>(R.id.btnDot)
        val btnClear = view.findViewById<MaterialButton>(R.id.btnClear)
        
        // Limpiar la lista de listeners anteriores
        numericButtonClickListeners.clear()

        // Configurar listeners numéricos
        numericButtons.forEachIndexed { index, button ->
            button?.let {
                // The digit comes from the button's position in the list; a lone "0" is replaced
                // so no leading zero remains ("0" then 7 gives "7", "7" then 5 gives "75"), and
                // neither length nor value is capped.
                val listener = View.OnClickListener {
                    val currentValue = discountDisplay.text.toString()
                    if (currentValue == "0") {
                        discountDisplay.text = index.toString()
                    } else {
                        discountDisplay.text = currentValue + index
                    }
                    updateDiscount(bottomSheet, producto, discountDisplay,
                        discountTypeToggle, originalPrice, discountAmount, finalPrice)
                }
                it.setOnClickListener(listener)
                numericButtonClickListeners.add(it to listener)
            }
        }

        // Botón punto
        btnDot?.let {
            // Adds at most one point and does not recalculate, since "12." parses to the same
            // value as "12".
            val listener = View.OnClickListener {
                val currentValue = discountDisplay.text.toString()
                if (!currentValue.contains(".")) {
                    discountDisplay.text = currentValue + "."
                }
            }
            it.setOnClickListener(listener)
            numericButtonClickListeners.add(it to listener)
        }

        // Botón limpiar
        btnClear?.let {
            val listener = View.OnClickListener {
                // Resetting to "0" also pushes a zero discount to the bottom sheet.
                discountDisplay.text = "0"
                updateDiscount(bottomSheet, producto, discountDisplay,
                    discountTypeToggle, originalPrice, discountAmount, finalPrice)
            }
            it.setOnClickListener(listener)
            numericButtonClickListeners.add(it to listener)
        }

        // Configurar botones de descuento prefijado
        val discountButtons = mapOf(
            R.id.discount5 to 5.0,
            R.id.discount10 to 10.0,
            R.id.discount15 to 15.0,
            R.id.discount20 to 20.0,
            R.id.discount25 to 25.0,
            R.id.discount50 to 50.0
        )

        // In percentage mode a preset is shown as is; in amount mode it becomes that share of the
        // price, so 20 on a price of 45.00 shows 9.00. These listeners are not recorded for
        // removal.
        discountButtons.forEach { (buttonId, value) ->
            view.findViewById<MaterialButton>(buttonId)?.setOnClickListener {
                val isPercentage = discountTypeToggle.checkedButtonId == R.id.percentageButton
                if (isPercentage) {
                    discountDisplay.text = value.toInt().toString()
                } else {
                    val precioBase = producto?.precioVigente ?: 0.0
                    val amount = precioBase * value / 100.0
                    discountDisplay.text = String.format(Locale.US, "%.2f", amount)
                }
                updateDiscount(bottomSheet, producto, discountDisplay,
                    discountTypeToggle, originalPrice, discountAmount, finalPrice)
            }
        }

        // Listener del tipo de descuento
        discountTypeToggle.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                // Runs only for the newly checked button, converting the shown value between
                // modes: an amount of 9 on a price of 45 becomes 20 percent, and 20 percent
                // becomes 9.00.
                val currentValue = discountDisplay.text.toString().toDoubleOrNull() ?: 0.0
                
                if (checkedId == R.id.percentageButton) {
                    // Cambiando de $ a %, convertir el monto a porcentaje
                    val precioBase = producto?.precioVigente ?: 0.0
                    // With a zero or missing price the display is left unchanged, avoiding a
                    // division by zero.
                    if (precioBase > 0) {
                        // The percentage is clamped, so an amount above the price shows as 100.
                        val percentage = (currentValue / precioBase * 100).coerceIn(0.0, 100.0)
                        // Rounds to a whole percent, so 33.3 shows as 33 and the fraction is lost
                        // when switching back to amount.
                        discountDisplay.text = String.format("%.0f", percentage)
                    }
                } else {
                    // Cambiando de % a $, convertir el porcentaje a monto
                    val precioBase = producto?.precioVigente ?: 0.0
                    val amount = precioBase * currentValue / 100.0
                    discountDisplay.text = String.format(Locale.US, "%.2f", amount)
                }
                
                updateDiscount(bottomSheet, producto, discountDisplay,
                    discountTypeToggle, originalPrice, discountAmount, finalPrice)
            }
        }
    }

    private fun updateDiscount(
        bottomSheet: ProductOptionsBottomSheet?,
        producto: Productos?,
        discountDisplay: TextView,
        discountTypeToggle: MaterialButtonToggleGroup,
        originalPrice: TextView,
        discountAmount: TextView,
        finalPrice: TextView
    ) {
        // Text that does not parse, such as "." alone, counts as 0.
        val value = discountDisplay.text.toString().toDoubleOrNull() ?: 0.0
        val isPercentage = discountTypeToggle.checkedButtonId == R.id.percentageButton
        val precioBase = producto?.precioVigente ?: 0.0

        // The display text is left as entered; only the discount and final price labels change.
        updateDiscountDisplay(value, isPercentage, precioBase, discountDisplay, discountAmount, finalPrice)

        // Actualizar el BottomSheet según el tipo
        if (isPercentage) {
            // The value is sent to the bottom sheet through the setter that matches the mode.
            bottomSheet?.setDiscountPercentage(value)
        } else {
            bottomSheet?.setDiscountAmount(value)
        }
    }

    private fun updateDiscountDisplay(
        discount: Double,
        isPercentage: Boolean,
        precioBase: Double,
        discountDisplay: TextView,
        discountAmount: TextView,
        finalPrice: TextView
    ) {
        // discountDisplay no se actualiza aquí; ya se actualiza en otros métodos

        val discountValue = if (isPercentage) {
            // A percentage is turned into money first, so 15 on a price of 80.00 gives 12.00 off
            // and a final 68.00.
            precioBase * discount / 100.0
        } else {
            discount
        }

        // The final price never drops below zero, but an amount above the price still appears in
        // full on the discount label.
        val finalPriceValue = (precioBase - discountValue).coerceAtLeast(0.0)

        // These labels use the default locale, so their decimal separator can differ from the
        // Locale.US text in the display.
        discountAmount.text = String.format("-$%.2f", discountValue)
        finalPrice.text = String.format("$%.2f", finalPriceValue)
    }

}
