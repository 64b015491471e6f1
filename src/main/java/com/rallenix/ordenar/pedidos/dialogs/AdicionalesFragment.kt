/*
 * Lists the extended entries of one product (the Productos object in its arguments) and reports
 * quantity changes to a parent ProductOptionsBottomSheet. onViewCreated binds the views, builds
 * the adapter and then loads rows on the IO dispatcher. Products that are not in the local Room
 * database are fetched through the parent sheet and cached locally. Each resolved product is
 * handed to the parent before the list or the empty state is shown.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AdicionalesFragment : Fragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyStateContainer: LinearLayout
    private lateinit var adapter: AdicionalesAdapter
    /**
     * Maps an entry id to its quantity and holds only nonzero quantities; the parent receives this
     * same map instance on every change.
     */
    private val selectedAdicionales = mutableMapOf<String, Int>()

    companion object {
        private const val ARG_PRODUCTO = "producto"

        // The product goes into the arguments Bundle as a Serializable so that it is still there
        // when the system recreates the fragment.
        fun newInstance(producto: Productos): AdicionalesFragment {
            val fragment = AdicionalesFragment()
            val args = Bundle()
            args.putSerializable(ARG_PRODUCTO, producto)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_adicionales, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        setupRecyclerView()
        // Must run after the two setup calls, because the coroutine writes to the views and the
        // adapter that those calls assign.
        loadAdicionales()
    }

    private fun setupViews(view: View) {
        recyclerView = view.findViewById(R.id.recyclerViewAdicionales)
        emptyStateContainer = view.findViewById(R.id.emptyStateContainer)
    }

    private fun setupRecyclerView() {
        adapter = AdicionalesAdapter { id, cantidad ->
            selectedAdicionales[id] = cantidad
            // Writing first and then removing on zero means a callback of (id, 0) leaves no key
            // for that id.
            if (cantidad == 0) {
                selectedAdicionales.remove(id)
            }
            // Notify parent of changes
            (parentFragment as? ProductOptionsBottomSheet)?.onAdicionalesChanged(selectedAdicionales)
        }
        
        recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            // The qualifier is needed because inside apply a bare adapter would name the
            // RecyclerView's own property.
            adapter = this@AdicionalesFragment.adapter
        }
    }

    private fun loadAdicionales() {
        // Without a Productos argument nothing loads, and neither view's visibility is changed.
        val producto = arguments?.getSerializable(ARG_PRODUCTO) as? Productos ?: return
        
        lifecycleScope.launch {
            val items = withContext(Dispatchers.IO) {
                val db = POSBerryRoomDatabase.getDatabase(requireContext())
                val dao = db.productosextendidoDao()
                val productosDao = db.productosDao()
                // Keeps only entries whose bactivo is "T" and whose stipoextendido is "A".
                dao.traerPorProductoExtendido(producto.id)
                    .filter { it.bactivo == "T" && it.stipoextendido == "A" }
                    .map { pe ->
                        val prod = pe.idproducto?.let { id ->
                            val local = productosDao.traerProducto(id)
                            // If the parent is not a ProductOptionsBottomSheet or the fetch
                            // returns null, prod ends up null.
                            if (local == null) {
                                // Not stored locally: ask the parent sheet to fetch it from the server
                                val api = (parentFragment as? ProductOptionsBottomSheet)
                                val fetched = api?.fetchProductFromServer(id)
                                if (fetched != null) {
                                    // Save the fetched product to the local DB
                                    try {
                                        // An insert failure is ignored, so the fetched product is
                                        // still used for this session.
                                        productosDao.insertarProducto(fetched)
                                    } catch (e: Exception) { /* ignore */ }
                                }
                                fetched
                            } else {
                                local
                            }
                        }
                        // Entries whose product stays null are kept, so they still count toward
                        // emptiness and are submitted to the adapter.
                        Pair(pe, prod)
                    }
            }
            // Hand the loaded products to the parent sheet
            items.forEach { (pe, prod) ->
                if (prod != null) {
                    (parentFragment as? ProductOptionsBottomSheet)?.storeAdicionalProduct(pe.id, prod)
                }
            }
            if (items.isEmpty()) {
                emptyStateContainer.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            } else {
                emptyStateContainer.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                adapter.submitList(items)
            }
        }
    }

    /**
     * Reads the adapter's own selection state, not selectedAdicionales; calling this before
     * onViewCreated throws because adapter is lateinit.
     */
    fun getSelectedAdicionales(): Map<String, Int> = adapter.getSelectedAdicionales()
}
