/*
 * Provides a numeric keypad for overriding a product's price inside a ProductOptionsBottomSheet.
 * The price being typed is kept as a plain string, seeded from an explicit price argument or else
 * from the product's precioVigente. The digit, dot, clear and backspace buttons edit that string.
 * Each edit goes through updateDisplay, which parses the string, shows it as a dollar amount with
 * two decimals and passes the number to the parent sheet's updatePrice.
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
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class PriceFragment : Fragment() {
    private lateinit var priceText: TextView
    /**
     * Raw keypad text such as "12.5"; "0" acts as empty, so the next digit replaces it.
     */
    private var currentPrice = "0"
    private lateinit var producto: Productos
    /**
     * US symbols keep comma grouping and a dot decimal whatever the device locale.
     */
    private val decimalFormat = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale.US))

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_price, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        priceText = view.findViewById(R.id.priceText)
        
        // Get initial price from arguments
        producto = arguments?.getSerializable(ARG_PRODUCTO) as? Productos ?: return
        // An explicit price wins even when it is 0.0, and only a missing key falls back to
        // precioVigente; if no product arrived, the line above has already returned, leaving the
        // buttons unwired.
        val initialPrice = if (arguments?.containsKey(ARG_PRICE) == true) {
            arguments?.getDouble(ARG_PRICE) ?: producto.precioVigente
        } else {
            producto.precioVigente
        }
        // The fraction is kept without trailing zeros: 12.99 starts the keypad at "12.99", 12.0 at "12".
        currentPrice = DecimalFormat("0.##########", DecimalFormatSymbols(Locale.US)).format(initialPrice)
        
        setupNumericButtons(view)
        // Runs once at start so the parent sheet gets the initial price before any key is pressed.
        updateDisplay()
    }

    private fun setupNumericButtons(view: View) {
        val buttons = listOf(
            R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9
        )

        buttons.forEachIndexed { index, buttonId ->
            view.findViewById<MaterialButton>(buttonId)?.setOnClickListener {
                // The list order ties index to digit, so button3 appends "3".
                appendNumber(index.toString())
            }
        }

        view.findViewById<MaterialButton>(R.id.buttonDot)?.setOnClickListener {
            // Only one decimal point is allowed.
            if (!currentPrice.contains(".")) {
                currentPrice += "."
                updateDisplay()
            }
        }

        view.findViewById<MaterialButton>(R.id.buttonClear)?.setOnClickListener {
            currentPrice = "0"
            updateDisplay()
        }

        view.findViewById<MaterialButton>(R.id.buttonBackspace)?.setOnClickListener {
            // Deleting the last character resets the text to "0", so "5" becomes "0" and "12."
            // becomes "12".
            if (currentPrice.length > 1) {
                currentPrice = currentPrice.dropLast(1)
            } else {
                currentPrice = "0"
            }
            updateDisplay()
        }
    }

    private fun appendNumber(number: String) {
        // Pressing 0 on "0" keeps "0" and so avoids leading zeros; "0." is not "0", so decimals
        // like "0.5" still work.
        if (currentPrice == "0") {
            currentPrice = number
        } else if (currentPrice.length < 10) { // Limit input length
            currentPrice += number
        }
        updateDisplay()
    }

    private fun updateDisplay() {
        // Text that does not parse is shown and sent as 0.0; "1234.5" shows as "$1,234.50".
        val priceValue = currentPrice.toDoubleOrNull() ?: 0.0
        priceText.text = "$${decimalFormat.format(priceValue)}"
        
        // Update parent fragment price
        (parentFragment as? ProductOptionsBottomSheet)?.updatePrice(priceValue)
    }

    companion object {
        private const val ARG_PRODUCTO = "producto"
        private const val ARG_PRICE = "price"
        
        /**
         * Passing null leaves out the price key, so the fragment falls back to the product's
         * precioVigente.
         */
        fun newInstance(producto: Productos, price: Double? = null): PriceFragment {
            return PriceFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PRODUCTO, producto)
                    if (price != null) {
                        putDouble(ARG_PRICE, price)
                    }
                }
            }
        }
    }
}
