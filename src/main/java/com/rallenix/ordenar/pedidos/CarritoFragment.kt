/*
 * Shows the order cart for one table and passes each user action on it to the shared
 * VentaViewModel or to the hosting PedidosActivityV3. onCreate gets the ViewModel, onCreateView
 * picks a layout, and onViewCreated binds views, builds the cart adapter, wires the client button
 * and then registers LiveData observers that redraw the client name, items, subtotal, discount,
 * total and the two action buttons. The table state decides what those two buttons do: clear or
 * close the table, save, reprint, charge or start a new sale. Saving goes through a confirmation,
 * a check for changes made on the server and a one-send-at-a-time flag, and falls back to a local
 * pending queue when the POS cannot be reached.
 */
package com.rallenix.ordenar.pedidos

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.componentes.POSBerryToast
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.mesas.MesasActivity
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.rallenix.ordenar.pedidos.dialogs.EditItemDialog
import com.rallenix.ordenar.utils.DialogosApp
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import java.text.NumberFormat
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Table changes, charging, option editing and merging server changes all go through `activity as?
 * PedidosActivityV3`, so under any other host those calls are skipped.
 */
class CarritoFragment : Fragment() {

    private lateinit var clientNameText: TextView
    private lateinit var changeClientButton: MaterialButton
    /**
     * Nullable because the inflated layout may not contain this button; every use goes through
     * `?.`.
     */
    private var comensalesButton: MaterialButton? = null
    private lateinit var recyclerViewCart: RecyclerView
    private lateinit var discountLayout: View
    private lateinit var discountAmountText: TextView
    private lateinit var totalAmountText: TextView
    /**
     * The subtotal and tax views are optional in the layout, so they stay nullable while the views
     * that must exist are lateinit.
     */
    private var subtotalLayout: View? = null
    private var subtotalAmountText: TextView? = null
    private var taxLayout: View? = null
    private var taxAmountText: TextView? = null
    private lateinit var clearButton: MaterialButton
    private lateinit var saveButton: MaterialButton

    /**
     * Replaced by a new instance each time the selected client emits, so code must read this field
     * when it needs the adapter rather than keep an older reference.
     */
    internal lateinit var cartAdapter: POSBerryCartAdapter
    internal lateinit var sharedViewModel: VentaViewModel

    private lateinit var localPOS: LocalPOS

    // true hasta que el pedido termina de guardarse: evita que un segundo tap
    // dispare un segundo envío.
    private var guardandoPedido = false
    /**
     * Used for the subtotal and the final total in the es-AR locale; the discount line uses
     * Globales.formatearDecimales instead.
     */
    private val currencyFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR"))

