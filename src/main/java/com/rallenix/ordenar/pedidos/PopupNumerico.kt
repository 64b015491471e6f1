/*
 * Shows a numeric keypad in a popup window and builds the typed amount as text, one key at a time.
 * Every key goes through click, which edits the displayed text, clears the first-entry flag and
 * reports the parsed value to the registered listener. The fraccionado flag decides whether a
 * decimal point is accepted and how setCantidad formats a starting value, so it should be set
 * before setCantidad is called.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.databinding.PopupNumericoBinding

public class PopupNumerico(public val context:Context): PopupWindow(context) {
    private lateinit var binding:PopupNumericoBinding
    /**
     * True until the first key press; while it is true, a digit replaces the shown text instead of
     * being appended, so typing overwrites a preset amount.
     */
    private var primerIngreso:Boolean  = true
    private var localPOS: LocalPOS = LocalPOS.getLocalPOS()
    public var fraccionado:Boolean = false
    /**
     * Callbacks for the popup's owner; within this class only onButtonSelected is invoked, from
     * click.
     */
    interface ButtonSelectedListener {
        fun onButtonSelected(number: Double?)
        fun onAceptar(item: RengVentas)
        fun onEliminar()
        fun onAgregarItem(producto: ProductoOpcional)
    }

    private var buttonSelectedListener: ButtonSelectedListener? = null

    public fun setButtonSelectedListener(buttonSelectedListener: ButtonSelectedListener) {
        this.buttonSelectedListener = buttonSelectedListener
    }

    init{
        setupView()
    }

    public fun setCantidad(num:Double){
        // Integer mode rounds rather than truncates, e.g. 2.6 is shown as "3".
        if(fraccionado)
            binding.textViewMontoTotal.text = Globales.formatearDecimales(num)
        else
            binding.textViewMontoTotal.text = String.format("%.0f",num)
    }

    public fun setTitulo(titulo:Int){
        binding.textViewTitulo.setText(titulo)
    }

    /**
     * Runs from init, so binding exists before any setter or key handler uses it.
     */
    private fun setupView() {
        binding = PopupNumericoBinding.inflate(LayoutInflater.from(context))
        binding.button0.setOnClickListener { click("0") }

        binding.button1.setOnClickListener { click("1") }
        binding.button2.setOnClickListener { click("2") }
        binding.button3.setOnClickListener { click("3") }
        binding.button4.setOnClickListener { click("4"); }
        binding.button5.setOnClickListener { click("5") }
        binding.button6.setOnClickListener { click("6"); }
        binding.button7.setOnClickListener { click("7") }
        binding.button8.setOnClickListener { click("8") }
        binding.button9.setOnClickListener { click("9") }
        binding.buttonPunto.setOnClickListener { click(".") }
        // The "x" key works as backspace and removes the last character.
        binding.buttonBorrar.setOnClickListener { click("x") }
        setContentView(binding.root);
    }

    fun click(num:String) {
        val textoActual = binding.textViewMontoTotal.text.toString()
        var textoNuevo = textoActual
        when (num) {
            "." -> {
                // In integer mode the point key leaves the text unchanged; in fraction mode a
                // first press, or a press on empty text, starts "0.", and a second point is
                // ignored.
                if(primerIngreso && fraccionado)
                    textoNuevo = "0."
                else if(textoActual.indexOf('.') == -1&&fraccionado){//no está el punto
                    if(textoActual.isEmpty())
                        textoNuevo = "0."
                    else
                        textoNuevo =textoActual+num
                }
            }
            "0" -> {
                // A zero is appended only after an earlier non-zero entry; otherwise integer mode
                // clears the text and fraction mode starts "0.", so a leading zero never stays in
                // front of an integer.
                if(!primerIngreso && textoActual.isNotEmpty()&&textoActual != "0")
                    textoNuevo =textoActual+num
                else if(!fraccionado)
                    textoNuevo =""
                else
                    textoNuevo = "0."
            }
            "x" -> {
                if(textoActual.isNotEmpty())
                    textoNuevo =textoActual.substring(0,textoActual.length-1)
            }
            else -> {
                // Text equal to "0" is replaced rather than extended, so pressing 5 gives "5", not
                // "05".
                if(!primerIngreso&&textoActual != "0")
                    textoNuevo =textoActual+num
                else
                    textoNuevo = num
            }
        }
        binding.textViewMontoTotal.text = textoNuevo
        // Cleared after any key, backspace included, so every later digit is appended.
        primerIngreso = false
        // Reports the value after every key, even for intermediate text such as "0." or an empty
        // string.
        buttonSelectedListener?.onButtonSelected(Globales.GetDecimalStringAnyLocaleAsDouble(textoNuevo))
    }
}
