/*
 * Settings screen of the point-of-sale app that shows the stored display options, lets the user
 * change them, and opens printer setup, an about screen and a forced full resynchronization.
 * onCreate inflates the layout and binds every view in initViews. It then attaches listeners in
 * setupListeners, and only after that calls loadPreferences, which pushes the stored values into
 * the switches and radio buttons. Most choices go to the private "POSBerry" store through the
 * savePreference overloads, two switches write to the default shared preferences instead, and the
 * theme goes through ThemeManager. The isLoadingPreferences flag is raised while loading so the
 * family and theme radio listeners do not re-save or re-apply what was just read, and the forced
 * sync runs on a background coroutine that ends by clearing the logged-in seller and restarting at
 * the login screen.
 */
package com.rallenix.ordenar.configuracion

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.LoginActivity
import com.rallenix.ordenar.R
import com.rallenix.ordenar.acercade.AcercaDeActivity
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.base.ThemeManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.radiobutton.MaterialRadioButton
import com.google.android.material.switchmaterial.SwitchMaterial

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every lateinit view field is valid only after initViews has run, and the status bar helpers
 * called in onCreate come from BaseActivity.
 */
class ConfiguracionModernaActivity : BaseActivity() {
    
    /**
     * Preference keys; PREF_CONFIRMAR_GUARDAR is the only one this class stores in the default
     * shared preferences, and the others it uses go to the "POSBerry" store.
     */
    companion object {
        const val PREF_PANTALLA_COMPLETA = "modo_pantalla_completa"
        /**
         * Stored as "lista" or "grilla"; the grid size itself lives under PREF_GRILLA_COLUMNAS.
         */
        const val PREF_VISTA_PRODUCTOS = "vista_productos"
        /**
         * Holds 4, 3 or 2 as written by selectVista; loadPreferences treats any other number as 3.
         */
        const val PREF_GRILLA_COLUMNAS = "grilla_columnas"
        const val PREF_OCULTAR_PRECIO_CERO = "ocultar_productos_precio_cero"
        /**
         * Stored as "horizontal" or "vertical" by selectSelectorFamilias.
         */
        const val PREF_SELECTOR_FAMILIAS = "selector_familias"
        const val PREF_CONFIRMAR_GUARDAR = "confirmar_guardar_pedido" // Preferencia para confirmar guardado de pedidos
        
        // Opción por defecto del selector de familias
        const val SELECTOR_FAMILIAS_DEFAULT = "vertical"
    }
    
    private lateinit var topAppBar: MaterialToolbar
    private lateinit var switchPantallaCompleta: SwitchMaterial
    /**
     * Its state is kept under "mesas_status_bar_enabled" in the default shared preferences, with
     * true when nothing is stored.
     */
    private lateinit var switchMesasStatusBar: SwitchMaterial
    /**
     * Nullable because the layout may lack this switch; every access uses a safe call, so its
     * absence just skips the option.
     */
    private var switchConfirmarGuardar: SwitchMaterial? = null

    
    // Vistas para vista de productos
    private lateinit var radioVistaLista: MaterialRadioButton
    /**
     * Together with radioVistaLista, at most one of these four is checked after selectVista, which
     * clears all four before checking the chosen one.
     */
    private lateinit var radioVistaGrillaPequena: MaterialRadioButton
    private lateinit var radioVistaGrillaMediana: MaterialRadioButton
    private lateinit var radioVistaGrillaGrande: MaterialRadioButton
    
    /**
     * Tappable rows around each product-view radio button; a click calls selectVista directly.
     */
    private lateinit var layoutVistaLista: View
    private lateinit var layoutVistaGrillaPequena: View
    private lateinit var layoutVistaGrillaMediana: View
    private lateinit var layoutVistaGrillaGrande: View
    
    // Vistas para selector de familias
    private lateinit var radioFamiliasHorizontal: MaterialRadioButton
    private lateinit var radioFamiliasVertical: MaterialRadioButton
    private lateinit var layoutFamiliasHorizontal: View
    private lateinit var layoutFamiliasVertical: View
    
    // Vistas para configuración de impresoras
    private lateinit var layoutListaImpresoras: View
    /**
     * Rows that open the printer list screen and the per-printer setup screen.
     */
    private lateinit var layoutConfigurarImpresoras: View
    
