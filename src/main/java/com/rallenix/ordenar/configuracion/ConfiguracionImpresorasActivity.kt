/*
 * Hosts the printer preference screen. It inflates its binding and applies the BaseActivity window
 * and status-bar setup. It then makes the top bar the action bar, with an up arrow that calls
 * onBackPressed, and places ConfiguracionImpresorasFragment into settings_container. The
 * orientation is read once in onCreate, so a rotation that recreates the activity takes the other
 * status-bar branch.
 */
package com.rallenix.ordenar.configuracion

import android.content.res.Configuration
import android.os.Bundle
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.databinding.ActivityConfiguracionImpresorasBinding

/**
 * Actividad de configuración de impresoras
 * Maneja las preferencias de impresión
 */
class ConfiguracionImpresorasActivity : BaseActivity() {

    private lateinit var binding: ActivityConfiguracionImpresorasBinding
    private var isLandscape: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Detectar modo horizontal para UI Fullscreen
        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        binding = ActivityConfiguracionImpresorasBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Configurar ventana
        configurarVentana()

        // Configurar toolbar
        setSupportActionBar(binding.topAppBar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        // Configurar navegación
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        // Portrait gets the unified status bar, while landscape starts the network-health
        // indicator and then the full-screen bar, in that order.
        if (!isLandscape) {
            setupUnifiedStatusBar(true, false, true)
        } else {
            initializeNetworkHealth()
            initializeFullScreenStatusBar()
        }

        // Cargar fragmento de preferencias
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, ConfiguracionImpresorasFragment())
            .commit()
    }
}
