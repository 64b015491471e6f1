/*
 * Shows the product catalog loaded from Room in a RecyclerView and lets the user add products to
 * the cart held by sharedViewModel. The full list is cached in allProducts. filterProducts is the
 * single place that rebuilds the visible list: it applies the debounced search text, the selected
 * family, a rule excluding type "I", the zero-price rule, and the current cart quantities. It runs
 * when products load, the cart changes, the search settles, a chip is picked, or the fragment
 * resumes. A tapped product is either added as one unit or, when it has active extended rows,
 * routed through ProductOptionsBottomSheet. The options path builds the line with optionals and
 * discount, then adds any extras as separate cart lines.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.componentes.POSBerryToast
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.FamiliasViewModel
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.database.ProductosViewModel
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.pedidos.dialogs.ProductOptionsBottomSheet
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment único para mostrar productos con soporte para:
 * - Vista grilla/lista
 * - Múltiples columnas
 * - Búsqueda con debounce
 * - Chips de familias
 */
class ProductosFragment : Fragment() {
    
    /**
     * These views are bound in setupViews during onViewCreated; touching any of these lateinit
     * fields earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    private lateinit var searchEditText: EditText
    private lateinit var clearSearchButton: ImageButton
    private lateinit var chipGroup: ChipGroup
    private lateinit var chipTodos: Chip
    
    private lateinit var productosAdapter: POSBerryProductAdapter
    /**
     * The cart model from getSharedVentaViewModel. Its cartItems and listaDePrecios feed
     * filterProducts, and agregarItem receives every line built here.
     */
    lateinit var sharedViewModel: VentaViewModel
    private lateinit var localPOS: LocalPOS
    private lateinit var productosViewModel: ProductosViewModel
    private lateinit var familiasViewModel: FamiliasViewModel
    
