/*
 * Edits one number (a price, a quantity or a discount) through an on-screen keypad, shown as a
 * DialogFragment. newInstance packs the settings into the arguments Bundle, and onCreateDialog
 * reads them back into fields, seeds the typed text from the starting value and builds the alert
 * dialog. Keypad clicks change the currentInput buffer, and updateDisplay copies it to the display
 * view. When Aceptar is pressed, the text is parsed and checked against the bounds for its type.
 * Only a value that passes reaches the listener set through setOnConfirmListener, and then the
 * dialog closes.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.finishImmersiveShow
import com.rallenix.ordenar.base.prepareImmersiveShow
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Diálogo unificado para editar valores numéricos mediante teclado numérico
 * Soporta: Precio, Cantidad (fraccional/entera), Descuento %
 */
class NumericEditDialog : DialogFragment() {

    enum class EditType {
        PRICE,      // Precio: punto decimal, prefijo $
        QUANTITY,   // Cantidad: punto decimal (si fraccional), sin prefijo
        DISCOUNT    // Descuento: punto decimal, sufijo %
    }

    private val currentInput = StringBuilder()
    /**
     * Must match whether currentInput contains '.'; onCreateDialog, appendDecimal, deleteLastChar
     * and clearInput each keep it in step.
     */
    private var hasDecimalPoint = false
    private var type: EditType = EditType.PRICE
    /**
     * Set only through setOnConfirmListener; while it is null, Aceptar still validates and closes
     * but reports the value to nobody.
     */
    private var onConfirmListener: ((Double) -> Unit)? = null
    private var isFractional = false
    private var minValue = 0.0
    /**
     * Double.MAX_VALUE acts as "no upper limit": validateValue skips the stock check when maxValue
     * equals it.
     */
    private var maxValue = Double.MAX_VALUE

    private val decimalFormat = DecimalFormat("#,##0.00", DecimalFormatSymbols(Locale("es", "AR")))

    // Vistas
    private lateinit var displayText: TextView
    private lateinit var productNameText: TextView
    private lateinit var errorText: TextView

    /**
     * Keys shared by newInstance, which writes them, and onCreateDialog and setupView, which read
     * them back.
     */
    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_CURRENT_VALUE = "current_value"
        private const val ARG_PRODUCT_NAME = "product_name"
        private const val ARG_IS_FRACTIONAL = "is_fractional"
        private const val ARG_MIN_VALUE = "min_value"
        private const val ARG_MAX_VALUE = "max_value"

