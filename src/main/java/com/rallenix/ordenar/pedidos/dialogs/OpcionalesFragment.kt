/*
 * Loads a product's optional extras from the Room database, groups them, and lists them inside the
 * parent ProductOptionsBottomSheet. The product arrives through the arguments bundle built by
 * newInstance. onViewCreated binds the views and starts loading. The data is read on the IO
 * dispatcher, then grouped and shown on the main thread. Each selection change rewrites the
 * sheet's selectedOpcionales from every group. validarGrupos and getOpcionalesSeleccionados pass
 * through to the adapter, and they return a passing result or an empty list until an adapter
 * exists.
 */
package com.rallenix.ordenar.pedidos.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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

/**
 * Fragment que muestra los grupos de opcionales de un producto dentro de ProductOptionsBottomSheet
 */
class OpcionalesFragment : Fragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private var gruposOpcionales : List<GrupoOpcional> = emptyList()
    /**
     * Stays null until updateUI finds at least one group, so the public methods below return their
     * defaults until then.
     */
    private var gruposOpcionalesAdapter: GruposOpcionalesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_opcionales, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView = view.findViewById(R.id.recyclerView)
        emptyView = view.findViewById(R.id.emptyView)

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        loadOpcionales()
    }

    // 🔹 Método en OpcionalesFragment para validar los grupos de opcionales
    fun validarGrupos(): Pair<Boolean, String> {
        // With no adapter, meaning loading is not finished or there are no groups, this reports
        // valid with an empty message.
        return gruposOpcionalesAdapter?.validarGrupos() ?: Pair(true, "")
    }



    private fun loadOpcionales() {
        // Without a Productos argument nothing is loaded, and neither view's visibility is
        // changed.
        val producto = arguments?.getSerializable(ARG_PRODUCTO) as? Productos ?: return
        // When the parent is not a ProductOptionsBottomSheet, earlier quantities are not restored
        // and every option starts at 0.0.
        val sheet = parentFragment as? ProductOptionsBottomSheet

        lifecycleScope.launch {
            val opcionalesLoaded = withContext(Dispatchers.IO) {
                val db = POSBerryRoomDatabase.getDatabase(requireContext())
                val productoExtendidoDao = db.productosextendidoDao()
                val productosDao = db.productosDao()

                // Only relations of type "O" that are marked active with "T" count as optionals.
                val relaciones = productoExtendidoDao.traerPorProductoExtendido(producto.id)
                    .filter { it.stipoextendido == "O" && it.bactivo == "T" }

                val listaOpcionales = mutableListOf<ProductoOpcional>()

                for (rel in relaciones) {
                    val opcional = rel.idproducto?.let { productosDao.traerProducto(it) }
                    // Skips relations with no idproducto, products not found, inactive products,
                    // and products whose deletedon is set.
                    if (opcional != null && opcional.bactivo == "T" && opcional.deletedon.isNullOrEmpty()) {

                        // Cantidad ya elegida en el renglón que se está editando, si existe
                        val cantidadSeleccionada = sheet?.renglon?.opcionales
                            ?.find { it.idproductotablaproductos == opcional.id }
                            ?.rcantidad ?: 0.0

                        // idproducto holds the relation id and idproductotablaproductos holds the
                        // product id. For example, a previously chosen quantity of 2.0 gives
                        // rcantidad 2.0 and activo true, while an option with no match gets 0.0
                        // and false.
                        listaOpcionales.add(
                            ProductoOpcional(
                                snombre = opcional.snombre ?: "",
                                idproducto = rel.id,
                                idproductotablaproductos = opcional.id,
                                rcantidad = cantidadSeleccionada,
                                stipoproducto = "O",
                                activo = cantidadSeleccionada > 0.0,
                                sagruparpor = opcional.sagruparpor,
                                icantminimaopcionales = opcional.icantminimaopcionales,
                                icantmaximaopcionales = opcional.icantmaximaopcionales
                            )
                        )
                    }
                }

                listaOpcionales
            }

            // lifecycleScope launches on the main dispatcher, so grouping and the UI update run on
            // the main thread after the IO block returns.
            gruposOpcionales = OpcionalesHelper.agruparOpcionalesConPrioridad(opcionalesLoaded, producto)

            updateUI()
        }
    }

    private fun updateUI() {
        if (gruposOpcionales.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE

            // The callback clears and refills the sheet's selectedOpcionales so it mirrors the
            // current selection across all groups. It stores relation ids rather than product ids.
            gruposOpcionalesAdapter = GruposOpcionalesAdapter(gruposOpcionales) {
                val sheet = parentFragment as? ProductOptionsBottomSheet
                sheet?.apply {
                    selectedOpcionales.clear()
                    gruposOpcionales.forEach { grupo ->
                        grupo.opcionalesSeleccionados.forEach {
                            selectedOpcionales.add(it.idproducto)
                        }
                    }
                }
            }

            recyclerView.adapter = gruposOpcionalesAdapter
        }
    }


    fun getOpcionalesSeleccionados(): List<ProductoOpcional> {
        // Returns an empty list until the adapter has been created.
        return gruposOpcionalesAdapter?.getOpcionalesSeleccionados() ?: emptyList()
    }

    companion object {
        private const val ARG_PRODUCTO = "producto"

        /**
         * Stores the product as a Serializable under ARG_PRODUCTO, which loadOpcionales reads
         * back.
         */
        fun newInstance(producto: Productos): OpcionalesFragment {
            val fragment = OpcionalesFragment()
            val args = Bundle()
            args.putSerializable(ARG_PRODUCTO, producto)
            fragment.arguments = args
            return fragment
        }
    }

}
