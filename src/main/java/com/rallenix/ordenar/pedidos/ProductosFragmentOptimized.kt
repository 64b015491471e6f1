/*
 * Shows the sale's product catalog as a filterable grid or list, and turns taps into cart lines on
 * the shared sale ViewModel. Product and family LiveData fill allProducts, the family image map
 * and the set of families that still have visible products. Every filter path calls
 * filterProducts: the debounced search text, the family chips, the full-screen family selector,
 * and in landscape mode the family chosen in the shared ViewModel. filterProducts stores
 * lastFilteredProducts and passes it through updateQuantities, so each row shows the units already
 * in the cart. A tap first checks the product's extension rows on the IO dispatcher, then either
 * opens ProductOptionsBottomSheet or adds one unit directly; layout and selector mode come from
 * the "POSBerry" preferences and are re-read on each resume.
 */
package com.rallenix.ordenar.pedidos

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.data.Familias
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.FamiliasViewModel
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.database.ProductosViewModel
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.pedidos.dialogs.ProductOptionsBottomSheet
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The opt-in is needed because Flow.debounce, used in setupSearch, is marked FlowPreview in
 * kotlinx.coroutines.
 */
@OptIn(FlowPreview::class)
class ProductosFragmentOptimized : Fragment() {

    // Views
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchEditText: EditText
    private lateinit var chipGroup: ChipGroup
    private lateinit var chipTodos: Chip
    /**
     * Container of the chip strip; it is visible only when the selector mode is not vertical, the
     * exact opposite of cardFamiliaSelector.
     */
    private lateinit var scrollChipsFamilias: View
    /**
     * Button-like card that opens the full-screen family dialog; it is visible only in vertical
     * selector mode.
     */
    private lateinit var cardFamiliaSelector: View
    private lateinit var imageFamiliaSelector: ImageView
    private lateinit var textFamiliaSelector: TextView
    /**
     * Comes from the "LANDSCAPE_MODE" fragment argument, not from the device orientation; when
     * true, chips and the selector card are never set up and the family comes from
     * sharedViewModel.
     */
    private var isLandscapeMode = false
    /**
     * True when the "selector_familias" preference equals "vertical", which is also the default;
     * any other stored value means the chip strip is used.
     */
    private var selectorFamiliasVertical = false
    
    // Data
    private lateinit var productosAdapter: POSBerryProductAdapter
    /**
     * Supplies the noVerProductosConPrecioCero flag, which both filterProducts and
     * recalcularFamiliasYFiltrar pass to ocultoPorPrecioCero.
     */
    private lateinit var localPOS: LocalPOS
    /**
     * Holds the cart items, the active price list and, in landscape mode, the selected family; it
     * is shared with other screens through getSharedVentaViewModel.
     */
    internal lateinit var sharedViewModel: VentaViewModel
    /**
     * Both ViewModels are scoped to this fragment through ViewModelProvider(this), unlike
     * sharedViewModel.
     */
    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var familiasViewModel: FamiliasViewModel

    private val allProducts = mutableListOf<Productos>()
    // Guardar las familias cargadas desde BD para poder re-renderizar chips cuando cambie el filtro
    private var familiasList: List<Familias> = emptyList()
    // Mapa de familia -> url de imagen del primer producto con imagen, para el selector de familias
    internal val familiaImagenes = HashMap<String, String>()

    // Helpers y estado del selector de familias moderno
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    // Set de familiaIds que tienen al menos un producto (el mismo criterio de los chips);
    // el selector solo muestra estas familias.
    private var familiasConProductos: Set<String> = emptySet()

    // Reactive search with Flow
    private val searchFlow = MutableStateFlow("")

    // Último filtro aplicado
    private var lastQuery = ""
    private var lastFamiliaId: String? = null
    /**
     * Result of the last filterProducts run; updateQuantities rebuilds the adapter rows from it,
     * so a cart change only repaints quantities without filtering again.
     */
    private var lastFilteredProducts: List<Productos> = emptyList()

    // Estado
    internal var selectedFamiliaId: String? = null