    // Vistas para sincronización
    private lateinit var layoutForzarSincronizacion: View
    
    // Vistas para acerca de
    private lateinit var layoutAcercaDe: View
    
    // Vistas para temas
    private lateinit var radioTemaClaro: MaterialRadioButton
    /**
     * With radioTemaClaro these match ThemeManager.ThemeMode one to one: LIGHT, DARK, SYSTEM.
     */
    private lateinit var radioTemaOscuro: MaterialRadioButton
    private lateinit var radioTemaSistema: MaterialRadioButton
    private lateinit var layoutTemaClaro: View
    private lateinit var layoutTemaOscuro: View
    private lateinit var layoutTemaSistema: View
    
    /**
     * The "POSBerry" private store, opened in onCreate before loadPreferences reads from it; all
     * three savePreference overloads write here.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Set once in onCreate and used only to choose the status bar setup.
     */
    private var isLandscape: Boolean = false
    /**
     * True only while loadPreferences runs; the family and theme radio listeners skip their work
     * while it is set, so restoring the checked state neither saves again nor calls
     * ThemeManager.setThemeMode.
     */
    private var isLoadingPreferences: Boolean = false
    
    /**
     * Order matters: views are bound before listeners are attached, sharedPreferences is opened
     * before loadPreferences, and listeners exist before loading, so restoring a true fullscreen
     * value also runs its listener and applies the window flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        // Any exception from setup, including a missing view reported by initViews, is logged,
        // shown in a long toast and closes the screen.
        try {
            // Detectar orientación
            isLandscape = resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
            
            // Cargar el layout de la configuración completa
            setContentView(R.layout.activity_configuracion_completa)
            
            // Configurar la ventana
            configurarVentana()
            
            // Configurar la barra de estado según la orientación
            if (!isLandscape) {
                // Portrait gets the unified status bar; landscape runs the two BaseActivity
                // initializers below instead.
                setupUnifiedStatusBar(true, false, true)
            } else {
                initializeNetworkHealth()
                initializeFullScreenStatusBar()
            }
            
            // Inicializar SharedPreferences (POSBerry)
            sharedPreferences = getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
            
            // Inicializar las vistas
            initViews()
            
            // Configurar listeners
            setupListeners()
            
            // Cargar preferencias
            loadPreferences()
            
            
        } catch (e: Exception) {
            android.util.Log.e("ConfigModerna", "Error en onCreate: ${e.message}", e)
            android.widget.Toast.makeText(this, "Error en configuración: ${e.message}", android.widget.Toast.LENGTH_LONG).show()
            // Closing here keeps the user off a screen whose lateinit views may be unassigned,
            // where any later access would throw.
            finish()
        }
    }
    
    /**
     * Looks up each view and turns a missing required one into a RuntimeException that names it;
     * switchConfirmarGuardar is the only view allowed to be absent.
     */
    private fun initViews() {
        try {
            topAppBar = findViewById(R.id.topAppBar) ?: throw RuntimeException("topAppBar not found")
            
            switchPantallaCompleta = findViewById(R.id.switchPantallaCompleta) ?: throw RuntimeException("switchPantallaCompleta not found")
            switchMesasStatusBar = findViewById(R.id.switchMesasStatusBar) ?: throw RuntimeException("switchMesasStatusBar not found")
            
            // Obtener switch de confirmación de guardado (opcional, puede no existir en algunos layouts)
            switchConfirmarGuardar = findViewById(R.id.switchConfirmarGuardar)
            
            // Vistas para vista de productos
            radioVistaLista = findViewById(R.id.radioVistaLista) ?: throw RuntimeException("radioVistaLista not found")
            radioVistaGrillaPequena = findViewById(R.id.radioVistaGrillaPequena) ?: throw RuntimeException("radioVistaGrillaPequena not found")
            radioVistaGrillaMediana = findViewById(R.id.radioVistaGrillaMediana) ?: throw RuntimeException("radioVistaGrillaMediana not found")
            radioVistaGrillaGrande = findViewById(R.id.radioVistaGrillaGrande) ?: throw RuntimeException("radioVistaGrillaGrande not found")
            
            layoutVistaLista = findViewById(R.id.layoutVistaLista) ?: throw RuntimeException("layoutVistaLista not found")
            layoutVistaGrillaPequena = findViewById(R.id.layoutVistaGrillaPequena) ?: throw RuntimeException("layoutVistaGrillaPequena not found")
            layoutVistaGrillaMediana = findViewById(R.id.layoutVistaGrillaMediana) ?: throw RuntimeException("layoutVistaGrillaMediana not found")
            layoutVistaGrillaGrande = findViewById(R.id.layoutVistaGrillaGrande) ?: throw RuntimeException("layoutVistaGrillaGrande not found")
            
            // Vistas para selector de familias
            radioFamiliasHorizontal = findViewById(R.id.radioFamiliasHorizontal) ?: throw RuntimeException("radioFamiliasHorizontal not found")
            radioFamiliasVertical = findViewById(R.id.radioFamiliasVertical) ?: throw RuntimeException("radioFamiliasVertical not found")
            layoutFamiliasHorizontal = findViewById(R.id.layoutFamiliasHorizontal) ?: throw RuntimeException("layoutFamiliasHorizontal not found")
            layoutFamiliasVertical = findViewById(R.id.layoutFamiliasVertical) ?: throw RuntimeException("layoutFamiliasVertical not found")
            
            // Vistas para configuración de impresoras
            layoutListaImpresoras = findViewById(R.id.layoutListaImpresoras) ?: throw RuntimeException("layoutListaImpresoras not found")
            layoutConfigurarImpresoras = findViewById(R.id.layoutConfigurarImpresoras) ?: throw RuntimeException("layoutConfigurarImpresoras not found")
            
            // Vistas para sincronización
            layoutForzarSincronizacion = findViewById(R.id.layoutForzarSincronizacion) ?: throw RuntimeException("layoutForzarSincronizacion not found")
            
            // Vistas para acerca de
            layoutAcercaDe = findViewById(R.id.layoutAcercaDe) ?: throw RuntimeException("layoutAcercaDe not found")
            
            // Vistas para temas
            radioTemaClaro = findViewById(R.id.radioTemaClaro) ?: throw RuntimeException("radioTemaClaro not found")
            radioTemaOscuro = findViewById(R.id.radioTemaOscuro) ?: throw RuntimeException("radioTemaOscuro not found")
            radioTemaSistema = findViewById(R.id.radioTemaSistema) ?: throw RuntimeException("radioTemaSistema not found")
            layoutTemaClaro = findViewById(R.id.layoutTemaClaro) ?: throw RuntimeException("layoutTemaClaro not found")
            layoutTemaOscuro = findViewById(R.id.layoutTemaOscuro) ?: throw RuntimeException("layoutTemaOscuro not found")
            layoutTemaSistema = findViewById(R.id.layoutTemaSistema) ?: throw RuntimeException("layoutTemaSistema not found")
            
            
        } catch (e: Exception) {
            android.util.Log.e("ConfigModerna", "Error en initViews: ${e.message}", e)
            // Rethrown so the failure reaches onCreate's handler, which closes the screen.
            throw e
        }
    }
    
