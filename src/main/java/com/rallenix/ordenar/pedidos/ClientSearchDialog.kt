/*
 * Shows a full-screen dialog that lists every client from the local Room database, narrows the
 * list as the user types, and hands the tapped client to a callback. onViewCreated finds the
 * views, builds the adapter and search wiring, and then starts observing the client table. Each
 * database emission stores the full list and reapplies the current query, while typed text goes
 * through a 300 ms debounce before filtering. Both paths end in filterClientes, which cancels the
 * previous filtering job and submits a new list to the adapter. A tap on a card calls the listener
 * and then dismisses the dialog.
 */
package com.rallenix.ordenar.pedidos

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.finishImmersiveShow
import com.rallenix.ordenar.base.prepareImmersiveShow
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.google.android.material.card.MaterialCardView
import java.text.NumberFormat
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class ClientSearchDialog : DialogFragment() {

    private lateinit var searchEditText: EditText
    private lateinit var clearSearchButton: ImageButton
    private lateinit var recyclerView: RecyclerView
    private lateinit var clientesAdapter: ClientesAdapter
    /**
     * The unfiltered cache that every filter pass reads. It stays empty until the first database
     * emission, so a query typed before then shows nothing until the observer stores the list and
     * filters again.
     */
    private var allClientes: List<Clientes> = emptyList()
    private var localPOS: LocalPOS? = null
    /**
     * Holds the latest filtering coroutine, so that a newer query or a database emission can
     * cancel it before starting its own.
     */
    private var searchJob: Job? = null
    /**
     * Starts at "", so after 300 ms the debounced collector filters once with an empty query and
     * shows the whole cached list. As a StateFlow, it does not emit again when the new value
     * equals the current one.
     */
    private val searchFlow = MutableStateFlow("")

    /**
     * Kept only in this field and not in the fragment arguments, so a fragment that the system
     * recreates has no listener until one is set again. With no listener, a tap only dismisses the
     * dialog.
     */
    private var onClienteSeleccionado: ((Clientes) -> Unit)? = null

    fun setOnClienteSeleccionadoListener(listener: (Clientes) -> Unit) {
        this.onClienteSeleccionado = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_POSBerry_Dialog_FullScreen)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

            // Configurar el teclado para que redimensione la ventana
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }
        return dialog
    }

    override fun onStart() {
        // prepareImmersiveShow runs before super.onStart shows the dialog. finishImmersiveShow
        // runs after it, and only when preparation returned true. A null dialog counts as false.
        val immersiveShown = dialog?.prepareImmersiveShow() ?: false
        super.onStart()
        if (immersiveShown) dialog?.finishImmersiveShow()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_client_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        localPOS = LocalPOS.getLocalPOS()

        // The order matters: the views must be found before the adapter and the search use them,
        // and the adapter must exist before the observer in loadClientes submits its first list.
        setupViews(view)
        setupRecyclerView()
        setupSearch()
        loadClientes()
    }

    private fun setupViews(view: View) {
        searchEditText = view.findViewById(R.id.searchEditText)
        clearSearchButton = view.findViewById(R.id.clearSearchButton)
        recyclerView = view.findViewById(R.id.recyclerViewClientes)

        val closeButton = view.findViewById<ImageButton>(R.id.closeButton)
        closeButton.setOnClickListener {
            dismiss()
        }
    }

    private fun setupRecyclerView() {
        // The listener gets the client before dismiss, so the caller receives the selection while
        // this dialog is still attached.
        clientesAdapter = ClientesAdapter(requireContext()) { cliente ->
            onClienteSeleccionado?.invoke(cliente)
            dismiss()
        }

        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = clientesAdapter
    }

    private fun setupSearch() {
        // Configurar el TextWatcher para la búsqueda
        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString() ?: ""
                searchFlow.value = query
                // The clear button is visible only while there is text to clear.
                clearSearchButton.visibility = if (query.isEmpty()) View.GONE else View.VISIBLE
            }
        })

        // Configurar el flujo de búsqueda con debounce
        searchFlow
            .debounce(300) // 300ms de debounce
            .onEach { query ->
                filterClientes(query)
            }
            .launchIn(lifecycleScope)

        // Configurar el botón de limpiar búsqueda
        clearSearchButton.setOnClickListener {
            // Clearing the text fires afterTextChanged with "", which hides this button and, after
            // the debounce, shows the full list again.
            searchEditText.text.clear()
        }

        // Solicitar foco en el campo de búsqueda
        searchEditText.requestFocus()
    }

    private fun loadClientes() {
        val clientesDao = POSBerryRoomDatabase.getDatabase(requireContext()).clientesDao()
        val clientes = clientesDao.traerTodosLosClientes()

        // The observer is bound to the view lifecycle and replaces the full list on every database
        // emission. It shows that list filtered by the current search text.
        clientes.observe(viewLifecycleOwner) { clientesList ->
            allClientes = clientesList
            // Reads searchFlow.value directly instead of waiting for the debounce, so fresh
            // database rows appear at once, already filtered by whatever is typed.
            filterClientes(searchFlow.value)
        }
    }

    /**
     * Called both by the debounced flow and by the database observer. Cancelling first means that
     * only the most recent call submits a list.
     */
    private fun filterClientes(query: String) {
        // Cancelar la búsqueda anterior si existe
        searchJob?.cancel()

        searchJob = lifecycleScope.launch {
            if (query.isEmpty()) {
                clientesAdapter.submitList(allClientes)
            } else {
                // A client matches when any of five fields contains the query as a substring,
                // ignoring case. The four nullable fields never match when they are null. For
                // example, the query "sur" matches a client whose slocalidad is "Villa Sur", even
                // if its srazonsocial does not contain it.
                val filteredList = allClientes.filter { cliente ->
                    cliente.srazonsocial.contains(query, ignoreCase = true) ||
                            cliente.scuit?.contains(query, ignoreCase = true) == true ||
                            cliente.sdocumento?.contains(query, ignoreCase = true) == true ||
                            cliente.sdomicilio?.contains(query, ignoreCase = true) == true ||
                            cliente.slocalidad?.contains(query, ignoreCase = true) == true
                }
                clientesAdapter.submitList(filteredList)
            }
        }
    }

    private class ClientesAdapter(
        private val context: Context,
        private val onClienteClick: (Clientes) -> Unit
    ) : RecyclerView.Adapter<ClientesAdapter.ClienteViewHolder>() {

        private var clientes: List<Clientes> = emptyList()
        private val numberFormat = NumberFormat.getInstance()

        /**
         * Swaps in the new list and redraws every row. No diff is computed, so each filter pass
         * rebinds all visible holders.
         */
        fun submitList(newList: List<Clientes>) {
            clientes = newList
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClienteViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_cliente_search, parent, false)
            return ClienteViewHolder(view)
        }

        override fun onBindViewHolder(holder: ClienteViewHolder, position: Int) {
            val cliente = clientes[position]
            holder.bind(cliente)
        }

        override fun getItemCount(): Int = clientes.size

        /**
         * Declared inner so that its rows can reach the adapter's onClienteClick.
         */
        inner class ClienteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val cardView: MaterialCardView = itemView.findViewById(R.id.cardView)
            private val nombreText: TextView = itemView.findViewById(R.id.nombreText)
            private val cuitText: TextView = itemView.findViewById(R.id.cuitText)
            private val direccionText: TextView = itemView.findViewById(R.id.direccionText)
            private val tipoClienteText: TextView = itemView.findViewById(R.id.tipoClienteText)
            private val badgeText: TextView = itemView.findViewById(R.id.badgeText)

            /**
             * Every view is set or hidden on each bind, because recycled holders keep the text and
             * visibility left over from the row they showed before.
             */
            fun bind(cliente: Clientes) {
                nombreText.text = cliente.srazonsocial

                // Mostrar CUIT
                if (!cliente.scuit.isNullOrEmpty()) {
                    cuitText.visibility = View.VISIBLE
                    cuitText.text = "CUIT: ${cliente.scuit}"
                } else {
                    cuitText.visibility = View.GONE
                }

                // Mostrar dirección completa
                val direccion = buildString {
                    cliente.sdomicilio?.let { append(it) }
                    if (!cliente.slocalidad.isNullOrEmpty()) {
                        if (isNotEmpty()) append(" - ")
                        append(cliente.slocalidad)
                    }
                }
                if (direccion.isNotEmpty()) {
                    direccionText.visibility = View.VISIBLE
                    direccionText.text = direccion
                } else {
                    direccionText.visibility = View.GONE
                }

                // Mostrar condición IVA
                if (!cliente.scondicioniva.isNullOrEmpty()) {
                    tipoClienteText.visibility = View.VISIBLE
                    tipoClienteText.text = cliente.scondicioniva
                } else {
                    tipoClienteText.visibility = View.GONE
                }

                // Mostrar código de cliente
                badgeText.text = cliente.scodcliente

                // Configurar clic
                cardView.setOnClickListener {
                    onClienteClick(cliente)
                }
            }
        }
    }
}
