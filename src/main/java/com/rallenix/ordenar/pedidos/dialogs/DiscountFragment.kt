/*
 * Shows a numeric keypad that edits a discount percentage held as text in currentDiscount.
 * onViewCreated seeds that text from the discount argument, wires the digit, dot, clear, backspace
 * and quick-percentage buttons, and then shows the value. Every button handler changes
 * currentDiscount and then calls updateDisplay. updateDisplay writes the text to discountText and
 * pushes the parsed number to the parent sheet. discountText must be bound before any handler can
 * run, because updateDisplay reads it.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.google.android.material.button.MaterialButton

class DiscountFragment : Fragment() {

    private lateinit var discountText: TextView
    /**
     * The value is kept as typed text rather than a number, so partial input such as "5." or "0."
     * can be shown while it is being entered.
     */
    private var currentDiscount = "0"

    companion object {
        private const val ARG_PRODUCTO = "producto"
        private const val ARG_DISCOUNT = "discount"

        /**
         * Both values go into the arguments Bundle, so they are restored with the fragment.
         * onViewCreated reads the discount back under the same "discount" key.
         */
        fun newInstance(producto: Productos, discount: Double = 0.0): DiscountFragment {
            val fragment = DiscountFragment()
            val args = Bundle()
            args.putSerializable(ARG_PRODUCTO, producto)
            args.putDouble(ARG_DISCOUNT, discount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val orientation = resources.configuration.orientation
        // Landscape and portrait use separate layouts, and both must define the view ids looked up
        // later. A missing button id is skipped by the ?. calls.
        val layoutId = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.fragment_discount
        } else {
            R.layout.fragment_discount_portrait
        }
        return inflater.inflate(layoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Inicializar vistas
        discountText = view.findViewById(R.id.discountText) ?: return
        
        // Cargar descuento inicial
        val initialDiscount = arguments?.getDouble("discount", 0.0) ?: 0.0
        // Whole numbers drop the decimal part, so 10.0 shows as "10" and 12.5 stays "12.5".
        // Missing arguments give 0.0, which shows as "0". If discountText was not found, the
        // method has already returned, and no button is wired.
        val formattedDiscount = if (initialDiscount == initialDiscount.toInt().toDouble()) {
            initialDiscount.toInt().toString()
        } else {
            initialDiscount.toString()
        }
        currentDiscount = formattedDiscount
        
        // Configurar botones numéricos
        setupNumericButtons(view)
        
        // Configurar botones de descuento rápido
        setupQuickDiscountButtons(view)
        
        updateDisplay()
    }

    private fun setupNumericButtons(view: View) {
        val numberButtons = arrayOf(
            R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9
        )

        // The array is ordered button0 to button9, so each button's index is the digit it appends.
        numberButtons.forEachIndexed { index, buttonId ->
            view.findViewById<MaterialButton>(buttonId)?.setOnClickListener {
                appendNumber(index.toString())
            }
        }

        view.findViewById<MaterialButton>(R.id.buttonDot)?.setOnClickListener {
            // Only one decimal point is allowed. A second press leaves the text unchanged.
            if (!currentDiscount.contains(".")) {
                currentDiscount += "."
                updateDisplay()
            }
        }

        view.findViewById<MaterialButton>(R.id.buttonClear)?.setOnClickListener {
            currentDiscount = "0"
            updateDisplay()
        }

        view.findViewById<MaterialButton>(R.id.buttonBackspace)?.setOnClickListener {
            // Removing the last character never leaves an empty string. For example, "12" becomes
            // "1" and then "0".
            if (currentDiscount.length > 1) {
                currentDiscount = currentDiscount.dropLast(1)
            } else {
                currentDiscount = "0"
            }
            updateDisplay()
        }
    }

    private fun setupQuickDiscountButtons(view: View) {
        // Configurar botones de descuento rápido (5%, 10%, 15%, 20%, 25%, 50%)
        view.findViewById<MaterialButton>(R.id.quickDiscount5)?.setOnClickListener {
            // Quick buttons replace the whole value instead of appending to it.
            currentDiscount = "5"
            updateDisplay()
        }
        view.findViewById<MaterialButton>(R.id.quickDiscount10)?.setOnClickListener {
            currentDiscount = "10"
            updateDisplay()
        }
        view.findViewById<MaterialButton>(R.id.quickDiscount15)?.setOnClickListener {
            currentDiscount = "15"
            updateDisplay()
        }
        view.findViewById<MaterialButton>(R.id.quickDiscount20)?.setOnClickListener {
            currentDiscount = "20"
            updateDisplay()
        }
        view.findViewById<MaterialButton>(R.id.quickDiscount25)?.setOnClickListener {
            currentDiscount = "25"
            updateDisplay()
        }
        view.findViewById<MaterialButton>(R.id.quickDiscount50)?.setOnClickListener {
            currentDiscount = "50"
            updateDisplay()
        }
    }

    private fun appendNumber(number: String) {
        // A lone "0" is replaced, so pressing 7 gives "7" and not "07". "0." is not equal to "0",
        // so pressing 5 after it gives "0.5".
        if (currentDiscount == "0") {
            currentDiscount = number
        } else {
            currentDiscount += number
        }
        
        // Limitar porcentaje de descuento a 100%
        val discountValue = currentDiscount.toDoubleOrNull() ?: 0.0
        // Any value above 100 is clamped to the text "100". For example, "50" followed by 0
        // becomes "500", which turns into "100".
        if (discountValue > 100.0) {
            currentDiscount = "100"
        }
        updateDisplay()
    }

    private fun updateDisplay() {
        discountText.text = currentDiscount
        
        // Actualizar el descuento en el BottomSheet padre
        val parentSheet = parentFragment as? ProductOptionsBottomSheet
        // Only a parent of type ProductOptionsBottomSheet is updated. Unparsable text is sent as
        // 0.0.
        parentSheet?.setDiscountPercentage(currentDiscount.toDoubleOrNull() ?: 0.0)
    }
}