        /**
         * Crea una nueva instancia del diálogo
         * @param type Tipo de edición (PRICE, QUANTITY, DISCOUNT)
         * @param currentValue Valor actual a mostrar inicialmente
         * @param productName Nombre del producto a mostrar
         * @param isFractional Si la cantidad es fraccional (solo para QUANTITY)
         * @param minValue Valor mínimo permitido
         * @param maxValue Valor máximo permitido
         */
        fun newInstance(
            type: EditType,
            currentValue: Double,
            productName: String,
            isFractional: Boolean = false,
            minValue: Double = 0.0,
            maxValue: Double = Double.MAX_VALUE
        ): NumericEditDialog {
            // Settings travel in the arguments Bundle rather than constructor parameters, so
            // onCreateDialog reads them from there.
            val dialog = NumericEditDialog()
            val args = Bundle()
            args.putString(ARG_TYPE, type.name)
            args.putDouble(ARG_CURRENT_VALUE, currentValue)
            args.putString(ARG_PRODUCT_NAME, productName)
            args.putBoolean(ARG_IS_FRACTIONAL, isFractional)
            args.putDouble(ARG_MIN_VALUE, minValue)
            args.putDouble(ARG_MAX_VALUE, maxValue)
            dialog.arguments = args
            return dialog
        }
    }

    fun setOnConfirmListener(listener: (Double) -> Unit) {
        this.onConfirmListener = listener
    }

    /**
     * prepareImmersiveShow runs before super.onStart shows the dialog, and finishImmersiveShow
     * runs only when it returned true; a null dialog counts as false.
     */
    override fun onStart() {
        val mostrado = dialog?.prepareImmersiveShow() ?: false
        super.onStart()
        if (mostrado) {
            dialog?.finishImmersiveShow()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Leer argumentos
        val typeName = arguments?.getString(ARG_TYPE) ?: EditType.PRICE.name
        // valueOf throws on an unknown name; newInstance always stores a real enum name.
        val type = EditType.valueOf(typeName)
        val currentValue = arguments?.getDouble(ARG_CURRENT_VALUE) ?: 0.0
        val productName = arguments?.getString(ARG_PRODUCT_NAME) ?: ""
        // These fields are set here because setupView, appendDigit and validateValue read them
        // later.
        isFractional = arguments?.getBoolean(ARG_IS_FRACTIONAL) ?: false
        minValue = arguments?.getDouble(ARG_MIN_VALUE) ?: 0.0
        maxValue = arguments?.getDouble(ARG_MAX_VALUE) ?: Double.MAX_VALUE

        // Must be stored before setupView, which picks the decimal button state and the prefix or
        // suffix from this.type.
        this.type = type

        // Inicializar input con valor actual
        currentInput.clear()
        // A start value of zero or below leaves the buffer empty, so the placeholder is shown and
        // typing starts fresh.
        if (currentValue > 0) {
            when (type) {
                EditType.PRICE -> {
                    // The es-AR locale writes a decimal comma, which is swapped for '.'; for
                    // example, 12.5 becomes "12,50" and then "12.50".
                    val formatted = String.format(Locale("es", "AR"), "%.2f", currentValue).replace(",", ".")
                    currentInput.append(formatted)
                }
                EditType.QUANTITY -> {
                    if (isFractional) {
                        val formatted = Globales.formatearDecimales(currentValue).replace(",", ".")
                        currentInput.append(formatted)
                    } else {
                        // toInt truncates, so a non-fractional 3.7 is seeded as "3".
                        currentInput.append(currentValue.toInt().toString())
                    }
                }
                EditType.DISCOUNT -> {
                    // One decimal place: 12.5 becomes "12,5" and then "12.5".
                    val formatted = String.format(Locale("es", "AR"), "%.1f", currentValue).replace(",", ".")
                    currentInput.append(formatted)
                }
            }
            // Recomputed from the seeded text so that a seeded "12.50" blocks a second point.
            hasDecimalPoint = currentInput.contains(".")
        }

        // Inflar layout
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_numeric_edit, null)

        setupView(view)

        val title = when (type) {
            EditType.PRICE -> "Cambiar precio"
            EditType.QUANTITY -> "Cambiar cantidad"
            EditType.DISCOUNT -> "Aplicar descuento"
        }

        // The positive button gets a null listener here; the real handler is attached in the show
        // listener, because getButton returns the button only once the dialog is shown.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setView(view)
            .setPositiveButton("Aceptar", null)
            .setNegativeButton("Cancelar", null)
            .create()

        // Aceptar cierra solo con un valor válido; si no, el error queda a la vista.
        dialog.setOnShowListener {
            // Replacing the button's click listener stops the automatic dismiss, so a failed
            // validation leaves the dialog open with the error visible.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val value = parseValue()
                if (validateValue(value)) {
                    onConfirmListener?.invoke(value)
                    dismiss()
                }
            }
        }

        // Responsive: usar métricas de pantalla para dimensionar el diálogo
        dialog.window?.let { window ->
            val displayMetrics = resources.displayMetrics
            // For example, a 1080 px wide screen gives a 972 px dialog width.
            val screenWidth = displayMetrics.widthPixels

            // Limitar ancho a 90% de la pantalla
            val maxWidth = (screenWidth * 0.9).toInt()
            window.setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        return dialog
    }

    private fun setupView(view: View) {
        // Obtener vistas
        displayText = view.findViewById(R.id.displayText)
        productNameText = view.findViewById(R.id.productNameText)
        errorText = view.findViewById(R.id.errorText)

        // Mostrar nombre del producto
        val productName = arguments?.getString(ARG_PRODUCT_NAME) ?: ""
        productNameText.text = productName

        // Actualizar display inicial
        updateDisplay()

        // Botones numéricos
        val numberButtons = listOf(
            R.id.btn0 to "0", R.id.btn1 to "1", R.id.btn2 to "2",
            R.id.btn3 to "3", R.id.btn4 to "4", R.id.btn5 to "5",
            R.id.btn6 to "6", R.id.btn7 to "7", R.id.btn8 to "8",
            R.id.btn9 to "9"
        )

        // Each pair binds one keypad button to appending its digit.
        numberButtons.forEach { (buttonId, digit) ->
            view.findViewById<MaterialButton>(buttonId).setOnClickListener {
                appendDigit(digit)
            }
        }

        // Punto decimal (solo si aplica)
        val btnDecimal = view.findViewById<MaterialButton>(R.id.btnDecimal)
        // Habilitar/deshabilitar según tipo y si es fraccional
        btnDecimal.isEnabled = when (type) {
            EditType.PRICE -> true
            EditType.DISCOUNT -> true
            // An integer quantity has no decimal key, so its buffer can only gain a '.' from a
            // fractional seed.
            EditType.QUANTITY -> isFractional
        }
        btnDecimal.setOnClickListener {
            appendDecimal()
        }

        // Botón borrar
        view.findViewById<MaterialButton>(R.id.btnDelete).setOnClickListener {
            deleteLastChar()
        }

        // Botón C (limpiar)
        view.findViewById<MaterialButton>(R.id.btnClear).setOnClickListener {
            clearInput()
        }

        // Configurar prefijo/sufijo según tipo
        when (type) {
            // The "$" and "%" are only visual labels and never enter currentInput, so parsing sees
            // digits and '.' only.
            EditType.PRICE -> {
                view.findViewById<TextView>(R.id.prefixText).apply {
                    text = "$"
                    visibility = View.VISIBLE
                }
            }
            EditType.DISCOUNT -> {
                view.findViewById<TextView>(R.id.suffixText).apply {
                    text = "%"
                    visibility = View.VISIBLE
                }
            }
            else -> {}
        }
    }

    private fun appendDigit(digit: String) {
        // Limitar longitud según tipo
        val maxLength = when (type) {
            // Limits count every character, '.' included; for example, "1234567.89" fills the 10
            // allowed for a price.
            EditType.PRICE -> 10
            EditType.QUANTITY -> 6
            EditType.DISCOUNT -> 5      // 100.0
        }

        if (currentInput.length >= maxLength) {
            return
        }

        // Evitar múltiples ceros al inicio
        if (currentInput.toString() == "0" && digit == "0") {
            // Only an exact "0" is affected, so "0." followed by zeros still accepts them.
            return
        }

        // Si estaba en "0" y se escribe otro número, reemplazar
        if (currentInput.toString() == "0" && digit != "0") {
            // Turns a lone "0" into the new digit, so typing "5" after "0" gives "5", not "05".
            currentInput.clear()
        }

        // Para descuento, validar que no supere 100%
        if (type == EditType.DISCOUNT) {
            // Checks the text as it would be after appending. "10" then "5" would give 105, so it
            // is refused with an error, while "10" then "0" gives 100 and is allowed.
            val potentialValue = (currentInput.toString() + digit).toDoubleOrNull() ?: 0.0
            if (potentialValue > 100) {
                showError("El descuento no puede ser mayor a 100%")
                return
            }
        }

        currentInput.append(digit)
        updateDisplay()
        hideError()
    }

    private fun appendDecimal() {
        // Si ya tiene punto decimal, ignorar
        if (hasDecimalPoint) {
            return
        }

        // Si está vacío, agregar 0 antes del punto
        if (currentInput.isEmpty()) {
            // An empty buffer becomes "0.", so the display never starts with a bare point.
            currentInput.append("0")
        }

        currentInput.append(".")
        hasDecimalPoint = true
        updateDisplay()
    }

    private fun deleteLastChar() {
        if (currentInput.isNotEmpty()) {
            // Deleting the point clears the flag so that a point can be typed again.
            if (currentInput.last() == '.') {
                hasDecimalPoint = false
            }
            currentInput.deleteCharAt(currentInput.length - 1)
            updateDisplay()
        }
    }

    private fun clearInput() {
        currentInput.clear()
        hasDecimalPoint = false
        updateDisplay()
        hideError()
    }

    private fun updateDisplay() {
        // An empty buffer shows a placeholder; parseValue reads the same empty state as 0.0.
        val displayValue = when {
            currentInput.isEmpty() -> when (type) {
                EditType.PRICE -> "0.00"
                EditType.QUANTITY -> "0"
                EditType.DISCOUNT -> "0"
            }
            else -> currentInput.toString()
        }
        displayText.text = displayValue
    }

    private fun parseValue(): Double {
        if (currentInput.isEmpty()) {
            return 0.0
        }
        // A trailing point still parses, so "12." gives 12.0; text that cannot be parsed falls
        // back to 0.0.
        return currentInput.toString().toDoubleOrNull() ?: 0.0
    }

    /**
     * Shows a type-specific message and returns false on the first failed rule; on success it
     * clears any earlier error.
     */
    private fun validateValue(value: Double): Boolean {
        when (type) {
            EditType.DISCOUNT -> {
                if (value < 0 || value > 100) {
                    showError("El descuento debe estar entre 0% y 100%")
                    return false
                }
            }
            EditType.QUANTITY -> {
                // With the default minValue of 0.0, a quantity of 0 passes unless the caller
                // raises the minimum.
                if (value < minValue) {
                    showError("La cantidad mínima es ${Globales.formatearDecimales(minValue)}")
                    return false
                }
                // For example, with maxValue 5 and input "6", the check fails and shows the
                // available stock.
                if (value > maxValue && maxValue != Double.MAX_VALUE) {
                    showError("Stock disponible: ${Globales.formatearDecimales(maxValue)}")
                    return false
                }
            }
            EditType.PRICE -> {
                if (value < 0) {
                    showError("El precio no puede ser negativo")
                    return false
                }
            }
        }
        hideError()
        return true
    }

    private fun showError(message: String) {
        errorText.text = message
        // Both validation and the live discount check in appendDigit show their messages through
        // this view.
        errorText.visibility = View.VISIBLE
    }

    private fun hideError() {
        // GONE, not INVISIBLE, so the error line takes no space while hidden.
        errorText.visibility = View.GONE
    }
}