    private var selectedFamiliaId: String? = null
    /**
     * Starts as "". The debounced collector in setupSearch reads it, and StateFlow skips a value
     * equal to the current one, so setting the same text twice filters only once.
     */
    private val searchFlow = MutableStateFlow("")
    /**
     * Unfiltered cache, replaced wholesale on every Room emission; both filterProducts and the
     * item click lookup read from it.
     */
    private val allProducts = mutableListOf<Productos>()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localPOS = LocalPOS.getLocalPOS()
        sharedViewModel = getSharedVentaViewModel()
        // Scoped to this fragment through ViewModelProvider(this), unlike sharedViewModel which
        // comes from the extension.
        productosViewModel = ViewModelProvider(this)[ProductosViewModel::class.java]
        familiasViewModel = ViewModelProvider(this)[FamiliasViewModel::class.java]
    }
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_productos, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Order matters: setupViews must run first because the other steps read the lateinit
        // views. loadData goes last so its observers find the adapter already set when they call
        // filterProducts.
        setupViews(view)
        setupRecyclerView()
        setupSearch()
        setupChips()
        loadData()
    }
    
    private fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerViewProductos)
        searchEditText = view.findViewById(R.id.searchEditText)
        clearSearchButton = view.findViewById(R.id.clearSearchButton)
        chipGroup = view.findViewById(R.id.chipGroupFamilias)
        chipTodos = view.findViewById(R.id.chipTodos)
    }
    
    /**
     * Runs after onViewCreated, so recyclerView and productosAdapter are already initialized.
     * Every resume replaces the layout manager, even when the preferences did not change.
     */
    override fun onResume() {
        super.onResume()
        // Recargar configuración cuando el fragment vuelve a ser visible
        reloadConfiguration()
    }
    
    private fun setupRecyclerView() {
        // Reads the "POSBerry" preferences; when no value has been saved, the view mode defaults
        // to "grilla" and the column count to 3.
        val prefs = requireContext().getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        val vistaProductos = prefs.getString("vista_productos", "grilla")
        val grillaColumnas = prefs.getInt("grilla_columnas", 3)
        
        // Configurar LayoutManager
        if (vistaProductos == "lista") {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
        } else {
            // Ajustar columnas según orientación
            val currentOrientation = resources.configuration.orientation
            // Any mode other than "lista", including a null read, gets a grid; with the default 3
            // that is 3 columns in portrait and 4 in landscape.
            val columnas = if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                grillaColumnas + 1 // Más columnas en landscape
            } else {
                grillaColumnas
            }
            recyclerView.layoutManager = GridLayoutManager(requireContext(), columnas)
        }
        
        // Configurar adapter
        val viewType = if (vistaProductos == "lista") {
            POSBerryProductAdapter.ViewType.LIST
        } else {
            POSBerryProductAdapter.ViewType.GRID
        }
        
        // The adapter's view type follows the same "lista" check as the layout manager, so list
        // mode pairs LIST with one column.
        productosAdapter = POSBerryProductAdapter(requireContext(), viewType)
        // The adapter hands back a ProductWithQuantity; the full Productos is looked up by id in
        // allProducts, and a tap is ignored if that id is no longer cached.
        productosAdapter.setOnItemClickListener { productWithQuantity ->
            // Buscar el producto completo por ID
            val producto = allProducts.find { it.id == productWithQuantity.product.id }
            if (producto != null) {
                onProductoSeleccionado(producto)
            }
        }
        recyclerView.adapter = productosAdapter
    }
    
    private fun setupSearch() {
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            
            override fun afterTextChanged(s: Editable?) {
                // Each edit pushes the text into searchFlow and shows the clear button only when
                // there is text. The collector below waits for 300 ms without changes, so typing
                // "caf" quickly filters once for "caf". It runs in the view's lifecycle scope and
                // stops when the view is destroyed.
                searchFlow.value = s?.toString() ?: ""
                clearSearchButton.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        })
        
        // Flujo de búsqueda con debounce de 300ms
        searchFlow.debounce(300).onEach { query ->
            filterProducts(query)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        
        // Clearing the text fires afterTextChanged with an empty value, which hides this button
        // and, after the debounce, shows the unfiltered list.
        clearSearchButton.setOnClickListener {
            searchEditText.text.clear()
        }
    }
    
    private fun setupChips() {
        chipTodos.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                selectedFamiliaId = null
                filterProducts(searchEditText.text.toString())
            }
        }
        
        // Observar familias desde ViewModel
        familiasViewModel.todasLasFamilias.observe(viewLifecycleOwner) { familias ->
            // Limpiar chips existentes (excepto "Todos")
            val childCount = chipGroup.childCount
            // Every emission rebuilds the family chips and keeps only the child at index 0. New
            // chips start unchecked, and selectedFamiliaId is left as it was.
            if (childCount > 1) {
                chipGroup.removeViews(1, childCount - 1)
            }
            
            // Agregar familias
            familias.forEach { familia ->
                val chip = Chip(requireContext(), null, R.style.Widget_MaterialComponents_Chip_Filter).apply {
                    text = familia.sfamilia
                    isCheckable = true
                    isChecked = false // Por defecto desmarcados
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // Configurar color de fondo con borde usando color centralizado
                    setChipBackgroundColorResource(R.color.chip_background_color_selector)
                    setChipStrokeColorResource(R.color.posberry_gray_300)
                    chipStrokeWidth = 1f
                    
                    // Configurar color del texto usando color centralizado
                    setTextColor(resources.getColorStateList(R.color.chip_text_color_selector, null))
                    // Quitar el ancho mínimo para que se amolde al texto
                    minWidth = 0

                    // Filtering is driven by the click rather than a checked-change listener.
                    // Clicking the family already selected re-checks the chip instead of toggling
                    // it off; any other family becomes the filter.
                    setOnClickListener {
                        if (selectedFamiliaId == familia.id) {
                            // Ya está seleccionado, mantenerlo seleccionado
                            isChecked = true
                        } else {
                            // Seleccionar este chip
                            selectedFamiliaId = familia.id
                            filterProducts(searchEditText.text.toString())
                        }
                    }
                    visibility = View.VISIBLE
                }
                
                // Chips are appended after the kept first child, in the order the families were
                // emitted.
                chipGroup.addView(chip)
            }
            
            // Forzar actualización del ChipGroup
            chipGroup.requestLayout()
            // Asks the group to measure and redraw after children were removed and added in bulk.
            chipGroup.invalidate()
        }
    }
    
    private fun loadData() {
        // Cargar productos desde Room
        productosViewModel.todosLosProductos.observe(viewLifecycleOwner) { productos ->
            allProducts.clear()
            allProducts.addAll(productos)
            filterProducts(searchEditText.text.toString())
        }
        
        // Observar cambios en el carrito para actualizar cantidades
        sharedViewModel.cartItems.observe(viewLifecycleOwner) {
            // Re-filters on every cart change, only so the quantities shown per product stay in
            // step with the cart.
            filterProducts(searchEditText.text.toString())
        }
    }
    
    private fun filterProducts(query: String) {
        // Runs in the fragment's lifecycleScope on the main thread; every call builds a fresh list
        // from allProducts and hands it to the adapter.
        lifecycleScope.launch {
            val ocultarSinPrecio = localPOS.noVerProductosConPrecioCero
            val idListaPreciosCliente = sharedViewModel.listaDePrecios
            
            val filteredProducts = allProducts.filter { producto ->
                val matchesFamilia = selectedFamiliaId == null || producto.idfamilia == selectedFamiliaId
                // Case-insensitive substring on name or code: "COCA" matches a product named "Coca
                // Cola 500", and an empty query matches everything.
                val matchesQuery = query.isEmpty() ||
                        producto.snombre.contains(query, ignoreCase = true) ||
                        producto.scodproducto.contains(query, ignoreCase = true)
                // A null type passes, because null != "I" is true.
                val esProducto = producto.stipoproducto != "I" // No mostrar insumos
                // The product is kept only when ocultoPorPrecioCero, given the hide flag and the
                // sale's price list id, returns false.
                val tienePrecio = !producto.ocultoPorPrecioCero(
                    ocultarSinPrecio,
                    idListaPreciosCliente
                )
                
                matchesFamilia && matchesQuery && esProducto && tienePrecio
            }
            
            // Crear POSBerryProductAdapter items con cantidad actual
            val items = filteredProducts.map { producto ->
                val carritoItem = sharedViewModel.cartItems.value?.find { it.id == producto.id }
                val quantity = carritoItem?.rcantidad?.toInt() ?: 0
                
                ProductWithQuantity(
                    product = producto,
                    quantity = quantity,
                    listaDePrecios = sharedViewModel.listaDePrecios
                )
            }
            
            productosAdapter.submitList(items)
        }
    }

    /**
     * The extension check queries Room off the main thread; the coroutine then resumes on the main
     * thread to open the sheet or add one unit without options.
     */
    private fun onProductoSeleccionado(producto: Productos) {
        lifecycleScope.launch {
            val tieneExtensiones = verificarExtensiones(producto)

            if (tieneExtensiones) {
                mostrarProductOptionsDialog(producto)
            } else {
                agregarAlCarrito(producto, 1.0, null)
            }
        }
    }

    /**
     * True when at least one extended row for the product has bactivo "T" and stipoextendido "O"
     * or "A"; no rows gives false.
     */
    private suspend fun verificarExtensiones(producto: Productos): Boolean =
        withContext(Dispatchers.IO) {
            val productoDao =
                POSBerryRoomDatabase
                    .getDatabase(requireContext())
                    .productosextendidoDao()
            val productosExtended =
                productoDao.traerPorProductoExtendido(producto.id)
            productosExtended.any {
                (it.bactivo == "T") &&
                        (it.stipoextendido == "O" || it.stipoextendido == "A")
            }
        }

    private fun mostrarProductOptionsDialog(producto: Productos) {
        // The callback is attached to this instance, and the sheet is shown with
        // childFragmentManager.
        val bottomSheet = ProductOptionsBottomSheet.newInstance(producto)

        bottomSheet.setCallback(object : ProductOptionsBottomSheet.ProductOptionsCallback {
            override fun onProductOptionsSelected(
                producto: Productos,
                quantity: Double,
                selectedOpcionales: List<String>,
                selectedAdicionales: Map<String, Int>,
                price: Double?,
                discount: Double?,
                comment: String?
            ) {
                // Forwards every choice from the sheet unchanged.
                agregarAlCarritoConOpciones(
                    producto,
                    quantity,
                    selectedOpcionales,
                    selectedAdicionales,
                    price,
                    discount,
                    comment
                )
            }

            // Cancelling adds nothing to the cart.
            override fun onCancel() {
                // Usuario canceló
            }
        })

        bottomSheet.show(childFragmentManager)
    }

    /**
     * Agrega un producto al carrito de forma predeterminada (sin opciones extra)
     */
    fun agregarAlCarrito(producto: Productos, cantidad: Double, opcionales: String?) {
        // Precio vigente del producto
        val precioAUsar = producto.precioVigente

        // A new random idrenglon makes each call a distinct cart line, even for a product already
        // in the cart. Null product fields fall back to 0.0, "" or "P", and fraccionado is true
        // only for besfraccionado "T".
        val renglon = RengVentas(
            idrenglon = UUID.randomUUID().toString(),
            id = producto.id,
            idfamilia = producto.idfamilia ?: "",
            snombre = producto.snombre,
            scodproducto = producto.scodproducto,
            rcantidad = cantidad,
            rpreciou = precioAUsar,
            rcostou = producto.rcostou ?: 0.0,
            rporciva = producto.rporciva ?: 0.0,
            rporcdgr = producto.rporcdgr ?: 0.0,
            rvalorimpinterno = producto.rvalorimpinterno ?: 0.0,
            stipoproducto = producto.stipoproducto ?: "P", // Producto
            rstock = producto.rstock ?: 0.0,
            rtopedescuento = producto.rtopedescuento,
            fraccionado = producto.besfraccionado == "T",
            unidadesporbulto = producto.rcantunidadesporbulto ?: 0.0,
            topedescuento = producto.rtopedescuento,
            rpreciousinpromocion = precioAUsar // Precio específico de la lista aplicada
        )

        // Calcular totales
        renglon.rneto = (cantidad * precioAUsar)
        // No discount on this path: 2 units at 150.0 give rneto 300.0, and rtotal equals it.
        renglon.rtotal = renglon.rneto
        renglon.rdescuentos = 0.0

        // Agregar via ViewModel
        sharedViewModel.agregarItem(renglon)
        
        // Shown on every call, including each extra added from agregarAlCarritoConOpciones.
        POSBerryToast.showProductAdded(requireContext(), producto.snombre)
    }
    
    /**
     * Recarga la configuración y ajusta el LayoutManager dinámicamente
     */
    private fun reloadConfiguration() {
        // Applies the same preference keys, defaults and landscape +1 rule as setupRecyclerView.
        // It then swaps the adapter's view type in place and re-filters so the current items are
        // rebound.
        val prefs = requireContext().getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        val vistaProductos = prefs.getString("vista_productos", "grilla")
        val grillaColumnas = prefs.getInt("grilla_columnas", 3)
        
        // Ajustar LayoutManager según configuración
        if (vistaProductos == "lista") {
            recyclerView.layoutManager = GridLayoutManager(requireContext(), 1)
        } else {
            // Ajustar columnas según orientación
            val currentOrientation = resources.configuration.orientation
            val columnas = if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                grillaColumnas + 1 // Más columnas en landscape
            } else {
                grillaColumnas
            }
            recyclerView.layoutManager = GridLayoutManager(requireContext(), columnas)
        }
        
        // Actualizar el ViewType del adapter
        val newViewType = if (vistaProductos == "lista") {
            POSBerryProductAdapter.ViewType.LIST
        } else {
            POSBerryProductAdapter.ViewType.GRID
        }
        
        productosAdapter.setViewType(newViewType)
        
        // Refrescar la lista para aplicar los cambios
        filterProducts(searchEditText.text.toString())
    }
    
    /**
     * Agrega un producto al carrito con opcionales, adicionales, precio, comentario y descuento
     */
    private fun agregarAlCarritoConOpciones(
        producto: Productos,
        cantidad: Double,
        selectedOpcionales: List<String>,
        selectedAdicionales: Map<String, Int>,
        price: Double?,
        discount: Double?,
        comment: String?
    ) {
        // Usar precio editado o precio vigente
        val precioAUsar = price ?: producto.precioVigente

        // Built like agregarAlCarrito's line, except that an edited price from the sheet wins over
        // precioVigente for both rpreciou and rpreciousinpromocion.
        val renglon = RengVentas(
            idrenglon = UUID.randomUUID().toString(),
            id = producto.id,
            idfamilia = producto.idfamilia ?: "",
            snombre = producto.snombre,
            scodproducto = producto.scodproducto,
            rcantidad = cantidad,
            rpreciou = precioAUsar,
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
            rpreciousinpromocion = precioAUsar
        )

        // Agregar comentario si existe
        if (comment != null) {
            // A null comment or discount leaves RengVentas' own value untouched.
            renglon.comentario = comment
        }

        // Agregar descuento si existe
        if (discount != null) {
            renglon.discount = discount
        }

        // Optionals are resolved on IO and attached before the line reaches the cart. Totals are
        // then computed on the main thread, the main line is added, and the extras follow as their
        // own lines.
        lifecycleScope.launch {
            // Agregar opcionales al renglón antes de agregarlo al carrito
            withContext(Dispatchers.IO) {
                val database = POSBerryRoomDatabase.getDatabase(requireContext())
                val productoDao = database.productosextendidoDao()
                val productoDaoMain = database.productosDao()
                val nombresOpcionales = mutableListOf<String>()
                selectedOpcionales.forEach { opcionalId ->
                    val opcionalExtended = productoDao.traerPorId(opcionalId)
                    // Unknown optional ids are skipped. When idproducto is null or its product is
                    // missing, the name falls back to "Opcional". Each resolved optional is
                    // attached as type "O" with quantity 1.0.
                    if (opcionalExtended != null) {
                        val opcionalProducto =
                            opcionalExtended.idproducto?.let {
                                productoDaoMain.traerProducto(it)
                            }
                        val nombreOpcional = opcionalProducto?.snombre ?: "Opcional"
                        nombresOpcionales.add(nombreOpcional)
                        renglon.opcionales.add(
                            ProductoOpcional(
                                snombre = nombreOpcional,
                                idproducto =
                                    opcionalExtended.idproductoextendido
                                        ?: "",
                                idproductotablaproductos =
                                    opcionalExtended.idproductoextendido
                                        ?: "",
                                rcantidad = 1.0,
                                stipoproducto = "O",
                                activo = true,
                            ),
                        )
                    }
                }
            }

            // Calcular totales
            renglon.rneto = (cantidad * precioAUsar)
            // The discount is subtracted as an amount: 2 × 100.0 = 200.0 minus 50.0 gives 150.0. A
            // discount of 250.0 clamps rtotal to 0.0, while rdescuentos still records 250.0.
            val descuento = discount ?: 0.0
            renglon.rtotal = (renglon.rneto - descuento).coerceAtLeast(0.0)
            renglon.rdescuentos = descuento

            // Agregar el producto principal primero
            sharedViewModel.agregarItem(renglon)

            // Agregar adicionales después del item principal
            if (selectedAdicionales.isNotEmpty()) {
                // Extras are added only after agregarItem has received the main line.
                withContext(Dispatchers.IO) {
                    val database = POSBerryRoomDatabase.getDatabase(requireContext())
                    val productoDao = database.productosextendidoDao()
                    val productoDaoMain = database.productosDao()
                    // This cantidad is the extra's own Int count from the map and shadows the main
                    // quantity, so an extra chosen once adds 1 unit even when the main line has 2.
                    selectedAdicionales.forEach { (adicionalId, cantidad) ->
                        val adicionalExtended = productoDao.traerPorId(adicionalId)
                        if (adicionalExtended != null) {
                            val adicionalProducto =
                                adicionalExtended.idproducto?.let {
                                    productoDaoMain.traerProducto(it)
                                }
                            // Extras whose extended row or base product is not found are skipped
                            // without notice.
                            if (adicionalProducto != null) {
                                // Volver al hilo principal para agregar al carrito
                                withContext(Dispatchers.Main) {
                                    // Combinar el nombre del adicional con el del producto principal
                                    val nombreOriginal = adicionalProducto.snombre
                                    // The name is changed only for this call, e.g. "Queso extra
                                    // (Hamburguesa)". The switch to Main is needed because
                                    // agregarAlCarrito shows a Toast. RengVentas receives the
                                    // combined String reference at construction, so the cart line
                                    // keeps it after the original name is put back.
                                    adicionalProducto.snombre =
                                        "${adicionalProducto.snombre} (${producto.snombre})"

                                    // Agregar al carrito el adicional principal con su nombre modificado
                                    agregarAlCarrito(
                                        adicionalProducto,
                                        cantidad.toDouble(),
                                        null,
                                    )

                                    // Restaurar el nombre original
                                    adicionalProducto.snombre = nombreOriginal
                                }
                            }
                        }
                    }
                }
            }

            // Toast for the main product, shown after each extra has already shown its own toast.
            POSBerryToast.showProductAdded(requireContext(), producto.snombre)
        }
    }
}
