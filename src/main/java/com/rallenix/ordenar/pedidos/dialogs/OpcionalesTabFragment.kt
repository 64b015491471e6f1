/*
 * Shows a product's optional add-ons inside a ProductOptionsBottomSheet and keeps that sheet's
 * selection in step with the user's choices. Once the view exists, the parent sheet's extended
 * optionals are looked up in the Room products table on the IO dispatcher. The results are grouped
 * by OpcionalesHelper and bound to a GruposOpcionalesAdapter. Every change reported by the adapter
 * rebuilds the sheet's selectedOpcionales. The sheet reads the chosen items and the group
 * validation through the two public methods.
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
import com.rallenix.ordenar.pedidos.GrupoOpcional
import com.rallenix.ordenar.pedidos.OpcionalesHelper
import com.rallenix.ordenar.pedidos.ProductoOpcional
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OpcionalesTabFragment : Fragment() {

    private lateinit var opcionalesRecycler: RecyclerView
    /**
     * Stays null until loading finishes with at least one optional, so the public methods fall
     * back to defaults while it is null.
     */
    private var gruposOpcionalesAdapter: GruposOpcionalesAdapter? = null
    /**
     * Kept in a field so the adapter callback reads the selections from the same group list that
     * was handed to the adapter.
     */
    private var gruposOpcionales: List<GrupoOpcional> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_opcionales_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        opcionalesRecycler = view.findViewById(R.id.opcionalesRecycler)
        opcionalesRecycler.layoutManager = LinearLayoutManager(context)

        // Missing arguments, or an argument that is not a Productos, give null, which leaves the
        // list empty.
        val producto = arguments?.getSerializable(ARG_PRODUCTO) as? Productos
        setupOpcionalesControls(view, producto)
    }

    private fun setupOpcionalesControls(view: View, producto: Productos?) {
        if (producto == null) return

        // Loading needs the parent sheet's optionals and selection, so any other parent also
        // leaves the list empty.
        val parentSheet = parentFragment as? ProductOptionsBottomSheet ?: return
        loadOpcionales(producto, parentSheet)
    }

    private fun loadOpcionales(producto: Productos, bottomSheet: ProductOptionsBottomSheet) {
        lifecycleScope.launch {
            try {
                val opcionalesExtendidos = bottomSheet.opcionales
                // With no optionals the adapter is never set, so validarGrupos reports success and
                // nothing counts as selected.
                if (opcionalesExtendidos.isEmpty()) return@launch

                val dao = POSBerryRoomDatabase
                    .getDatabase(requireContext())
                    .productosDao()

                // Each lookup is a database query, so the whole mapping runs off the main thread;
                // entries with no idproducto, or whose product is not found, are dropped by
                // mapNotNull.
                val listaOpcionales = withContext(Dispatchers.IO) {
                    opcionalesExtendidos.mapNotNull { ext ->
                        val prod = ext.idproducto?.let { dao.traerProducto(it) }
                        if (prod != null) {
                            // Get rcantidad from existing renglon if available
                            val cantidadActual = bottomSheet.renglon?.opcionales
                                ?.find { it.idproductotablaproductos == prod.id }
                                ?.rcantidad ?: 0.0
                            
                            ProductoOpcional(
                                prod.snombre ?: "",
                                ext.id,
                                prod.id,
                                cantidadActual,
                                "O",
                                cantidadActual > 0.0,
                                prod.sagruparpor,
                                prod.icantminimaopcionales,
                                prod.icantmaximaopcionales,
                                null
                            )
                        } else null
                    }
                }

                gruposOpcionales = OpcionalesHelper.agruparOpcionalesConPrioridad(listaOpcionales, producto)

                gruposOpcionalesAdapter =
                    GruposOpcionalesAdapter(gruposOpcionales) {
                        // Clearing before re-adding makes the sheet's list match exactly the ids
                        // selected across all groups, so ids the user just unchecked are dropped.
                        bottomSheet.selectedOpcionales.clear()
                        gruposOpcionales.forEach { grupo ->
                            grupo.opcionalesSeleccionados.forEach { opcional ->
                                bottomSheet.selectedOpcionales.add(opcional.idproducto)
                            }
                        }
                    }

                opcionalesRecycler.adapter = gruposOpcionalesAdapter

            } catch (e: Exception) {
                // Failures are only logged; the adapter stays unset, so the tab shows nothing and
                // validation passes.
                Log.e("OpcionalesTab", "Error loading opcionales: ${e.message}")
            }
        }
    }

    /**
     * Empty until loading has created the adapter.
     */
    fun getOpcionalesSeleccionados(): List<ProductoOpcional> {
        return gruposOpcionalesAdapter?.getOpcionalesSeleccionados() ?: emptyList()
    }

    /**
     * Before loading completes, or when there is nothing to show, the groups count as valid with
     * an empty message.
     */
    fun validarGrupos(): Pair<Boolean, String> {
        return gruposOpcionalesAdapter?.validarGrupos() ?: Pair(true, "")
    }

    companion object {
        private const val ARG_PRODUCTO = "producto"

        /**
         * The product travels as a Serializable argument so that it survives fragment recreation.
         */
        fun newInstance(producto: Productos): OpcionalesTabFragment {
            return OpcionalesTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_PRODUCTO, producto)
                }
            }
        }
    }
}
