/*
 * Runs the startup connection screen: it finds a POS server, gets this device authorized there,
 * loads the server's base data and then opens the next screen. iniciar chooses a route from saved
 * preferences: a fixed API_URL, a probe of the last known IP, a UDP search for the saved PV, or an
 * open UDP search. These routes lead to connectToSelected or conectar. conectar checks device
 * authorization and hands over to conectarAPI, which fetches data, saves API_URL and navigates.
 * Failures go through handleConnectionFailure and ReconnectionManager, and the preference keys
 * API_URL, SAVED_ID_PV and SAVED_ID_EMPRESA carry state between every step.
 */
package com.rallenix.ordenar

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.databinding.ActivityMainBinding
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.mesas.MesasActivity
import com.rallenix.ordenar.network.ConnectionAssistantDialog
import com.rallenix.ordenar.network.ConnectionPreferences
import com.rallenix.ordenar.network.ReconnectionManager
import com.rallenix.ordenar.network.ReconnectionResult
import com.rallenix.ordenar.network.ServerSelectionDialog
import com.rallenix.ordenar.network.Sincro
import com.rallenix.ordenar.network.UDPConnectionManager
import com.rallenix.ordenar.pedidos.PedidosActivity
import com.rallenix.ordenar.soporte.SoporteRemotoActivity
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Timer
import java.util.TimerTask

/**
 * Activity that owns the whole discovery, authorization and initial-load flow; each long step runs
 * in a coroutine and writes its progress to textViewConectando through runOnUiThread, so helpers
 * can be called from either thread.
 */
class MainActivity : BaseActivity() {
    lateinit var binding: ActivityMainBinding
    /**
     * Current sync instance; sincroTask stops it before replacing it, and the timer task reads it
     * on each tick and cancels the timer when it is null.
     */
    private var sincro: Sincro? = null
    /**
     * Used only by tryReconnectWithLastIPThenUDP to ask a single known IP which PV and company it
     * serves.
     */
    val udpConnectionManager = UDPConnectionManager()
    /**
     * Replaced with a new Timer in sincroTask, because a cancelled java.util.Timer cannot take new
     * tasks.
     */
    private  var timer: Timer = Timer()
    /**
     * Activity-private preferences holding API_URL ("auto" or a typed address), SAVED_ID_PV and
     * SAVED_ID_EMPRESA; assigned in onCreate before iniciar reads it.
     */
    private lateinit var sharedPref: SharedPreferences
    /**
     * Created lazily; its first use is the observer set up in onCreate, so the shared instance is
     * fetched with this activity as context.
     */
    private val reconnectionManager: ReconnectionManager by lazy {
        ReconnectionManager.getInstance(this)
    }
    /**
     * Only the first empty UDP search reveals the diagnostic button; after that the flag stays
     * false for the life of the activity.
     */
    private var isFirstConnectionAttempt = true
    /**
     * Single slot for the running discovery coroutine; every search start cancels the previous one
     * so only one search writes to the status text or opens dialogs.
     */
    private var autoConnectionJob: Job? = null
    /**
     * Slot for the reconnection coroutine of handleConnectionFailure, cancelled when a new failure
     * is handled or the user switches to manual entry.
     */
    private var connectionFailureJob: Job? = null
    /** La búsqueda de [handleConnectionFailure] sigue en segundo plano (sin PV encontrado aún). */
    private var buscandoEnSegundoPlano = false
    /**
     * Stops a second "other company" dialog from opening while one is shown; both dialog buttons
     * reset it.
     */
    private var confirmandoOtraEmpresa = false
    /**
     * Sets up the screen in normal (non-overlay) mode, wires the buttons and the reconnection
     * observer, then starts the automatic connection through iniciar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configurarVentana()

        // Inicializar monitoreo de conexión de red
        initializeNetworkHealth()

        // Inicializar barra de estado transparente
        initializeFullScreenStatusBar()

        // The connection object is initialized with the application before anything asks it for
        // data.
        getLocalPOS().conexion.inicializar(application)
        val posBerryPrefs = getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
        // Vendor id and PIN come from the shared "POSBerry" preferences file, not from the
        // activity-private sharedPref.
        val savedVendorId = posBerryPrefs.getString("vendedor_id", null)
        val savedVendorCodigo = posBerryPrefs.getString("vendor_pin", null)


        // The saved vendor is restored only when both id and PIN are present; with either one
        // missing the connection keeps its current values.
        if (!savedVendorId.isNullOrEmpty() && !savedVendorCodigo.isNullOrEmpty()) {

            getLocalPOS().conexion.idVendedor = savedVendorId
            getLocalPOS().conexion.codigo = savedVendorCodigo

        }

        // Everything that belongs to the manual IP overlay starts hidden; buttonConnectar being
        // GONE is what later code reads as "normal mode".
        binding.textInputLayout2.visibility = View.GONE
        binding.textViewConectando.text = ""
        binding.textViewConectando.visibility = View.GONE
        // Mostrar versión en el pie de página
        binding.textViewVersion.text = "OrdenAr v1.45"

        binding.buttonConnectar.visibility = View.GONE
        binding.textView2.visibility = View.GONE
        // Must be assigned before iniciar and updateButtonLimpiarAutoconexionVisibility run below,
        // since both read it.
        sharedPref = this.getPreferences(Context.MODE_PRIVATE)
        binding.progressBar.visibility = View.GONE
        binding.buttonLimpiarAutoconexion.visibility = View.GONE

        // Configurar listener para botón limpiar autoconexión
        binding.buttonLimpiarAutoconexion.setOnClickListener {
            // Clears the saved auto-connection settings; only shown in overlay mode when there is
            // something saved.
            limpiarAutoconexion()
        }

        // Configurar listener para el botón que fuerza la búsqueda UDP
        binding.buttonAvanzado.setOnClickListener {
            // Eliminar toda la configuración persistente para buscar desde cero
            sharedPref.edit().apply {
                // With all three keys gone, any later call to iniciar also takes the open-search
                // branch, for example after pressing back from the overlay.
                remove("SAVED_ID_PV")      // Eliminar PV guardado
                remove("SAVED_ID_EMPRESA") // Eliminar empresa guardada
                remove("API_URL")          // Eliminar API_URL guardado
                apply()
            }

            // Buscar desde cero sin filtros específicos
            searchAndConnectUDP(null, null)
        }

        // Configurar listener para el botón que pide al usuario ingresar IP manualmente
        binding.buttonIngresarIPManual.setOnClickListener {
            // Switches to the overlay after cancelling any running search.
            showManualIpEntry()
        }

        // The extra tells the support screen it was opened from here.
        binding.buttonSoporteRemoto.setOnClickListener {
            startActivity(
                Intent(this, SoporteRemotoActivity::class.java)
                    .putExtra("volver_a_main", true))
        }

        // Configurar listener para botón flotante de diagnóstico
        binding.fabDiagnostico.setOnClickListener {
            // Mostrar asistente de conexión con callback para acción manual
            ConnectionAssistantDialog(this) { showManualIpEntry() }.showImmersive()
        }

        // Lo que informa la búsqueda que handleConnectionFailure deja en segundo plano: a los 3
        // minutos sin servidor, el asistente; si encuentra el POS, se sigue como con un éxito.
        reconnectionManager.currentState.observe(this) { estado ->
            if (!buscandoEnSegundoPlano) return@observe
            // FAILED opens the connection assistant but leaves the flag set, so a later success
            // still continues; SUCCESSFUL clears the flag first, so repeated emissions do not
            // start conectarAPI twice.
            when (estado) {
                ReconnectionManager.ReconnectionState.CONNECTION_FAILED ->
                    ConnectionAssistantDialog(this) { showManualIpEntry() }.showImmersive()
                ReconnectionManager.ReconnectionState.CONNECTION_SUCCESSFUL -> {
                    buscandoEnSegundoPlano = false
                    conectarAPI(true)
                }
                else -> {}
            }
        }

        // Iniciar conexión automática
        iniciar()

        // Registered after iniciar; it only matters once the overlay makes the button visible.
        binding.buttonConnectar.setOnClickListener {
            // An empty address field falls back to open discovery; otherwise conectar(false) uses
            // the typed text as the server address.
            if (binding.editTextDireccionIP.text.isNullOrEmpty()) {
                // Si no hay IP, usar autodiscovery
                searchAndConnectUDP(null, null)
            } else {
                showProgressBar()
                this.conectar(false)
            }
        }

        // Actualizar visibilidad del botón limpiar autoconexión según su estado actual
        updateButtonLimpiarAutoconexionVisibility()

        // Inicializar indicador de estado WiFi
        updateWifiStatus()

        // Configurar click listener para el contenedor de estado WiFi (compatible con ambas versiones)
        binding.wifiStatusContainer?.setOnClickListener {
            // From Android 10 (API 29) the in-app Wi-Fi panel is used; older versions open the
            // full Wi-Fi settings screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startActivity(Intent(Settings.Panel.ACTION_WIFI))
            } else {
                @Suppress("DEPRECATION")
                startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
        }
    }
    /**
     * Chooses the connection route from saved preferences, in priority order: fixed URL, then
     * saved PV and company, then open discovery. Also called again after back, after an empty
     * search with expectations, and when the user declines another company.
     */
    private fun iniciar(){
        val savedAPIURL = sharedPref.getString("API_URL", "")
        val savedIdPV = sharedPref.getInt("SAVED_ID_PV", -1)
        val savedIdEmpresa = sharedPref.getString("SAVED_ID_EMPRESA", "")



        // Si tenemos una URL guardada y no es "auto", intentar conectar
        if (!savedAPIURL.isNullOrEmpty() && savedAPIURL != "auto") {
            binding.editTextDireccionIP.setText(savedAPIURL)
            showProgressBar()
            binding.textViewConectando.text = "🔗 Conectando a servidor configurado...\n\n📍 $savedAPIURL"
            conectar(false)
        }
        // Si tenemos idPV guardado, intentar reconectar automáticamente con IP guardada primero
        else if (savedIdPV != -1 && !savedIdEmpresa.isNullOrEmpty()) {
            // Needs both a PV other than -1 and a non-empty company; if either is missing, the
            // open search runs instead.
            showProgressBar()
            // Primero intentar reconectar con la última IP conocida
            tryReconnectWithLastIPThenUDP(savedIdPV, savedIdEmpresa)
        } else {
            // Primera vez, buscar cualquier POSBerry disponible
            searchAndConnectUDP(null, null)
        }
    }

