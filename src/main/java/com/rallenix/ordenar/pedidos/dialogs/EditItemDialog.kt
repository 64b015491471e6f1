/*
 * Shows a single text field set up for one of five edit kinds, checks what is typed against rules
 * for that kind, and hands the trimmed text to a registered callback only when it passes.
 * newInstance packs every setting into the fragment arguments, and onCreateDialog reads them back
 * and builds the dialog. setupView configures the field and attaches live validation, and the
 * confirm handler runs validateInput again before calling the callback. The three view fields are
 * assigned in setupView and then used by showError and hideError, so they must be set before any
 * validation runs.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.finishImmersiveShow
import com.rallenix.ordenar.base.prepareImmersiveShow
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Dialog unificado para editar precio, cantidad, descuento o comentarios de items.
 * Implementa validaciones según el tipo de edición.
 */
class EditItemDialog : DialogFragment() {

    /**
     * Each constant is saved by its name in the arguments and read back with valueOf, so renaming
     * a constant changes the stored string.
     */
    enum class EditType {
        PRICE,      // Editar precio unitario
        QUANTITY,   // Editar cantidad
        DISCOUNT,   // Editar descuento por item
        COMMENT,    // Editar comentario del item
        OPTIONS     // Editar opciones
    }

    private lateinit var inputLayout: TextInputLayout
    private lateinit var inputField: TextInputEditText
    private lateinit var errorText: TextView

    /**
     * Stays null until setOnConfirmListener is called. When it is null, a valid confirm still
     * closes the dialog but nothing receives the value.
     */
    private var onConfirmListener: ((String) -> Unit)? = null

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_CURRENT_VALUE = "current_value"
        private const val ARG_PRODUCT_NAME = "product_name"
        private const val ARG_IS_FRACTIONAL = "is_fractional"
        private const val ARG_MIN_VALUE = "min_value"
        private const val ARG_MAX_VALUE = "max_value"

