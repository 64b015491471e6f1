/*
 * Shows a non-cancellable sheet for setting a sale line's quantity, unit price, discount, comment,
 * optional items and paid add-ons, and hands the choices to a ProductOptionsCallback when the user
 * accepts. The sheet is built through newInstance; onCreate reads the product, quantity and any
 * existing line from the arguments, then onViewCreated wires the views and buttons, draws the
 * first total and starts loading the optional and add-on products. That load runs on the IO
 * dispatcher, reading local data first and the server second, and then builds the six-tab
 * ViewPager on the main thread. Child tab fragments write back through the public update methods,
 * each of which redraws the total. The accept button checks required option groups, gathers the
 * selections and calls the callback once before dismissing.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.finishImmersiveShow
import com.rallenix.ordenar.base.prepareImmersiveShow
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.pedidos.dialogs.fetchProductFromServerInternal as loadProductFromServer
import com.rallenix.ordenar.data.Productosextendido
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.pedidos.GrupoOpcional
import com.rallenix.ordenar.pedidos.OpcionalesHelper
import com.rallenix.ordenar.pedidos.ProductoOpcional
import com.rallenix.ordenar.pedidos.RengVentas
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A bottom sheet dialog fragment whose selection state lives in public fields with internal or
 * private setters, so the tab fragments can read it while changes go through the update methods
 * below.
 */
class ProductOptionsBottomSheet : BottomSheetDialogFragment() {
    
    /**
     * Implemented by the host. Accept calls onProductOptionsSelected once, and the cancel button
     * calls onCancel, in each case just before the sheet is dismissed.
     */
    interface ProductOptionsCallback {
        /**
         * The price argument is null when the unit price equals the product's current catalog
         * price. The discount argument is null when a fixed amount was chosen instead of a
         * percentage. The comment argument is null when it is empty.
         */
        fun onProductOptionsSelected(
            producto: Productos,
            quantity: Double,
            selectedOpcionales: List<String>,
            selectedAdicionales: Map<String, Int>,
            price: Double?,
            discount: Double?,
            comment: String?
        )
        fun onCancel()
    }

    /**
     * Leaves out the super call so that a cancel event has no effect here; the host hears about
     * cancellation only from the cancel button.
     */
    override fun onCancel(dialog: DialogInterface) {
        // No cerrar el diálogo; ignorar tap fuera del bottom sheet
    }

    /**
     * prepareImmersiveShow runs before super.onStart, which is the point where DialogFragment
     * shows the dialog. finishImmersiveShow runs afterwards only if prepare returned true. When
     * there is no dialog the flag is false and neither call is made.
     */
    override fun onStart() {
        // Esconder barras antes de mostrar para mantener modo de selección anclado
        val shouldWaitForFocus = dialog?.prepareImmersiveShow() ?: false
        super.onStart()
        if (shouldWaitForFocus) {
            dialog?.finishImmersiveShow()
        }
    }

    /**
     * Holds at most one listener; a second call to setCallback replaces the first.
     */
    private var callback: ProductOptionsCallback? = null
    
    // Data properties
    lateinit var producto: Productos
        private set
    
    /**
     * Optional products attached to this product. They are filled on an IO coroutine by
     * loadProductExtensions and decide whether the Opcionales tab is shown and whether it is the
     * starting tab.
     */
    var opcionales: List<Productosextendido> = emptyList()
        internal set
    /**
     * Add-on products. updatePriceDisplay prices a selected add-on only when its id is in this
     * list.
     */
    var adicionales: List<Productosextendido> = emptyList()
        internal set

    /**
     * Optional products grouped for the floating layout's recycler. They are rebuilt in
     * setupFloatingLayoutSections.
     */
    internal var gruposOpcionales: List<GrupoOpcional> = emptyList()
    
    // Dynamic tab data
    private var tabTitles: MutableList<String> = mutableListOf()
    /**
     * Kept in step with tabTitles by configureDynamicTabs, one icon per title at the same index.
     */
    private var tabIcons: MutableList<Int> = mutableListOf()
    
    // LinearLayout refs para pestaña Opcionales
    private var opcionalesSection: LinearLayout? = null
    /**
     * Set to null on purpose when the layout has no floating option section; every use goes
     * through a safe call.
     */
    private var opcionalesRecycler: RecyclerView? = null
    private var gruposOpcionalesAdapter: GruposOpcionalesAdapter? = null

    // LinearLayout refs para pestaña Adicionales
    private var adicionalesSection: LinearLayout? = null
    /**
     * Like opcionalesRecycler, this may be absent, and is only ever used through a safe call.
     */
    private var adicionalesRecycler: RecyclerView? = null
    /**
     * Non-null means an existing sale line is being edited. That changes the accept button label,
     * the starting tab and where the opening price and discount come from.
     */
    var renglon: RengVentas? = null // Lectura pública para fragments/adapters
        private set
    
    // Estados seleccionados - Public for access from fragments
    var quantity = 1.0
        /**
         * A Double, so fractional quantities pass through unchanged. It is multiplied into both
         * the total and the percentage discount.
         */
        internal set
    /**
     * This is the value compared with precioVigente on accept to decide whether a price is sent.
     * currentPrice is the one used for totals.
     */
    var finalPrice = 0.0 // Capturado al abrir el diálogo o el precio modificado por el usuario
        internal set
    /**
     * Sent as null when it is empty.
     */
    var comment = "" // Comentario del producto
        internal set
    /**
     * Holding ids in a set means selecting the same optional twice keeps a single entry; repeat
     * counts come only from the fragments' ProductoOpcional lists on accept.
     */
    val selectedOpcionales = mutableSetOf<String>()
    /**
     * Maps an add-on id to its count. Entries with a count of zero or less are removed rather than
     * stored.
     */
    val selectedAdicionales = mutableMapOf<String, Int>()
    
