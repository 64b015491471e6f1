/*
 * Lists the saved printer profiles and lets the user add one. onResume reloads the list through
 * LocalPOS.cargarImpresoras, hands it to ImpresorasListAdapter and toggles the empty-state view.
 * Because of that reload, changes made in the add or edit screens appear when the user returns,
 * without reading any activity result. The add button picks the new-printer screen by
 * Globales.esClover and starts it with AGREGAR_IMPRESORA.
 */
package com.rallenix.ordenar.configuracion

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.databinding.ActivityConfiguracionListaDeImpresorasPosberryBinding

/**
 * Actividad de gestión de impresoras
 * Soporta modo Portrait con toolbar normal y modo Landscape fullscreen
 */
class ConfiguracionListaDeImpresorasActivity : BaseActivity() {

    private lateinit var binding: ActivityConfiguracionListaDeImpresorasPosberryBinding
    private var isLandscape: Boolean = false
    private lateinit var adapter: ImpresorasListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Detectar orientación del dispositivo
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        binding = ActivityConfiguracionListaDeImpresorasPosberryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configurar ventana
        configurarVentana()

        // Configurar toolbar
        setSupportActionBar(binding.topAppBar)

        // Configurar navegación
        with(binding.topAppBar) {
            // supportActionBar here is the activity's, just set from topAppBar, while
            // setNavigationOnClickListener is called on the toolbar itself.
            supportActionBar?.run {
                setDisplayHomeAsUpEnabled(true)
                setDisplayShowHomeEnabled(true)
            }
            setNavigationOnClickListener {
                onBackPressed()
            }
        }

        if (!isLandscape) {
            setupUnifiedStatusBar(true, false, true)
        } else {
            initializeNetworkHealth()
            initializeFullScreenStatusBar()
        }

        // Botón para agregar impresora (Clover usa su propia pantalla)
        binding.agregarImpresora.setOnClickListener {
            // Both branches use the same request code; only the target activity differs.
            val (clase, requestCode) = if (Globales.esClover(this)) {
                ConfiguracionNuevaImpresoraCloverActivity::class.java to AGREGAR_IMPRESORA
            } else {
                ConfiguracionNuevaImpresoraActivity::class.java to AGREGAR_IMPRESORA
            }
            val intent = Intent(this, clase)
            startActivityForResult(intent, requestCode)
        }

        // Configurar RecyclerView
        adapter = ImpresorasListAdapter(this)
        with(binding.recyclerView) {
            this.adapter = this@ConfiguracionListaDeImpresorasActivity.adapter
            layoutManager = LinearLayoutManager(this@ConfiguracionListaDeImpresorasActivity)
        }

        // Estado inicial vacío
        updateEmptyState()
    }

    override fun onResume() {
        super.onResume()
        // cargarImpresoras refreshes impresoras before the adapter receives it; calling setList
        // first would show the previous list.
        with(LocalPOS.getLocalPOS()) {
            cargarImpresoras(this@ConfiguracionListaDeImpresorasActivity)
            adapter.setList(impresoras)
            updateEmptyState()
        }
    }

    private fun updateEmptyState() {
        // Inside with, this is the Boolean: with no printers the empty-state layout shows and the
        // list hides, otherwise the reverse. onCreate calls this before any reload, so it reflects
        // whatever LocalPOS already holds.
        with(LocalPOS.getLocalPOS().impresoras.isNotEmpty()) {
            binding.emptyStateLayout.visibility = if (!this) View.VISIBLE else View.GONE
            binding.recyclerView.visibility = if (!this) View.GONE else View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        const val AGREGAR_IMPRESORA = 1
    }
}