        /**
         * maxValue defaults to Double.MAX_VALUE, which validateInput treats as no upper limit.
         * minValue defaults to 0.0, which only the QUANTITY check uses.
         */
        fun newInstance(
            type: EditType,
            currentValue: String,
            productName: String,
            isFractional: Boolean = false,
            minValue: Double = 0.0,
            maxValue: Double = Double.MAX_VALUE
        ): EditItemDialog {
            return EditItemDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_TYPE, type.name)
                    putString(ARG_CURRENT_VALUE, currentValue)
                    putString(ARG_PRODUCT_NAME, productName)
                    putBoolean(ARG_IS_FRACTIONAL, isFractional)
                    putDouble(ARG_MIN_VALUE, minValue)
                    putDouble(ARG_MAX_VALUE, maxValue)
                }
            }
        }
    }

    /**
     * prepareImmersiveShow is called before super.onStart shows the dialog, and
     * finishImmersiveShow runs after it only when the first call returned true. A null dialog
     * counts as false, so nothing is finished in that case.
     */
    override fun onStart() {
        // Prepara el modo inmersivo antes de mostrar y lo completa después, si hizo falta
        val needsRestore = dialog?.prepareImmersiveShow() ?: false

        super.onStart()

        if (needsRestore) {
            dialog?.finishImmersiveShow()
        }
    }


    fun setOnConfirmListener(listener: (String) -> Unit) {
        onConfirmListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The elvis fallbacks apply only when arguments is null. When a Bundle exists but a key is
        // missing, getBoolean returns false and getDouble returns 0.0, so a missing max key gives
        // an upper limit of 0.0 rather than MAX_VALUE.
        val type = EditType.valueOf(arguments?.getString(ARG_TYPE) ?: EditType.PRICE.name)
        val currentValue = arguments?.getString(ARG_CURRENT_VALUE) ?: ""
        val productName = arguments?.getString(ARG_PRODUCT_NAME) ?: ""
        val isFractional = arguments?.getBoolean(ARG_IS_FRACTIONAL) ?: false
        val minValue = arguments?.getDouble(ARG_MIN_VALUE) ?: 0.0
        val maxValue = arguments?.getDouble(ARG_MAX_VALUE) ?: Double.MAX_VALUE


        val view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edit_item, null)

        // setupView must run before the dialog is built, because the confirm handler and
        // validateInput use the lateinit views it assigns.
        setupView(view, type, currentValue, isFractional, minValue, maxValue)

        val title = when (type) {
            EditType.PRICE -> "Cambiar precio"
            EditType.QUANTITY -> "Cambiar cantidad"
            EditType.DISCOUNT -> "Aplicar descuento"
            EditType.COMMENT -> "Agregar comentario"
            EditType.OPTIONS -> "Editar opciones"
        }

        // The positive button is created with a null listener, and its real handler is attached
        // after showing. Replacing the button's click listener means the dialog does not close on
        // its own, which lets a failed validation keep it open.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle(title)
            .setMessage(productName)
            .setView(view)
            .setPositiveButton("Guardar", null)
            .setNegativeButton("Cancelar", null)
            .create()

        // getButton returns the button only once the dialog has been shown, so the handler is
        // installed inside the show listener.
        dialog.setOnShowListener {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
                val value = inputField.text.toString().trim()
                // Only input that passes validation reaches the listener, as the trimmed text, and
                // closes the dialog; on failure the error stays on screen.
                if (validateInput(type, value, minValue, maxValue)) {
                    onConfirmListener?.invoke(value)
                    dismiss()
                }
            }
        }

        return dialog
    }

    private fun setupView(
        view: View,
        type: EditType,
        currentValue: String,
        isFractional: Boolean,
        minValue: Double,
        maxValue: Double
    ) {
        // These lateinit assignments must come first, because showError and hideError touch
        // inputLayout and errorText.
        inputLayout = view.findViewById(R.id.inputLayout)
        inputField = view.findViewById(R.id.inputField)
        errorText = view.findViewById(R.id.errorText)

        // Configurar según tipo
        when (type) {
            EditType.PRICE -> {
                inputLayout.hint = "Precio"
                inputLayout.prefixText = "$"
                inputField.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                inputField.setText(currentValue)
            }

            EditType.QUANTITY -> {
                inputLayout.hint = "Cantidad"
                // isFractional only chooses the keyboard. validateInput parses any quantity as a
                // Double either way.
                if (isFractional) {
                    inputField.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                } else {
                    inputField.inputType = InputType.TYPE_CLASS_NUMBER
                }
                inputField.setText(currentValue)
            }

            EditType.DISCOUNT -> {
                inputLayout.hint = "Descuento"
                inputLayout.suffixText = "%"
                inputField.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                inputField.setText(currentValue)
            }

            EditType.COMMENT -> {
                inputLayout.hint = "Comentario"
                // Multi-línea para comentarios largos
                inputField.inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE
                inputField.minLines = 2
                inputField.maxLines = 4
                inputField.setText(currentValue)
            }

            // The field is hidden but never filled. Its empty text still reaches the confirm
            // check.
            EditType.OPTIONS -> {
                // OPTIONS no usa el campo de texto
                inputLayout.visibility = View.GONE
            }
        }

        // Validación en tiempo real (excepto para comentarios)
        inputField.doAfterTextChanged { s ->
            val value = s.toString()
            if (type != EditType.COMMENT) {
                validateInput(type, value, minValue, maxValue)
            }
        }
    }

    /**
     * Returns true only when the value passes, and as a side effect shows or clears the error. A
     * failing check inside the when returns from this function directly, which skips hideError.
     * For example, with QUANTITY, min 1 and max 3, the input "4" passes the minimum but shows the
     * stock message and returns false.
     */
    private fun validateInput(
        type: EditType,
        value: String,
        minValue: Double,
        maxValue: Double
    ): Boolean {
        // Los comentarios pueden estar vacíos
        if (type == EditType.COMMENT) {
            return true
        }

        // An empty value fails for every kind except COMMENT, including OPTIONS.
        if (value.isEmpty()) {
            showError("Este campo es requerido")
            return false
        }

        return try {
            // A comma is turned into a dot, so "12,5" parses as 12.5 and a DISCOUNT of 12.5 passes
            // the 0 to 100 check. Text that is not a number throws and reaches the catch below.
            val numericValue = value.replace(",", ".").toDouble()

            when (type) {
                EditType.PRICE -> {
                    if (numericValue < 0.0) {
                        showError("El precio no puede ser negativo")
                        return false
                    }
                }

                EditType.QUANTITY -> {
                    if (numericValue < minValue) {
                        showError("La cantidad mínima es ${Globales.formatearDecimales(minValue)}")
                        return false
                    }
                    // Double.MAX_VALUE is treated as unlimited, so the stock message appears only
                    // when a real maximum was given.
                    if (numericValue > maxValue && maxValue != Double.MAX_VALUE) {
                        showError("Stock disponible: ${Globales.formatearDecimales(maxValue)}")
                        return false
                    }
                }

                EditType.DISCOUNT -> {
                    // Both ends are allowed, so 0 and 100 pass while 100.01 fails.
                    if (numericValue < 0.0 || numericValue > 100.0) {
                        showError("El descuento debe estar entre 0% y 100%")
                        return false
                    }
                }

                EditType.COMMENT, EditType.OPTIONS -> {
                    // Sin rango que validar
                }
            }

            // This point is reached only when no range check returned early.
            hideError()
            true
        } catch (e: NumberFormatException) {
            showError("Ingrese un número válido")
            false
        }
    }

    private fun showError(message: String) {
        errorText.text = message
        errorText.visibility = View.VISIBLE
        // A blank message puts the layout into its error styling, while the readable message is
        // shown in errorText.
        inputLayout.error = " "  // Activa el estado de error visual
    }

    private fun hideError() {
        // Clears both the text and the layout's error state, matching what showError set.
        errorText.visibility = View.GONE
        inputLayout.error = null
    }
}