    /**
     * Wires every control; rows and radio buttons route to the same select methods, so tapping
     * either gives the same result.
     */
    private fun setupListeners() {
        // Listeners básicos
        topAppBar.setNavigationOnClickListener { onBackPressed() }
        
        // Saves to "POSBerry" first, then toggles FLAG_FULLSCREEN on this window at once; this
        // also fires when loadPreferences changes the checked state.
        switchPantallaCompleta.setOnCheckedChangeListener { _, isChecked ->
            savePreference(PREF_PANTALLA_COMPLETA, isChecked)
            if (isChecked) {
                window.addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }
        
        // Unlike the fullscreen switch, this one and the save-confirmation switch write to the
        // default shared preferences, not to "POSBerry".
        switchMesasStatusBar.setOnCheckedChangeListener { _, isChecked ->
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            prefs.edit().putBoolean("mesas_status_bar_enabled", isChecked).apply()
        }
        
        // Safe call: no listener is attached when the layout has no such switch.
        switchConfirmarGuardar?.setOnCheckedChangeListener { _, isChecked ->
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            prefs.edit().putBoolean(PREF_CONFIRMAR_GUARDAR, isChecked).apply()
        }
        
        
        // Listeners para vista de productos
        layoutVistaLista.setOnClickListener { selectVista("lista") }
        // Each row passes one view key; selectVista turns it into the stored view type and column
        // count.
        layoutVistaGrillaPequena.setOnClickListener { selectVista("grilla_pequena") }
        layoutVistaGrillaMediana.setOnClickListener { selectVista("grilla_mediana") }
        layoutVistaGrillaGrande.setOnClickListener { selectVista("grilla_grande") }
        
        
        // Listeners de radio buttons para vista de productos
        radioVistaLista.setOnCheckedChangeListener { _, isChecked -> if (isChecked) selectVista("lista") }
        // Only a change to checked triggers selectVista, since selectVista itself unchecks the
        // other radios and those calls must not select anything.
        radioVistaGrillaPequena.setOnCheckedChangeListener { _, isChecked -> if (isChecked) selectVista("grilla_pequena") }
        radioVistaGrillaMediana.setOnCheckedChangeListener { _, isChecked -> if (isChecked) selectVista("grilla_mediana") }
        radioVistaGrillaGrande.setOnCheckedChangeListener { _, isChecked -> if (isChecked) selectVista("grilla_grande") }
        
        
        // Listeners para selector de familias
        layoutFamiliasHorizontal.setOnClickListener { selectSelectorFamilias("horizontal") }
        layoutFamiliasVertical.setOnClickListener { selectSelectorFamilias("vertical") }
        
        // Guarded by isLoadingPreferences because loadPreferences sets these radios through
        // selectSelectorFamilias, which already saves the mode.
        radioFamiliasHorizontal.setOnCheckedChangeListener { _, isChecked -> 
            if (isChecked && !isLoadingPreferences) selectSelectorFamilias("horizontal")
        }
        radioFamiliasVertical.setOnCheckedChangeListener { _, isChecked -> 
            if (isChecked && !isLoadingPreferences) selectSelectorFamilias("vertical")
        }
        
        
        // Listeners para temas
        layoutTemaClaro.setOnClickListener { selectTheme(ThemeManager.ThemeMode.LIGHT) }
        layoutTemaOscuro.setOnClickListener { selectTheme(ThemeManager.ThemeMode.DARK) }
        layoutTemaSistema.setOnClickListener { selectTheme(ThemeManager.ThemeMode.SYSTEM) }
        
        // The guard keeps loadPreferences, which only marks the stored theme, from reaching
        // selectTheme, which would apply the theme and show the restart toast.
        radioTemaClaro.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isLoadingPreferences) selectTheme(ThemeManager.ThemeMode.LIGHT)
        }
        radioTemaOscuro.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isLoadingPreferences) selectTheme(ThemeManager.ThemeMode.DARK)
        }
        radioTemaSistema.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && !isLoadingPreferences) selectTheme(ThemeManager.ThemeMode.SYSTEM)
        }
        
        
        // Listener para abrir la pantalla de configuración de impresoras
        layoutListaImpresoras.setOnClickListener {
            // Both printer screens are started on top of this one, so going back returns here.
            val intent = Intent(this, ConfiguracionListaDeImpresorasActivity::class.java)
            startActivity(intent)
        }
        
        // Listener para abrir la pantalla de configuración de cada impresora
        layoutConfigurarImpresoras.setOnClickListener {
            val intent = Intent(this, ConfiguracionImpresorasActivity::class.java)
            startActivity(intent)
        }
        
        // Listener para forzar sincronización
        layoutForzarSincronizacion.setOnClickListener {
            // Nothing is erased until the user confirms in this dialog.
            mostrarDialogoSincronizacionForzada()
        }
        
        // Listener para Acerca de
        layoutAcercaDe.setOnClickListener {
            startActivity(Intent(this, AcercaDeActivity::class.java))
        }
    }
    
    /**
     * Asks for confirmation before the destructive sync; only the positive button calls
     * ejecutarSincronizacionForzada, and Cancelar just closes the dialog.
     */
    private fun mostrarDialogoSincronizacionForzada() {
        val builder = AlertDialog.Builder(this)
            .setTitle("¿Forzar sincronización completa?")
            .setMessage("Esta acción:\n\n• Borrará todos los datos locales\n• Descargará todas las tablas nuevamente\n• Cerrará su sesión actual\n\n¿Está seguro de continuar?")
            .setPositiveButton("Sí, sincronizar") { _, _ ->
                ejecutarSincronizacionForzada()
            }
            .setNegativeButton("Cancelar", null)
        // showImmersive is used for every dialog shown on this screen, both on builders and on the
        // created progress dialog.
        builder.showImmersive()
    }
    
    /**
     * The progress dialog cannot be cancelled, so it stays until one of the two result branches
     * dismisses it. On success the only way forward is the dialog button that restarts at login.
     */
    private fun ejecutarSincronizacionForzada() {
        // Mostrar diálogo de progreso
        val progressDialog = AlertDialog.Builder(this)
            .setTitle("Sincronizando...")
            .setMessage("Por favor espere mientras se descargan todos los datos.")
            .setCancelable(false)
            .create()
        progressDialog.showImmersive()
        
        // Ejecutar en corrutina
        CoroutineScope(Dispatchers.IO).launch {
            // This scope is created here and is not tied to the activity, so the download keeps
            // running if the screen is destroyed; both branches therefore check isDestroyed before
            // touching any UI.
            try {
                // The sync object is obtained with this activity as context, and its call runs on
                // the IO dispatcher, off the main thread.
                val sincro = com.rallenix.ordenar.network.Sincro.getSincro(this@ConfiguracionModernaActivity)
                sincro.sincronizarForzado()
                
                withContext(Dispatchers.Main) {
                    // When the activity is already gone, all of the steps below are skipped,
                    // including clearing the seller.
                    if (isDestroyed) return@withContext
                    progressDialog.dismiss()
                    
                    // Limpiar el vendedor logueado
                    LocalPOS.getLocalPOS().limpiarVendedor()
                    
                    // Mostrar mensaje de éxito y volver al login
                    val builder = AlertDialog.Builder(this@ConfiguracionModernaActivity)
                        .setTitle("Sincronización completada")
                        .setMessage("Los datos se han actualizado correctamente. La aplicación se cerrará para aplicar los cambios.")
                        .setPositiveButton("Aceptar") { _, _ ->
                            // Abrir el login en una tarea nueva, limpiando la pila
                            val intent = Intent(this@ConfiguracionModernaActivity, LoginActivity::class.java)
                            // NEW_TASK with CLEAR_TASK drops every activity in the current task,
                            // so back cannot return to screens built on the old data.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                            startActivity(intent)
                            finish()
                        }
                        .setCancelable(false)
                    builder.showImmersive()
                }
            } catch (e: Exception) {
                // Any exception from the sync, including one from getSincro, ends here; the seller
                // stays logged in and this screen stays open.
                withContext(Dispatchers.Main) {
                    if (isDestroyed) return@withContext
                    progressDialog.dismiss()
                    
                    val builder = AlertDialog.Builder(this@ConfiguracionModernaActivity)
                        .setTitle("Error de sincronización")
                        .setMessage("No se pudo completar la sincronización: ${e.message}")
                        .setPositiveButton("Aceptar", null)
                    builder.showImmersive()
                }
            }
        }
    }
    
    /**
     * Unchecks all four radios, checks the one for the key and saves the view type and column
     * count. Smaller tiles mean more columns: grilla_pequena saves "grilla" with 4, grilla_mediana
     * with 3, grilla_grande with 2. An unknown key leaves every radio unchecked and saves nothing.
     */
    private fun selectVista(vista: String) {
        try {
            
            // Deseleccionar todos los radio buttons
            radioVistaLista.isChecked = false
            radioVistaGrillaPequena.isChecked = false
            radioVistaGrillaMediana.isChecked = false
            radioVistaGrillaGrande.isChecked = false
            
            // Seleccionar el botón correspondiente y guardar la vista y las columnas
            when (vista) {
                "lista" -> {
                    radioVistaLista.isChecked = true
                    // The list view writes no column count, so the previous grid size stays in
                    // storage while the list is chosen.
                    savePreference(PREF_VISTA_PRODUCTOS, "lista")
                }
                "grilla_pequena" -> {
                    radioVistaGrillaPequena.isChecked = true
                    savePreference(PREF_VISTA_PRODUCTOS, "grilla")
                    savePreference(PREF_GRILLA_COLUMNAS, 4)
                }
                "grilla_mediana" -> {
                    radioVistaGrillaMediana.isChecked = true
                    savePreference(PREF_VISTA_PRODUCTOS, "grilla")
                    savePreference(PREF_GRILLA_COLUMNAS, 3)
                }
                "grilla_grande" -> {
                    radioVistaGrillaGrande.isChecked = true
                    savePreference(PREF_VISTA_PRODUCTOS, "grilla")
                    savePreference(PREF_GRILLA_COLUMNAS, 2)
                }
            }
            
        } catch (e: Exception) {
            // Errors are only logged, so a failure here never closes the screen.
            android.util.Log.e("ConfigModerna", "Error en selectVista: ${e.message}", e)
        }
    }
    
    /**
     * Mirrors the mode on the two radios and saves it as given; a value other than "horizontal" or
     * "vertical" leaves both unchecked but is still stored.
     */
    private fun selectSelectorFamilias(modo: String) {
        try {
            
            // Actualizar radio buttons
            radioFamiliasHorizontal.isChecked = (modo == "horizontal")
            radioFamiliasVertical.isChecked = (modo == "vertical")
            
            // Guardar preferencia
            savePreference(PREF_SELECTOR_FAMILIAS, modo)
            
        } catch (e: Exception) {
            android.util.Log.e("ConfigModerna", "Error en selectSelectorFamilias: ${e.message}", e)
        }
    }
    
    /**
     * Marks the chosen radio, hands the mode to ThemeManager.setThemeMode and shows a long toast
     * whose text is picked from the same mode.
     */
    private fun selectTheme(themeMode: ThemeManager.ThemeMode) {
        try {
            
            // Desmarcar todos los radio buttons
            radioTemaClaro.isChecked = false
            radioTemaOscuro.isChecked = false
            radioTemaSistema.isChecked = false
            
            // Marcar el seleccionado
            when (themeMode) {
                ThemeManager.ThemeMode.LIGHT -> radioTemaClaro.isChecked = true
                ThemeManager.ThemeMode.DARK -> radioTemaOscuro.isChecked = true
                ThemeManager.ThemeMode.SYSTEM -> radioTemaSistema.isChecked = true
            }
            
            // Establecer el tema seleccionado
            ThemeManager.setThemeMode(this, themeMode)
            
            // Mostrar mensaje de confirmación
            val modoTexto = when (themeMode) {
                ThemeManager.ThemeMode.LIGHT -> "Tema claro"
                ThemeManager.ThemeMode.DARK -> "Tema oscuro"
                ThemeManager.ThemeMode.SYSTEM -> "Tema del sistema"
            }
            // The message asks for a restart; this screen does not recreate itself to show the new
            // theme.
            android.widget.Toast.makeText(this, "$modoTexto aplicado. Reinicie la app para ver los cambios.", android.widget.Toast.LENGTH_LONG).show()
            
        } catch (e: Exception) {
            android.util.Log.e("ConfigModerna", "Error en selectTheme: ${e.message}", e)
        }
    }
    
    /**
     * Copies stored values into the controls with isLoadingPreferences raised, and the finally
     * block lowers it even after an error. Several steps save as they go: selectVista and
     * selectSelectorFamilias write their values back, and a changed fullscreen switch runs its
     * listener.
     */
    private fun loadPreferences() {
        try {
            isLoadingPreferences = true
            
            // Cargar preferencia de pantalla completa
            val isPantallaCompleta = sharedPreferences.getBoolean(PREF_PANTALLA_COMPLETA, false)
            // When the stored value is true this changes the switch, so its listener saves the
            // value again and adds FLAG_FULLSCREEN.
            switchPantallaCompleta.isChecked = isPantallaCompleta
            
            val prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
            // Both switches in the default store read true when nothing is stored, the opposite of
            // the fullscreen default.
            switchMesasStatusBar.isChecked = prefs.getBoolean("mesas_status_bar_enabled", true)
            
            // Cargar preferencia de confirmación de guardado (por defecto: true)
            switchConfirmarGuardar?.isChecked = prefs.getBoolean(PREF_CONFIRMAR_GUARDAR, true)
            
            
            // Cargar preferencia de tema
            val savedTheme = ThemeManager.getSavedThemeMode(this)
            // Only the radio is marked here; ThemeManager.setThemeMode is not called during
            // loading.
            selectThemeWithoutApplying(savedTheme)
            
            // Cargar vista de productos
            val selectedView = sharedPreferences.getString(PREF_VISTA_PRODUCTOS, "grilla")
            // With nothing stored these defaults give the medium grid: "grilla" with 3 columns.
            val columnas = sharedPreferences.getInt(PREF_GRILLA_COLUMNAS, 3)
            
            // The list check comes first, so the stored column count is ignored for "lista".
            // Otherwise the count picks the grid: 2 gives grilla_grande, 4 gives grilla_pequena,
            // and any other value, such as 5, falls back to grilla_mediana, which then overwrites
            // the stored count with 3.
            when {
                selectedView == "lista" -> selectVista("lista")
                columnas == 2 -> selectVista("grilla_grande")
                columnas == 3 -> selectVista("grilla_mediana")
                columnas == 4 -> selectVista("grilla_pequena")
                else -> selectVista("grilla_mediana") // Por defecto
            }
            
            // Cargar selector de familias
            val selectorFamilias = sharedPreferences.getString(PREF_SELECTOR_FAMILIAS, SELECTOR_FAMILIAS_DEFAULT)
            // The elvis default covers a null from getString, and selectSelectorFamilias saves the
            // chosen mode back.
            selectSelectorFamilias(selectorFamilias ?: SELECTOR_FAMILIAS_DEFAULT)
            
        } catch (e: Exception) {
            // On failure the controls fall back to fullscreen off, the medium grid and light; the
            // theme is only marked, not applied, and the family selector is left as it was.
            android.util.Log.e("ConfigModerna", "Error en loadPreferences: ${e.message}", e)
            // Aplicar valores por defecto en caso de error
            try {
                switchPantallaCompleta.isChecked = false
                selectVista("grilla_mediana")
                selectThemeWithoutApplying(ThemeManager.ThemeMode.LIGHT)
            } catch (e2: Exception) {
                android.util.Log.e("ConfigModerna", "Error aplicando valores por defecto: ${e2.message}", e2)
            }
        } finally {
            // Lowered here so later user taps on the family and theme radios save and apply again.
            isLoadingPreferences = false
        }
    }
    
    /**
     * Same radio handling as selectTheme but with no ThemeManager call and no toast; used by
     * loadPreferences and its fallback.
     */
    private fun selectThemeWithoutApplying(themeMode: ThemeManager.ThemeMode) {
        try {
            // Desmarcar todos los radio buttons
            radioTemaClaro.isChecked = false
            radioTemaOscuro.isChecked = false
            radioTemaSistema.isChecked = false
            
            // Marcar el seleccionado sin aplicar el tema
            when (themeMode) {
                ThemeManager.ThemeMode.LIGHT -> radioTemaClaro.isChecked = true
                ThemeManager.ThemeMode.DARK -> radioTemaOscuro.isChecked = true
                ThemeManager.ThemeMode.SYSTEM -> radioTemaSistema.isChecked = true
            }
            
        } catch (e: Exception) {
            android.util.Log.e("ConfigModerna", "Error en selectThemeWithoutApplying: ${e.message}", e)
        }
    }
    
    /**
     * Each overload writes one key to the "POSBerry" store with apply, which updates the in-memory
     * values at once and writes to disk in the background.
     */
    private fun savePreference(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }
    
    private fun savePreference(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }
    
    private fun savePreference(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }
    
    /**
     * Only delegates to the base class; the toolbar navigation button also ends up here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
    }
    
    /**
     * The lifecycle overrides below add nothing beyond their super calls.
     */
    override fun onResume() {
        super.onResume()
        
    }
    
    override fun onPause() {
        super.onPause()
        
    }
    
    override fun onDestroy() {
        super.onDestroy()
        
    }
}
