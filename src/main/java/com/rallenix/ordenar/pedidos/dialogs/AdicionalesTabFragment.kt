/*
 * Shows a product's adicionales as a list inside a ProductOptionsBottomSheet. newInstance puts the
 * product in the fragment arguments, and onViewCreated reads it back. Loading starts only when the
 * parent fragment is that bottom sheet. Each adicional from the bottom sheet is paired with its
 * product, read from the local Room database or, if it is not stored there, fetched from the
 * server and cached. Selections made in the list go back to the bottom sheet through
 * updateAdicional.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

class AdicionalesTabFragment : Fragment() {

    private lateinit var adicionalesRecycler: RecyclerView
    /**
     * Stays null until a load completes, so the recycler has no adapter when loading stops early.
     */
    private var adicionalesAdapter: AdicionalesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_adicionales_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adicionalesRecycler = view.findViewById(R.id.adicionalesRecycler)

        // If the argument is missing or is not a Productos, the safe cast gives null and nothing
        // is loaded.
        val producto = arguments?.getSerializable(ARG_PRODUCTO) as? Productos
        setupAdicionalesControls(view, producto)
    }

    private fun setupAdicionalesControls(view: View, producto: Productos?) {
        if (producto == null) return

        // Any other parent leaves the list empty, because the adicionales and the server fetch
        // both come from the bottom sheet.
        val bottomSheet = parentFragment as? ProductOptionsBottomSheet
        if (bottomSheet != null) {
            loadAdicionales(producto, bottomSheet)
        }
    }

    private fun loadAdicionales(producto: Productos, bottomSheet: ProductOptionsBottomSheet) {
        lifecycleScope.launch {
            try {
                val raw = bottomSheet.adicionales
                // With no adicionales the coroutine ends here and no adapter is attached.
                if (raw.isEmpty()) return@launch

                // requireContext throws if the fragment is detached; the catch below logs that
                // failure.
                val db = POSBerryRoomDatabase.getDatabase(requireContext())
                val dao = db.productosDao()

                // Resolve each adicional's product locally, falling back to the server and caching the result
                val items = withContext(Dispatchers.IO) {
                    raw.map { adicional ->
                        val idp = adicional.idproducto
                        // An adicional without idproducto still gets a row, paired with a null
                        // product.
                        val member: Productos? = if (idp != null) {
                            val local = dao.traerProducto(idp)
                            if (local != null) local
                            else {
                                val remote = bottomSheet.fetchProductFromServer(idp)
                                if (remote != null) {
                                    // If caching fails, the error is logged and the fetched
                                    // product is still used for this list.
                                    try { dao.insertarProducto(remote) } catch (e: Exception) { Log.e("AdicionalesTab", "Error guardando producto: ${e.message}") }
                                }
                                remote
                            }
                        } else null

                        Pair(adicional, member)
                    }
                }

                adicionalesAdapter = AdicionalesAdapter { adicionalId, selectedIndex ->
                    bottomSheet.updateAdicional(adicionalId, selectedIndex)
                }

                adicionalesAdapter?.submitList(items)
                // This runs on the main thread again, because withContext resumes in the caller's
                // context after the IO work.
                adicionalesRecycler.layoutManager = LinearLayoutManager(context)
                adicionalesRecycler.adapter = adicionalesAdapter
            } catch (e: Exception) {
                Log.e("AdicionalesTab", "Error loading adicionales: ${e.message}")
            }
        }
    }

    companion object {
        private const val ARG_PRODUCTO = "producto"

        fun newInstance(producto: Productos): AdicionalesTabFragment {
            val fragment = AdicionalesTabFragment()
            val args = Bundle()
            args.putSerializable(ARG_PRODUCTO, producto)
            fragment.arguments = args
            return fragment
        }
    }
}
