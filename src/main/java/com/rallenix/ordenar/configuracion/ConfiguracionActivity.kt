package com.rallenix.ordenar.configuracion

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rallenix.ordenar.R
import com.rallenix.ordenar.databinding.ActivityConfiguracionBinding

/**
 * Actividad principal de Configuración
 *
 * Características:
 * - TopAppBar
 * - View Binding para type-safety
 * - Navegación hacia atrás con el botón de la barra
 * - Integración con SettingsFragment
 */
class ConfiguracionActivity : AppCompatActivity() {

    private lateinit var binding: ActivityConfiguracionBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inicializar View Binding
        binding = ActivityConfiguracionBinding.inflate(layoutInflater)
        // The content view must be set first so that settings_container exists when the fragment
        // transaction runs. On recreation this replaces any restored fragment with a new
        // SettingsFragment.
        setContentView(binding.root)

        // Cargar SettingsFragment
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings_container, SettingsFragment())
            .commit()

        // Configurar listener del botón de navegar hacia atrás
        binding.topAppBar.setNavigationOnClickListener {
            // The toolbar arrow goes through the same back handling as the system Back key.
            onBackPressed()
        }
    }
}
