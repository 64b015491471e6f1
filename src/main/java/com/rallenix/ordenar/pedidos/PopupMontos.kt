/*
 * Edits one sale line from the shared VentaViewModel in a popup window: quantity, unit price,
 * percentage or fixed discount, subtotal, optional items, extras, comment, account and, for types
 * U and S, a free-text name. Callers set the listener, then call setParams, which stores the line
 * id and mode and runs onCreate to inflate the layout, find the line, set which buttons show and
 * wire every control. A keypad press first edits the displayed text in insertarNumero.
 * actualizarValor then parses that text and writes it into the line according to
 * buttonSeleccionado, and setButtons refreshes the labels and notifies the listener. pintarBotones
 * swaps the keypad for the list or comment panels and highlights the active mode, while
 * primerIngreso decides whether the next key replaces or extends the shown value.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.databinding.ContentActivityMontosBinding
import kotlin.math.truncate

class PopupMontos(val context: Context) : PopupWindow(context) {

    /**
     * Gets onButtonSelected(0.0) after every value change and onAceptar(item) on accept, and is
     * handed on to the extras adapter; it must be set before setParams, because onCreate
     * dereferences it with !!.
     */
    private var buttonSelectedListener: PopupNumerico.ButtonSelectedListener? = null
    /**
     * True when the popup opens and after each mode button, so the next digit replaces the shown
     * value instead of appending; cleared by insertarNumero's replace branch, by the erase button
     * and by sumarNumero.
     */
    private var primerIngreso = true
    /**
     * Active mode, one of the BUTTON_ constants; -1 matches none of them, so until setParams no
     * mode button is highlighted and pintarBotones shows the keypad.
     */
    private var buttonSeleccionado = -1
    private var dropdownAdapter: PopupOpcionalesAdapter? = null
    private var dropdownAdapterAdicionales: PopupAdicionalesAdapter? = null


    private var rvProductos: RecyclerView? = null
    private var rvAdicionales: RecyclerView? = null

    private lateinit var binding: ContentActivityMontosBinding
    /**
     * The context is cast to AppCompatActivity to reach the shared view model, so building this
     * popup from any other context throws ClassCastException.
     */
    private val ventaViewModel: VentaViewModel = (context as AppCompatActivity).getSharedVentaViewModel()

    /**
     * The line being edited, changed in place, so every edit reaches the list in the view model at
     * once; it is assigned in onCreate, and every method that reads it fails before that.
     */
    private lateinit var item: RengVentas
    /**
     * When true, the quantity, discount and subtotal buttons are hidden.
     */
    private var new_: Boolean = false
    private lateinit var id: String
    private var localPOS: LocalPOS = LocalPOS.getLocalPOS()
    private lateinit var descripcionEditText: EditText
    private lateinit var nombreTextView: TextView
    /**
     * Assigned only for types U and S; the accept button puts it back when the name field is left
     * empty.
     */
    private lateinit var nombreOriginal: String

    fun setButtonSelectedListener(buttonSelectedListener: PopupNumerico.ButtonSelectedListener) {
        this.buttonSelectedListener = buttonSelectedListener
    }


    /**
     * Store the parameters before onCreate, since onCreate reads all three.
     */
    fun setParams(id: String, new_: Boolean, buttonSeleccionado: Int) {
        this.id = id
        this.new_ = new_
        this.buttonSeleccionado = buttonSeleccionado
        this.onCreate()
    }

    /**
     * Rebuilds the whole content on every call, adding a fresh binding and listeners.
     */
    fun onCreate() {

        // id must match a line in ventaViewModel.renglones; the lookup below uses !! and throws a
        // NullPointerException when no line matches.
        binding = ContentActivityMontosBinding.inflate(LayoutInflater.from(context))

        val view = binding.root

        descripcionEditText = binding.editConcepto
        descripcionEditText.visibility = View.GONE

        nombreTextView = binding.textViewNombre
        binding.linearLayoutRecyclerviewOpcionales.visibility = View.GONE

        //Recuperamos el item del renglon seleccionado

        item = ventaViewModel.renglones.firstOrNull { it.idrenglon.equals(id) }!!
        // Types U and S swap the fixed name label for an editable field that starts with the
        // current name.
        if(item.stipoproducto.equals("U") || item.stipoproducto.equals("S")){

            nombreTextView.visibility = View.GONE
            descripcionEditText.visibility = View.VISIBLE
            descripcionEditText.setText(item.snombre)
            nombreOriginal = item.snombre
        }

        // The subtotal button is hidden for non-fractional lines, so a subtotal request falls back
        // to quantity mode.
        if (!item.fraccionado && buttonSeleccionado == BUTTON_SUBTOTAL) {
            buttonSeleccionado = BUTTON_CANTIDAD
        }

        binding.textViewNombre.text = item.snombre
        Log.d("MONTOS",item.snombre)

        //Adapter RecyclerView
        rvProductos = binding.rvOpcionales
        rvProductos!!.setHasFixedSize(true)
        rvProductos!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Divider in RV
        val dividerItemDecoration = DividerItemDecoration(
            this.context,
            DividerItemDecoration.VERTICAL
        )
        rvProductos!!.addItemDecoration(dividerItemDecoration)

        // The optional items adapter shows the line's own opcionales list.
        dropdownAdapter = PopupOpcionalesAdapter(item.opcionales)
        rvProductos!!.adapter = dropdownAdapter

        //Adapter RecyclerView
        rvAdicionales = binding.rvAdicionales
        rvAdicionales!!.setHasFixedSize(true)
        rvAdicionales!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // Divider in RV
        val dividerItemDecorationAdicionales = DividerItemDecoration(
            this.context,
            DividerItemDecoration.VERTICAL
        )
        rvAdicionales!!.addItemDecoration(dividerItemDecorationAdicionales)

        dropdownAdapterAdicionales = PopupAdicionalesAdapter()
        dropdownAdapterAdicionales!!.setProductos(item.adicionales)
        rvAdicionales!!.adapter = dropdownAdapterAdicionales

        // Same listener as the popup, so changes in the extras list trigger the same callback.
        dropdownAdapterAdicionales?.setButtonSelectedListener(buttonSelectedListener!!)



        binding.buttonPrecio.visibility = View.GONE
        binding.buttonSubtotal.visibility = View.GONE
        // The price button shows when the POS allows unit price edits or the type is U; subtotal
        // also needs an existing line (new_ false) and, below, a fractional one.
        if (LocalPOS.getLocalPOS().puedeEditarPrecioUnitario || item.stipoproducto.equals("U")) {
            binding.buttonPrecio.visibility = View.VISIBLE
            if (!new_) {
                binding.buttonSubtotal.visibility = View.VISIBLE
            }
        }

        if (!item.fraccionado) {
            binding.buttonSubtotal.visibility = View.GONE
        }
        if (new_) {
            binding.buttonCantidad.visibility = View.GONE
            binding.buttonDescuentoFijo.visibility = View.GONE
            binding.buttonDescuentoPorcentual.visibility = View.GONE

        }
        // The discount buttons end hidden whatever new_ is.
        binding.buttonDescuentoFijo.visibility = View.GONE
        binding.buttonDescuentoPorcentual.visibility = View.GONE

        // Seed the display with the current value for the starting mode; a non-fractional quantity
        // is shown as an integer, so 3.0 becomes "3", and modes without a number keep the layout's
        // text.
        when (buttonSeleccionado) {
            BUTTON_CANTIDAD -> if (item.fraccionado) {
                binding.textViewImporteRecibido.text = Globales.formatearDecimales(item.rcantidad)
            } else {
                binding.textViewImporteRecibido.text = String.format("%d", item.rcantidad.toInt())
            }
            BUTTON_PRECIO -> binding.textViewImporteRecibido.text = Globales.formatearDecimales(item.rpreciou)
            BUTTON_DESCUENTO_PORCENTUAL -> binding.textViewImporteRecibido.text = Globales.formatearDecimales(item.discount)
            BUTTON_DESCUENTO_FIJO -> {
            }
            BUTTON_SUBTOTAL -> binding.textViewImporteRecibido.text = Globales.formatearDecimales(item.rcantidad * item.rpreciou)
            BUTTON_OPCIONALES -> {
            }
            BUTTON_COMENTARIO -> {
            }
            BUTTON_ADICIONALES -> {
            }
        }

        // Every digit button edits the display first and then writes the parsed value back into
        // the line.
        binding.button1.setOnClickListener {
            insertarNumero("1")
            actualizarValor()
        }
        binding.button2.setOnClickListener {
            insertarNumero("2")
            actualizarValor()
        }
        binding.button3.setOnClickListener {
            insertarNumero("3")
            actualizarValor()
        }
        binding.button4.setOnClickListener {
            insertarNumero("4")
            actualizarValor()
        }
        binding.button5.setOnClickListener {
            insertarNumero("5")
            actualizarValor()
        }
        binding.button6.setOnClickListener {
            insertarNumero("6")
            actualizarValor()
        }
        binding.button7.setOnClickListener {
            insertarNumero("7")
            actualizarValor()
        }
        binding.button8.setOnClickListener {
            insertarNumero("8")
            actualizarValor()
        }
        binding.button9.setOnClickListener {
            insertarNumero("9")
            actualizarValor()
        }
        binding.button0.setOnClickListener {
            // When this is the first key or the display is empty, "0." is inserted so the entry
            // starts as a decimal; otherwise a plain zero is appended.
            val importe = binding.textViewImporteRecibido.text.toString()
            if (!primerIngreso && importe.isNotEmpty()) {
                insertarNumero("0")
            } else {
                insertarNumero("0.")
            }
            actualizarValor()
        }
        // The binding types these buttons as nullable, so they are wired only when the layout has
        // them; minus stops at 0 and plus at 999999999.
        binding.buttonMenos?.setOnClickListener {
            val importe = Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporteRecibido.text.toString())
            var result = importe - 1
            if (result < 0.0) result = 0.0
            binding.textViewImporteRecibido.text = Globales.formatearDecimales(result)
            actualizarValor()
        }
        binding.buttonMas?.setOnClickListener {
            val importe = Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporteRecibido.text.toString())
            var result = importe + 1
            if (result > 999999999.0) result = 999999999.0
            binding.textViewImporteRecibido.text = Globales.formatearDecimales(result)
            actualizarValor()
        }

        // On the first key the value becomes "0."; later a point is appended only when none is
        // present, and an empty display becomes "0." and returns without updating the line.
        binding.buttonPunto.setOnClickListener {

            val importe = binding.textViewImporteRecibido.text.toString()
            if (primerIngreso) {
                insertarNumero("0.")
            } else {
                if (importe.indexOf('.') == -1) {
                    if (importe.isEmpty()) {
                        binding.textViewImporteRecibido.text = "0."
                        return@setOnClickListener
                    } else {
                        insertarNumero(".")
                    }
                }
            }
            actualizarValor()
        }

        // Drops the last character and clears primerIngreso, so the following digits append to
        // what remains.
        binding.buttonBorrar.setOnClickListener {
            val importe = binding.textViewImporteRecibido.text.toString()
            if (primerIngreso) {
                primerIngreso = false
            }
            if (importe.isNotEmpty()) {
                val nuevoTxt = importe.substring(0, importe.length - 1)
                binding.textViewImporteRecibido.text = nuevoTxt
            }
            actualizarValor()
        }

        // Each mode button reloads the display from the line and sets primerIngreso, so typing
        // replaces the shown value.
        binding.buttonCantidad.setOnClickListener {
            buttonSeleccionado = BUTTON_CANTIDAD
            if (item.fraccionado) {
                binding.textViewImporteRecibido.text = Globales.formatearDecimales(item.rcantidad)
            } else {
                binding.textViewImporteRecibido.text = String.format("%d", item.rcantidad.toInt())
            }
            primerIngreso = true
            pintarBotones()
        }

        binding.buttonPrecio.setOnClickListener {
            buttonSeleccionado = BUTTON_PRECIO
            binding.textViewImporteRecibido.text = Globales.formatearDecimales(item.rpreciou)
            primerIngreso = true
            pintarBotones()
        }
        binding.buttonDescuentoPorcentual.setOnClickListener {
            buttonSeleccionado = BUTTON_DESCUENTO_PORCENTUAL
            binding.textViewImporteRecibido.text = Globales.formatearDecimales(item.discount)
            primerIngreso = true
            pintarBotones()
        }
        // The fixed discount is derived from the stored percentage: a discount of 10 on 2 units at
        // 50 shows 10.
        binding.buttonDescuentoFijo.setOnClickListener {
            buttonSeleccionado = BUTTON_DESCUENTO_FIJO
            binding
                .textViewImporteRecibido
                .text = Globales.formatearDecimales(item.discount / 100 * (item.rcantidad * item.rpreciou))
            primerIngreso = true
            pintarBotones()
        }
        binding.buttonSubtotal.setOnClickListener {
            buttonSeleccionado = BUTTON_SUBTOTAL
            binding
                .textViewImporteRecibido
                .text = Globales.formatearDecimales(item.rcantidad * item.rpreciou)
            primerIngreso = true
            pintarBotones()
        }
        binding.buttonOpcionales.setOnClickListener {
            buttonSeleccionado = BUTTON_OPCIONALES
            pintarBotones()
        }
        binding.buttonAdicionales.setOnClickListener {
            buttonSeleccionado = BUTTON_ADICIONALES
            pintarBotones()
        }
        binding.buttonComentario.setOnClickListener {
            buttonSeleccionado = BUTTON_COMENTARIO
            pintarBotones()
        }
        // The trimmed comment is stored on the line after every change.
        binding.editTextComentario.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                val comentario = if (p0 != null) p0.toString() else ""
                item.comentario = comentario.trim()
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }
        })


        // Set after the watcher is attached, so the existing comment goes through it and is stored
        // trimmed.
        binding.editTextComentario.setText(item.comentario)
        binding.buttonOpcionales.visibility = if (item.opcionales.size > 0) View.VISIBLE else View.GONE
        binding.buttonAdicionales.visibility = if (item.adicionales.size > 0) View.VISIBLE else View.GONE
        // Delete removes the line from the list and closes without calling the listener.
        binding.buttonEliminar.setOnClickListener {
            ventaViewModel.renglones.remove(item)
            dismiss()
        }
        // For types U and S the typed name is copied to the line, or the original name if the
        // field is empty; the popup closes whether or not a listener exists.
        binding.buttonAceptar.setOnClickListener {
            if (buttonSelectedListener != null) {
                if(item.stipoproducto.equals("U") || item.stipoproducto.equals("S")){
                    item.snombre = descripcionEditText.text.toString()
                    if(descripcionEditText.text.toString().equals("")){
                        item.snombre = nombreOriginal
                    }
                }

                buttonSelectedListener!!.onAceptar(item)
            }
            dismiss()
        }

        // Shows a menu with entries 1 to iComensales; a value below 1 gives an empty menu.
        binding.botonCuentas.setOnClickListener {
            // Creating a popup menu
            val popup = PopupMenu(context, binding.botonCuentas)

            // One entry per diner
            for(i in 1..ventaViewModel.iComensales) {
                popup.menu.add(i - 1, 1, i, i.toString())
            }
            // The lambda parameter hides the item field, so the line is reached as this.item; the
            // chosen title is parsed as the account number.
            popup.setOnMenuItemClickListener { item ->
                binding.botonCuentas.text = item.title
                this.item!!.icuenta = item.title.toString().toInt()

                false
            }
            popup.show()
        }
        binding.botonCuentas.setText(this.item!!.icuenta.toString())

        // The content must be set before setButtons and pintarBotones, which write labels, colors
        // and visibility on its views.
        setContentView(view)
        setButtons()
        pintarBotones()

    }

    /**
     * Parses the display and stores it in the field that belongs to the active mode; discounts go
     * through the view model by line id.
     */
    fun actualizarValor() {
        val importe = Globales.GetDecimalStringAnyLocaleAsDouble(binding.textViewImporteRecibido.text.toString())
        when (buttonSeleccionado) {
            // A non-fractional quantity is cut to a whole number and the display rewritten: typing
            // "2.7" stores 2 and shows "2".
            BUTTON_CANTIDAD -> if (item.fraccionado) {
                item.rcantidad = importe
            } else {
                val result = truncate(importe)
                item.rcantidad = result
                binding.textViewImporteRecibido.text = String.format("%d", item.rcantidad.toInt())
            }
            BUTTON_PRECIO -> item.seteaPrecio(importe)
            BUTTON_DESCUENTO_PORCENTUAL -> ventaViewModel.seteaDescuentoPorcentual(item.idrenglon, importe)
            BUTTON_DESCUENTO_FIJO -> ventaViewModel.seteaDescuentoValor(item.idrenglon, importe)
            // A unit price of 0 only shows a toast and changes nothing, which avoids dividing by
            // it.
            BUTTON_SUBTOTAL -> if (item.rpreciou == 0.0) {
                Toast.makeText(context, R.string.amounts_subtotal_toast, Toast.LENGTH_LONG).show()
            } else {
                // Quantity is derived from the typed subtotal: 150 at price 60 gives 2.5 when
                // fractional, or 2, shown as "2", otherwise.
                if (item.fraccionado) {
                    item.rcantidad = importe / item.rpreciou
                } else {
                    val result = truncate(importe / item.rpreciou)
                    item.rcantidad = result
                    binding.textViewImporteRecibido.text = String.format("%d", item.rcantidad.toInt())
                }
            }
        }
        // Labels and the listener are refreshed after every change, including the price-0 case.
        setButtons()
    }

    /**
     * Options, comment and extras replace both keypad rows with their own panel; every other mode
     * shows the keypad.
     */
    fun pintarBotones() {

        when (buttonSeleccionado) {
            BUTTON_OPCIONALES -> {
                binding.layoutNumericoSuperiorMontos.visibility = View.GONE
                binding.layoutNumericoinferiorMontos.visibility = View.GONE
                binding.linearLayoutRecyclerviewOpcionales.visibility = View.VISIBLE
                binding.linearLayoutComentarios.visibility = View.GONE
                binding.linearLayoutRecyclerviewAdicionales.visibility = View.GONE
            }
            BUTTON_COMENTARIO -> {
                binding.layoutNumericoSuperiorMontos.visibility = View.GONE
                binding.layoutNumericoinferiorMontos.visibility = View.GONE
                binding.linearLayoutRecyclerviewOpcionales.visibility = View.GONE
                binding.linearLayoutComentarios.visibility = View.VISIBLE
                binding.linearLayoutRecyclerviewAdicionales.visibility = View.GONE
            }
            BUTTON_ADICIONALES -> {
                binding.layoutNumericoSuperiorMontos.visibility = View.GONE
                binding.layoutNumericoinferiorMontos.visibility = View.GONE
                binding.linearLayoutRecyclerviewOpcionales.visibility = View.GONE
                binding.linearLayoutComentarios.visibility = View.GONE
                binding.linearLayoutRecyclerviewAdicionales.visibility = View.VISIBLE
            }
            else -> {
                binding.layoutNumericoSuperiorMontos.visibility = View.VISIBLE
                binding.layoutNumericoinferiorMontos.visibility = View.VISIBLE
                binding.linearLayoutRecyclerviewOpcionales.visibility = View.GONE
                binding.linearLayoutComentarios.visibility = View.GONE
                binding.linearLayoutRecyclerviewAdicionales.visibility = View.GONE
            }
        }
        // Every mode button is reset to white and then only the active one is colored orange.
        binding.buttonCantidad.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))
        binding.buttonPrecio.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))
        binding.buttonDescuentoPorcentual.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))
        binding.buttonDescuentoFijo.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))
        binding.buttonSubtotal.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))
        binding.buttonOpcionales.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))
        binding.buttonComentario.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))
        binding.buttonAdicionales.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.white))

        when (buttonSeleccionado) {
            BUTTON_CANTIDAD -> binding.buttonCantidad.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
            BUTTON_PRECIO -> binding.buttonPrecio.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
            BUTTON_DESCUENTO_PORCENTUAL -> binding.buttonDescuentoPorcentual.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
            BUTTON_DESCUENTO_FIJO -> binding.buttonDescuentoFijo.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
            BUTTON_SUBTOTAL -> binding.buttonSubtotal.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
            BUTTON_OPCIONALES -> binding.buttonOpcionales.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
            BUTTON_COMENTARIO -> binding.buttonComentario.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
            BUTTON_ADICIONALES -> binding.buttonAdicionales.setBackgroundColor(ContextCompat.getColor(context.applicationContext, android.R.color.holo_orange_light))
        }

    }

    /**
     * Button labels are rebuilt from the line; the fixed discount is discount / 100 × quantity ×
     * unit price, the same formula as its mode button.
     */
    fun setButtons() {
        if (item.fraccionado) {
            binding.buttonCantidad.text = context.getString(R.string.amounts_quantity, item.rcantidad)
        } else {
            binding.buttonCantidad.text = context.getString(R.string.amounts_quantity_int, item.rcantidad)
        }

        binding.buttonPrecio.text = context.getString(R.string.amounts_price, item.rpreciou)
        binding.buttonDescuentoPorcentual.text = context.getString(R.string.amounts_discount_percent, item.discount)
        binding.buttonDescuentoFijo.text = context.getString(R.string.amounts_discount_fixed, item.discount / 100 * (item.rcantidad * item.rpreciou))
        binding.buttonSubtotal.text = context.getString(R.string.amounts_subtotal, item.rcantidad * item.rpreciou)


        // The line is told its data changed before the listener gets 0.0.
        item.onChangeData()
        if (buttonSelectedListener != null) {
            buttonSelectedListener!!.onButtonSelected(0.0)
        }
    }


    /**
     * Replaces the display with num on the first key or when it shows exactly "0"; otherwise
     * appends, parses, clamps to 0..999999999 and rewrites the text.
     */
    fun insertarNumero(num: String) {
        val importe = binding.textViewImporteRecibido.text.toString()
        if (!primerIngreso && importe != "0") {
            var result = Globales.GetDecimalStringAnyLocaleAsDouble("$importe$num")
            if (result < 0.0) result = 0.0
            if (result > 999999999.0) result = 999999999.0

            // Text with no point stays whole ("12" + "5" gives "125"), a trailing point is kept by
            // adding it back after the integer part ("12." stays "12."), and any other text is
            // formatted as a decimal ("12." + "5" gives 12.5).
            if (("$importe$num").indexOf('.') == -1) {
                binding.textViewImporteRecibido.text = result.toLong().toString()
            } else {
                if (("$importe$num").indexOf('.') == ("$importe$num").length - 1) {
                    binding.textViewImporteRecibido.text = result.toLong().toString() + "."
                } else {
                    binding.textViewImporteRecibido.text = Globales.formatearDecimales(result)
                }
            }
        } else {
            binding.textViewImporteRecibido.text = num
            primerIngreso = false
        }
    }

    /**
     * On the first entry the display becomes num; later num is added to the parsed value, so 2.5
     * plus 1 shows 3.5.
     */
    fun sumarNumero(num: Double) {
        val importe = binding.textViewImporteRecibido.text.toString()
        val result = Globales.GetDecimalStringAnyLocaleAsDouble(importe)
        if (primerIngreso) {
            binding.textViewImporteRecibido.text = Globales.formatearDecimales(num)
            if (primerIngreso) {
                primerIngreso = false
            }
        } else {
            binding.textViewImporteRecibido.text = Globales.formatearDecimales(result + num)
        }
    }

    /**
     * Mode ids kept in buttonSeleccionado and passed to setParams; each is handled in the when
     * blocks of onCreate, actualizarValor and pintarBotones.
     */
    companion object {

        const val BUTTON_CANTIDAD = 0
        const val BUTTON_PRECIO = 1
        const val BUTTON_DESCUENTO_PORCENTUAL = 2
        const val BUTTON_DESCUENTO_FIJO = 3
        const val BUTTON_SUBTOTAL = 4
        const val BUTTON_OPCIONALES = 5
        const val BUTTON_COMENTARIO = 6
        const val BUTTON_ADICIONALES = 7
    }
}