    /**
     * localPOS and all ViewModels are set here, before any view exists, because the observers
     * registered in onViewCreated and loadData dereference them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localPOS = LocalPOS.getLocalPOS()
        sharedViewModel = getSharedVentaViewModel()

        productosViewModel = ViewModelProvider(this)[ProductosViewModel::class.java]
        familiasViewModel = ViewModelProvider(this)[FamiliasViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_productos_optimized, container, false)
    }

    /**
     * Order matters: views must be bound before the RecyclerView and search are configured, and
     * loadData runs last so that LiveData values delivered on observe find the adapter and chips
     * ready.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews(view)
        setupRecyclerView()
        setupSearch()

        // Detectar si estamos en modo landscape
        isLandscapeMode = arguments?.getBoolean("LANDSCAPE_MODE", false) ?: false
        // Outside landscape mode the chips and selector card are wired first; the mode is then
        // applied without a reset so that an existing family selection survives.
        if (!isLandscapeMode) {
            setupChips()
            setupFamiliaSelector()
            val prefs = requireContext().getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
            selectorFamiliasVertical = prefs.getString("selector_familias", "vertical") == "vertical"
            aplicarModoSelectorFamilias(resetSeleccion = false)
        } else {
            // En landscape, ocultar el contenedor de chips
            view.findViewById<View>(R.id.chipGroupFamilias)?.parent?.let { (it as? View)?.visibility = View.GONE }

            // LiveData delivers its current value as soon as observation starts, so the top-level
            // family is applied right away; each emission overwrites selectedFamiliaId and filters
            // immediately, without going through the 300 ms search debounce.
            sharedViewModel.selectedFamiliaId.observe(viewLifecycleOwner) { familiaId ->
                selectedFamiliaId = familiaId
                // La familia seleccionada arriba manda; se refiltra con la búsqueda actual
                filterProducts(searchEditText.text?.toString().orEmpty())
            }
        }
        // Registers the product, cart and price-list observers; the first product emission
        // triggers the first real filter.
        loadData()
    }
    
    /**
     * Also runs on the first resume right after onViewCreated, so preference changes made on
     * another screen take effect whenever the user comes back.
     */
    override fun onResume() {
        super.onResume()
        
        // Recargar configuración por si cambió
        reloadConfiguration()
    }