    /**
     * Tries the last IP stored in ConnectionPreferences before any broadcast search. An
     * unreachable IP leads to the saved-credential UDP search. A reachable IP that answers with
     * another PV or company is connected with the probed data. Otherwise it connects straight to
     * that IP.
     */
    private fun tryReconnectWithLastIPThenUDP(savedIdPV: Int, savedIdEmpresa: String) {
        // Intentar reconexión con la última IP conocida
        val preferences = ConnectionPreferences(this)
        val lastKnownIP = preferences.getLastIP()

        // No stored IP: skip the probe and search the network for the saved PV.
        if (lastKnownIP.isNullOrBlank()) {
            binding.textViewConectando.text = "Buscando PV${savedIdPV}"
            tryConnectWithSavedCredentials(savedIdPV, savedIdEmpresa)
            return
        }

        binding.textViewConectando.text = "🔗 Verificando servidor anterior ($lastKnownIP)..."

        // Replaces any running search so two routes cannot race to connect.
        autoConnectionJob?.cancel()
        autoConnectionJob = lifecycleScope.launch {
            // Chequeo rápido de alcanzabilidad antes de sondear.
            val reachable = withContext(Dispatchers.IO) {
                // Reachability is checked on the IO dispatcher; probeHost is only called for an IP
                // that answered here.
                Conexion.isServerReachable(lastKnownIP)
            }
            // The job can be cancelled while suspended (manual entry, back, destroy); this stops a
            // stale result from driving the screen.
            if (!isActive) return@launch

            if (!reachable) {
                // IP vieja no responde → búsqueda con las credenciales guardadas.
                runOnUiThread {
                    binding.textViewConectando.text = "Buscando PV${savedIdPV}"
                }
                // Called from inside this job; it cancels autoConnectionJob, which is this job,
                // before starting its own, and this job returns right after.
                tryConnectWithSavedCredentials(savedIdPV, savedIdEmpresa)
                return@launch
            }

            // A null result means the host was reachable but gave no identity, which is handled by
            // the fallback below.
            val probedConnection = udpConnectionManager.probeHost(lastKnownIP)
            if (!isActive) return@launch

            // Si la IP ahora pertenece a otra empresa o PV, conectar con los datos sondeados
            // (connectToSelected pide confirmación si la empresa cambió).
            if (probedConnection != null &&
                (probedConnection.idPV != savedIdPV || probedConnection.idEmpresa != savedIdEmpresa)) {
                android.util.Log.w(
                    "MainActivity",
                    "lastIP $lastKnownIP ahora es ${probedConnection.nombrePV} " +
                        "(PV ${probedConnection.idPV}, empresa ${probedConnection.idEmpresa}), " +
                        "distinto del guardado (PV $savedIdPV, empresa $savedIdEmpresa)"
                )
                // connectToSelected asks first only when the company changed; a different PV of
                // the same company connects without asking.
                connectToSelected(probedConnection)
                return@launch
            }

            android.util.Log.d("MainActivity", "lastIP $lastKnownIP respondió, conectando directo")
            val connectionToUse = probedConnection
                ?: UDPConnectionManager.Connection(
                    ip = lastKnownIP,
                    idEmpresa = savedIdEmpresa,
                    idPV = savedIdPV,
                    nombrePV = "PV$savedIdPV"
                )
            connectToSelected(connectionToUse)
        }
    }