    // Muestra un toast por encima de la navegación inferior
    internal fun showToastAboveBottomNav(message: String, duration: Int = Toast.LENGTH_SHORT) {
        // A detached fragment has no context, so the message is dropped instead of failing.
        val ctx = context ?: return
        POSBerryToast.show(ctx, message, duration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both fields are set here, before onCreateView and onViewCreated, because setupViews
        // already reads sharedViewModel through actualizarComensalesButton.
        localPOS = LocalPOS.getLocalPOS()
        sharedViewModel = getSharedVentaViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Detectar orientación actual
        val orientation = resources.configuration.orientation
        val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE
        val screenHeight = resources.displayMetrics.heightPixels
        // Height is in raw pixels: a 1024x552 landscape screen gives 552 < 600 and loads the
        // compact layout, while 1920x1080 landscape or any portrait screen loads the normal one.
        val isLowResLandscape = screenHeight < 600

        // Debug: mostrar información de detección
        Log.d("CarritoFragment", "Screen orientation: ${if (isLandscape) "LANDSCAPE" else "PORTRAIT"}")
        Log.d("CarritoFragment", "Screen height: $screenHeight pixels")
        Log.d("CarritoFragment", "Is low res: $isLowResLandscape")
        Log.d("CarritoFragment", "Using compact layout: ${isLandscape && isLowResLandscape}")

        // Usar layout compacto si está en horizontal y tiene poca resolución
        val layoutRes = if (isLandscape && isLowResLandscape) {
            R.layout.fragment_carrito_compact
        } else {
            R.layout.fragment_carrito
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutRes, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The order matters: setupRecyclerView needs recyclerViewCart from setupViews, and
        // observeData must come last because its observers write to the views and to cartAdapter.
        setupViews(view)
        setupRecyclerView()
        setupButtons()
        observeData()
    }

    private fun setupViews(view: View) {
        clientNameText = view.findViewById(R.id.clientName)
        changeClientButton = view.findViewById(R.id.changeClientButton)
        // The click listener is attached only when the layout has the button; otherwise the field
        // stays null.
        comensalesButton = view.findViewById<MaterialButton>(R.id.comensalesButton)?.also {
            it.setOnClickListener { dialogoComensales() }
        }
        // Runs once here so the button shows the current diner count before the table-state
        // observer refreshes it.
        actualizarComensalesButton()
        recyclerViewCart = view.findViewById(R.id.recyclerViewCart)
        discountLayout = view.findViewById(R.id.discountLayout)
        discountAmountText = view.findViewById(R.id.discountAmount)
        totalAmountText = view.findViewById(R.id.totalAmount)

        subtotalLayout = view.findViewById(R.id.subtotalLayout)
        subtotalAmountText = view.findViewById(R.id.subtotalAmount)

        taxLayout = view.findViewById(R.id.taxLayout)
        taxAmountText = view.findViewById(R.id.taxAmount)

        clearButton = view.findViewById(R.id.clearButton)
        saveButton = view.findViewById(R.id.saveButton)

        // Configurar header de mesa con funcionalidad de cambio
        setupMesaHeader(view)
    }

    private fun setupMesaHeader(view: View) {
        val mesaHeader = view.findViewById<View>(R.id.mesaHeader)
        val mesaInfo = view.findViewById<TextView>(R.id.mesaInfo)
        val mesaStatus = view.findViewById<TextView>(R.id.mesaStatus)
        val mesaStatusIndicator = view.findViewById<View>(R.id.mesaStatusIndicator)

        // The header is wired only when both the header and the table label exist; the status text
        // and indicator are optional and updated through `?.`.
        if (mesaHeader != null && mesaInfo != null) {
            mesaHeader.setOnClickListener {
                cambiarMesa()
            }
            // Observar número de mesa
            sharedViewModel.mesaNumero.observe(viewLifecycleOwner) { mesaNumero ->
                mesaInfo.text = "Mesa $mesaNumero"
            }
            // Observar estado de la mesa
            sharedViewModel.estadoMesaLiveData.observe(viewLifecycleOwner) { estado ->
                mesaStatus?.text = estado.toString()
                // The indicator is selected for every state except LIBRE, so OCUPADA, CERRADA and
                // COBRADA share one selected look.
                mesaStatusIndicator?.isSelected = estado != EstadoMesa.LIBRE
            }
        }
    }

    /**
     * Maneja el cambio de mesa según confirma el usuario
     */
    private fun cambiarMesa() {
        // With unsaved changes the user must confirm, and accepting opens MesasActivity and
        // finishes this activity; without changes MesasActivity opens while this activity stays
        // alive underneath.
        val haySinGuardar = sharedViewModel.hayCambiosSinGuardar()

        if (haySinGuardar) {
            val numItems = sharedViewModel.cartItems.value?.size ?: 0
            val mesaActual = sharedViewModel.mesaNumero.value ?: 0

            val mensaje = "La Mesa $mesaActual tiene cambios sin guardar.\n\n" +
                    "¿Desea cambiar de mesa?\n" +
                    "Si continúa, perderá todos los cambios no guardados."

            DialogosApp.mostrar(
                requireContext(),
                titulo = "Cambios sin guardar",
                mensaje = "⚠️ CAMBIOS SIN GUARDAR\n\n$mensaje",
                textoAceptar = "Confirmar",
                onAceptar = {
                    val intent = Intent(requireContext(), MesasActivity::class.java)
                    intent.putExtra("FROM_PEDIDOS", true)
                    startActivity(intent)
                    requireActivity().finish()
                },
                textoCancelar = "Cancelar"
            )
        } else {
            // No hay cambios sin guardar, ir a mesas directamente
            val intent = Intent(requireContext(), MesasActivity::class.java)
            intent.putExtra("FROM_PEDIDOS", true)
            startActivity(intent)
        }
    }

    private fun setupRecyclerView() {
        // Obtener el cliente actual si existe
        val cliente = sharedViewModel.clienteSeleccionado.value
        val condicionIva = cliente?.scondicioniva

        // The adapter receives the IVA condition of the client selected at this moment, or null
        // when none is selected; the client observer in observeData rebuilds it when that changes.
        cartAdapter = POSBerryCartAdapter(requireContext(), condicionIva).apply {
            // cambiarCantidadDesdeCarrito returns false when the change is refused, such as a
            // reduction on an item already sent to the POS, and only then is the user warned.
            setOnQuantityChangeListener { item, nuevaCantidad, cantidadAnterior ->
                // Si el item ya está comandado, el cambio se rechaza y se avisa.
                if (!sharedViewModel.cambiarCantidadDesdeCarrito(item, nuevaCantidad, cantidadAnterior)) {
                    avisarItemComandado(item)
                }
            }

            setOnDeleteListener { item ->
                // Validar si el item ya fue comandado ANTES de eliminar
                if (sharedViewModel.esItemComandado(item.idrenglon)) {
                    avisarItemComandado(item)
                } else {
                    sharedViewModel.eliminarItem(item)
                    showUndoSnackbar(item)
                }
            }

            setOnEditItemListener { item, editType, newValue ->
                when (editType) {
                    EditItemDialog.EditType.PRICE -> {
                        // Commas become dots so values typed with a decimal comma parse, e.g.
                        // "12,50" gives 12.5; text that does not parse leaves the item unchanged
                        // without a message.
                        val price = newValue.replace(",", ".").toDoubleOrNull()
                        if (price != null) {
                            item.seteaPrecio(price)
                            // The price change can affect quantity scales, so they are
                            // recalculated before the cart change is announced.
                            sharedViewModel.recalcularEscalasSiHay()
                            sharedViewModel.notificarCambiosCarrito()
                        }
                    }
                    EditItemDialog.EditType.QUANTITY -> {
                        val quantity = newValue.replace(",", ".").toDoubleOrNull()
                        if (quantity != null) {
                            sharedViewModel.actualizarCantidad(item, quantity)
                        }
                    }
                    EditItemDialog.EditType.DISCOUNT -> {
                        val discountPercent = newValue.replace(",", ".").toDoubleOrNull()
                        if (discountPercent != null) {
                            // Aplicar descuento y recalcular item
                            item.discount = discountPercent.coerceIn(0.0, 100.0)
                            // The item recomputes its own amounts first; the notification comes
                            // second so that observers see the new totals.
                            item.onChangeData()
                            sharedViewModel.notificarCambiosCarrito()
                        }
                    }
                    EditItemDialog.EditType.COMMENT -> {
                        // Editar comentario del item
                        item.comentario = newValue
                        sharedViewModel.notificarCambiosCarrito()
                    }
                    EditItemDialog.EditType.OPTIONS -> {
                        // Editar opcionales del item
                        val activity = activity as? PedidosActivityV3
                        // The new text is passed on to the activity's option editor; this fragment
                        // does not change the item here.
                        activity?.abrirEditorOpcionales(item, newValue)
                    }
                }
            }
        }

        recyclerViewCart.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = cartAdapter
            // Rows can change height as comments and options are edited, so the list is not given
            // a fixed size.
            setHasFixedSize(false)
        }

        // Configurar swipe para eliminar
        val swipeHandler = object : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = false

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // bindingAdapterPosition can be NO_POSITION (-1) while the list is changing;
                // getOrNull then returns null and the swipe is ignored.
                val item = cartAdapter.currentList.getOrNull(viewHolder.bindingAdapterPosition) ?: return
                // A commanded item is not removed; avisarItemComandado announces the cart again so
                // the swiped-away row comes back.
                if (sharedViewModel.esItemComandado(item.idrenglon)) {
                    avisarItemComandado(item)
                } else {
                    sharedViewModel.eliminarItem(item)
                    showUndoSnackbar(item)
                }
            }
        }
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerViewCart)
    }

    private fun setupButtons() {
        // The clear and save buttons are wired in actualizarBotones instead, because their actions
        // depend on the table state.
        changeClientButton.setOnClickListener {
            mostrarSeleccionCliente()
        }
        // Los botones de acción (clear, save) se configuran en actualizarBotones()
    }

    private fun observeData() {
        // Observar cambios en la lista de precios
        sharedViewModel.listaDePreciosCambio.observe(viewLifecycleOwner) {
            // The name comes from the selected client, or from the ViewModel's current client when
            // nothing is selected; the list number is the emitted value.
            val clienteNombre = sharedViewModel.clienteSeleccionado.value?.srazonsocial ?: sharedViewModel.cliente.srazonsocial
            val lista = it
            // Mostrar la lista de precios junto al nombre del cliente
            clientNameText.text = if (lista > 1) "$clienteNombre · Lista $lista" else clienteNombre
        }

        // Observar cambios en el cliente seleccionado
        sharedViewModel.clienteSeleccionado.observe(viewLifecycleOwner) { cliente ->
            // No depender del nullable emitido: si es null, usar el cliente actual.
            val actual = cliente ?: sharedViewModel.cliente

            // For a client named "Juan" with price list 2 the label reads "Juan · Lista 2"; with
            // list 1 or lower only the name is shown.
            val clienteNombre = actual.srazonsocial
            val lista = sharedViewModel.listaDePrecios
            clientNameText.text = if (lista > 1) "$clienteNombre · Lista $lista" else clienteNombre

            // ✅ ACTUALIZAR ADAPTER CON CONDICIÓN IVA DEL CLIENTE
            val condicionIva = actual.scondicioniva
            // The IVA condition can only be set when the adapter is built, so each client emission
            // builds a new adapter with the same listeners as setupRecyclerView. If the LiveData
            // already holds a value when observe is called, this also runs right away and replaces
            // that first adapter.
            cartAdapter = POSBerryCartAdapter(requireContext(), condicionIva).apply {
                setOnQuantityChangeListener { item, nuevaCantidad, cantidadAnterior ->
                    if (!sharedViewModel.cambiarCantidadDesdeCarrito(item, nuevaCantidad, cantidadAnterior)) {
                        avisarItemComandado(item)
                    }
                }

                setOnDeleteListener { item ->
                    if (sharedViewModel.esItemComandado(item.idrenglon)) {
                        avisarItemComandado(item)
                    } else {
                        sharedViewModel.eliminarItem(item)
                        showUndoSnackbar(item)
                    }
                }

                setOnEditItemListener { item, editType, newValue ->
                    when (editType) {
                        EditItemDialog.EditType.PRICE -> {
                            val price = newValue.replace(",", ".").toDoubleOrNull()
                            if (price != null) {
                                item.seteaPrecio(price)
                                sharedViewModel.recalcularEscalasSiHay()
                                sharedViewModel.notificarCambiosCarrito()
                            }
                        }
                        EditItemDialog.EditType.QUANTITY -> {
                            val quantity = newValue.replace(",", ".").toDoubleOrNull()
                            if (quantity != null) {
                                sharedViewModel.actualizarCantidad(item, quantity)
                            }
                        }
                        EditItemDialog.EditType.DISCOUNT -> {
                            val discountPercent = newValue.replace(",", ".").toDoubleOrNull()
                            if (discountPercent != null) {
                                item.discount = discountPercent.coerceIn(0.0, 100.0)
                                item.onChangeData()
                                sharedViewModel.notificarCambiosCarrito()
                            }
                        }
                        EditItemDialog.EditType.COMMENT -> {
                            item.comentario = newValue
                            sharedViewModel.notificarCambiosCarrito()
                        }
                        EditItemDialog.EditType.OPTIONS -> {
                            // Editar opcionales del item
                            val activity = activity as? PedidosActivityV3
                            activity?.abrirEditorOpcionales(item, newValue)
                        }
                    }
                }
            }

            // Reconectar el nuevo adapter al RecyclerView
            recyclerViewCart.adapter = cartAdapter

            // Actualizar lista de items
            sharedViewModel.cartItems.value?.let { items ->
                cartAdapter.submitList(items)
            }
        }

        // Each cart emission also redraws the buttons, but only once the table state has a value,
        // because actualizarBotones needs a state.
        sharedViewModel.cartItems.observe(viewLifecycleOwner) { cartItems ->
            // usar submitList para aprovechar DiffUtil y animaciones por item
            cartAdapter.submitList(cartItems)

            // Actualizar estado de botones si cambia el carrito
            sharedViewModel.estadoMesaLiveData.value?.let { estado ->
                actualizarBotones(estado)
            }
        }

        // The subtotal row appears only when the amount is above zero and the cart has items; a
        // subtotal of 0, or an empty or null list, hides it.
        sharedViewModel.subtotal.observe(viewLifecycleOwner) { subtotal ->
            // Mostrar subtotal si hay valor y hay items en el carrito
            subtotalLayout?.let { layout ->
                if (subtotal > 0 && sharedViewModel.cartItems.value?.isNotEmpty() == true) {
                    layout.visibility = View.VISIBLE
                    subtotalAmountText?.text = currencyFormat.format(subtotal)
                } else {
                    layout.visibility = View.GONE
                }
            }
        }

        // The discount row is shown only for an amount above zero; zero or a negative amount hides
        // it.
        sharedViewModel.descuentoTotal.observe(viewLifecycleOwner) { descuentoTotal ->
            Log.d("CarritoFragment", "=== DESCUENTO TOTAL OBSERVADO ===")
            Log.d("CarritoFragment", "Valor descuento: $descuentoTotal")
            Log.d("CarritoFragment", "Subtotal actual: ${sharedViewModel.subtotal.value}")
            Log.d("CarritoFragment", "Total final actual: ${sharedViewModel.totalFinal.value}")

            // Mostrar el layout de descuento solo si hay descuento
            if (descuentoTotal > 0) {
                discountLayout.visibility = View.VISIBLE
                // The amount is shown with a leading minus sign, e.g. a discount of 150 shows as
                // "-" followed by 150 in the format of Globales.formatearDecimales.
                discountAmountText.text = "-" + Globales.formatearDecimales(descuentoTotal)
                Log.d("CarritoFragment", "Mostrando descuento en UI: ${discountAmountText.text}")
                Log.d("CarritoFragment", "Visibilidad del layout de descuento: VISIBLE")
            } else {
                // Sin descuento: ocultar el layout
                discountLayout.visibility = View.GONE
                Log.d("CarritoFragment", "Ocultando descuento (valor 0)")
                Log.d("CarritoFragment", "Visibilidad del layout de descuento: GONE")
            }

            Log.d("CarritoFragment", "=== FIN DESCUENTO OBSERVADO ===")
        }

        // El layout de impuestos no se muestra por separado
        taxLayout?.visibility = View.GONE

        // The total is always shown, even when it is zero.
        sharedViewModel.totalFinal.observe(viewLifecycleOwner) { total ->
            totalAmountText.text = currencyFormat.format(total)
        }

        // Each state change redraws both action buttons and the diner count, since a change of
        // state can come with a new diner count from the ViewModel.
        sharedViewModel.estadoMesaLiveData.observe(viewLifecycleOwner) {
            actualizarBotones(it)
            // Refrescar el botón de comensales en cada cambio de estado
            actualizarComensalesButton()
        }
    }

    // ── Comensales ─────────────────────────────────────────────────
    private fun actualizarComensalesButton() {
        // Shows the raw count, including 0 when none has been entered.
        comensalesButton?.text = sharedViewModel.iComensales.toString()
    }

    private fun dialogoComensales() {
        // The dialog layout has no parent yet, so it is inflated with a null root and handed to
        // the dialog builder.
        val view = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialogo_comensales, null)
        val titulo = view.findViewById<TextView>(R.id.tvTitulo)
        val input = view.findViewById<EditText>(R.id.comensalesEditText)
        val btnAceptar = view.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = view.findViewById<MaterialButton>(R.id.btnCancelar)
        titulo.text = getString(R.string.comensales)

        // The field is filled only for a positive count and the cursor is moved to the end; with 0
        // it starts empty.
        if (sharedViewModel.iComensales > 0) {
            input.setText(sharedViewModel.iComensales.toString())
            input.setSelection(input.text.length)
        }

        val dialog = MaterialAlertDialogBuilder(requireContext()).setView(view).create()

        btnAceptar.setOnClickListener {
            // Text that is not a whole number, including an empty field, saves 0, e.g. "abc" gives
            // 0 and "4" gives 4.
            sharedViewModel.iComensales = input.text.toString().toIntOrNull() ?: 0
            actualizarComensalesButton()
            dialog.dismiss()
        }
        btnCancelar.setOnClickListener { dialog.dismiss() }

        // showImmersive comes from the app's base extensions and is used for every dialog in this
        // fragment that it shows itself.
        dialog.showImmersive()
    }

    /**
     * Called from both the table-state and the cart observers; each call overwrites the text,
     * enabled state and click listener of both buttons, so they always follow the latest state.
     */
    private fun actualizarBotones(estado: EstadoMesa) {
        Log.d("CarritoFragment", "actualizarBotones llamado con estado: $estado")
        Log.d("CarritoFragment", "cartItems.size: ${sharedViewModel.cartItems.value?.size ?: 0}")

        // Ver si hay impresora de tickets configurada
        val localPos = LocalPOS.getLocalPOS()
        // The printer check runs on every call, so CERRADA reflects the current print settings.
        val hayImpresora = localPos.hayImpresoraDeTickets(requireContext())

        when (estado) {
            EstadoMesa.LIBRE -> {
                // Durante modo LIBRE: Botón izquierdo=Limpiar, Derecho=Guardar
                clearButton.text = "Limpiar"
                saveButton.text = "Guardar"

                // Habilitar botones basado en si hay items en el carrito
                clearButton.isEnabled = sharedViewModel.cartItems.value?.isNotEmpty() == true
                // In LIBRE both buttons are enabled only when the cart has at least one item; a
                // null list counts as empty.
                saveButton.isEnabled = sharedViewModel.cartItems.value?.isNotEmpty() == true

                Log.d("CarritoFragment", "Botones en LIBRE - clearEnabled: ${clearButton.isEnabled}, saveEnabled: ${saveButton.isEnabled}")

                clearButton.setOnClickListener {
                    Log.d("CarritoFragment", "clearButton clicked en LIBRE")
                    limpiarCarrito()
                }
                saveButton.setOnClickListener {
                    Log.d("CarritoFragment", "saveButton clicked en LIBRE")
                    guardarPedido()
                }
            }
            EstadoMesa.OCUPADA -> {
                // Durante modo OCUPADA: Botón izquierdo=Cerrar Mesa, Derecho=Guardar
                clearButton.text = "Cerrar Mesa"
                saveButton.text = "Guardar"

                // Habilitar ambos botones en estado OCUPADA
                clearButton.isEnabled = true
                // In OCUPADA both buttons are always enabled, whatever is in the cart.
                clearButton.alpha = 1.0f
                clearButton.setOnClickListener { cerrarMesa() }

                saveButton.isEnabled = true
                saveButton.alpha = 1.0f
                saveButton.setOnClickListener { guardarPedido() }
            }
            EstadoMesa.CERRADA -> {
                // Durante modo CERRADA: Botón izquierdo=Reimprimir, Derecho=Cobrar (o Guardar si hay productos nuevos)
                clearButton.text = "Reimprimir"
                saveButton.text = "Cobrar"

                // Botón izquierdo: reimprimir pre-cuenta
                if (!hayImpresora) {
                    // Without a ticket printer the reprint button is disabled and dimmed to half
                    // opacity; its listener shows the settings hint.
                    clearButton.isEnabled = false
                    clearButton.alpha = 0.5f
                    clearButton.setOnClickListener {
                        showToastAboveBottomNav(
                            "Configure una impresora en Ajustes"
                        )
                    }
                } else {
                    clearButton.isEnabled = true
                    clearButton.alpha = 1.0f
                    clearButton.setOnClickListener { reimprimirCierre() }
                }

                // Botón derecho: Disponible siempre
                saveButton.isEnabled = true

                // hayProductosNuevos follows hayCambiosSinGuardar, so any unsaved change turns the
                // Cobrar button into Guardar and charging needs a save first.
                if (hayProductosNuevos()) {
                    // Hay productos nuevos: Guardar pedido
                    saveButton.text = "Guardar"
                    saveButton.setOnClickListener { guardarPedido() }
                } else {
                    // Sin productos nuevos: Cobrar
                    saveButton.setOnClickListener { mostrarOpcionesCobro() }
                }
            }
            // In COBRADA the buttons lead to the ticket and to a new sale instead of editing the
            // order.
            EstadoMesa.COBRADA -> {
                // Durante modo COBRADA: Botón izquierdo=Ver Ticket, Derecho=Nueva Venta
                clearButton.text = "Ver Ticket"
                saveButton.text = "Nueva Venta"
                clearButton.isEnabled = true
                saveButton.isEnabled = true
                clearButton.setOnClickListener { verTicket() }
                saveButton.setOnClickListener { nuevaVenta() }
            }
            else -> {
                // Para otros estados no hacer nada
            }
        }
    }

    private fun limpiarCarrito() {
        // An empty or null cart does nothing, with no dialog shown.
        if (sharedViewModel.cartItems.value?.isNotEmpty() == true) {
            // El POS rechaza pedidos menores a lo ya comandado: no se permite limpiar.
            if (sharedViewModel.hayItemsComandados()) {
                // A warning is shown instead of the confirmation, and no item is removed.
                DialogosApp.mostrar(
                    requireContext(),
                    titulo = "Productos ya comandados",
                    mensaje = "Esta mesa tiene productos ya enviados al POS: no se pueden eliminar desde acá.\n\n" +
                            "Para anularlos, hágalo desde el POS."
                )
                return
            }
            // Items are cleared only through the dialog's accept callback.
            DialogosApp.mostrar(
                requireContext(),
                titulo = "Limpiar carrito",
                mensaje = "¿Está seguro que desea eliminar todos los items del carrito?",
                textoAceptar = "Limpiar",
                onAceptar = { sharedViewModel.limpiarCarrito() },
                textoCancelar = "Cancelar"
            )
        }
    }

    /** Avisa por qué se rechazó tocar un item comandado (ya enviado al POS). */
    internal fun avisarItemComandado(item: RengVentas) {
        // The suffix appears only for a commanded quantity above zero, and toInt truncates it, so
        // 2.0 shows as 2 and 1.5 as 1.
        val cantidadComandada =
            if (sharedViewModel.cantidadComandada(item.idrenglon) > 0) {
                " (cantidad comandada: ${sharedViewModel.cantidadComandada(item.idrenglon).toInt()})"
            } else ""
        DialogosApp.mostrar(
            requireContext(),
            titulo = "Producto ya comandado",
            mensaje = "\"${item.snombre}\" ya fue enviado al POS$cantidadComandada.\n\n" +
                    "No se puede eliminar ni reducir desde este dispositivo: el POS rechaza pedidos " +
                    "menores al comandado. Para anularlo, hágalo desde el POS."
        )
        // Refrescar el carrito para revertir la acción del usuario
        sharedViewModel.notificarCambiosCarrito()
    }

    private fun cerrarMesa() {
        // Checks run in this order: connection to the POS, then changes on the server, and only
        // then the confirmation dialog.
        if (avisarSinConexionSiHaceFalta()) return
        // Si la mesa fue modificada en el servidor, sumar lo cargado en vez de cerrar.
        val pedidosActivity = activity as? PedidosActivityV3
        // When the table changed on the server, the loaded items are merged into it instead of
        // closing, and the table stays open.
        if (pedidosActivity?.mesaModificadaEnServidor() == true) {
            pedidosActivity.sumarLoCargadoALaMesa()
            return
        }

        // The question mentions the pre-bill only when a ticket printer is configured.
        val hayImpresora = LocalPOS.getLocalPOS().hayImpresoraDeTickets(requireContext())
        val mensaje = if (hayImpresora) {
            "¿Desea cerrar la mesa e imprimir la pre-cuenta?"
        } else {
            "¿Desea cerrar la mesa?"
        }

        // Nothing is saved or closed until the user picks "Cerrar"; "Cancelar" only dismisses the
        // dialog.
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Cerrar Mesa")
            .setMessage(mensaje)
            .setPositiveButton("Cerrar") { _, _ ->
                // Este celular está cerrando la mesa: su propio update no
                // tiene que volver a despertar el aviso.
                pedidosActivity?.marcarCambioPropio()
                // Guardar el pedido y cerrar la mesa
                sharedViewModel.guardarYCerrarMesa { resultado, errores ->
                    when (resultado) {
                        "ok" -> {
                            // The callback reports one of five result codes, and any other code
                            // shows nothing; only "ok" leaves the screen.
                            showToastAboveBottomNav(
                                "Mesa cerrada correctamente" +
                                        if (hayImpresora) "\nPre-cuenta enviada a imprimir" else ""
                            )

                            // Navegar a mesas después de un momento
                            requireView().postDelayed({
                                // Navigation runs 2000 ms later, after the toast has been shown;
                                // MesasActivity gets FROM_PEDIDOS and this activity finishes.
                                val intent =
                                    Intent(requireContext(), MesasActivity::class.java)
                                intent.putExtra("FROM_PEDIDOS", true)
                                startActivity(intent)
                                requireActivity().finish()
                            }, 2000)
                        }

                        "sin_conexion" -> {
                            showToastAboveBottomNav(
                                "Sin conexión con el POS: la mesa no se cerró. Reintente al volver la red",
                                Toast.LENGTH_LONG
                            )
                        }

                        "error_tmp" -> {
                            showToastAboveBottomNav(
                                "Error temporal del POS: la mesa no se cerró. " +
                                "Reintente en unos minutos",
                                Toast.LENGTH_LONG
                            )
                        }

                        "falla_pedido" -> {
                            // errores is put into the message as the number of products the POS
                            // rejected.
                            showToastAboveBottomNav(
                                "El POS rechazó el pedido ($errores productos)",
                                Toast.LENGTH_LONG
                            )
                        }

                        "falla_cierre" -> {
                            showToastAboveBottomNav(
                                "Pedido guardado pero no se pudo cerrar la mesa",
                                Toast.LENGTH_LONG
                            )
                        }
                    }
                }
            }
            .setNegativeButton("Cancelar", null)

        dialog.showImmersive()
    }

    private fun reimprimirCierre() {
        Log.d("CarritoFragment", "=== REIMPRIMIR CIERRE INICIADO ===")
        // The toast appears before the request to the ViewModel, so the user sees it even while
        // printing is still under way.
        showToastAboveBottomNav("Reimprimiendo pre-cuenta...")

        // Pedir al ViewModel que reimprima la pre-cuenta
        sharedViewModel.reimprimirCierre()
        Log.d("CarritoFragment", "=== REIMPRIMIR CIERRE FINALIZADO ===")
    }

    /**
     * Si la mesa tiene un cobro pendiente, muestra el aviso correspondiente.
     * @return true si avisó (y se debe abortar la acción en curso).
     */
    private fun avisarCobroPendienteSiHay(): Boolean {
        // With no table number, or no pending charge for this table, nothing is shown and the
        // caller goes on.
        val mesa = sharedViewModel.mesaNumero.value ?: return false
        val pendiente = CobrosPendientes.deMesa(requireContext(), mesa) ?: return false
        // A pending charge stops the action in progress after showing its notice.
        CobrosPendientes.mostrarAviso(requireContext(), pendiente)
        return true
    }

    private fun mostrarOpcionesCobro() {
        // Avisar cobros pendientes o falta de conexión antes de cobrar
        if (avisarCobroPendienteSiHay()) return
        // The pending-charge notice wins over the connection notice because it is checked first.
        if (avisarSinConexionSiHaceFalta()) return
        val pedidosActivity = activity as? PedidosActivityV3
        // If the host is not PedidosActivityV3, nothing is shown and the charge does not start.
        if (pedidosActivity != null) {
            // Verificar estado de la mesa ANTES de mostrar opciones de cobro
            viewLifecycleOwner.lifecycleScope.launch {
                // The ViewModel's table number is preferred; the activity's number is used only
                // when the LiveData has no value.
                val mesaId = sharedViewModel.mesaNumero.value ?: pedidosActivity.mesaNumero
                val estadoPOS = pedidosActivity.verificarEstadoMesa(mesaId)
                Log.d("CarritoFragment", "Estado actual de mesa $mesaId antes de cobrar: $estadoPOS")

                // Verificar consistencia de mesa
                val mesaViewModel = sharedViewModel.mesaNumero.value
                val mesaActivity = pedidosActivity.mesaNumero
                Log.d("CarritoFragment", "Mesa desde ViewModel: $mesaViewModel, Mesa desde Activity: $mesaActivity")

                // A table that the POS reports as "libre" or "cobrada" is taken as already
                // charged, and the payment screen is not opened.
                if (estadoPOS == "libre" || estadoPOS == "cobrada") {
                    showToastAboveBottomNav("La mesa ya fue cobrada")
                    return@launch
                }

                // Ir directamente a división de pagos (sin diálogo previo)
                val intent = Intent(requireContext(), DivisionPagosSimpleActivity::class.java)
                intent.putExtra("extra_mesa", mesaId)
                // Identificar el pedido a cobrar
                val cargado = sharedViewModel.versionCargada
                    ?: sharedViewModel.pedidoExistenteId
                // versionCargada is preferred; pedidoExistenteId is sent only when no loaded
                // version exists, and the extra may be null.
                intent.putExtra("extra_pedido_cargado", cargado)

                // Preparar items del carrito para la división
                val cartItems = sharedViewModel.cartItems.value ?: emptyList()

                // Convertir items del carrito a formato simple para división
                Log.d("CarritoFragment", "=== PREPARANDO ITEMS PARA DIVISIÓN ===")
                Log.d("CarritoFragment", "Total final de la mesa: ${sharedViewModel.totalFinal.value}")
                Log.d("CarritoFragment", "Subtotal (sin descuentos): ${sharedViewModel.subtotal.value}")
                Log.d("CarritoFragment", "Descuento total: ${sharedViewModel.descuentoTotal.value}")

                // These sums are built while mapping the items; only the item total goes to the
                // payment screen.
                var sumTotalItems = 0.0
                var sumTotalDescuentos = 0.0
                var sumTotalPromociones = 0.0

                // Each cart line becomes one CartItemForSplit, so the payment screen gets as many
                // entries as the cart has items, in the same order.
                val cartItemsForSplit = cartItems.map { item ->
                    // Precio unitario final: total del item dividido por la cantidad
                    var precioUnitarioFinal = 0.0

                    // The guard keeps a zero or negative quantity from dividing, e.g. rtotal 300
                    // with quantity 2 gives 150.
                    if (item.rcantidad > 0) {
                        val precioConDescuento = item.rtotal / item.rcantidad
                        precioUnitarioFinal = precioConDescuento
                    }

                    sumTotalItems += item.rtotal
                    sumTotalDescuentos += item.rdescuentos
                    sumTotalPromociones += item.rpromociones

                    Log.d("CarritoFragment", "Item: ${item.snombre} (ID: ${item.id})")
                    Log.d("CarritoFragment", "  - Precio original: ${item.rpreciou}")
                    Log.d("CarritoFragment", "  - Cantidad: ${item.rcantidad}")
                    Log.d("CarritoFragment", "  - Neto (sin desc): ${item.rneto}")
                    Log.d("CarritoFragment", "  - Descuentos: ${item.rdescuentos}")
                    Log.d("CarritoFragment", "  - Promociones: ${item.rpromociones}")
                    Log.d("CarritoFragment", "  - Total descuentos + promociones: ${item.rdescuentos + item.rpromociones}")
                    Log.d("CarritoFragment", "  - Impuestos: ${item.rimpuestos}")
                    Log.d("CarritoFragment", "  - Total final del item: ${item.rtotal}")
                    Log.d("CarritoFragment", "  - Precio unitario final: $precioUnitarioFinal")
                    Log.d("CarritoFragment", "  - Descuento % manual: ${item.discount}")
                    Log.d("CarritoFragment", "  - Desc promoción: '${item.descpromocion}'")

                    // The entry carries both the unit price before discounts and the line total
                    // after them, e.g. two coffees at 100 with 10% off give precio 100, cantidad
                    // 2, precioFinal 180.
                    CartItemForSplit(
                        id = item.id,
                        nombre = item.snombre,
                        precio = item.rpreciou, // Precio SIN descuentos
                        cantidad = item.rcantidad,
                        precioFinal = item.rtotal // Total con descuentos ya aplicados
                    )
                }

                Log.d("CarritoFragment", "=== TOTALES ===")
                Log.d("CarritoFragment", "Suma total de items (con descuentos): $sumTotalItems")
                Log.d("CarritoFragment", "Suma total de descuentos: $sumTotalDescuentos")
                Log.d("CarritoFragment", "Suma total de promociones: $sumTotalPromociones")
                Log.d("CarritoFragment", "Suma total desc + promo: ${sumTotalDescuentos + sumTotalPromociones}")
                Log.d("CarritoFragment", "=== FIN PREPARACIÓN ===")
                // The amount due is the sum of line totals, e.g. lines of 300 and 200 send 500,
                // rather than the ViewModel's totalFinal.
                intent.putExtra("extra_total", sumTotalItems)
                // The items are passed as a Gson JSON string, so the receiving screen must parse
                // the same CartItemForSplit fields.
                intent.putExtra("extra_items", Gson().toJson(cartItemsForSplit))

                // Usar el Activity padre para iniciar y recibir el resultado
                val activity = activity as? PedidosActivityV3
                // Starting from the parent activity means the result arrives in that activity
                // under request code 1002, not in this fragment.
                activity?.startActivityForResult(intent, 1002)
            }
        }
    }

    private fun procesarCobroClover() {
        // Charging goes straight to the card flow with no extra step.
        cobrarConTarjeta()
    }

    private fun cobrarConTarjeta() {
        // Notificar al Activity padre que debe procesar el cobro con tarjeta
        val activity = activity as? PedidosActivityV3
        // The error toast shows when the host is not PedidosActivityV3, and also if the call
        // itself returns null.
        activity?.procesarCobroTarjeta() ?: run {
            showToastAboveBottomNav("Error al procesar pago")
        }
    }

    private fun cobrarConMercadoPago() {
        // Notificar al Activity padre que debe abrir MercadoPago
        val activity = activity as? PedidosActivityV3
        // Same fallback as the card flow: the toast shows when the cast fails or the call returns
        // null.
        activity?.procesarCobroMercadoPago() ?: run {
            showToastAboveBottomNav("Error al procesar pago")
        }
    }

    private fun verTicket() {
        // Mostrar ticket de la cuenta
        showToastAboveBottomNav("Mostrando ticket...")
    }

    /**
     * After confirmation the ViewModel clears the sale and MesasActivity opens without the
     * FROM_PEDIDOS extra, while this activity finishes.
     */
    private fun nuevaVenta() {
        // Limpiar y preparar para nueva venta
        val dialog = MaterialAlertDialogBuilder(requireContext())
            .setTitle("Nueva Venta")
            .setMessage("¿Desea limpiar la mesa y comenzar una nueva venta?")
            .setPositiveButton("Sí") { _, _ ->
                sharedViewModel.nuevaVenta()
                // Volver a MesasActivity para seleccionar otra mesa
                val intent = Intent(requireContext(), MesasActivity::class.java)
                startActivity(intent)
                requireActivity().finish()
            }
            .setNegativeButton("No", null)

        dialog.showImmersive()
    }

    /**
     * Verifica si hay productos nuevos o cambios sin guardar en mesa ocupada
     * @return true si hay items sin comandar o si se requiere guardar cambios
     */
    private fun hayProductosNuevos(): Boolean {
        // Used only for the CERRADA save button, to choose between saving and charging.
        return sharedViewModel.hayCambiosSinGuardar()
    }


    internal fun showUndoSnackbar(deletedItem: RengVentas) {
        // The snackbar is built on this fragment's view, so it must only be called while the view
        // exists.
        val snackbar = Snackbar.make(
            requireView(),
            "${deletedItem.snombre} eliminado",
            Snackbar.LENGTH_LONG
        ).setAction("DESHACER") {
            // Undo adds back the same item object that was removed, with its quantity, price and
            // comment.
            sharedViewModel.agregarItem(deletedItem)
        }

        // Configurar anchor para evitar solapamiento con BottomNavigation
        val bottomNav = activity?.findViewById<View>(R.id.bottomNavigation)
        // If the activity has a bottomNavigation view the snackbar sits above it; otherwise it
        // uses the default position.
        bottomNav?.let { snackbar.setAnchorView(it) }

        snackbar.show()
    }

    private fun mostrarSeleccionCliente() {
        // The chosen client goes to seleccionarCliente; the label and adapter update through the
        // ViewModel's LiveData, not directly here.
        val dialog = ClientSearchDialog()
        dialog.setOnClienteSeleccionadoListener { cliente ->
            sharedViewModel.seleccionarCliente(cliente)
        }
        dialog.show(parentFragmentManager, "ClientSearchDialog")
    }

    /**
     * Checks run in this order: changes on the server first, then the optional confirmation, and
     * only then enviarPedido.
     */
    private fun guardarPedido() {
        // Mesa modificada en el servidor: no guardar a ciegas, primero sumar lo cargado.
        val pedidosActivity = activity as? PedidosActivityV3
        if (pedidosActivity?.mesaModificadaEnServidor() == true) {
            pedidosActivity.sumarLoCargadoALaMesa()
            return
        }
        // Confirmación antes de mandar a cocina (opcional en ajustes).
        val prefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The setting defaults to true, so the confirmation is shown unless it has been turned
        // off.
        val confirmar = prefs.getBoolean("confirmar_guardar_pedido", true)
        if (confirmar) {
            val mensaje = buildString {
                append("¿Guardar y enviar a cocina?")
                append("\n\nLo comandado no se puede quitar después desde este dispositivo.")
                // When the table is already closed the message adds that saving reopens it and it
                // must be closed again before charging.
                if (sharedViewModel.mesaCerrada) {
                    append("\n\nLa mesa vuelve a quedar abierta: hay que cerrarla de nuevo para cobrar.")
                }
            }
            DialogosApp.mostrar(
                requireContext(),
                titulo = "Guardar pedido",
                mensaje = mensaje,
                textoAceptar = "Guardar",
                onAceptar = { enviarPedido() },
                textoCancelar = "Cancelar"
            )
        } else {
            // With confirmation off, the order is sent at once.
            enviarPedido()
        }
    }

    /**
     * Guarda la mesa en la cola local (sin conexión) y vuelve al plano de mesas.
     */
    private fun guardarComoPendiente() {
        // A missing table number counts as 0; only a positive number can be stored in the local
        // queue.
        val mesaNumero = sharedViewModel.mesaNumero.value ?: 0
        if (mesaNumero <= 0) {
            // The send flag is cleared so the user can try again once the connection is back.
            guardandoPedido = false
            showToastAboveBottomNav("Sin conexión con el POS", Toast.LENGTH_LONG)
            return
        }
        val pedidosActivity = activity as? PedidosActivityV3
        // The stored order includes the loaded signature from the activity and is marked offline,
        // and the activity is told it is pending before this screen closes.
        PedidosLocales.guardar(
            requireContext(),
            sharedViewModel.crearPedidoLocal(
                mesaNumero,
                pedidoCargado = pedidosActivity?.firmaCargada(),
                offline = true
            )
        )
        // Avisar a la actividad que el pedido quedó pendiente
        pedidosActivity?.pedidoQuedoPendiente()
        Toast.makeText(
            requireContext(),
            "Sin conexión con el POS: la Mesa $mesaNumero quedó guardada en este equipo y se " +
                "envía sola cuando vuelva la conexión",
            Toast.LENGTH_LONG
        ).show()
        // The send flag stays set because this activity finishes and no second send can start from
        // it.
        startActivity(Intent(requireContext(), MesasActivity::class.java))
        requireActivity().finish()
    }

    /**
     * Si no hay conexión con el POS, avisa que no se puede cerrar ni cobrar la mesa.
     * @return true si avisó (y se debe abortar la acción en curso).
     */
    private fun avisarSinConexionSiHaceFalta(): Boolean {
        // Used only before closing or charging; enviarPedido checks the same monitor itself but
        // queues the order locally instead of blocking.
        if (!NetworkHealthMonitor.sinConexionConElPOS()) return false
        DialogosApp.mostrar(
            requireContext(),
            titulo = "Sin conexión con el POS",
            mensaje = "Para cerrar o cobrar la mesa hace falta conexión con el POS.\n\n" +
                    "Los pedidos sí se pueden guardar: quedan en este equipo y se envían solos al volver la conexión."
        )
        return true
    }

    private fun enviarPedido() {
        // The flag is set further down and cleared only on failed or blocked paths; after a
        // successful or queued save the activity finishes with it still set.
        if (guardandoPedido) return  // ya hay un envío en curso
        // Mesa modificada en el servidor: sumar lo cargado en vez de enviar.
        val pedidosActivity = activity as? PedidosActivityV3
        // The server-change check comes before the flag is set, so this early return never leaves
        // the flag stuck at true.
        if (pedidosActivity?.mesaModificadaEnServidor() == true) {
            pedidosActivity.sumarLoCargadoALaMesa()
            return
        }
        // From here on, a second tap returns at the first line until a failure path clears the
        // flag.
        guardandoPedido = true
        // Sin conexión con el POS: guardar directo como pendiente.
        if (NetworkHealthMonitor.sinConexionConElPOS()) {
            // Without a connection no request is made and the order goes straight to the local
            // queue.
            guardarComoPendiente()
            return
        }
        // Este celular despacha el guardado: su update no lo tiene que volver
        // a despertar a él mismo.
        (activity as? PedidosActivityV3)?.marcarCambioPropio()
        // The callback gets success, an optional message and cartEnviadoExitosamente; a failure
        // with that last flag set is handled as a connection problem and queued locally.
        sharedViewModel.guardarPedido { success, mensaje, cartEnviadoExitosamente ->
            if (!success && cartEnviadoExitosamente) {
                // Falló el envío por conexión: guardar en la cola local.
                guardarComoPendiente()
                return@guardarPedido
            }
            if (success) {
                // Pedido guardado: borrar la versión local pendiente de esta mesa.
                val mesa = sharedViewModel.mesaNumero.value ?: 0
                // The local pending copy is deleted only for a positive table number, so an
                // unknown table skips the deletion.
                if (mesa > 0) {
                    PedidosLocales.borrar(requireContext(), mesa)
                }
                showToastAboveBottomNav("Pedido guardado exitosamente")
                // Actualizar estado a OCUPADA
                sharedViewModel.actualizarEstadoMesa(EstadoMesa.OCUPADA)
                // Volver a MesasActivity
                val intent = Intent(requireContext(), MesasActivity::class.java)
                startActivity(intent)
                requireActivity().finish()
            } else {
                // La mesa cambió en el servidor al guardar: sumar lo cargado.
                if (sharedViewModel.mesaCambioAlGuardar) {
                    // The flag is cleared before the merge so that the user can save again after
                    // adding the server's items.
                    guardandoPedido = false
                    (activity as? PedidosActivityV3)?.sumarLoCargadoALaMesa()
                } else {
                    // For any other failure the flag is cleared and the ViewModel's message is
                    // shown, or a generic one when it is null.
                    guardandoPedido = false
                    showToastAboveBottomNav(
                        mensaje ?: "Error al guardar el pedido", Toast.LENGTH_LONG
                    )
                }
            }
        }
    }

    private fun updateTotals() {
        // Los totales se calculan en el ViewModel, aquí solo observamos
    }
}