    private fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerViewProductos)
        searchEditText = view.findViewById(R.id.searchEditText)
        chipGroup = view.findViewById(R.id.chipGroupFamilias)
        chipTodos = view.findViewById(R.id.chipTodos)
        scrollChipsFamilias = view.findViewById(R.id.scrollChipsFamilias)
        cardFamiliaSelector = view.findViewById(R.id.cardFamiliaSelector)
        imageFamiliaSelector = view.findViewById(R.id.imageFamiliaSelector)
        textFamiliaSelector = view.findViewById(R.id.textFamiliaSelector)
    }

    /**
     * "lista" gives one column; any other value (default "grilla") gives grilla_columnas columns
     * (default 3), plus one when the device is in landscape orientation. For example, 3 stored
     * columns in landscape give 4 spans.
     */
    private fun setupRecyclerView() {
        // Obtener configuración guardada
        val prefs = requireContext().getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        val vistaConfig = prefs.getString("vista_productos", "grilla")
        val columnasGrilla = prefs.getInt("grilla_columnas", 3)
        
        // Establecer el LayoutManager según la configuración
        if (vistaConfig == "lista") {
            // A one-span GridLayoutManager lays the items out as a single vertical column.
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
        } else {
            // Si es horizontal, aumentar columnas en 1
            val columnasEfectivas = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columnasGrilla + 1
            } else {
                columnasGrilla
            }
            recyclerView.layoutManager = GridLayoutManager(requireContext(), columnasEfectivas)
        }
        
        val viewType = if (vistaConfig == "lista") {
            POSBerryProductAdapter.ViewType.LIST
        } else {
            POSBerryProductAdapter.ViewType.GRID
        }

        // The adapter receives the stored column count, not the effective one; with 3 stored and
        // landscape on, the adapter gets 3 while the layout manager uses 4.
        productosAdapter = POSBerryProductAdapter(
            context = requireContext(),
            viewType = viewType,
            gridColumns = columnasGrilla
        )

        // If the product is no longer in allProducts because the list was replaced since the row
        // was bound, find returns null and the tap is ignored.
        productosAdapter.setOnItemClickListener { productWithQuantity ->
            // El adaptador devuelve un ProductWithQuantity, buscamos el producto original
            val producto = allProducts.find { it.id == productWithQuantity.product.id }
            producto?.let { onProductoSeleccionado(it) }
        }

        recyclerView.adapter = productosAdapter
    }

    /**
     * Text changes feed a StateFlow, which ignores a value equal to the current one, so restoring
     * the same text does not filter again. debounce lets a value through only after 300 ms with no
     * newer one. Typing "caf" quickly emits "c", "ca" and "caf", but only "caf" is filtered. The
     * collector is tied to viewLifecycleOwner, so it stops when the view is destroyed.
     */
    private fun setupSearch() {
        // 🚀 BUSQUEDA MODERNA: Observar cambios con Flow
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes "", which filterProducts treats as "no text filter".
                searchFlow.value = s?.toString() ?: ""
            }
        })

        // Observar cambios en el flow con debounce (evita búsquedas excesivas)
        searchFlow
            .debounce(300) // Espera 300ms después de la última tecla
            .onEach { query ->
                filterProducts(query)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun setupChips() {
        chipTodos.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedFamiliaId = null
                filterProducts(searchEditText.text.toString())
            }
        }
        
        // Cargar y mostrar chips de familias
        familiasViewModel.todasLasFamilias.observe(viewLifecycleOwner) { familias ->
            // Guardar en el member variable familiasList para que pueda re-renderizarse fácilmente
            familiasList = familias

            // Llamar al método reutilizable que crea o actualiza las chips según el filtro actual
            renderChips()
        }
    }
    
    private fun renderChips() {
        if (isLandscapeMode) return
        // Eliminar chips existentes excepto "Todos"
        val childCount = chipGroup.childCount
        if (childCount > 1) {
            chipGroup.removeViews(1, childCount - 1)
        }
        
        // Mostrar solo familias con al menos un producto (mismo criterio que el selector)
        familiasVisibles().forEach { familia ->
            val chip = LayoutInflater.from(requireContext())
                .inflate(R.layout.chip_familia_item, chipGroup, false) as Chip
            // ChipGroup tracks checked chips by view id, so each inflated chip gets a fresh one.
            chip.id = View.generateViewId()
            chip.text = familia.sfamilia
            chip.isCheckable = true
            chip.isChecked = selectedFamiliaId == familia.id
            
            // Clicking a checkable chip toggles it; when the clicked family is already selected,
            // the chip is forced back to checked so it does not end up unchecked while its filter
            // is still active.
            chip.setOnClickListener {
                // Si el chip ya está checkado, no hacer nada
                if (selectedFamiliaId == familia.id) {
                    chip.isChecked = true
                } else {
                    selectedFamiliaId = familia.id
                    filterProducts(searchEditText.text.toString())
                }
            }
            chip.visibility = View.VISIBLE
            chipGroup.addView(chip)
        }
        // Forzar layout para asegurar que los chips se dibujan (defensivo en caso de layout inicial colapsado)
        chipGroup.requestLayout()
        chipGroup.invalidate()
    }

    /**
     * Keeps the database order of familiasList and returns an empty list until the first product
     * emission has filled familiasConProductos.
     */
    private fun familiasVisibles(): List<Familias> =
        familiasList.filter { familiasConProductos.contains(it.id) }

    private fun setupFamiliaSelector() {
        cardFamiliaSelector.setOnClickListener { mostrarSelectorFamilias() }
    }

    private fun aplicarModoSelectorFamilias(resetSeleccion: Boolean) {
        if (isLandscapeMode) return
        val vertical = selectorFamiliasVertical
        scrollChipsFamilias.visibility = if (vertical) View.GONE else View.VISIBLE
        cardFamiliaSelector.visibility = if (vertical) View.VISIBLE else View.GONE
        if (resetSeleccion) {
            selectedFamiliaId = null
            chipGroup.check(chipTodos.id)
            actualizarBotonFamilia(null)
            filterProducts(searchEditText.text.toString())
        }
    }

    /**
     * compareByDescending on a Boolean puts named families first, then sorts by name. For example,
     * [null, "Bebidas", "", "Anchoas"] becomes Anchoas, Bebidas, null, "".
     */
    private fun familiasOrdenadas(): List<Familias> =
        familiasVisibles().sortedWith(
            compareByDescending<Familias> { !it.sfamilia.isNullOrEmpty() }.thenBy { it.sfamilia }
        )

    /**
     * Builds a full-screen dialog over the visible families. The list is captured once, when the
     * dialog opens, so product changes while it is open are not reflected. A null familia from the
     * adapter clears the filter.
     */
    private fun mostrarSelectorFamilias() {
        val ctx = requireContext()
        val dialog = Dialog(ctx, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
        // The view is inflated without a parent; its size is set afterwards through
        // window.setLayout.
        val view = layoutInflater.inflate(R.layout.dialog_selector_familia, null)

        val recycler = view.findViewById<RecyclerView>(R.id.recyclerFamiliaSelector)
        val busqueda = view.findViewById<EditText>(R.id.buscarFamilia)
        view.findViewById<MaterialToolbar>(R.id.toolbarSelectorFamilia)
            .setNavigationOnClickListener { dialog.dismiss() }

        val todas = familiasOrdenadas()
        val adapter = FamiliaSelectorAdapter { familia ->
            selectedFamiliaId = familia?.id
            actualizarBotonFamilia(familia)
            filterProducts(searchEditText.text.toString())
            dialog.dismiss()
        }

        recycler.layoutManager = LinearLayoutManager(ctx)
        recycler.adapter = adapter
        // The adapter gets the current selection and the image map on every submit, both at first
        // load and after each name search.
        adapter.submit(todas, familiaImagenes, selectedFamiliaId)

        // Filtrar las familias del selector por nombre
        busqueda.doAfterTextChanged { texto ->
            val filtro = texto?.toString().orEmpty().trim()
            val filtradas = if (filtro.isEmpty()) {
                todas
            } else {
                todas.filter { it.sfamilia.orEmpty().contains(filtro, ignoreCase = true) }
            }
            adapter.submit(filtradas, familiaImagenes, selectedFamiliaId)
        }

        // Hides the keyboard opened by the search field, using that field's window token, whenever
        // the dialog closes, whether from the toolbar or after a pick.
        dialog.setOnDismissListener {
            val imm = ctx.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(busqueda.windowToken, 0)
        }

        dialog.setContentView(view)
        // setLayout is called after setContentView so the window fills the screen. ALWAYS_HIDDEN
        // keeps the keyboard closed when the dialog opens, and ADJUST_RESIZE shrinks the list when
        // the keyboard appears.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        )
        dialog.showImmersive()
    }

    /**
     * A null familia shows the "all families" string; the image URL is looked up in
     * familiaImagenes through FamiliaSelectorAdapter.
     */
    private fun actualizarBotonFamilia(familia: Familias?) {
        textFamiliaSelector.text = familia?.sfamilia ?: getString(R.string.ventas_todas_las_familias)
        FamiliaSelectorAdapter.cargarImagenFamilia(
            imageFamiliaSelector,
            FamiliaSelectorAdapter.urlImagenFamilia(familia, familiaImagenes)
        )
    }

    /**
     * Three observers: product emissions rebuild the data and families, cart emissions only
     * repaint quantities, and price-list changes recompute which families and products are
     * visible.
     */
    private fun loadData() {
        // Cargar productos desde el ViewModel
        productosViewModel.todosLosProductos.observe(viewLifecycleOwner) { productos ->
            allProducts.clear()
            allProducts.addAll(productos)
            // Construir el mapa de imágenes por familia con el primer producto con imagen
            // de cada familia en una sola pasada, ordenando por nombre para que el resultado
            // sea determinista.
            familiaImagenes.clear()
            // Products of type "I", products without an image and products without a family are
            // skipped. Sorting by snombre and then using getOrPut keeps the first name per family.
            // If a family has "Té" and "Café", both with images, it gets Café's URL. The !! cannot
            // fail because the filter already dropped null and empty values.
            productos.asSequence()
                .filter { it.stipoproducto != "I" && !it.surlimage1.isNullOrEmpty() && !it.idfamilia.isNullOrEmpty() }
                .sortedBy { it.snombre }
                .forEach { p -> familiaImagenes.getOrPut(p.idfamilia!!) { p.surlimage1!! } }
            recalcularFamiliasYFiltrar()
        }

        // 🎯 CRÍTICO: Observar cambios en el carrito y actualizar cantidades en adaptador
        sharedViewModel.cartItems.observe(viewLifecycleOwner) { cartItems ->
            updateQuantities(cartItems)
        }
        // Si cambia la lista de precios, recalcular las familias visibles y volver a filtrar
        sharedViewModel.listaDePreciosCambio.observe(viewLifecycleOwner) {
            recalcularFamiliasYFiltrar()
        }
    }

    /**
     * Una familia se considera visible en los filtros si tiene al menos un producto
     * que respeta el mismo criterio de ocultamiento por precio/tipo usado en el filtrado.
     */
    private fun recalcularFamiliasYFiltrar() {
        // Uses the same type, price and family conditions as filterProducts, minus the query and
        // family filters, so a chip is never shown for a family whose products are all hidden.
        val productosOcultables = allProducts.filter { producto ->
            producto.stipoproducto != "I" &&
                !producto.ocultoPorPrecioCero(localPOS.noVerProductosConPrecioCero, sharedViewModel.listaDePrecios) &&
                !producto.idfamilia.isNullOrEmpty()
        }
        familiasConProductos = productosOcultables
            .mapNotNull { it.idfamilia }
            .toSet()

        // Chips are rebuilt even in vertical mode, where their strip is hidden, so switching modes
        // later shows them current. The button is refreshed because familiaImagenes may have
        // changed.
        if (!isLandscapeMode) {
            renderChips()
            // Actualizar el botón del selector con la familia seleccionada
            // (o "Todas las familias" si no hay ninguna)
            if (selectorFamiliasVertical) {
                // A null or unknown selectedFamiliaId shows the "all families" label, while
                // selectedFamiliaId itself is left unchanged.
                val familiaSeleccionada = familiasList.find { it.id == selectedFamiliaId }
                actualizarBotonFamilia(familiaSeleccionada)
            }
        }
        filterProducts(searchEditText.text.toString())
    }

    // 🎯 Actualizar las cantidades de los productos filtrados según el carrito
    private fun updateQuantities(cartItems: List<RengVentas>?) {
        // Quantities are summed per product id, so several cart lines for the same product add up.
        // toInt truncates each line separately: lines of 0.5 and 1.5 give 0 + 1 = 1. A null cart
        // leaves the map empty, and every row shows 0.
        val qtyMap = HashMap<String, Int>(cartItems?.size ?: 0)
        cartItems?.forEach { item ->
            qtyMap[item.id] = (qtyMap[item.id] ?: 0) + item.rcantidad.toInt()
        }

        // Reconstruir la lista con las nuevas cantidades y enviarla al adaptador
        val withQuantities = lastFilteredProducts.map { product ->
            ProductWithQuantity(
                product = product,
                quantity = qtyMap[product.id] ?: 0,
                listaDePrecios = sharedViewModel.listaDePrecios
            )
        }

        // Every call builds a new list with the current price list attached to each row, so a
        // price-list change reaches the adapter on the next filter or cart update.
        productosAdapter.submitList(withQuantities)
    }

    /**
     * lifecycleScope launches on the main dispatcher, so this runs on the UI thread.
     * selectedFamiliaId is read when the filter runs, not when it is scheduled.
     */
    private fun filterProducts(query: String) {
        lifecycleScope.launch {
            val filtered = allProducts.filter { producto ->
                val familiaOk = selectedFamiliaId == null || producto.idfamilia == selectedFamiliaId
                // The query is not trimmed; it matches a case-insensitive substring of the name or
                // of the code. For example, "7790" matches the code "77901234".
                val queryOk = query.isEmpty() ||
                    producto.snombre.contains(query, ignoreCase = true) ||
                    producto.scodproducto.contains(query, ignoreCase = true)
                val tipoOk = producto.stipoproducto != "I"
                val precioOk = !producto.ocultoPorPrecioCero(localPOS.noVerProductosConPrecioCero, sharedViewModel.listaDePrecios)

                familiaOk && queryOk && tipoOk && precioOk
            }

            // Guardar filtro actual para updateQuantities
            lastFilteredProducts = filtered
            lastQuery = query
            lastFamiliaId = selectedFamiliaId

            // Obtener items actuales del carrito para mostrar cantidades
            val cartItems = sharedViewModel.cartItems.value
            updateQuantities(cartItems)
        }
    }

    /**
     * The extension lookup finishes before deciding, so a tap either opens the options sheet or
     * adds the product, never both.
     */
    private fun onProductoSeleccionado(producto: Productos) {
        lifecycleScope.launch {
            // Verificar si tiene extensiones ANTES de agregar al carrito
            val tieneExtensiones = verificarExtensiones(producto)
            
            if (tieneExtensiones) {
                // Si tiene extensiones, mostrar diálogo de opciones
                mostrarProductOptionsDialog(producto)
            } else {
                // Si no tiene extensiones, agregar directamente al carrito
                agregarAlCarrito(producto, 1.0, null)
            }
        }
    }

    /**
     * The Room query runs on Dispatchers.IO. Only rows with bactivo "T" and stipoextendido "O" or
     * "A" count; inactive rows or rows of other types lead to a direct add.
     */
    private suspend fun verificarExtensiones(producto: Productos): Boolean {
        return withContext(Dispatchers.IO) {
            val database = POSBerryRoomDatabase.getDatabase(requireContext())
            val extendidoDao = database.productosextendidoDao()
            
            val extendidos = extendidoDao.traerPorProductoExtendido(producto.id)
            
            // Verificar si tiene extensiones válidas (activas, de tipo opcional o adicional)
            val hasExtensions = extendidos.any { 
                it.bactivo == "T" && (it.stipoextendido == "O" || it.stipoextendido == "A")
            }
            
            Log.d("ProductOptionsDialog", "Product ${producto.snombre} has extensions: $hasExtensions (found ${extendidos.size} extensions)")
            
            hasExtensions
        }
    }

    private fun mostrarProductOptionsDialog(producto: Productos) {
        
        Log.d("ProductOptionsDialog", "Creating dialog for product: ${producto.snombre}")
        
        // The sheet is hosted by childFragmentManager; its callback receives the chosen quantity,
        // extension ids, price, discount and comment and forwards them unchanged.
        val bottomSheet = ProductOptionsBottomSheet.newInstance(producto)
        bottomSheet.setCallback(object : ProductOptionsBottomSheet.ProductOptionsCallback {
            override fun onProductOptionsSelected(
                producto: Productos,
                cantidad: Double,
                selectedOpcionales: List<String>,
                selectedAdicionales: Map<String, Int>,
                precioFinal: Double?,
                descuento: Double?,
                comentario: String?
            ) {
                agregarAlCarritoConOpciones(producto, cantidad, selectedOpcionales, selectedAdicionales, precioFinal, descuento, comentario)
            }

            // Closing the sheet without confirming adds nothing to the cart.
            override fun onCancel() {
                // El diálogo se cerró sin agregar
            }
        })
        
        Log.d("ProductOptionsDialog", "About to show dialog with childFragmentManager")
        bottomSheet.show(childFragmentManager)
    }

    /**
     * precioVigente is used both as the unit price and as the pre-promotion price. Missing numbers
     * default to 0.0, the type defaults to "P" and the family to "". One unit at 250.0 gives rneto
     * = rtotal = 250.0 with no discounts.
     */
    private fun agregarAlCarrito(producto: Productos, cantidad: Double, opcionales: String?) {
        val precio = producto.precioVigente

        val item = RengVentas(
            idrenglon = UUID.randomUUID().toString(),
            id = producto.id,
            idfamilia = producto.idfamilia ?: "",
            snombre = producto.snombre,
            scodproducto = producto.scodproducto,
            rcantidad = cantidad,
            rpreciou = precio,
            rcostou = producto.rcostou ?: 0.0,
            rporciva = producto.rporciva ?: 0.0,
            rporcdgr = producto.rporcdgr ?: 0.0,
            rvalorimpinterno = producto.rvalorimpinterno ?: 0.0,
            stipoproducto = producto.stipoproducto ?: "P",
            rstock = producto.rstock ?: 0.0,
            rtopedescuento = producto.rtopedescuento,
            fraccionado = producto.besfraccionado == "T",
            unidadesporbulto = producto.rcantunidadesporbulto ?: 0.0,
            topedescuento = producto.rtopedescuento,
            rpreciousinpromocion = precio
        ).apply {
            rneto = cantidad * precio
            rtotal = rneto
            rdescuentos = 0.0
        }

        sharedViewModel.agregarItem(item)
    }

    /**
     * Builds the same line as agregarAlCarrito, but flagged esAdicional and linked to the parent
     * line through idRenglonPadre, so the cart can tie it to the product it was chosen with.
     */
    internal fun agregarAlCarritoAdicional(producto: Productos, cantidad: Double, idRenglonPadre: String?) {
        val precio = producto.precioVigente

        val item = RengVentas(
            idrenglon = UUID.randomUUID().toString(),
            id = producto.id,
            idfamilia = producto.idfamilia ?: "",
            snombre = producto.snombre,
            scodproducto = producto.scodproducto,
            rcantidad = cantidad,
            rpreciou = precio,
            rcostou = producto.rcostou ?: 0.0,
            rporciva = producto.rporciva ?: 0.0,
            rporcdgr = producto.rporcdgr ?: 0.0,
            rvalorimpinterno = producto.rvalorimpinterno ?: 0.0,
            stipoproducto = producto.stipoproducto ?: "P",
            rstock = producto.rstock ?: 0.0,
            rtopedescuento = producto.rtopedescuento,
            fraccionado = producto.besfraccionado == "T",
            unidadesporbulto = producto.rcantunidadesporbulto ?: 0.0,
            topedescuento = producto.rtopedescuento,
            rpreciousinpromocion = precio
        ).apply {
            // Marcar como adicional y asociar al producto padre
            esAdicional = true
            this.idRenglonPadre = idRenglonPadre
            rneto = cantidad * precio
            rtotal = rneto
            rdescuentos = 0.0
        }

        sharedViewModel.agregarItem(item, true)
    }
    
    /**
     * Reapplies the layout preferences, as setupRecyclerView does. A changed selector mode resets
     * the family selection; an unchanged one keeps it. The layout manager is recreated on every
     * call.
     */
    private fun reloadConfiguration() {
        // Re-leer configuración de vista de productos
        val prefs = requireContext().getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        val vistaConfig = prefs.getString("vista_productos", "grilla")
        val columnasGrilla = prefs.getInt("grilla_columnas", 3)

        if (!isLandscapeMode) {
            val modoNuevo = prefs.getString("selector_familias", "vertical") == "vertical"
            if (modoNuevo != selectorFamiliasVertical) {
                selectorFamiliasVertical = modoNuevo
                aplicarModoSelectorFamilias(resetSeleccion = true)
            }
        }
        

        // Actualizar el LayoutManager según la nueva configuración
        if (vistaConfig == "lista") {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
        } else {
            val columnasEfectivas = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                columnasGrilla + 1
            } else {
                columnasGrilla
            }
            recyclerView.layoutManager = GridLayoutManager(requireContext(), columnasEfectivas)
        }
        
        val viewType = if (vistaConfig == "lista") {
            POSBerryProductAdapter.ViewType.LIST
        } else {
            POSBerryProductAdapter.ViewType.GRID
        }
        
        // Aplicar la nueva configuración al adaptador
        productosAdapter.setViewType(viewType)
        // As in setupRecyclerView, the adapter gets the stored column count, while the layout
        // manager may use one more in landscape orientation.
        productosAdapter.setGridColumns(columnasGrilla)
        
        // Refrescar productos
        filterProducts(searchEditText.text.toString())
    }
    
    /**
     * The unit price is the one chosen in the dialog, or precioVigente when the dialog returns
     * none. Comment and discount are set only when present. Extension ids are then resolved into
     * opcionales and additional products before anything is added to the cart.
     */
    private fun agregarAlCarritoConOpciones(
        producto: Productos, 
        cantidad: Double, 
        selectedOpcionales: List<String>, 
        selectedAdicionales: Map<String, Int>,
        precioFinal: Double?,
        descuento: Double?,
        comentario: String?
    ) {
        // Precio elegido en el diálogo o, si no hay, el vigente del producto
        val precioFinalSinAdicionalesCalculado = precioFinal ?: producto.precioVigente

        val item = RengVentas(
            idrenglon = UUID.randomUUID().toString(),
            id = producto.id,
            idfamilia = producto.idfamilia ?: "",
            snombre = producto.snombre,
            scodproducto = producto.scodproducto,
            rcantidad = cantidad,
            rpreciou = precioFinalSinAdicionalesCalculado,
            rcostou = producto.rcostou ?: 0.0,
            rporciva = producto.rporciva ?: 0.0,
            rporcdgr = producto.rporcdgr ?: 0.0,
            rvalorimpinterno = producto.rvalorimpinterno ?: 0.0,
            stipoproducto = producto.stipoproducto ?: "P",
            rstock = producto.rstock ?: 0.0,
            rtopedescuento = producto.rtopedescuento,
            fraccionado = producto.besfraccionado == "T",
            unidadesporbulto = producto.rcantunidadesporbulto ?: 0.0,
            topedescuento = producto.rtopedescuento,
            rpreciousinpromocion = precioFinalSinAdicionalesCalculado
        ).apply {
            comentario?.let { this.comentario = it }

            // Aplicar el descuento por ítem que venía del diálogo
            descuento?.let { descuentoItem ->
                this.discount = descuentoItem
            }
        }

        // Agregar el producto al carrito y, luego, sus adicionales asociados
        lifecycleScope.launch {
            // The sheet names opcionales and adicionales by their extension row; each row names its
            // product (idproducto). Repeated opcional ids become counts, as in OpcionalesEditorCallback.
            val extendidoDao = POSBerryRoomDatabase.getDatabase(requireContext()).productosextendidoDao()
            // The copy is taken on the main thread, so the IO block searches a fixed list even if
            // a new product emission clears allProducts in the meantime.
            val productosActuales = allProducts.toList()
            val idsAdicionales = withContext(Dispatchers.IO) {
                // Repeated ids are counted: ["e1", "e1", "e2"] gives e1 → 2 and e2 → 1. An id with
                // no extension row is skipped. The name comes from the loaded product with id
                // idproducto, or "Opcional" when none matches.
                selectedOpcionales.groupingBy { it }.eachCount().forEach { (idOpcional, cantidadOpcional) ->
                    val extendido = extendidoDao.traerPorId(idOpcional) ?: return@forEach
                    item.opcionales.add(ProductoOpcional(
                        snombre = productosActuales.find { it.id == extendido.idproducto }?.snombre ?: "Opcional",
                        idproducto = extendido.idproductoextendido ?: "",
                        idproductotablaproductos = extendido.idproducto ?: "",
                        rcantidad = cantidadOpcional.toDouble(),
                        stipoproducto = "O",
                        activo = true
                    ))
                }
                // Each extension id is replaced by its product id; an id with no row becomes a
                // null key. If two extension ids point to the same product, mapKeys keeps only the
                // later entry's count.
                selectedAdicionales.mapKeys { (idExtendido, _) -> extendidoDao.traerPorId(idExtendido)?.idproducto }
            }

            // The net amount covers only the base price times the quantity, for example 2 × 300.0
            // = 600.0; opcionales add nothing, and adicionales are priced as separate lines.
            item.rneto = cantidad * precioFinalSinAdicionalesCalculado
            item.rtotal = item.rneto
            // The parent is added first, so its idrenglon is already in the cart when each
            // additional line points to it as idRenglonPadre.
            sharedViewModel.agregarItem(item)

            // Each additional's quantity scales with the parent's, for example 2 parents × 3 = 6.
            // Products not among the loaded ones are skipped.
            idsAdicionales.forEach { (idAdicional, cantidadAdicional) ->
                allProducts.find { it.id == idAdicional }?.let { adicional ->
                    agregarAlCarritoAdicional(adicional, cantidad * cantidadAdicional, item.idrenglon)
                }
            }
        }
        

    }
    
}