    // Variables privadas de estado
    private var currentPrice = 0.0
    /**
     * Clamped to 0..100 by setDiscountPercentage. It is used only while isDiscountPercentage is
     * true.
     */
    private var discountPercentage: Double = 0.0
    private var discountAmount: Double = 0.0
    private var isDiscountPercentage: Boolean = true

    // Mapa de productos de adicionales para cálculo de precio
    internal val adicionalesProductMap = mutableMapOf<String, Productos>()
    
    // Views
    private lateinit var acceptButton: MaterialButton
    /**
     * These lateinit views are assigned in setupViews. Anything that touches them before
     * onViewCreated throws.
     */
    private lateinit var cancelButton: MaterialButton
    private lateinit var priceText: TextView
    private lateinit var productNameText: TextView
    private lateinit var quantityText: TextView
    /**
     * Null until setupTabButtons runs, and an empty list when the layout lacks any of the six tab
     * views. updateTabSelection does nothing in either case.
     */
    private var tabButtons: List<View>? = null

    
    // Dynamic tab management
    private var dynamicAdapter: DynamicProductOptionsAdapter? = null
    
    /**
     * The ARG_ keys pair the values written in newInstance with the reads in onCreate.
     */
    companion object {
        const val TAG = "ProductOptionsBottomSheet"
        private const val ARG_PRODUCT = "product"
        private const val ARG_QUANTITY = "quantity"
        private const val ARG_RENGLON = "renglon"
        
        /**
         * Product and line go in as Serializable extras, so both types must be Serializable. A
         * null renglon is stored as null, which opens the sheet for a new line.
         */
        fun newInstance(
            producto: Productos,
            quantity: Double = 1.0,
            renglon: RengVentas? = null
        ): ProductOptionsBottomSheet {
            return ProductOptionsBottomSheet().apply {
                arguments = Bundle().apply {
                    // onCreate casts this back without a null check, so the sheet has to be built
                    // through this method or producto stays unset.
                    putSerializable(ARG_PRODUCT, producto)
                    putDouble(ARG_QUANTITY, quantity)
                    putSerializable(ARG_RENGLON, renglon)
                }
            }
        }
    }
    
    /**
     * Stored as a plain reference and not saved across recreation, so a recreated sheet has no
     * callback until this is called again.
     */
    fun setCallback(callback: ProductOptionsCallback) {
        this.callback = callback
    }

    /**
     * Returns the stored percentage even while a fixed amount is the active mode.
     */
    fun getDiscountPercentage(): Double = discountPercentage
    
    /**
     * Configura valores iniciales cuando se edita un renglón existente
     */
    fun setInitialValues(
        cantidad: Double,
        comentario: String,
        opcionalesActuales: List<ProductoOpcional>,
        descuento: Double = 0.0
    ) {
        // onCreate later reassigns quantity from ARG_QUANTITY and discountPercentage from renglon,
        // so values set here before onCreate only last where they agree with those sources.
        this.quantity = cantidad
        this.discountPercentage = descuento
        // Percentage mode is forced here, so on accept the discount is sent as a percentage.
        this.isDiscountPercentage = true // Por ahora solo soportamos porcentaje
        
        android.util.Log.d("ProductOptionsBottomSheet", "setInitialValues - cantidad: $cantidad, descuento: $descuento")
        
        // Guardar los opcionales iniciales para procesarlos después
        arguments?.putString("initial_comment", comentario)
        // Writes into the existing arguments Bundle; if the sheet has no arguments these values
        // are silently dropped.
        arguments?.putDouble("initial_discount", descuento)
        // Copied into an ArrayList because putSerializable needs a Serializable value;
        // processInitialOpcionales reads it back under the same key.
        arguments?.putSerializable("initial_opcionales", ArrayList(opcionalesActuales))
        
        // Los opcionales se procesarán en onViewCreated
    }
    
    /**
     * Establece la pestaña inicial a mostrar cuando se edita un renglón
     */
    fun setInitialTab(tabName: String) {
        // Guardar en arguments para usar en setupViewPager
        arguments?.putString("initial_tab", tabName)
    }
    
    /**
     * Pre-selects the line's active optionals by adding their idproducto to selectedOpcionales. It
     * does nothing when no initial list was stored or the fragment has no context.
     */
    private fun processInitialOpcionales() {
        @Suppress("UNCHECKED_CAST")
        val opcionalesActuales = arguments?.getSerializable("initial_opcionales") as? ArrayList<ProductoOpcional>
        
        // Either condition failing skips the work, so an edit with no optionals keeps an empty
        // selection.
        if (opcionalesActuales != null && context != null) {
            // Procesar en background para evitar bloqueo de UI
            lifecycleScope.launch {
                // The filtering runs on the IO dispatcher after onViewCreated returns, so the set
                // can still be filling while the first total is drawn; optionals do not change the
                // total.
                withContext(Dispatchers.IO) {
                    // Inactive entries are skipped. For example, two optionals with only one
                    // active add a single id.
                    opcionalesActuales.filter { it.activo }.forEach { opcional ->
                        selectedOpcionales.add(opcional.idproducto)
                    }
                }
            }
        }
    }
    
