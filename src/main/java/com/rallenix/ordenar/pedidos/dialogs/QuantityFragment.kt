/*
 * Keypad page that edits a quantity as a text string and pushes its numeric value to the parent
 * ProductOptionsBottomSheet after every change. The starting value comes from the arguments set by
 * newInstance, or from saved state after recreation, and the layout is chosen by orientation.
 * Every button handler only rewrites currentQuantity and then calls updateDisplay, which shows the
 * text and forwards the parsed number.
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

class QuantityFragment : Fragment() {

    private lateinit var quantityText: TextView
    /**
     * Kept as text so partial input such as "2." survives between key presses; it is parsed only
     * when sent to the parent.
     */
    private var currentQuantity: String = "1"

    companion object {
        private const val ARG_PRODUCTO = "producto"
        private const val ARG_QUANTITY = "quantity"
        private const val KEY_CURRENT_QUANTITY = "current_quantity"

        /**
         * Values go through the arguments Bundle so they survive the framework recreating the
         * fragment.
         */
        fun newInstance(producto: Productos, quantity: Double = 1.0): QuantityFragment {
            return QuantityFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PRODUCTO, producto)
                    putDouble(ARG_QUANTITY, quantity)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val orientation = resources.configuration.orientation
        // Both layouts must define quantityText, while the button lookups below tolerate missing
        // ids.
        val layoutRes = if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.layout.fragment_quantity_compact
        } else {
            R.layout.fragment_quantity_portrait
        }
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        quantityText = view.findViewById(R.id.quantityText)
        
        // Initialize quantity from saved state, or else from arguments
        val initialQuantity = arguments?.getDouble(ARG_QUANTITY, 1.0) ?: 1.0
        // Saved text wins over the arguments, which keeps partial input across rotation. Whole
        // numbers drop the fraction: 3.0 becomes "3", while 2.5 stays "2.5".
        currentQuantity = savedInstanceState?.getString(KEY_CURRENT_QUANTITY) ?: if (initialQuantity.toInt().toDouble() == initialQuantity) {
            initialQuantity.toInt().toString()
        } else {
            initialQuantity.toString()
        }
        
        setupNumericButtons(view)
        setupQuickButtons(view)
        updateDisplay()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the text itself, so a trailing dot is restored as typed.
        outState.putString(KEY_CURRENT_QUANTITY, currentQuantity)
    }

    private fun setupNumericButtons(view: View) {
        val numericButtonIds = listOf(
            R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9
        )
        
        // The list position equals the digit, so the index is the digit that gets appended.
        numericButtonIds.forEachIndexed { index, buttonId ->
            view.findViewById<MaterialButton>(buttonId)?.setOnClickListener {
                appendNumber(index.toString())
            }
        }
        
        // Decimal point
        view.findViewById<MaterialButton>(R.id.buttonDot)?.setOnClickListener {
            // Only one dot is allowed; "0" plus a dot gives "0.", which parses as 0.0.
            if (!currentQuantity.contains(".")) {
                currentQuantity += "."
                updateDisplay()
            }
        }
        
        // Clear button
        view.findViewById<MaterialButton>(R.id.buttonClear)?.setOnClickListener {
            currentQuantity = "0"
            updateDisplay()
        }
        
        // Backspace button
        view.findViewById<MaterialButton>(R.id.buttonBackspace)?.setOnClickListener {
            // The text is never left empty: deleting the last character resets it to "0", e.g.
            // "12" → "1" → "0".
            if (currentQuantity.length > 1) {
                currentQuantity = currentQuantity.dropLast(1)
            } else {
                currentQuantity = "0"
            }
            updateDisplay()
        }
        
        // Delete button
        view.findViewById<MaterialButton>(R.id.buttonDelete)?.setOnClickListener {
            // Behaves exactly like the backspace button.
            if (currentQuantity.length > 1) {
                currentQuantity = currentQuantity.dropLast(1)
            } else {
                currentQuantity = "0"
            }
            updateDisplay()
        }
    }

    /**
     * Preset buttons replace the current text rather than adding to it.
     */
    private fun setupQuickButtons(view: View) {
        view.findViewById<MaterialButton>(R.id.quickButton1)?.setOnClickListener {
            currentQuantity = "1"
            updateDisplay()
        }
        
        view.findViewById<MaterialButton>(R.id.quickButton10)?.setOnClickListener {
            currentQuantity = "10"
            updateDisplay()
        }
        
        view.findViewById<MaterialButton>(R.id.quickButton50)?.setOnClickListener {
            currentQuantity = "50"
            updateDisplay()
        }
        
        view.findViewById<MaterialButton>(R.id.quickButton100)?.setOnClickListener {
            currentQuantity = "100"
            updateDisplay()
        }
    }

    private fun appendNumber(number: String) {
        // A lone "0" is replaced so that no leading zero forms, but "0." is appended to, giving
        // "0.5".
        if (currentQuantity == "0") {
            currentQuantity = number
        } else {
            currentQuantity += number
        }
        updateDisplay()
    }

    private fun updateDisplay() {
        quantityText.text = currentQuantity
        // Update the parent dialog's quantity value
        val parent = parentFragment as? ProductOptionsBottomSheet
        // If parsing fails the parent gets 1.0, but "0" from clear is sent as 0.0; nothing is sent
        // when the parent is not a ProductOptionsBottomSheet.
        parent?.updateQuantity(currentQuantity.toDoubleOrNull() ?: 1.0)
    }
}
