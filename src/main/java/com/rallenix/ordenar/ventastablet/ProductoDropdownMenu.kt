/*
 * Shows products in a popup window as either a three-column grid or a divided vertical list,
 * chosen once at construction from the POS mode flag. Only the adapter for that mode is created
 * and the other stays null, so each setter forwards through safe calls to whichever adapter
 * exists. Callers set the listener, price list and products on this window, and taps come back
 * through the listener.
 */
package com.rallenix.ordenar.ventastablet

import android.content.Context
import android.view.LayoutInflater
import android.widget.PopupWindow

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.pedidos.ProductosGridDropdownAdapter

class ProductoDropdownMenu(private val context: Context) : PopupWindow(context) {

    private lateinit var rvProductos: RecyclerView
    /**
     * Null unless modoGrid was false at construction; after init exactly one of the two adapter
     * fields is non-null.
     */
    private var dropdownAdapter: ProductosDropdownAdapter? = null
    private var dropdownGridAdapter: ProductosGridDropdownAdapter? = null

    /**
     * Both adapters are given the list adapter's listener type, and only the one that exists
     * receives it.
     */
    fun setCategorySelectedListener(productosSelectedListener: ProductosDropdownAdapter.ProductosSelectedListener) {
        dropdownAdapter?.setCategorySelectedListener(productosSelectedListener)
        dropdownGridAdapter?.setCategorySelectedListener(productosSelectedListener)
    }

    /**
     * Must stay below the field declarations: Kotlin runs initializers and init blocks in textual
     * order, so if this ran first the later `= null` initializers would wipe the adapters that
     * setupView just created.
     */
    init {
        setupView()
    }

    private fun setupView() {
        val inflater = LayoutInflater.from(context)
        // Inflar la vista del menú desplegable
        val view = inflater.inflate(R.layout.popup_productos, null)

        if (LocalPOS.getLocalPOS().modoGrid) {
            // Referenciar el RecyclerView
            rvProductos = view.findViewById(R.id.rvProductos)

            // Configurar el RecyclerView
            rvProductos.setHasFixedSize(true)
            rvProductos.layoutManager = GridLayoutManager(context, 3,RecyclerView.VERTICAL,false)

            dropdownGridAdapter = ProductosGridDropdownAdapter(mutableListOf(), context)
            rvProductos.adapter = dropdownGridAdapter
        } else {
            // Referenciar el RecyclerView
            rvProductos = view.findViewById(R.id.rvProductos)

            // Configurar el RecyclerView
            rvProductos.setHasFixedSize(true)
            rvProductos.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

            // Añadir el separador
            val dividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            rvProductos.addItemDecoration(dividerItemDecoration)

            dropdownAdapter = ProductosDropdownAdapter(mutableListOf())
            rvProductos.adapter = dropdownAdapter
        }

        // Establecer la vista del menú desplegable
        contentView = view
    }

    // Función para actualizar la lista de productos
    fun setProductos(productos: List<Productos>) {
        dropdownAdapter?.setProductos(productos)
        dropdownGridAdapter?.setProductos(productos)
    }

    /**
     * For the list adapter the new value applies only on the next bind, so call this before
     * setProductos to have that refresh use it.
     */
    fun setListaDePrecios(listaDePrecios: Int) {
        dropdownAdapter?.setListaDePrecios(listaDePrecios)
        dropdownGridAdapter?.setListaDePrecios(listaDePrecios)
    }
}