    /**
     * The order of these steps matters: producto must be read before currentPrice is derived from
     * it, and currentPrice must be set before finalPrice copies it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // When arguments is null this whole block is skipped, producto stays uninitialized and the
        // access just below throws.
        arguments?.let { args ->
            producto = args.getSerializable(ARG_PRODUCT) as Productos
            // Falls back to 1.0 when the key is missing.
            quantity = args.getDouble(ARG_QUANTITY, 1.0)
            // A safe cast, so a missing or mismatched line is treated as no line, and the sheet
            // opens in add mode.
            renglon = args.getSerializable(ARG_RENGLON) as? RengVentas
        }
        // An edited line keeps its stored unit price; a new line starts from the catalog price.
        // With rpreciou 12.0 and precioVigente 10.0 the sheet opens at 12.0.
        currentPrice = renglon?.rpreciou ?: producto.precioVigente
        // Because accept compares finalPrice with precioVigente, the 12.0 in the example above is
        // sent as a changed price even if the user never touches it.
        finalPrice = currentPrice
        // Existing add-on selections are also carried over below, converting rcantidad to Int, so
        // 2.9 becomes 2.
        comment = renglon?.comentario ?: ""
        
        // Inicializar descuento desde el renglón si existe
        discountPercentage = renglon?.discount ?: 0.0
        
        // Inicializar adicionales existentes si el renglón ya los tiene
        renglon?.let { r ->
            r.adicionales.filter { it.activo }.forEach { adicional ->
                selectedAdicionales[adicional.idproducto] = adicional.rcantidad.toInt()
            }
        }
        
        // Determinar si es modo landscape o portrait
        val orientation = resources.configuration.orientation
        // Orientation is read once at creation, and the theme, the layout and the sheet sizing
        // each branch on it separately.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Modo landscape - usar tema flotante
            setStyle(STYLE_NORMAL, R.style.FloatingBottomSheetDialog)
        } else {
            // Modo portrait - tema estándar
            setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialog)
        }
        // Together with the empty onCancel override, this leaves the two buttons as the only ways
        // to close the sheet.
        isCancelable = false // Bloquear cancelación por gestos, backdrop y back
    }
    
    /**
     * Inflates with attachToRoot false because the dialog attaches the view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Usar layout diferente según la orientación
        val layoutResId = getLayoutForCurrentConfiguration()
        // The resource ID comes from getLayoutForCurrentConfiguration and follows the same
        // landscape test as the theme.
        return inflater.inflate(layoutResId, container, false)
    }
    
    /**
     * setupViews has to run before updatePriceDisplay, since the latter writes to priceText.
     * Loading the extensions comes last because its callback builds the ViewPager found in
     * setupViews.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Also looks up the ViewPager and TabLayout, which may be null in a layout that does not
        // contain them.
        setupViews(view)
        setupBottomSheetBehavior()
        setupButtons()
        
        // Actualizar la visualización del precio inicial
        updatePriceDisplay()
        
        // Procesar los opcionales iniciales si existen (para no bloquear UI durante onViewCreated)
        processInitialOpcionales()
        
        // Cargar datos de opcionales y adicionales
        loadProductExtensions()
    }
    
    /**
     * Landscape gets the floating layout and every other orientation, including undefined, gets
     * the portrait one.
     */
    private fun getLayoutForCurrentConfiguration(): Int {
        val orientation = resources.configuration.orientation
        
        // Must stay in step with the theme choice in onCreate, which uses the same test.
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Usar dialog flotante para landscape
            R.layout.dialog_product_options_floating_fixed
        } else {
            // Usar layout portrait para modo vertical
            R.layout.dialog_product_options_portrait
        }
    }
    
    /**
     * Every ID except viewPager and tabLayout is required to exist in both layouts; a missing one
     * causes an exception on first use.
     */
    private fun setupViews(view: View) {
        // Views comunes a ambos layouts
        acceptButton = view.findViewById(R.id.acceptButton)
        cancelButton = view.findViewById(R.id.cancelButton)
        priceText = view.findViewById(R.id.priceText)
        productNameText = view.findViewById(R.id.productNameText)
        
        // Ambos modos usan tabs
        viewPager = view.findViewById(R.id.viewPager)
        tabLayout = view.findViewById(R.id.tabLayout)
        
        // Configurar datos básicos
        productNameText.text = producto.snombre
        // The label shows whether accept will update an existing line or add a new one.
        acceptButton.text = if (renglon != null) "Actualizar" else "Agregar"
    }
    
    /**
     * Attaches click listeners to six card-style tab views. If any one is missing it attaches none
     * and records an empty list.
     */
    private fun setupTabButtons(view: View) {
        val qtyTab = view.findViewById<View>(R.id.cantidadTab)
        val priceTab = view.findViewById<View>(R.id.precioTab)
        val discountTab = view.findViewById<View>(R.id.descuentoTab)
        val opcionalesTab = view.findViewById<View>(R.id.opcionalesTab)
        val adicionalesTab = view.findViewById<View>(R.id.adicionalesTab)
        val comentarioTab = view.findViewById<View>(R.id.comentarioTab)
        
        // This is all-or-nothing, so a layout with five of the six views gets no tab buttons at
        // all.
        if (qtyTab == null || priceTab == null || discountTab == null || opcionalesTab == null || adicionalesTab == null || comentarioTab == null) {
            tabButtons = emptyList()
            return
        }

        
        // Positions 0 to 5 follow the ViewPager order used in setupViewPager: quantity, price,
        // discount, comment, optionals, add-ons.
        qtyTab.setOnClickListener { selectTab(0) }
        priceTab.setOnClickListener { selectTab(1) }
        discountTab.setOnClickListener { selectTab(2) }
        comentarioTab.setOnClickListener { selectTab(3) }
        opcionalesTab.setOnClickListener { selectTab(4) }
        adicionalesTab.setOnClickListener { selectTab(5) }
        
        // This order must match the positions above, because updateTabSelection colors by list
        // index.
        tabButtons = listOf(qtyTab, priceTab, discountTab, comentarioTab, opcionalesTab, adicionalesTab)
    }
    
    /**
     * Moves the pager with animation first and then recolors the buttons; with no pager only the
     * colors change.
     */
    private fun selectTab(position: Int) {
        // Cambiar el contenido del ViewPager
        viewPager?.setCurrentItem(position, true)
        // Actualizar la selección visual
        updateTabSelection(position)
    }
    
    /**
     * Only MaterialCardView entries are recolored; the selected one gets the accent color and the
     * rest gray.
     */
    private fun updateTabSelection(selectedPosition: Int) {
        tabButtons?.let { buttons ->
            if (buttons.isEmpty()) return
            // An index outside 0 to 5 leaves every card gray.
            buttons.forEachIndexed { index, view ->
                if (view is MaterialCardView) {
                    if (index == selectedPosition) {
                        view.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.posberry_accent))
                    } else {
                        view.setCardBackgroundColor(ContextCompat.getColor(requireContext(), R.color.posberry_gray_400))
                    }
                }
            }
        }
    }
    
    /**
     * All the sizing is deferred to the show listener because the sheet container only exists once
     * the dialog is shown.
     */
    private fun setupBottomSheetBehavior() {
        // Installing this replaces any show listener already set on the dialog.
        dialog?.setOnShowListener { dialogInterface ->
            val bottomSheetDialog = dialogInterface as BottomSheetDialog
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            // If the container is missing, the sheet keeps the theme's default size and behavior.
            bottomSheet?.let { sheet ->
                val behavior = BottomSheetBehavior.from(sheet)
                // Bloquear gestos: no colapsar, no arrastrar
                behavior.skipCollapsed = true
                // With dragging turned off and skipCollapsed set, the sheet cannot be swiped down
                // or collapsed.
                behavior.isDraggable = false
                
                // The existing params are changed in place and then assigned back below, so that
                // the new size is applied.
                val layoutParams = sheet.layoutParams
                val displayMetrics = resources.displayMetrics
                val screenHeight = displayMetrics.heightPixels
                val screenWidth = displayMetrics.widthPixels
                val orientation = resources.configuration.orientation
                
                // For example, a 1920×1080 landscape screen gives a 1248×918 sheet, and a 1000×500
                // one gives 650×375, since heights under 600 pixels use 75%.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // Layout flotante para modo horizontal - centrado con tamaño fijo más amplio
                    val dialogHeight = if (screenHeight < 600) {
                        // Para pantallas muy pequeñas, usar 75%
                        (screenHeight * 0.75).toInt()
                    } else {
                        // Para pantallas normales, usar 85%
                        (screenHeight * 0.85).toInt()
                    }
                    // Width is always 65% of the screen width, whatever the height.
                    val dialogWidth = (screenWidth * 0.65).toInt()
                    
                    layoutParams.width = dialogWidth
                    layoutParams.height = dialogHeight
                    
                    // Ventana del dialog flotante centrada
                    bottomSheetDialog.window?.apply {
                        // Centering the window makes the landscape sheet float mid-screen instead
                        // of sitting on the bottom edge.
                        setGravity(Gravity.CENTER)
                        // Dims the content behind the window to 60%.
                        setDimAmount(0.6f) // Backdrop semi-transparente
                    }
                    
                    // No expandir necesariamente, usar altura fija
                    behavior.peekHeight = dialogHeight
                } else {
                    // Layout original para modo vertical
                    val dialogHeight = (screenHeight * 0.85).toInt()
                    // For example, a 1080×2400 portrait screen gives a 1026×2040 sheet.
                    val dialogWidth = (screenWidth * 0.95).toInt()
                    
                    layoutParams.width = dialogWidth
                    layoutParams.height = dialogHeight
                    // The peek height equals the full height, so the sheet has no partial state.
                    behavior.peekHeight = dialogHeight
                }
                
                // This assignment is what requests the relayout with the new size.
                sheet.layoutParams = layoutParams
                
                // Expandir el bottom sheet según la orientación
                sheet.post {
                    // Both branches set STATE_EXPANDED. Posting the change lets it run after the
                    // new layout params have been applied.
                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        // Para landscape: expandir normalmente
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    } else {
                        // Para portrait: expandir normalmente
                        behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }

            }
        }
    }
    
    /**
     * Fills opcionales and adicionales, then builds the tabs. Any failure is only logged, which
     * leaves the lists empty and the tabs still built.
     */
    private fun loadProductExtensions() {
        // lifecycleScope cancels this work if the fragment is destroyed while loading.
        lifecycleScope.launch {
            // Database and network access run on the IO dispatcher; the lists are assigned from
            // this thread too.
            withContext(Dispatchers.IO) {
                // Logged before any branch is taken, so every load attempt is traceable by product
                // id.
                android.util.Log.d("ProductOptionsSheet", "Producto ID: ${producto.id}")

                // Si es un producto manual, no cargar opcionales ni adicionales
                if (producto.id.startsWith("Manual")) {
                    // Products whose id starts with "Manual" skip both local and server loading,
                    // so they show only the standard tabs.
                    android.util.Log.d("ProductOptionsSheet", "Producto manual detectado (idproducto empieza con 'Manual'), omitiendo carga de opcionales y adicionales")
                    opcionales = emptyList()
                    adicionales = emptyList()
                    configureDynamicTabs()
                    return@withContext
                }

                // requireContext sits outside the try block below, so if the fragment is detached
                // at this point the exception propagates out of the coroutine.
                val extendidoDao = POSBerryRoomDatabase.getDatabase(requireContext()).productosextendidoDao()

                // The outer catch covers the local load and everything inside the server branch.
                try {
                    // Primero intentar desde base local
                    loadProductExtensionsInternal()

                    // Si no hay datos locales, intentar desde servidor solo si hay conexión
                    if (opcionales.isEmpty() && adicionales.isEmpty()) {
                        // The server is consulted only when both lists came back empty, so a
                        // product with local add-ons but no local optionals never asks the server
                        // for optionals.
                        android.util.Log.d("ProductOptionsSheet", "No hay datos locales de opcionales/adicionales para producto ${producto.id}")

                        // Connectivity is judged by whether the active network reports internet
                        // capability.
                        val connectivityManager = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetwork = connectivityManager.activeNetwork
                        val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        // No active network means null capabilities, which counts as not
                        // connected.
                        val isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                        // When offline, the lists stay empty and the tabs for them are hidden
                        // later.
                        if (isConnected) {
                            // This inner catch keeps a network error from reaching the outer
                            // catch, so the log says which stage failed.
                            try {
                                // Goes through the private wrapper, which switches to the IO
                                // dispatcher again before calling the top-level loader.
                                val productoCompleto = fetchProductFromServerInternal(producto.id)

                                // A null result means nothing was found; both lists remain empty.
                                if (productoCompleto != null) {
                                    // Each list is taken from the server only when the server sent
                                    // it; a null list leaves the empty local result.
                                    productoCompleto.productosopcionales?.let { opcionalesServidor ->
                                        opcionales = opcionalesServidor
                                        android.util.Log.d("ProductOptionsSheet", "✓ Cargados ${opcionales.size} opcionales desde servidor")
                                        // Guardar en base local para futuros usos
                                        opcionalesServidor.forEach { extendidoDao.reemplazarItem(it) }
                                    }

                                    // Each item is written through reemplazarItem so the next
                                    // opening of the sheet finds it locally and skips the network.
                                    productoCompleto.productosadicionales?.let { adicionalesServidor ->
                                        adicionales = adicionalesServidor
                                        android.util.Log.d("ProductOptionsSheet", "✓ Cargados ${adicionales.size} adicionales desde servidor")
                                        // Guardar en base local para futuros usos
                                        adicionalesServidor.forEach { extendidoDao.reemplazarItem(it) }
                                    }
                                } else {
                                    // Logged as a warning rather than an error because no
                                    // exception occurred.
                                    android.util.Log.w("ProductOptionsSheet", "No se pudo obtener producto completo desde servidor")
                                }
                            } catch (e: Exception) {
                                // The exception is logged and the lists keep whatever was assigned
                                // before it was thrown.
                                android.util.Log.e("ProductOptionsSheet", "Error al cargar opcionales/adicionales desde servidor: ${e.message}", e)
                            }
                        } else {
                            // The connectivity check said no internet, so the server is not asked.
                            android.util.Log.d("ProductOptionsSheet", "Sin conexión a Internet - no se puede consultar servidor para opcionales/adicionales")
                        }
                    } else {
                        // This branch means at least one list came from local data.
                        android.util.Log.d("ProductOptionsSheet", "Datos locales cargados: ${opcionales.size} opcionales, ${adicionales.size} adicionales")
                    }
                } catch (e: Exception) {
                    // Catches errors from the local load or from the connectivity lookup.
                    android.util.Log.e("ProductOptionsSheet", "Error general al cargar opcionales/adicionales: ${e.message}", e)
                }
            }
            // Configurar pestañas en el hilo principal
            lifecycleScope.launch {
                // lifecycleScope runs on the main dispatcher, so the ViewPager is built on the UI
                // thread after loading finishes.
                setupViewPager()
            }
        }
    }

    /**
     * Builds the tab titles and icons from the current data. Editing gives Cantidad, Precio, then
     * any of Opcionales and Adicionales; a new line gives Opcionales and Adicionales when present,
     * then Cantidad.
     */
    private fun configureDynamicTabs() {
        val titles = mutableListOf<String>()
        val icons = mutableListOf<Int>()
        
        // Add standard tabs
        if (renglon != null) {
            // The line-editing tabs come first so that editing starts on quantity and price.
            titles.add("Cantidad")
            icons.add(R.drawable.ic_baseline_shopping_cart_24)
            titles.add("Precio")
            icons.add(R.drawable.ic_attach_money_black_24dp)
        }
        
        // Add Opcionales tab if available
        if (opcionales.isNotEmpty()) {
            // Appears only when optional products exist.
            titles.add("Opcionales")
            icons.add(R.drawable.ic_baseline_check_box_24)
        }
        
        // Add Adicionales tab if available
        if (adicionales.isNotEmpty()) {
            titles.add("Adicionales")
            icons.add(R.drawable.ic_add_white_24dp)
        }
        
        // Add Cantidad tab if no renglon
        if (renglon == null) {
            // For a new line Cantidad goes last, after the option tabs.
            titles.add("Cantidad")
            icons.add(R.drawable.ic_baseline_shopping_cart_24)
        }
        
        // The lists are replaced as a whole rather than changed in place, and titles and icons are
        // assigned one right after the other.
        tabTitles = titles
        tabIcons = icons
    }
    
    /**
     * Both are nullable because setupViews assigns them with findViewById and a layout may not
     * contain them.
     */
    private var viewPager: ViewPager2? = null
    /**
     * When this is null, setupViewPager still sets the adapter but skips the tab headers and tab
     * hiding.
     */
    private var tabLayout: TabLayout? = null

    /**
     * Always builds six pages in a fixed order and hides the empty option tabs afterwards, so page
     * positions are the same whatever data was loaded.
     */
    internal fun setupViewPager() {
        // Sin ViewPager2 no hay pestañas que configurar
        val vp = viewPager ?: return

        // A new adapter is created on every call and replaces the previous one on the pager.
        val adapter = UnifiedProductOptionsAdapter(this, producto)
        // The adapter must be set before TabLayoutMediator.attach, which requires a pager with an
        // adapter.
        vp.adapter = adapter
        
        // Configurar TabLayout con TabLayoutMediator
        val tabLayout = this.tabLayout
        // Without a TabLayout the pages still swipe, but there are no headers.
        if (tabLayout != null) {
            // Titles and icons are set by position, and positions 0 to 5 match the order used in
            // setupTabButtons.
            TabLayoutMediator(tabLayout, vp) { tab, position ->
                when (position) {
                    0 -> {
                        tab.text = "Cantidad"
                        tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_shopping_cart_24)
                    }
                    1 -> {
                        tab.text = "Precio"
                        tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_attach_money_black_24dp)
                    }
                    2 -> {
                        tab.text = "Descuento"
                        tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_sale_24)
                    }
                    3 -> {
                        tab.text = "Comentario"
                        tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_insert_comment_24)
                    }
                    4 -> {
                        tab.text = "Opcionales"
                        tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_baseline_check_box_24)
                    }
                    5 -> {
                        tab.text = "Adicionales"
                        tab.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_add_white_24dp)
                    }
                }
            }.attach()
            
            // Runs after attach so the tab views it hides already exist.
            updateTabsVisibility()
        }
        
        // Determinar tab inicial según prioridad:
        // 1. Si hay initial_tab "precio" o "cantidad", usar ese
        // 2. Si hay renglón (edición), ir a Cantidad (posición 0)
        // 3. Si hay opcionales, ir a Opcionales (posición 4)
        // 4. Si hay adicionales, ir a Adicionales (posición 5)
        // 5. Por defecto, ir a Cantidad (posición 0)
        val initialTab = arguments?.getString("initial_tab")
        // For example, a new product with optionals and no initial_tab opens on 4, while an edit
        // with initial_tab "precio" opens on 1.
        val initialPosition = when {
            // The match is exact and case-sensitive, so values other than "precio" and "cantidad"
            // fall through to the data-based rules.
            initialTab == "precio" -> 1  // Precio (posición 1)
            initialTab == "cantidad" -> 0  // Cantidad (posición 0)
            // Editing without an explicit tab always opens on quantity, even when options exist.
            renglon != null -> 0  // Cantidad (posición 0) - solo si no hay initial_tab
            // Optionals win over add-ons when a new product has both.
            opcionales.isNotEmpty() -> 4  // Opcionales (posición 4)
            adicionales.isNotEmpty() -> 5  // Adicionales (posición 5)
            else -> 0  // Cantidad (posición 0)
        }
        // Jumps without animation so the sheet does not visibly scroll when it opens.
        vp.setCurrentItem(initialPosition, false)
    }
    
    /**
     * Chooses a starting position by asking dynamicAdapter for tab positions by name and type. A
     * null or negative answer falls through to the next rule, and 0 is the final default.
     */
    private fun determineInitialTab(): Int {
        // Obtener el tab inicial especificado
        val initialTabName = arguments?.getString("initial_tab")
        
        // Si está especificado el nombre del tab, buscarlo
        if (initialTabName != null) {
            // Null is returned when dynamicAdapter is null, which skips to the rules below.
            val tabPosition = dynamicAdapter?.getTabPositionByName(initialTabName)
            // A negative position means no such tab, so the next rule is tried.
            if (tabPosition != null && tabPosition >= 0) {
                return tabPosition
            }
        }
        
        // Si hay renglón (estamos editando), empezar en Cantidad
        if (renglon != null) {
            // Editing starts at position 0 whatever the tab layout.
            return 0
        }
        
        // Si hay opcionales, empezar en Opcionales
        if (opcionales.isNotEmpty()) {
            // Returns out of determineInitialTab only for a valid position; otherwise checking
            // carries on with the add-ons.
            dynamicAdapter?.getTabPosition(DynamicProductOptionsAdapter.TabType.OPCIONALES)?.let { position ->
                if (position >= 0) return position
            }
        }
        
        // Si hay adicionales, empezar en Adicionales
        if (adicionales.isNotEmpty()) {
            // Same fall-through as for optionals.
            dynamicAdapter?.getTabPosition(DynamicProductOptionsAdapter.TabType.ADICIONALES)?.let { position ->
                if (position >= 0) return position
            }
        }
        
        // Por defecto, empezar en el primer tab disponible
        return 0
    }
    
    /**
     * Wires both buttons. Each one calls the callback at most once and then dismisses.
     */
    private fun setupButtons() {
        // Accept validates, gathers the selections, reports them through the callback and
        // dismisses; failed validation keeps the sheet open.
        acceptButton.setOnClickListener {
            // Validar grupos obligatorios antes de aceptar
            val agregarFrag = childFragmentManager.fragments
                .filterIsInstance<OpcionalesTabFragment>().firstOrNull()
            // A child fragment is found only once its page has been created, so when no options
            // page was created validation passes.
            val simpleFrag = childFragmentManager.fragments
                .filterIsInstance<OpcionalesFragment>().firstOrNull()
            // When the OpcionalesTabFragment exists its result is used and OpcionalesFragment is
            // not asked; with neither fragment present the result is valid with an empty message.
            val (esValido, mensajeError) = agregarFrag?.validarGrupos()
                ?: simpleFrag?.validarGrupos()
                ?: Pair(true, "")
            // A failed check shows the message and returns before the callback or dismiss run.
            if (!esValido) {
                Toast.makeText(requireContext(), mensajeError, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Sincronizar opcionales desde el fragment activo ANTES de construir la lista
            val opcionalesSeleccionados: List<ProductoOpcional>? =
                agregarFrag?.getOpcionalesSeleccionados()?.takeIf { it.isNotEmpty() }
                    ?: simpleFrag?.getOpcionalesSeleccionados()?.takeIf { it.isNotEmpty() }

            // Obtener la lista inicial de opcionales
            val finalSelectedOpcionales: List<String> = if (opcionalesSeleccionados != null) {
                // Each optional is repeated by its count, for example rcantidad 3.0 gives three
                // copies of its id; a count below 1 still gives one copy.
                opcionalesSeleccionados.flatMap { opcional ->
                    val cantidad = opcional.rcantidad.toInt().coerceAtLeast(1)
                    List(cantidad) { opcional.idproducto }
                }
            } else {
                // Fallback when neither fragment has a non-empty selection: the id set, with no
                // repeats.
                selectedOpcionales.toList()
            }


            // Llamar al callback con toda la información
            val newPriceToSend = if (finalPrice == producto.precioVigente) {
                // The comparison is with the catalog price, not with the price the sheet opened
                // at.
                null // No hubo cambio de precio, enviar null
            } else {
                finalPrice // Hubo un cambio, enviar el nuevo precio
            }
            
            // Descuento: enviar solo si es porcentual
            val discountToSend = if (isDiscountPercentage) discountPercentage else null
            
            // Passes the live selectedAdicionales map, not a copy.
            callback?.onProductOptionsSelected(
                producto = producto,
                quantity = quantity,
                selectedOpcionales = finalSelectedOpcionales,
                selectedAdicionales = selectedAdicionales,
                price = newPriceToSend,
                discount = discountToSend,
                comment = if (comment.isNotEmpty()) comment else null
            )
            
            // Dismissed after the callback, so the callback runs while the sheet is still
            // attached.
            dismiss()
        }
        
        // Cancel tells the host first and then closes, with no validation.
        cancelButton.setOnClickListener {
            callback?.onCancel()
            dismiss()
        }
    }
    
    /**
     * Oculta las pestañas de Opcionales y Adicionales cuando no hay datos para ellas.
     */
    private fun updateTabsVisibility() {
        // Any exception from reaching into the tab views is logged, and the empty tabs stay
        // visible.
        try {
            // Treats the TabLayout's first child as the group holding the tab views by position;
            // returns when it is missing or not a ViewGroup.
            val childCount = tabLayout?.getChildAt(0) as? ViewGroup ?: return

            // Positions 5 and 4 match the Adicionales and Opcionales entries in setupViewPager.
            if (adicionales.isEmpty()) {
                childCount.getChildAt(5)?.visibility = View.GONE
            }
            if (opcionales.isEmpty()) {
                childCount.getChildAt(4)?.visibility = View.GONE
            }

        } catch (e: Exception) {
            // Logged as a warning because hiding tabs only affects appearance.
            android.util.Log.w("ProductOptions", "No se pudo ocultar pestañas vacías: ${e.message}")
        }
    }
    
    /**
     * Nothing checks the range here. The minus button below stops at 1, but callers can pass any
     * value.
     */
    fun updateQuantity(newQuantity: Double) {
        quantity = newQuantity
        updatePriceDisplay()
    }
    
    /**
     * Sets both prices, so the total, the discount base and the accept comparison all use the new
     * value.
     */
    fun updatePrice(newPrice: Double) {
        finalPrice = newPrice
        currentPrice = newPrice
        updatePriceDisplay()
    }
    
    /**
     * Does not redraw the total, since the comment does not affect price.
     */
    fun updateComment(newComment: String) {
        comment = newComment
    }
    
    /**
     * Changes only the id set; the total is not redrawn because optionals are not priced here.
     */
    fun toggleOpcional(opcionalId: String, selected: Boolean) {
        if (selected) {
            selectedOpcionales.add(opcionalId)
        } else {
            selectedOpcionales.remove(opcionalId)
        }
    }
    
    /**
     * For example, quantity 2 stores id→2, while 0 or a negative value removes the entry. The
     * total is redrawn in either case.
     */
    fun updateAdicional(adicionalId: String, quantity: Int) {
        // Counts of zero or less never stay in the map, so the callback gets only positive counts.
        if (quantity > 0) {
            selectedAdicionales[adicionalId] = quantity
        } else {
            selectedAdicionales.remove(adicionalId)
        }
        // Actualizar el precio cuando cambian los adicionales
        updatePriceDisplay()
    }
    
    /**
     * Callback cuando los adicionales seleccionados cambian en el AdicionalesTabFragment
     */
    fun onAdicionalesChanged(adicionales: Map<String, Int>) {
        // Replaces the whole selection, so add-ons missing from the new map are deselected.
        selectedAdicionales.clear()
        selectedAdicionales.putAll(adicionales)
        updatePriceDisplay()
    }
    
    /**
     * Total = unit price × quantity + priced add-ons − discount, never below zero. With price 10,
     * quantity 2, one add-on at 3 and 10% off, that gives 20 + 3 − 2 = 21.00.
     */
    private fun updatePriceDisplay() {
        // Calcular el precio base (precio unitario × cantidad)
        var totalPrice = currentPrice * quantity
        
        // Agregar el precio de los adicionales seleccionados
        selectedAdicionales.forEach { (productId, cantidad) ->
            // Buscar el producto adicional en la lista
            val adicional = adicionales.find { it.id == productId }
            
            // An add-on id missing from adicionales adds nothing, even if it is still in the
            // selection.
            if (adicional != null) {
                // Usar el mapa de productos adicionales para obtener el precio real
                val productoAdicional = adicionalesProductMap[productId]
                // A price is known only after storeAdicionalProduct has recorded the product;
                // until then that add-on adds nothing.
                if (productoAdicional != null) {
                    // Uses the add-on product's current catalog price times its count, for example
                    // 3.0 × 2 = 6.0.
                    val precioAdicional = productoAdicional.precioVigente * cantidad
                    totalPrice += precioAdicional
                }
            }
        }

        // The discount comes from discountValue, which is based on the main product only, so
        // add-ons are never discounted. A discount larger than the total shows 0.00.
        val actualDiscountAmount = (totalPrice - discountValue).coerceAtLeast(0.0)

        // Actualizar el texto que muestra el precio
        priceText.text = "Total: $${String.format("%,.2f", actualDiscountAmount)}"
    }
    
    /**
     * Uses TAG, so a host can look the sheet up again with findFragmentByTag.
     */
    fun show(fragmentManager: FragmentManager) {
        android.util.Log.d("ProductOptionsDialog", "Showing dialog in show()")
        show(fragmentManager, TAG)
    }

    /**
     * Fills the price map that updatePriceDisplay reads; a second call with the same id replaces
     * the product.
     */
    fun storeAdicionalProduct(adicionalId: String, producto: Productos) {
        adicionalesProductMap[adicionalId] = producto
    }

    /**
     * A public suspend entry point that delegates to the private IO wrapper.
     */
    suspend fun fetchProductFromServer(productId: String): Productos? {
        return fetchProductFromServerInternal(productId)
    }

    /**
     * The value is clamped, so 150 becomes 100 and -5 becomes 0; switches to percentage mode.
     */
    fun setDiscountPercentage(percentage: Double) {
        discountPercentage = percentage.coerceIn(0.0, 100.0)
        isDiscountPercentage = true
        updatePriceDisplay()
    }

    /**
     * Negative amounts become 0. Switching to fixed-amount mode means accept will send a null
     * discount.
     */
    fun setDiscountAmount(amount: Double) {
        discountAmount = amount.coerceAtLeast(0.0)
        isDiscountPercentage = false
        updatePriceDisplay()
    }

    // Descuento sobre el precio base por la cantidad, en porcentaje o monto fijo
    val discountValue: Double
        get() = if (isDiscountPercentage) currentPrice * quantity * discountPercentage / 100.0 else discountAmount

    /**
     * Consulta el servidor por el producto completo con opcionales y adicionales.
     */
    private suspend fun fetchProductFromServerInternal(productId: String): Productos? {
        // Moves the call onto the IO dispatcher regardless of the caller's dispatcher.
        return withContext(Dispatchers.IO) {
            // Calls the top-level loader through its import alias. A call by the original name
            // inside this method would resolve to this member itself, because members take
            // precedence over imports.
            loadProductFromServer(productId)
        }
    }

    /**
     * Wires the quantity buttons; every button is looked up as nullable, so a missing one is
     * skipped.
     */
    private fun setupQuantityControls(view: View) {
        val decreaseButton = view.findViewById<MaterialButton>(R.id.btnMinus)
        val increaseButton = view.findViewById<MaterialButton>(R.id.btnPlus)
        
        // Botones de cantidad rápida
        val quickBtn1 = view.findViewById<MaterialButton>(R.id.quickBtn1)
        val quickBtn5 = view.findViewById<MaterialButton>(R.id.quickBtn5)
        val quickBtn10 = view.findViewById<MaterialButton>(R.id.quickBtn10)
        val quickBtnOpciones = view.findViewById<MaterialButton>(R.id.quickBtnOther)
        
        // Configurar controles principales
        decreaseButton?.setOnClickListener {
            // The minus button does nothing at 1.0 or below. A fractional value above 1 still
            // drops by one, so 1.5 becomes 0.5.
            if (quantity > 1.0) {
                updateQuantity(quantity - 1.0)
            }
        }
        
        // Plus has no upper limit.
        increaseButton?.setOnClickListener {
            updateQuantity(quantity + 1.0)
        }

        // The quick buttons set an absolute quantity rather than adding to it.
        quickBtn1?.setOnClickListener { updateQuantity(1.0) }
        quickBtn5?.setOnClickListener { updateQuantity(5.0) }
        quickBtn10?.setOnClickListener { updateQuantity(10.0) }
        
        // Botón "Otros" (quickBtnOther): sin acción propia
        quickBtnOpciones?.setOnClickListener { }
        
        // Mostrar la cantidad sin decimales si es entera
        quantityText.text = if (quantity == quantity.toInt().toDouble()) {
            // Whole values drop the decimal part, so 3.0 shows "3" and 2.5 shows "2.5".
            quantity.toInt().toString()
        } else {
            quantity.toString()
        }
    }

    /**
     * Fills the floating layout's optional and add-on lists. Each list's section is shown or
     * hidden by whether the matching data is empty, and it is loaded in its own coroutine.
     */
    private fun setupFloatingLayoutSections() {
        // ── Opcionales (lista vertical) ──
        if (opcionales.isNotEmpty()) {
            // The section is made visible right away; its recycler gets an adapter only once
            // loading finishes.
            opcionalesSection?.visibility = View.VISIBLE
            // One coroutine per section, so the optionals and add-ons load in parallel.
            lifecycleScope.launch {
                // The loader is given the productos DAO, not the extended-products DAO.
                val opcionalDao = POSBerryRoomDatabase.getDatabase(requireContext()).productosDao()
                val opcionalProductos = withContext(Dispatchers.IO) {
                    ProductosOpcionalesLoader(this@ProductOptionsBottomSheet, opcionalDao).load()
                }
                // Grouping happens on the main thread once loading returns, and the result is
                // stored for other readers.
                gruposOpcionales = OpcionalesHelper.agruparOpcionalesConPrioridad(opcionalProductos, producto)
                // Changing a selection in any group redraws the total.
                gruposOpcionalesAdapter = GruposOpcionalesAdapter(gruposOpcionales) {
                    updatePriceDisplay()
                }
                opcionalesRecycler?.apply {
                    layoutManager = LinearLayoutManager(context)
                    adapter = gruposOpcionalesAdapter
                }
            }
        } else {
            opcionalesSection?.visibility = View.GONE
        }

        // ── Adicionales ──
        if (adicionales.isNotEmpty()) {
            // Shown whenever add-on data exists, before its products have loaded.
            adicionalesSection?.visibility = View.VISIBLE
            lifecycleScope.launch {
                val productosDao = POSBerryRoomDatabase.getDatabase(requireContext()).productosDao()
                val adicionalesConProductos = withContext(Dispatchers.IO) {
                    AdicionalesWithProductsLoader(this@ProductOptionsBottomSheet, productosDao).load()
                }
                // The adapter reports id and count through updateAdicional, so a count of zero
                // removes that add-on and the total is recalculated.
                val adapter = AdicionalesAdapter { adicionalId: String, cantidad: Int ->
                    updateAdicional(adicionalId, cantidad)
                }
                // The list is submitted before the adapter is attached, so the first layout
                // already has the rows.
                adapter.submitList(adicionalesConProductos)
                adicionalesRecycler?.apply {
                    layoutManager = LinearLayoutManager(context)
                    this.adapter = adapter
                }
            }
        } else {
            // Hidden when there are no add-ons, and nothing is loaded.
            adicionalesSection?.visibility = View.GONE
        }
    }


}
