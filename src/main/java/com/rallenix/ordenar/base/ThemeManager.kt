package com.rallenix.ordenar.base

import android.content.Context
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatDelegate

import com.rallenix.ordenar.R

/**
 * SOPORTE DE TEMAS CLARO / OSCURO
 *
 * USO EN MainActivity:
 * ```kotlin
 * override fun onCreate(savedInstanceState: Bundle?) {
 *     // IMPORTANTE: Debe estar ANTES de super.onCreate()
 *     ThemeManager.applyTheme(this)
 *     super.onCreate(savedInstanceState)
 *     // ... resto del código
 * }
 * ```
 *
 * USO EN CUALQUIER ACTIVITY:
 * ```kotlin
 * // Cambiar tema manualmente
 * ThemeManager.setThemeMode(this, ThemeMode.DARK)
 *
 * // Obtener tema guardado
 * val theme = ThemeManager.getSavedThemeMode(this)
 * ```
 */
object ThemeManager {

    /**
     * Stored in the same preferences file as the fullscreen setting.
     */
    private const val PREF_THEME_MODE = "theme_mode"
    private const val PREFS_NAME = "POSBerry"

    /**
     * Modos de tema disponibles
     */
    enum class ThemeMode(val value: String, val displayName: String) {
        LIGHT("light", "Claro"),
        DARK("dark", "Oscuro"),
        SYSTEM("system", "Sistema (Automático)")
    }

    /**
     * MÉTODO PRINCIPAL: Aplica el tema guardado
     * LLAMAR ANTES de super.onCreate() en MainActivity
     *
     * @param context Contexto de la aplicación
     */
    fun applyTheme(context: Context) {
        // Must run before super.onCreate so the activity is created in the saved night mode.
        // Changing it later makes AppCompat recreate started activities.
        val mode = getSavedThemeMode(context)
        applyTheme(mode)
    }

    /**
     * Aplica un modo de tema específico
     *
     * @param themeMode Modo de tema a aplicar
     */
    fun applyTheme(themeMode: ThemeMode) {
        when (themeMode) {
            ThemeMode.LIGHT -> {
                // setDefaultNightMode is process-wide and affects every AppCompat activity, not
                // just the caller.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
            ThemeMode.DARK -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            ThemeMode.SYSTEM -> {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            }
        }
    }

    /**
     * Cambia el tema y guarda la preferencia
     *
     * @param context Contexto
     * @param themeMode Nuevo modo de tema
     */
    fun setThemeMode(context: Context, themeMode: ThemeMode) {
        saveThemeMode(context, themeMode)
        // Saved before it is applied, so any activity recreated by the change already reads the
        // new value in its onCreate.
        applyTheme(themeMode)
    }

    /**
     * Obtiene el tema guardado en preferencias
     *
     * @param context Contexto
     * @return ThemeMode guardado (por defecto SYSTEM)
     */
    fun getSavedThemeMode(context: Context): ThemeMode {
        val value = getPreferences(context)
            .getString(PREF_THEME_MODE, ThemeMode.SYSTEM.value)

        // A stored value that matches no mode, such as one from an unknown string, falls back to
        // SYSTEM instead of failing.
        return ThemeMode.values().find { it.value == value } ?: ThemeMode.SYSTEM
    }

    /**
     * Guarda el modo de tema en SharedPreferences
     */
    private fun saveThemeMode(context: Context, themeMode: ThemeMode) {
        // apply() writes to disk asynchronously; reads in this process see the new value
        // immediately.
        getPreferences(context)
            .edit()
            .putString(PREF_THEME_MODE, themeMode.value)
            .apply()
    }

    /**
     * Obtiene las preferencias compartidas
     */
    private fun getPreferences(context: Context): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * Verifica si está en modo oscuro actualmente
     *
     * @param context Contexto
     * @return true si está en modo oscuro
     */
    fun isDarkTheme(context: Context): Boolean {
        // Reflects the current resource configuration, not the saved preference. In SYSTEM mode
        // this follows the device setting.
        val currentNightMode = context.resources.configuration.uiMode and
                android.content.res.Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == android.content.res.Configuration.UI_MODE_NIGHT_YES
    }

    /**
     * Obtiene el resource ID del tema correspondiente según el modo actual
     * Útil para aplicar temas dinámicamente en diálogos o popups
     *
     * @param context Contexto
     * @return resource ID del tema (R.style.Theme_POSBerry o R.style.Theme_POSBerry_Dark)
     */
    fun getThemeResId(context: Context): Int {
        // The choice follows isDarkTheme, so in SYSTEM mode it depends on the device setting at
        // call time.
        return if (isDarkTheme(context)) {
            com.rallenix.ordenar.R.style.Theme_POSBerry_Dark
        } else {
            com.rallenix.ordenar.R.style.Theme_POSBerry
        }
    }

    /**
     * MÉTODO AUXILIAR: Obtiene todos los modos de tema disponibles
     */
    fun getAllThemeModes(): Array<ThemeMode> = ThemeMode.values()
}