    // Manejar el botón de retorno cuando está en modo overlay
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A visible Connect button marks overlay mode: back returns to normal mode and restarts
        // the automatic route; in normal mode back behaves as usual.
        if (binding.buttonConnectar.visibility == View.VISIBLE) {
            // Si el botón Conectar está visible, ya estamos en modo overlay
            // Ocultar el overlay y volver a la interfaz principal
            toggleAdvancedOptions(true)
            iniciar() // Reiniciar la búsqueda automática
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Wi-Fi can change while another screen or the settings panel is open, so the indicator is
     * refreshed on every return.
     */
    override fun onResume() {
        super.onResume()
        // Actualizar estado WiFi cada vez que la actividad se muestra
        updateWifiStatus()
    }

    /**
     * Shows a Wi-Fi off icon when Wi-Fi is disabled or not joined to a network (networkId -1);
     * otherwise shows the on icon with "[SSID](IP)".
     */
    private fun updateWifiStatus() {
        try {
            val wifiManager = applicationContext.getSystemService(WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo

            // networkId is -1 when the device is not associated with any network, even if Wi-Fi is
            // on.
            if (!wifiManager.isWifiEnabled || wifiInfo.networkId == -1) {
                // WiFi desactivado o no conectado
                binding.wifiStatusIcon.setImageResource(R.drawable.ic_wifi_off)
                binding.wifiStatusIcon.visibility = View.VISIBLE
                binding.wifiStatusText.visibility = View.GONE
            } else {
                // WiFi activado y conectado
                binding.wifiStatusIcon.setImageResource(R.drawable.ic_wifi_on)
                binding.wifiStatusIcon.visibility = View.VISIBLE

                // Obtener SSID sin comillas
                val ssid = wifiInfo.ssid.replace("\"", "")

                // Obtener IP interna como String
                val ipInt = wifiInfo.ipAddress
                // ipAddress holds the lowest byte first, so 0x0A01A8C0 prints as 192.168.1.10.
                val ip = String.format(
                    "%d.%d.%d.%d",
                    ipInt and 0xff,
                    (ipInt shr 8) and 0xff,
                    (ipInt shr 16) and 0xff,
                    (ipInt shr 24) and 0xff
                )

                // Mostrar formato: [SSID](IP)
                binding.wifiStatusText.text = "[$ssid]($ip)"
                binding.wifiStatusText.visibility = View.VISIBLE
            }
        } catch (e: SecurityException) {
            // Sin permisos para acceder a información WiFi - simplemente mostrar icono
            binding.wifiStatusIcon.setImageResource(R.drawable.ic_wifi_on)
            // Without permission only the icon is shown, with no SSID or IP text.
            binding.wifiStatusIcon.visibility = View.VISIBLE
            binding.wifiStatusText.visibility = View.GONE
        }
    }

    /**
     * hide = true gives normal mode, hide = false gives the manual IP overlay. The automatic
     * search is cancelled first so it cannot overwrite the overlay text or open dialogs
     * afterwards; connectionFailureJob is not touched here.
     */
    private fun toggleAdvancedOptions(hide: Boolean) {
        // Cancelar jobs pendientes de autoconexión ANTES de cambiar modo
        autoConnectionJob?.cancel()

        if (hide) {
            // Mostrar modo normal
            binding.buttonConnectar.visibility = View.GONE
            binding.textInputLayout2.visibility = View.GONE
            binding.textView2.visibility = View.GONE
            binding.buttonAvanzado.visibility = View.VISIBLE
            binding.buttonIngresarIPManual.visibility = View.GONE
            // Restaurar el mensaje del TextView
            binding.textViewConectando.text = ""
            binding.textViewConectando.visibility = View.GONE
        } else {
            // Mostrar modo overlay/avanzado
            binding.buttonConnectar.visibility = View.VISIBLE
            binding.textInputLayout2.visibility = View.VISIBLE
            binding.textView2.visibility = View.VISIBLE
            binding.buttonAvanzado.visibility = View.GONE
            binding.buttonIngresarIPManual.visibility = View.GONE
            // Mostrar mensaje para el overlay de IP manual
            binding.textViewConectando.text = "Ingrese la dirección IP del servidor manualmente"
            binding.textViewConectando.visibility = View.VISIBLE
        }

        // Actualizar botón limpiar autoconexión
        updateButtonLimpiarAutoconexionVisibility()
    }

    /**
     * The clear button shows only in overlay mode and only when there is a saved setup: a
     * non-empty API_URL, or a PV other than -1 together with a non-empty company. E.g. empty URL,
     * PV 3 and empty company hides it.
     */
    private fun updateButtonLimpiarAutoconexionVisibility() {
        val savedAPIURL = sharedPref.getString("API_URL", "")
        val savedIdPV = sharedPref.getInt("SAVED_ID_PV", -1)
        val savedIdEmpresa = sharedPref.getString("SAVED_ID_EMPRESA", "")

        // Solo ocultar si NO hay configuración guardada
        if (savedAPIURL.isNullOrEmpty() && savedIdPV == -1) {
            binding.buttonLimpiarAutoconexion.visibility = View.GONE
            return
        }

        // Sin URL ni empresa guardada tampoco hay autoconexión que limpiar
        if (savedAPIURL.isNullOrEmpty() && savedIdEmpresa.isNullOrEmpty()) {
            binding.buttonLimpiarAutoconexion.visibility = View.GONE
            return
        }

        // Mostrar el botón si estamos en modo overlay (IP manual visible)
        val isOverlayVisible = binding.buttonConnectar.visibility == View.VISIBLE
        binding.buttonLimpiarAutoconexion.visibility = if (isOverlayVisible) View.VISIBLE else View.GONE
    }

    /**
     * Wrapped in runOnUiThread so coroutines and background threads can call it; buttonAvanzado
     * reappears only when the Connect button is hidden, i.e. in normal mode.
     */
    private  fun showProgressBar(){
        runOnUiThread{
            binding.progressBar.visibility = View.VISIBLE
            binding.textViewConectando.visibility = View.VISIBLE

            // Mostrar el botón "buttonAvanzado" solo si estamos en modo normal (no overlay)
            if (binding.buttonConnectar.visibility == View.GONE) {
                binding.buttonAvanzado.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Also clears the status text, so callers that want a message afterwards must set it again.
     */
    private fun hideProgressBar(){
        runOnUiThread{
            binding.progressBar.visibility = View.GONE
            binding.textViewConectando.text = ""
            binding.textViewConectando.visibility = View.GONE

            // Mostrar el botón "buttonAvanzado" solo si estamos en modo normal (no overlay)
            if (binding.buttonConnectar.visibility == View.GONE) {
                binding.buttonAvanzado.visibility = View.VISIBLE
            }

            // Refreshed here because a successful step may have saved or removed preferences.
            updateButtonLimpiarAutoconexionVisibility()
        }
    }

    /**
     * Removes the same three keys as the advanced button, but only updates the UI instead of
     * starting a new search.
     */
    private fun limpiarAutoconexion() {
        sharedPref.edit().apply {
            remove("API_URL")
            remove("SAVED_ID_PV")
            remove("SAVED_ID_EMPRESA")
            apply()
        }

        binding.editTextDireccionIP.setText("")
        updateButtonLimpiarAutoconexionVisibility()

        Toast.makeText(this, "Autoconexión limpiada", Toast.LENGTH_SHORT).show()
    }

    /**
     * Broadcast search for servers. Both arguments null means a first connection: a single server
     * connects automatically. With an expected PV and company, a single server connects only when
     * both match, otherwise the user picks. An empty result waits and retries on its own.
     */
    internal fun searchAndConnectUDP(expectedIdPV: Int? = null, expectedIdEmpresa: String? = null) {
        // Cancelar job anterior si existe
        autoConnectionJob?.cancel()

        showProgressBar()

        // Actualizar estado WiFi y mostrar mensaje de red
        updateWifiStatus()
        runOnUiThread {
            binding.textViewConectando.text = "🔍 Buscando servidores POSBerry en la red WiFi...\n\n💡 Asegúrese de estar conectado a la misma red que el servidor"
            binding.textViewConectando.visibility = View.VISIBLE
        }

        // Stored so the next search, manual entry, back or onDestroy can cancel it.
        autoConnectionJob = lifecycleScope.launch {
            // Iniciar búsqueda UDP en background
            val searchJob = async {
                // Cada búsqueda abre su propio socket: no hay instancias previas que limpiar
                buscarConexionesUdp(this@MainActivity)
            }

            // Vigilar la búsqueda en paralelo
            launch {
                // This child only logs when the search ends; the result is taken from await below.
                searchJob.join()
                Log.d("MainActivity", "Búsqueda UDP finalizada")
            }

            // Esperar resultado de búsqueda
            val foundConnections = searchJob.await()

            // Empty result: 1.5 s message, the manual IP button, the diagnostic button on the
            // first attempt only, then a 10 s countdown, so a retry starts about 11.5 s later.
            if (foundConnections.isEmpty()) {
                // No se encontraron servidores - mostrar mensaje y reiniciar búsqueda automática
                runOnUiThread {
                    binding.textViewConectando.text = "❌ No se encontraron servidores\n\n🔄 Verificando conexión de red..."
                }

                // Pequeña pausa para mostrar el mensaje
                delay(1500)

                // Mostrar FAB diagnóstico en primer intento
                if (isFirstConnectionAttempt) {
                    isFirstConnectionAttempt = false
                    runOnUiThread {
                        binding.fabDiagnostico.visibility = View.VISIBLE
                    }
                }
                // Mostrar botón IP manual
                runOnUiThread {
                    binding.buttonIngresarIPManual.visibility = View.VISIBLE
                }

                // Cuenta regresiva de 10 segundos antes de reintentar
                for (i in 10 downTo 1) {
                    runOnUiThread {
                        binding.textViewConectando.text = "⏰ Reintentando en $i segundos...\n\n💭 Verifique que:\n• El servidor esté encendido\n• Ambos dispositivos estén en la misma red WiFi\n• El firewall no bloquee la conexión"
                    }
                    delay(1000)
                }

                runOnUiThread {
                    // With expectations the retry goes back through iniciar, which again tries a
                    // fixed URL or the last IP first; without them the open search repeats. The
                    // new call cancels this job, which has no work left.
                    if (expectedIdPV != null && expectedIdEmpresa != null) {
                        iniciar() // Usar la lógica de primera conexión
                    } else {
                        searchAndConnectUDP(expectedIdPV, expectedIdEmpresa) // Búsqueda normal
                    }
                }
            } else {
                runOnUiThread {
                    // Servers were found, so the manual IP button from an earlier empty round is
                    // hidden again.
                    binding.buttonIngresarIPManual.visibility = View.GONE
                }
                // Servidores encontrados - procesar según cantidad
                if (foundConnections.size == 1) {
                    // Exactly one server found: the branch depends on whether a saved PV and
                    // company were passed in.
                    val connection = foundConnections.first()

                    // Si es la primera conexión (expectedIdPV es null), conectar automáticamente
                    if (expectedIdPV == null || expectedIdEmpresa == null) {
                        runOnUiThread {
                            binding.textViewConectando.text = "✅ Servidor encontrado: ${connection.nombrePV}\n\n🔗 Conectando automáticamente..."
                        }
                        delay(1000) // Breve pausa para mostrar el mensaje
                        connectToSelected(connection)
                        return@launch
                    }

                    // Si hay sistema guardado, validar coincidencia
                    val matches = connection.idPV == expectedIdPV && connection.idEmpresa == expectedIdEmpresa

                    // A match needs both PV and company equal; e.g. expected PV 3 of company "A"
                    // and found PV 3 of company "B" opens the selection dialog.
                    if (matches) {
                        runOnUiThread {
                            binding.textViewConectando.text = "✅ Servidor encontrado: ${connection.nombrePV}\n\n🔗 Conectando automáticamente..."
                        }
                        delay(1000) // Breve pausa para mostrar el mensaje
                        connectToSelected(connection)
                    } else {
                        // Pedir confirmación solo si no coincide con expectativa
                        runOnUiThread {
                            binding.textViewConectando.text = "⚠️ Servidor encontrado diferente al anterior\n\n🎯 Confirme si desea conectarse"
                        }
                        delay(500) // Breve pausa para mostrar el mensaje
                        runOnUiThread {
                            // The one-entry list still goes through the dialog, so a server
                            // different from the saved one needs an explicit choice.
                            showConnectionSelectionDialog(foundConnections)
                        }
                    }
                } else {
                    // Múltiples conexiones - mostrar diálogo de selección
                    runOnUiThread {
                        binding.textViewConectando.text = "✅ ${foundConnections.size} servidores encontrados\n\n🎯 Seleccione su punto de venta"
                    }
                    delay(500) // Breve pausa para mostrar el mensaje
                    runOnUiThread {
                        // With two or more servers there is no automatic choice, even if one
                        // matches the saved PV.
                        showConnectionSelectionDialog(foundConnections)
                    }
                }
            }
        }
    }

    /**
     * Opens the server list with three callbacks: choosing one connects to it, retry runs an open
     * search, and manual opens the IP overlay.
     */
    private fun showConnectionSelectionDialog(connections: List<UDPConnectionManager.Connection>) {
        ServerSelectionDialog(
            this,
            connections,
            { connection ->
                showProgressBar()
                connectToSelected(connection)
            },
            {
                // Reiniciar búsqueda (sin filtros específicos)
                searchAndConnectUDP(null, null)
            },
            {
                showManualIpEntry()
            }
        ).showImmersive()
    }

    /**
     * Cancels both background jobs so no search or reconnection can override the overlay.
     * hideProgressBar runs first because it clears the status text, which
     * toggleAdvancedOptions(false) then sets to the manual-entry prompt.
     */
    private fun showManualIpEntry() {
        // Cancelar jobs pendientes
        autoConnectionJob?.cancel()
        connectionFailureJob?.cancel()

        // Ocultar indicadores de progreso de autoconexión
        hideProgressBar()

        // Ocultar botón IP manual
        binding.buttonIngresarIPManual.visibility = View.GONE

        // Mostrar modo overlay
        toggleAdvancedOptions(false)

        // Dar foco al campo de IP
        binding.editTextDireccionIP.requestFocus()
    }

    /**
     * Searches the network for the saved PV and company through buscarConexionGuardada. A hit
     * connects through connectToSelected; a miss waits 1.5 s and hands over to searchAndConnectUDP
     * with the same expectations, which only auto-connects to a matching server.
     */
    private fun tryConnectWithSavedCredentials(savedIdPV: Int, savedIdEmpresa: String?) {
        // Cancelar job anterior si existe
        autoConnectionJob?.cancel()

        // Intentar encontrar el servidor con credenciales guardadas
        runOnUiThread {
            binding.textViewConectando.text = "🔍 Buscando PV${savedIdPV} configurado...\n\n🏪 Conectando a punto de venta guardado"
            binding.textViewConectando.visibility = View.VISIBLE
        }

        // Replaces the previous search job so cancellation from manual entry or onDestroy reaches
        // this search.
        autoConnectionJob = lifecycleScope.launch {
            // Iniciar búsqueda UDP en background
            val searchJob = async {
                buscarConexionGuardada(this@MainActivity, savedIdPV, savedIdEmpresa)
            }

            // Vigilar la búsqueda en paralelo
            launch {
                searchJob.join()
                Log.d("MainActivity", "Búsqueda del PV$savedIdPV finalizada")
            }

            // Esperar resultado de búsqueda
            val connection = searchJob.await()

            if (connection != null) {
                runOnUiThread {
                    binding.textViewConectando.text = "✅ Servidor encontrado, conectando...\n\n🔗 Estableciendo conexión con PV${savedIdPV}"
                }
                // Conectar automáticamente
                connectToSelected(connection)
            } else {
                // No encontrado - mostrar mensaje y volver a búsqueda normal
                runOnUiThread {
                    binding.textViewConectando.text = "❌ Servidor no encontrado\n\n🔄 Buscando otros servidores disponibles..."
                }

                // Pequeña pausa y volver a intentar búsqueda normal
                delay(1500)
                runOnUiThread {
                    // Passing the saved values keeps the "confirm a different server" rule in the
                    // broader search.
                    searchAndConnectUDP(savedIdPV, savedIdEmpresa) // Esto permitirá al usuario elegir
                }
            }
        }
    }

    /**
     * Gate before connecting to a discovered server: asks the user when the server's company
     * differs from the saved one. E.g. saved "A", found "B" shows the dialog; saved empty or found
     * empty connects at once.
     */
    private fun connectToSelected(connection: UDPConnectionManager.Connection) {
        // Si la empresa del servidor hallado es distinta a la guardada de una sesión previa,
        // confirmar con el usuario antes de conectar. Solo salta si había empresa guardada y
        // el servidor encontrado trae una empresa no vacía y distinta.
        val savedEmpresa = sharedPref.getString("SAVED_ID_EMPRESA", "") ?: ""
        if (savedEmpresa.isNotEmpty() &&
            connection.idEmpresa.isNotEmpty() &&
            connection.idEmpresa != savedEmpresa &&
            !confirmandoOtraEmpresa
        ) {
            // Set before the dialog opens so a second call during the dialog connects directly
            // instead of stacking another dialog.
            confirmandoOtraEmpresa = true
            hideProgressBar()
            MaterialAlertDialogBuilder(this)
                .setTitle("Servidor de otra empresa")
                .setMessage(
                    "\"${connection.nombrePV}\" (${connection.ip}) pertenece a OTRA empresa, " +
                    "no a la del servidor usado hasta ahora.\n\n" +
                    "¿Conectar igual? Este equipo pasará a trabajar con ese POS."
                )
                .setCancelable(false)
                .setNegativeButton("No, buscar de nuevo") { _, _ ->
                    confirmandoOtraEmpresa = false
                    // Nothing has been written yet, so iniciar retries with the old PV and
                    // company.
                    iniciar()
                }
                .setPositiveButton("Sí, conectar") { _, _ ->
                    confirmandoOtraEmpresa = false
                    // Accepting saves the new company in conectarADefinitivo, so later calls see
                    // no mismatch.
                    conectarADefinitivo(connection)
                }
                .showImmersive()
            return
        }
        // Same company, or nothing saved to compare with: connect straight away.
        conectarADefinitivo(connection)
    }

    /**
     * Conecta a un servidor ya elegido/confirmado por el usuario.
     */
    private fun conectarADefinitivo(connection: UDPConnectionManager.Connection) {
        // Iniciar conexión específica al servidor seleccionado
        showProgressBar()

        // Guardar la selección para futuras reconexiones
        sharedPref.edit().apply {
            // Written before conectar(true) because its authorized branch reads SAVED_ID_PV and
            // SAVED_ID_EMPRESA back; API_URL "auto" makes the next iniciar rediscover the server
            // instead of using a fixed address.
            putInt("SAVED_ID_PV", connection.idPV)
            putString("SAVED_ID_EMPRESA", connection.idEmpresa)
            putString("API_URL", "auto")
            apply()
        }

        // conectar(true) reads this value and leaves it unchanged, since it already has the
        // scheme, the port and the trailing slash.
        getLocalPOS().apiURL = "http://${connection.ip}:8000/"
        conectar(true)
    }

    /**
     * Builds the final server URL, then checks device authorization on a background coroutine.
     * Authorized devices go to conectarAPI; unknown ones are registered; pending ones get the
     * authorization dialog; rejected ones and errors go to handleConnectionFailure. auto selects
     * apiURL as the source instead of the text field.
     */
    private fun conectar(auto:Boolean){
        // Manual mode with an empty field shows the overlay with a prompt instead of trying to
        // connect.
        if(binding.editTextDireccionIP.text.toString().isEmpty() && !auto){
            runOnUiThread {
                binding.progressBar.visibility = View.GONE
                binding.textViewConectando.text = "📝 Ingrese la dirección IP del servidor"
                binding.buttonConnectar.visibility = View.VISIBLE
                binding.textInputLayout2.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.buttonAvanzado.visibility = View.GONE
                Toast.makeText(this, R.string.enter_ip, Toast.LENGTH_SHORT).show()
            }

            return
        }
        var direccion = if(auto) getLocalPOS().apiURL else binding.editTextDireccionIP.text.toString()
        if(!direccion.contains("http://"))
            direccion = "http://$direccion"
        if(!direccion.contains(":8000"))
            direccion = "$direccion:8000"
        direccion = if(direccion.last() == '/') "$direccion" else "$direccion/"
        // Stored before any request so the connection object talks to this address.
        getLocalPOS().apiURL = direccion

        // Immutable copy for the coroutine below, since direccion is a var.
        val direccionFinal = direccion
        runOnUiThread {
            binding.textViewConectando.text = "🌐 Conectando a $direccion"
            binding.textViewConectando.visibility = View.VISIBLE
        }
        // The outer try covers building the device info, including the MAC lookup; a failure there
        // also ends in handleConnectionFailure.
        try {
            val macAddress = Globales.obtenerDireccionMAC()
            val manufacturer = android.os.Build.MANUFACTURER
            val model = android.os.Build.MODEL
            val deviceInfo = Globales.DeviceInfo(macAddress, manufacturer, model)

            android.util.Log.d("MainActivity", "Connecting to: ${getLocalPOS().apiURL}")
            android.util.Log.d("MainActivity", "Device MAC: ${deviceInfo.macAddress}")

            // Runs on GlobalScope, so it continues even if this activity is finished; UI updates
            // go through runOnUiThread.
            GlobalScope.launch {
                try {
                    runOnUiThread {
                        binding.textViewConectando.text = "🔐 Verificando permisos del dispositivo..."
                    }

                    val deviceStatus = getLocalPOS().conexion.checkDeviceAuthStatus()
                    android.util.Log.d("MainActivity", "Device auth status: $deviceStatus")

                    when (deviceStatus) {
                        Conexion.DeviceAuthStatus.AUTHORIZED -> {
                            runOnUiThread {
                                binding.textViewConectando.text = "✅ Dispositivo autorizado, obteniendo datos..."
                            }
                            // Guardar la conexión confiable antes de conectar API
                            val preferences = ConnectionPreferences(this@MainActivity)
                            val ip = direccionFinal.replace("http://", "").replace(":8000/", "")
                            val idPV = sharedPref.getInt("SAVED_ID_PV", -1)
                            val idEmpresa = sharedPref.getString("SAVED_ID_EMPRESA", "") ?: ""
                            // The server is recorded in ConnectionPreferences with the saved
                            // company and PV as soon as authorization succeeds, before any data is
                            // loaded.
                            preferences.saveSuccessfulConnection(ip, idEmpresa, idPV)

                            conectarAPI(auto)
                        }

                        Conexion.DeviceAuthStatus.PENDING -> {
                            runOnUiThread {
                                binding.textViewConectando.text = "⏳ Dispositivo pendiente de autorización..."
                                // Posted to the UI thread because the dialog has to be built
                                // there.
                                mostrarDialogoAutorizacionPendiente(deviceInfo)
                            }
                        }

                        // An unknown device and a failed check are handled the same way: try to
                        // register, then act on the server's answer.
                        Conexion.DeviceAuthStatus.UNAUTHORIZED, Conexion.DeviceAuthStatus.ERROR -> {
                            runOnUiThread {
                                binding.textViewConectando.text = "📝 Registrando dispositivo en el servidor..."
                            }

                            val registrationResult = getLocalPOS().conexion.registerDeviceEstado(deviceInfo)
                            // Only the strings "approved", "rejected" and "pending" are handled;
                            // any other result, including null, falls through to
                            // handleConnectionFailure.
                            var registrationHandled = false

                            when (registrationResult) {
                                "approved" -> {
                                    runOnUiThread {
                                        binding.textViewConectando.text = "✅ Dispositivo autorizado, obteniendo datos..."
                                    }
                                    // Guardar la conexión confiable antes de conectar API
                                    val preferences = ConnectionPreferences(this@MainActivity)
                                    val ip = direccionFinal.replace("http://", "").replace(":8000/", "")
                                    val idEmpresa = sharedPref.getString("SAVED_ID_EMPRESA", "") ?: ""
                                    preferences.saveSuccessfulConnection(
                                        ip,
                                        idEmpresa,
                                        sharedPref.getInt("SAVED_ID_PV", -1)
                                    )

                                    conectarAPI(auto)
                                    registrationHandled = true
                                }
                                "rejected" -> {
                                    runOnUiThread {
                                        binding.textViewConectando.text = "❌ Dispositivo rechazado por el servidor"
                                        // Handled together with the message on the UI thread.
                                        handleConnectionFailure(auto)
                                    }
                                    registrationHandled = true
                                }
                                "pending" -> {
                                    runOnUiThread {
                                        binding.textViewConectando.text = "✅ Dispositivo registrado, esperando autorización..."
                                        mostrarDialogoAutorizacionPendiente(deviceInfo)
                                    }
                                    registrationHandled = true
                                }
                            }

                            // Si no se manejó el resultado del registro, marcar como error
                            if (!registrationHandled) {
                                // Reached for an unexpected registration result.
                                handleConnectionFailure(auto)
                            }
                        }
                        // Rejection reported by the status check itself, without a registration
                        // attempt.
                        Conexion.DeviceAuthStatus.REJECTED -> {
                            runOnUiThread {
                                binding.textViewConectando.text = "❌ Dispositivo rechazado por el servidor"
                                handleConnectionFailure(auto)
                            }
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    // Any failure while checking or registering is logged and treated as a
                    // connection failure in the same mode.
                    e.printStackTrace()
                    Globales.logException(
                        "ORDENAREXCEPTION",
                        e
                    )
                    handleConnectionFailure(auto)
                }
            }
        } catch (e: Exception) {
            handleConnectionFailure(auto)
        }
    }


    /**
     * Loads server data in a fixed order: wait for the server, then permissions, vendors,
     * companies and parameters. It then reconciles the saved company and starts sync before
     * checking vendors. Only after all of this does it save API_URL and open the next screen.
     * Public because the reconnection observer and the authorization dialog call it too.
     */
    fun conectarAPI(auto:Boolean) {
        GlobalScope.launch {
            var endpointNoDisponible = false
            try {
                // El servicio local acaba de arrancar: esperar a que escuche antes de pedirle nada.
                val arrancoServidor = getLocalPOS().conexion.esperarServidorListo { estado ->
                    runOnUiThread {
                        binding.textViewConectando.text = "$estado"
                    }
                }
                // A timeout only logs; the requests below are still attempted.
                if (!arrancoServidor) {
                    android.util.Log.w("MainActivity", "El POS no terminó de iniciar en el plazo; se intenta igual")
                }

                runOnUiThread {
                    binding.textViewConectando.text = "🔑 Obteniendo permisos..."
                }
                // Permissions and vendors come first; the vendor list is what decides the login
                // screen at the end.
                getLocalPOS().conexion.getPermisos()

                runOnUiThread {
                    binding.textViewConectando.text = "👥 Cargando vendedores..."
                }
                getLocalPOS().conexion.getVendedores_2()

                // Verificar si cambió la empresa comparando con la anterior guardada
                val empresaAnteriorId = POSBerryRoomDatabase.getDatabase(this@MainActivity)
                    .empresasDao().obtenerIdEmpresaActual()

                // empresaAnteriorId is read from the local database before getEmpresas runs, so it
                // holds the company stored before this connection.
                runOnUiThread {
                    binding.textViewConectando.text = "🏢 Configurando empresa..."
                }
                getLocalPOS().conexion.getEmpresas(this@MainActivity)
                getLocalPOS().conexion.getParametros(this@MainActivity)
                val empresaNueva = getLocalPOS().conexion.empresas

                val empresaNuevaId = empresaNueva?.id

                // Si SAVED_ID_EMPRESA no coincide con la empresa del servidor, corregirlo
                // en las preferencias y en la conexión guardada.
                val savedEmpresaId = sharedPref.getString("SAVED_ID_EMPRESA", "") ?: ""
                // Correction example: saved "A" and server "B" rewrites SAVED_ID_EMPRESA to "B";
                // an empty saved value or an empty server id leaves it untouched.
                if (!empresaNuevaId.isNullOrEmpty() && savedEmpresaId.isNotEmpty() &&
                    savedEmpresaId != empresaNuevaId) {
                    android.util.Log.w(
                        "MainActivity",
                        "SAVED_ID_EMPRESA ($savedEmpresaId) no coincide con el servidor " +
                        "($empresaNuevaId): se corrige"
                    )
                    sharedPref.edit().apply {
                        putString("SAVED_ID_EMPRESA", empresaNuevaId)
                        apply()
                    }
                    val ipLimpia = getLocalPOS().apiURL
                        .replace("http://", "").replace("https://", "")
                        .split(":")[0] // IP sin el puerto
                    ConnectionPreferences(this@MainActivity).saveSuccessfulConnection(
                        ipLimpia, empresaNuevaId,
                        sharedPref.getInt("SAVED_ID_PV", -1)
                    )
                }

                // Cambio de empresa: forzar sincronización
                if (empresaAnteriorId != null && empresaNuevaId != null && empresaAnteriorId != empresaNuevaId) {
                    // Reached only when both the local and the server company ids are known and
                    // differ; a first install with no stored company takes the else branch.
                    android.util.Log.d("MainActivity", "⚠️ Cambio de empresa detectado: $empresaAnteriorId -> $empresaNuevaId")

                    runOnUiThread {
                        binding.textViewConectando.text = "🔄 Cambio de empresa detectado...\n\nLimpiando datos anteriores y sincronizando..."
                    }

                    // Obtener instancia de Sincro y forzar sincronización
                    val sincro = Sincro.getSincro(this@MainActivity)
                    // Ejecutar sincronización forzada y esperar a que termine
                    Sincro.setupSyncForFlavor(this@MainActivity)
                    // Awaited here, so the flow continues only after the forced sync returns.
                    sincro.sincronizarForzado()

                    android.util.Log.d("MainActivity", "✅ Sincronización forzada completada por cambio de empresa")
                } else {
                    // Sin cambio de empresa: inicializar la sincronización
                    runOnUiThread {
                        binding.textViewConectando.text = "🔄 Inicializando sincronización..."
                    }
                    Sincro.setupSyncForFlavor(this@MainActivity)
                    // Setup is immediately followed by stop on the normal path; periodic sync is
                    // configured again later in configurarSincronizacionPeriodica.
                    Sincro.stopSyncForFlavor(this@MainActivity)
                }

            } catch (e: Conexion.EndpointNotAvailableException) {
                Log.w("MainActivity", "Endpoint no disponible: ${e.message}")
                // Only this exception marks the server as unsuitable; any other one below is
                // logged and the flow continues to the vendor check.
                endpointNoDisponible = true
            } catch (e: Exception) {
                // Continúa con el flujo de autenticación si falla la obtención de datos adicionales
                e.printStackTrace()
                Globales.logException(
                    "ORDENAREXCEPTION",
                    e
                )
            }

            // El servidor no ofrece los endpoints necesarios
            if (endpointNoDisponible) {
                // Unsuitable server: "search another" wipes the saved setup and runs an open
                // search; "close" leaves the message and the advanced button.
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    AlertDialog.Builder(this@MainActivity)
                        .setTitle("⚠️ Servidor no compatible")
                        .setMessage("El servidor POSBerry no tiene soporte para OrdenAr.\n\n" +
                                "Para usar OrdenAr necesita:\n" +
                                "• POSBerry Go (recomendado)\n" +
                                "• O una versión actualizada de POSBerry\n\n" +
                                "Contacte a soporte para más información.")
                        .setPositiveButton("Buscar otro servidor") { dialog, _ ->
                            dialog.dismiss()
                            // The same three keys as the advanced button, so this server is not
                            // picked again by iniciar.
                            val editor = sharedPref.edit()
                            editor.remove("SAVED_ID_PV")
                            editor.remove("SAVED_ID_EMPRESA")
                            editor.remove("API_URL")
                            editor.apply()
                            searchAndConnectUDP(null, null)
                        }
                        .setNegativeButton("Cerrar") { dialog, _ ->
                            dialog.dismiss()
                            binding.textViewConectando.text = "❌ Servidor no compatible\n\nBusque un servidor POSBerry Go"
                            binding.buttonAvanzado.visibility = View.VISIBLE
                        }
                        .setCancelable(false)
                        .showImmersive()
                }
                // Stops the flow, so no URL is saved and no screen opens.
                return@launch
            }

            // Verificar que existan vendedores en el sistema
            val vendedoresList = getLocalPOS().conexion.vendedores
            // A null or empty vendor list blocks the flow; after the dialog the overlay and the
            // advanced and diagnostic buttons are shown.
            if (vendedoresList.isNullOrEmpty()) {
                runOnUiThread {
                    binding.progressBar.visibility = View.GONE
                    AlertDialog.Builder(this@MainActivity)
                        .setTitle("⚠️ No hay vendedores creados")
                        .setMessage("No se encontraron vendedores en el sistema POSBerry.\n\n" +
                                "Para usar OrdenAr, debe crear al menos un vendedor en el sistema POSBerry desde:\n" +
                                "• Configuración → Vendedores\n\n" +
                                "Los vendedores son necesarios para:\n" +
                                "• Identificar quién toma los pedidos\n" +
                                "• Control de acceso a la aplicación\n" +
                                "• Registro de operaciones")
                        .setPositiveButton("Entendido") { dialog, _ ->
                            dialog.dismiss()
                            // Volver al estado inicial de ingreso de IP
                            binding.textViewConectando.text = "❌ No hay vendedores en el sistema\n\n📝 Configure vendedores en POSBerry"
                            binding.buttonConnectar.visibility = View.VISIBLE
                            binding.textInputLayout2.visibility = View.VISIBLE
                            binding.textView2.visibility = View.VISIBLE
                            binding.buttonAvanzado.visibility = View.VISIBLE
                            // Mostrar FAB diagnóstico con fade-in
                            binding.fabDiagnostico.apply {
                                // Starts invisible and scaled to zero, then grows to full size
                                // over 300 ms.
                                visibility = View.VISIBLE
                                alpha = 0f
                                scaleX = 0f
                                scaleY = 0f
                                animate()
                                    .alpha(1f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setDuration(300)
                                    .setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
                                    .start()
                            }
                        }
                        .setCancelable(false)
                        .showImmersive()
                }
                // As with an unsuitable server, API_URL is not saved in this case.
                return@launch
            }

            // Cantidad de mesas según el rango del servidor.
            runOnUiThread {
                binding.textViewConectando.text = "🏪 Configurando punto de venta..."
            }
            // The upper end of the server's table range is used as the number of tables; 0 later
            // skips table selection.
            getLocalPOS().cantidadDeMesas = getLocalPOS().conexion.rangoDeMesas.hasta

            // Guardar URL final (solo cuando estamos seguros que la conexión es buena)
            val editor = sharedPref.edit()
            editor.putString("API_URL", if(auto) "auto" else getLocalPOS().apiURL)
            // commit writes synchronously on this background coroutine, so the value is stored
            // before the next screen opens.
            editor.commit()

            runOnUiThread {
                binding.textViewConectando.text = "✅ Conexión exitosa! Redirigiendo..."
            }

            // Pequeña pausa para mostrar el mensaje de éxito
            delay(800)

            // Clears the status line after the 800 ms success message.
            hideProgressBar()

            runOnUiThread {
                Toast.makeText(this@MainActivity, R.string.success_connection, Toast.LENGTH_SHORT).show()
                // Navegar a la siguiente pantalla
                val vendedoresList = getLocalPOS().conexion.vendedores
                // Login is needed when any vendor has a non-empty pairing code; with none, the
                // first vendor is used automatically.
                val requiresLogin = vendedoresList?.any { !it.scodigoemparejamiento.isNullOrEmpty() } == true

                if (requiresLogin) {
                    // Hay vendedores con código de emparejamiento: ir a login
                    startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                } else {
                    // Inicializar sincronización + sincronización periódica antes de continuar
                    sincroTask()
                    // Configurar sincronización periódica
                    configurarSincronizacionPeriodica()
                    // Obtener el primer vendedor como predeterminado para guardarlo automáticamente
                    val primerVendedor = getLocalPOS().conexion.vendedores?.firstOrNull()
                    // Stored in the shared "POSBerry" file so other screens can read the default
                    // vendor; a null name is saved as an empty string.
                    if (primerVendedor != null) {
                        val sharedPref = getSharedPreferences("POSBerry", android.content.Context.MODE_PRIVATE)
                        sharedPref.edit().apply {
                            putString("vendedor_id", primerVendedor.id)
                            putString("vendedor_codigo", primerVendedor.scodvendedor)
                            putString("vendedor_nombre", primerVendedor.snombre ?: "")
                            putString("vendedor_apellido", primerVendedor.sapellido)
                            apply()
                        }
                    }
                    // Ir directo a la siguiente actividad (que escoja mesa)
                    if (getLocalPOS().cantidadDeMesas == 0) {
                        // No tables: table 0 is selected and the orders screen opens directly.
                        this@MainActivity.getLocalPOS().mesaSeleccionada = 0
                        startActivity(Intent(this@MainActivity, PedidosActivity::class.java))
                    } else {
                        // With tables, the table picker opens.
                        startActivity(Intent(this@MainActivity, MesasActivity::class.java))
                    }
                }
            }

        }

    }

    /**
     * Stops the old sync, takes the current Sincro and restarts the timer. The timer runs once at
     * once and then every 120000 ms (2 minutes). Each tick launches sincronizar on the IO
     * dispatcher in lifecycleScope, so the timer thread never blocks on the sync.
     */
    private fun sincroTask() {
        sincro?.stopSincro()
        sincro = Sincro.getSincro(this)
        timer.cancel()
        timer = Timer()
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                val sincro = this@MainActivity.sincro
                // The task ends the timer itself when no sync is set.
                if(sincro == null) {
                    timer.cancel()
                    return
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    sincro.sincronizar()
                }
            }
        }, 0, 120000)
    }

    /**
     * Sets up periodic sync workers; any exception is only printed, so navigation continues.
     */
    private fun configurarSincronizacionPeriodica() {
        try {
            // Sincronización periódica con workers
            Sincro.setupSyncForFlavor(this, 15L)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Recovery after a failed connection. A manual attempt with a fixed saved URL only shows an
     * error and the overlay. Otherwise ReconnectionManager searches, and its result connects, asks
     * for a PV choice, reports a missing PV or falls back to manual entry.
     */
    fun handleConnectionFailure(auto:Boolean) {
        val savedAPIURL = sharedPref.getString("API_URL", "") ?: ""

        // Cancelar job anterior si existe
        connectionFailureJob?.cancel()

        // Si es una conexión manual fallida con una IP específica, mostrar error simple
        if (!auto && savedAPIURL.isNotEmpty() && savedAPIURL != "auto") {
            runOnUiThread {
                binding.progressBar.visibility = View.GONE
                binding.textViewConectando.text = "❌ Error al conectar con el servidor\n\n⚠️ Verifique que el servidor esté encendido"
                binding.buttonConnectar.visibility = View.VISIBLE
                binding.textInputLayout2.visibility = View.VISIBLE
                binding.textView2.visibility = View.VISIBLE
                binding.buttonLimpiarAutoconexion.visibility = View.VISIBLE
                binding.buttonAvanzado.visibility = View.GONE
            }
            return
        }

        // Iniciar reconexión automática
        connectionFailureJob = lifecycleScope.launch {
            // Mostrar mensaje inicial
            runOnUiThread {
                binding.textViewConectando.text = "🔄 Buscando servidor...\n\nEsto puede tomar unos segundos"
            }

            delay(1000) // Breve pausa para mostrar el mensaje

            // Cancelled during the pause: return before starting a reconnection nobody is waiting
            // for.
            if (!isActive) return@launch

            val result = reconnectionManager.startReconnection()

            // Checked again because startReconnection suspends and the job may have been cancelled
            // meanwhile.
            if (!isActive) return@launch
            // True only for SpecificPVNotFound, where the manager keeps searching; the observer in
            // onCreate then reacts to its later states. Any other result turns it off.
            buscandoEnSegundoPlano = result is ReconnectionResult.SpecificPVNotFound

            // Success goes straight to loading data, since the manager has already found the
            // server.
            when (result) {
                is ReconnectionResult.Success -> {
                    conectarAPI(true)
                }
                is ReconnectionResult.SpecificPVNotFound -> {
                    runOnUiThread {
                        showPVNotFoundDialog(result.idPV)
                    }
                }
                is ReconnectionResult.MultiplePVsFound -> {
                    runOnUiThread {
                        showConnectionSelectionDialog(result.connections)
                    }
                }
                else -> {
                    // Fallo total --> Muestra IP manual para poder avanzar
                    runOnUiThread {
                        binding.progressBar.visibility = View.GONE
                        binding.textViewConectando.text = "❌ No se pudo conectar\n\n🔧 Configure manualmente"
                        binding.buttonConnectar.visibility = View.VISIBLE
                        binding.textInputLayout2.visibility = View.VISIBLE
                        binding.textView2.visibility = View.VISIBLE
                        binding.buttonLimpiarAutoconexion.visibility = View.VISIBLE
                        binding.buttonAvanzado.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Asks what to do when the saved PV is not found: search for any server, open the overlay, or
     * keep searching.
     */
    private fun showPVNotFoundDialog(idPV: Int) {
        AlertDialog.Builder(this)
            .setTitle("Punto de Venta No Encontrado")
            .setMessage("No se puede encontrar el PV${idPV}.\n\n¿Qué desea hacer?")
            .setPositiveButton("Buscar otros PV") { _, _ ->
                // Buscar cualquier POSBerry disponible
                searchAndConnectUDP(null, null)
            }
            .setNegativeButton("Configurar manualmente") { _, _ ->
                toggleAdvancedOptions(false)
            }
            .setNeutralButton("Seguir buscando") { _, _ ->
                // Reintentar con el PV específico
                lifecycleScope.launch {
                    // "Keep searching" passes false: with API_URL "auto" or empty the reconnection
                    // starts again; with a fixed URL it shows the manual error instead.
                    handleConnectionFailure(false)
                }
            }
            .setCancelable(false)
            .showImmersive()
    }

    /**
     * Stops both coroutine jobs and the manager's search, so none of them writes to this destroyed
     * screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelar reconexión en curso si la actividad se destruye
        autoConnectionJob?.cancel()
        connectionFailureJob?.cancel()
        reconnectionManager.cancelReconnection()
    }

    /**
     * Shows a blocking dialog with the server address, MAC and model so the device can be
     * authorized on the server. "Verify" checks again and either loads data or reopens this
     * dialog; "Search another" wipes the saved setup.
     */
    fun mostrarDialogoAutorizacionPendiente(deviceInfo: Globales.DeviceInfo) {
        val dialogContext = this
        val dialogView = LayoutInflater.from(dialogContext).inflate(R.layout.dialogo_alerta, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        // Obtener IP actual
        val servidor = getLocalPOS().apiURL.replace("http://", "").replace(":8000/", "").replace(":8000", "")

        tvTitulo.text = "Autorización Pendiente"
        tvMessage.text = "Autorice este dispositivo en POSBerry:\n\nServidor: $servidor\nMAC: ${deviceInfo.macAddress}\nModelo: ${deviceInfo.manufacturer} ${deviceInfo.model}"
        btnAceptar.text = "Verificar"
        btnCancelar.text = "Buscar otro"

        val dialog = MaterialAlertDialogBuilder(dialogContext)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        btnAceptar.setOnClickListener {
            dialog.dismiss()
            // The check runs in the background; if the device is still not authorized, the same
            // dialog is shown again, so the user can keep retrying.
            GlobalScope.launch {
                // Volver a consultar el estado de autorización del dispositivo
                try {
                    if (getLocalPOS().conexion.checkDeviceAuthStatus() == Conexion.DeviceAuthStatus.AUTHORIZED) {
                        conectarAPI(true)
                    } else {
                        runOnUiThread {
                            mostrarDialogoAutorizacionPendiente(deviceInfo)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failed check goes to automatic recovery, not to the manual error.
                    handleConnectionFailure(true)
                }
            }
        }

        btnCancelar.setOnClickListener {
            dialog.dismiss()
            // Clears the saved setup so the open search below does not return to this server on
            // its own.
            val editor = sharedPref.edit()
            editor.remove("SAVED_ID_PV")
            editor.remove("SAVED_ID_EMPRESA")
            editor.remove("API_URL")
            editor.apply()
            searchAndConnectUDP(null, null)
        }

        // Shown only after both listeners are set, since each of them dismisses this dialog.
        dialog.showImmersive()
    }

    /**
     * Constants: a numeric code and two string action names for sync start and end.
     */
    companion object{
        const val getMesasActivity = 1

        const val ACTION_FINISHED_SYNC = "com.rallenix.ordenar.SYNC_FINISHED"
        const val ACTION_STARTED_SYNC = "com.rallenix.ordenar.SYNC_STARTED"
    }
}
