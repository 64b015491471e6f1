/*
 * Fragment that shows the VentaViewModel's mesaNumero as "Mesa N" and has a button that opens
 * MesasActivity and finishes the host activity. The view model comes from getSharedVentaViewModel
 * in onCreate, so it is set before onViewCreated registers the observer.
 */
package com.rallenix.ordenar.pedidos

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.rallenix.ordenar.R
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.mesas.MesasActivity
import com.google.android.material.button.MaterialButton

class MesasFragment : Fragment() {
    private lateinit var sharedViewModel: VentaViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedViewModel = getSharedVentaViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_mesa_info,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mesaText = view.findViewById<TextView>(R.id.mesaNumberText)
        val btn = view.findViewById<MaterialButton>(R.id.cambiarMesaButton)

        sharedViewModel.mesaNumero
            .observe(viewLifecycleOwner) {
                mesaText.text = "Mesa $it"
            }

        btn.setOnClickListener {
            startActivity(
                Intent(
                    requireContext(),
                    MesasActivity::class.java
                )
            )
            // Finishing after the start call takes the current activity off the back stack.
            requireActivity().finish()
        }
    }
}
