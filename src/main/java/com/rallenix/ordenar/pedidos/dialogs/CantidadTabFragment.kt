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
import java.io.Serializable

class CantidadTabFragment : Fragment() {
    
    companion object {
        private const val ARG_PRODUCTO = "producto"
        
        fun newInstance(producto: Productos): CantidadTabFragment {
            val fragment = CantidadTabFragment()
            val args = Bundle()
            // Productos must implement Serializable, or this cast throws ClassCastException when
            // the fragment is built.
            args.putSerializable(ARG_PRODUCTO, producto as Serializable)
            fragment.arguments = args
            return fragment
        }
    }
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Verificar la orientación actual y cargar el layout apropiado
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Both layouts must contain quantityDisplay. The buttons may be absent, since each one
            // is looked up and wired with a safe call.
            inflater.inflate(R.layout.fragment_cantidad_tab, container, false)
        } else {
            inflater.inflate(R.layout.fragment_cantidad_tab_portrait, container, false)
        }
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or one that is not a Productos gives null, which later selects
        // whole-number mode.
        val producto = arguments?.getSerializable(ARG_PRODUCTO) as? Productos
        
        setupCantidadControls(view, producto)
    }
    
    private fun setupCantidadControls(view: View, producto: Productos?) {
        val quantityDisplay = view.findViewById<TextView>(R.id.quantityDisplay)
        
        // Sin un ProductOptionsBottomSheet como padre no hay nada que configurar
        val bottomSheet = parentFragment as? ProductOptionsBottomSheet ?: return
        
        // besfraccionado = "T" indica que el producto admite cantidades fraccionadas
        val besFraccionado = producto?.besfraccionado == "T"
        
        // Establecer el valor inicial según besFraccionado
        var currentQuantity = if (bottomSheet.quantity == bottomSheet.quantity.toInt().toDouble()) {
            // Si la cantidad es entera, mostrar sin decimales
            bottomSheet.quantity.toInt().toString()
        } else {
            // En otro caso, mostrar con decimales
            bottomSheet.quantity.toString()
        }
        
        // A whole quantity shows as "5" rather than "5.0", so typing 7 next gives "57" in both
        // modes.
        quantityDisplay.text = currentQuantity
        
        // Configurar botones numéricos
        val numberButtons = mapOf(
            R.id.btn0 to "0",
            R.id.btn1 to "1",
            R.id.btn2 to "2",
            R.id.btn3 to "3",
            R.id.btn4 to "4",
            R.id.btn5 to "5",
            R.id.btn6 to "6",
            R.id.btn7 to "7",
            R.id.btn8 to "8",
            R.id.btn9 to "9"
        )
        
        numberButtons.forEach { (buttonId, value) ->
            val button = view.findViewById<MaterialButton>(buttonId)
            button?.setOnClickListener {
                // In both modes "1", the value set by clear, is also replaced, so clear then 5
                // gives "5".
                currentQuantity = if (!besFraccionado) {
                    // Cantidad entera (besFraccionado != "T")
                    if (currentQuantity == "0" || currentQuantity == "1") {
                        value
                    } else {
                        currentQuantity + value
                    }
                } else {
                    // Cantidad fraccionada (besFraccionado = "T")
                    if (currentQuantity == "0" || currentQuantity == "1") {
                        value
                    } else {
                        currentQuantity + value
                    }
                }
                quantityDisplay.text = currentQuantity
                // Text that does not parse is sent as 1.0. A trailing dot such as "3." parses as
                // 3.0.
                bottomSheet.updateQuantity(currentQuantity.toDoubleOrNull() ?: 1.0)
            }
        }
        
        // Configurar botón de punto decimal
        val btnDot = view.findViewById<MaterialButton>(R.id.btnDot)
        
        if (besFraccionado) {
            // Cantidad fraccionada (besFraccionado = "T")
            btnDot?.setOnClickListener {
                if (!currentQuantity.contains(".")) {
                    // The bottom sheet is not updated here. It receives the new value with the
                    // next digit.
                    currentQuantity += "."
                    quantityDisplay.text = currentQuantity
                }
            }
        } else {
            // Cantidad entera (besFraccionado != "T") - Disable punto decimal
            btnDot?.isEnabled = false
            // Dimmed so the disabled dot looks inactive.
            btnDot?.alpha = 0.5f
        }
        
        // Configurar botón de limpiar/resetear
        val btnClear = view.findViewById<MaterialButton>(R.id.btnClear)
        btnClear?.setOnClickListener {
            currentQuantity = "1"
            quantityDisplay.text = currentQuantity
            bottomSheet.updateQuantity(1.0)
        }
        
        // Configurar botón de menos
        val btnMinus = view.findViewById<MaterialButton>(R.id.btnMinus)
        btnMinus?.setOnClickListener {
            val quantity = currentQuantity.toDoubleOrNull() ?: 1.0
            // Only values above 1 are decremented, so 2.5 gives 1.5 and 1 stays 1.
            if (quantity > 1) {
                val newQuantity = quantity - 1
                // Whole results drop the ".0", so 3.0 shows as "3" and further digits append to
                // "3".
                currentQuantity = if (besFraccionado && newQuantity != newQuantity.toInt().toDouble()) {
                    // Mantener decimales si existen y besFraccionado = "T"
                    newQuantity.toString()
                } else {
                    // Convertir a entero si besFraccionado != "T" o si es número entero
                    newQuantity.toInt().toString()
                }
                quantityDisplay.text = currentQuantity
                bottomSheet.updateQuantity(newQuantity)
            }
        }
        
        // Configurar botón de más
        val btnPlus = view.findViewById<MaterialButton>(R.id.btnPlus)
        btnPlus?.setOnClickListener {
            // Text that does not parse counts as 1, so plus then shows 2.
            val quantity = currentQuantity.toDoubleOrNull() ?: 1.0
            val newQuantity = quantity + 1
            currentQuantity = if (besFraccionado && newQuantity != newQuantity.toInt().toDouble()) {
                // Mantener decimales si existen y besFraccionado = "T"
                newQuantity.toString()
            } else {
                // Convertir a entero si besFraccionado != "T" o si es número entero
                newQuantity.toInt().toString()
            }
            quantityDisplay.text = currentQuantity
            bottomSheet.updateQuantity(newQuantity)
        }
        
        // Configurar botones rápidos
        val quickButtons = mapOf(
            R.id.quickBtn1 to 1.0,
            R.id.quickBtn5 to 5.0,
            R.id.quickBtn10 to 10.0,
            R.id.quickBtn25 to 25.0,
            R.id.quickBtn50 to 50.0,
            R.id.quickBtn100 to 100.0
        )
        
        quickButtons.forEach { (buttonId, value) ->
            val button = view.findViewById<MaterialButton>(buttonId)
            button?.setOnClickListener {
                // Solo mostrar decimales si besFraccionado = "T" y el valor tiene decimales
                currentQuantity = if (besFraccionado && value != value.toInt().toDouble()) {
                    // Mantener decimales si los hay y besFraccionado = "T"
                    value.toString()
                } else {
                    // Convertir a entero si besFraccionado != "T" o si es número entero
                    value.toInt().toString()
                }
                quantityDisplay.text = currentQuantity
                bottomSheet.updateQuantity(value)
            }
        }
    }
}
