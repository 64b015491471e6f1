/*
 * A dialog that lists the servers found on the network and offers three exits: pick one, search
 * again, or enter an IP by hand. onCreate inflates the layout, sizes the window, and sets the
 * subtitle count. It hands the connections to ServerSelectionAdapter. Every exit dismisses the
 * dialog before it runs its callback. Cancelling with back or a tap outside runs none of the three
 * callbacks.
 */
package com.rallenix.ordenar.network

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.google.android.material.button.MaterialButton

class ServerSelectionDialog(
    context: Context,
    private val connections: List<UDPConnectionManager.Connection>,
    private val onServerSelected: (UDPConnectionManager.Connection) -> Unit,
    private val onSearchAgain: () -> Unit,
    private val onManualIp: () -> Unit
) : Dialog(context, R.style.Theme_MaterialComponents_DayNight_Dialog_MinWidth) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_server_selection)

        // Calcular altura máxima
        val maxHeightPercentage = 0.8 // 80% máximo
        // The cap is 80% of the screen height in pixels. On a 2000 px tall display, maxHeight is
        // 1600.
        val maxHeight = (context.resources.displayMetrics.heightPixels * maxHeightPercentage).toInt()

        window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // The height check is posted so that it runs after the first layout pass, when
        // decorView.height holds the measured wrap-content height. Content shorter than the cap
        // keeps its natural height, and only taller content is clamped to maxHeight.
        window?.decorView?.post {
            val layoutParams = window?.attributes
            if (layoutParams != null) {
                if ((window?.decorView?.height ?: 0) > maxHeight) {
                    layoutParams.height = maxHeight
                }
                window?.attributes = layoutParams
            }
        }

        val subtitle = findViewById<TextView>(R.id.dialogSubtitle)
        val serversRecyclerView = findViewById<RecyclerView>(R.id.serversRecyclerView)
        val btnSearchAgain = findViewById<MaterialButton>(R.id.btnSearchAgain)
        val btnManualIP = findViewById<MaterialButton>(R.id.btnManualIP)

        // Configurar subtitle
        val count = connections.size
        // One server gets the singular text. Every other count, zero included, gets the plural
        // form, for example "0 servidores encontrados".
        subtitle.text = if (count == 1) {
            "1 servidor encontrado"
        } else {
            "$count servidores encontrados"
        }

        // Configurar RecyclerView
        serversRecyclerView.layoutManager = LinearLayoutManager(context)
        // The dialog closes first and then reports the selected connection, so a callback that
        // opens another dialog never stacks it on top of this one.
        serversRecyclerView.adapter = ServerSelectionAdapter(connections) { connection ->
            dismiss()
            onServerSelected(connection)
        }

        // Configurar botones
        btnSearchAgain.setOnClickListener {
            dismiss()
            onSearchAgain()
        }

        btnManualIP.setOnClickListener {
            dismiss()
            onManualIp()
        }

        // Back and outside taps close the dialog without calling onServerSelected, onSearchAgain
        // or onManualIp.
        setCancelable(true)
    }

}
