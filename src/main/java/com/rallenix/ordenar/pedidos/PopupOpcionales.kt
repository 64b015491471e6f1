/*
 * Shows, in a popup window, the optional products of one sale line taken from the activity's
 * shared VentaViewModel, listed in a vertical RecyclerView through PopupOpcionalesAdapter.
 * setParams must be called before the popup is shown, because it stores the line id and then
 * builds the content.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import android.view.LayoutInflater
import android.widget.PopupWindow
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R

public class PopupOpcionales(public val context:Context): PopupWindow(context) {
    private var dropdownAdapter: PopupOpcionalesAdapter? = null
    private var rvProductos:RecyclerView? = null
    private lateinit var id:String
    private lateinit var item: RengVentas
    private var localPOS: LocalPOS = LocalPOS.getLocalPOS()
    /**
     * The cast means the popup can only be built from an AppCompatActivity; any other context
     * throws at construction.
     */
    private val ventaViewModel: VentaViewModel = (context as AppCompatActivity).getSharedVentaViewModel()

    public fun setParams(id:String){
        this.id = id
        // onCreate reads id, so calling it directly before setParams throws because the lateinit
        // id is still unset.
        onCreate()
    }
    fun onCreate(){
        var inflater: LayoutInflater = LayoutInflater.from(context)
        val view =inflater.inflate(R.layout.content_popup_opcionales, null)
        // Throws a NullPointerException if no line in renglones has this id.
        item = ventaViewModel.renglones.firstOrNull(){it.idrenglon==id}!!
        rvProductos = view.findViewById(R.id.rv_opcionales)

        // RecyclerView de diálogo
        rvProductos!!.setHasFixedSize(true)
        rvProductos!!.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rvProductos!!.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        var opcionales = item.opcionales
        // The adapter receives this line's own opcionales collection, so quantity changes made in
        // the list land on this line's items.
        dropdownAdapter = PopupOpcionalesAdapter(opcionales)
        rvProductos!!.adapter = dropdownAdapter
        setContentView(view);
    }
}
