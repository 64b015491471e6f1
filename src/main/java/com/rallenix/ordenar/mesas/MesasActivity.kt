/*
 * Drives the screen that shows a venue's tables, either as a filterable grid or as a floor plan
 * split into sector tabs, and sends a tap on a table either to the order screen or to a seller PIN
 * prompt. Order data arrives as the latest WebSocket message held by localPOS. Broadcast receivers
 * and onResume push that message into a queue, which is parsed and handed to cargarMesas one
 * message at a time, and every load is numbered through generacionMesas. In parallel, the activity
 * checks with the server whether the device is authorized, once at start and then every 30
 * seconds, and opens the pending, rejected or unauthorized dialog that matches the status. A
 * NetworkHealthMonitor observer starts or ends a reconnection attempt, and an idle timer is
 * restarted on each user interaction and stopped in onPause.
 */
package com.rallenix.ordenar.mesas

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.GridLayoutManager
import com.rallenix.ordenar.R
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LoginActivity
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.mostrarDialogoSalirApp
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.componentes.MesasStatusBar
import com.rallenix.ordenar.componentes.PedidosStatusBarManager
import com.rallenix.ordenar.data.Empresas
import com.rallenix.ordenar.data.ListaPedidos
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.databinding.ActivityMesasBinding
import com.rallenix.ordenar.endpoints.Conexion.DeviceAuthStatus
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.mppoint.LauncherPoint
import com.rallenix.ordenar.network.ConnectionAssistantDialog
import com.rallenix.ordenar.network.ConnectionPreferences
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.rallenix.ordenar.network.PedidosWebSocketParser
import com.rallenix.ordenar.network.ReconnectionManager
import com.rallenix.ordenar.network.ReconnectionResult
import com.rallenix.ordenar.network.Sincro
import com.rallenix.ordenar.network.WebSocketClient
import com.rallenix.ordenar.pedidos.PedidosActivityV3
import com.rallenix.ordenar.pedidos.PedidosLocales
import com.rallenix.ordenar.pedidos.VentaViewModel
import com.rallenix.ordenar.soporte.SoporteLogs
import com.rallenix.ordenar.utils.AvisoSinConexion
import com.rallenix.ordenar.utils.DialogosApp
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputEditText
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the state of both views: mesas is the full loaded set, mesasFiltradas is the subset the
 * grid shows, and vistaPlano together with sectorElegido decides what the plan draws.
 */
class MesasActivity : BaseActivity() {

    /**
     * Shared with other screens through getSharedVentaViewModel and assigned in onCreate, so
     * reading it any earlier throws.
     */
    lateinit var ventaViewModel: VentaViewModel
    /**
     * Assigned in inicializarSincro, so sincronizar may only run after onCreate has called that.
     */
    private lateinit var sincro: Sincro

    /**
     * Idle timer: startHandler posts r on this handler with a two-minute delay and stopHandler
     * removes it. Both use !!, so they are only valid after onCreate has assigned handler and r.
     */
    var handler: Handler? = null
    var r: Runnable? = null

    /**
     * Read once in onCreate to choose between the unified status bar in portrait and the
     * full-screen status bar with network health in landscape.
     */
    private var isLandscape = false
    private lateinit var binding: ActivityMesasBinding
    /**
     * Full set of tables for the current load. aplicarFiltros derives mesasFiltradas from it, and
     * the plan, the status bar, irAMesa and tocarMesa all look tables up here by number.
     */
    val mesas: MutableList<Mesa> = mutableListOf()
    /**
     * Backing list of the grid. irAMesa uses its indices as adapter positions, so it is rebuilt
     * only through aplicarFiltros.
     */
    private val mesasFiltradas = mutableListOf<Mesa>()
    private lateinit var adapter: MesasAdapter

    /**
     * Trimmed text of the search box. An empty value means no text filter, and ocultarBuscador
     * resets it together with the field.
     */
    private var searchQuery: String = ""

    /**
     * Last order list passed to cargarMesas, stored when that load starts. It is null when the
     * load had no WebSocket data.
     */
    private var pedidos: ListaPedidos? = null
    /**
     * Reentrancy guard for processNextUpdate: while one queued message is being handled, further
     * calls return at once, and the finally block drains the rest of the queue.
     */
    private var isProcessingUpdate = false

    private lateinit var reconnectionManager: ReconnectionManager
    private var reconnectionDialog: AlertDialog? = null
    /**
     * True from the start of startReconnectionProcess until a success, a WiFi change, a
     * good-quality status or a cancel. It keeps repeated offline notifications from starting a
     * second attempt.
     */
    private var isReconnecting = false
    /**
     * Coroutine of the running reconnection attempt. It is cancelled in onDestroy and by the
     * Cancel button of the reconnection dialog.
     */
    private var reconnectionJob: Job? = null
    private var pedidosStatusBarManager: PedidosStatusBarManager? = null
    /**
     * Set in onCreateOptionsMenu. Until then the warning-icon and view-menu helpers find no item
     * and do nothing.
     */
    private var menu: Menu? = null
    /**
     * Assigned only when the status check in inicializarWebSocketClient returns AUTHORIZED or
     * ERROR. After a successful reconnect, startReconnectionProcess starts the client if this is
     * still null.
     */
    internal var webSocketClient: WebSocketClient? = null
    /**
     * Handler and runnable of the 30-second authorization poll. A non-null handler means the poll
     * is already scheduled, and onDestroy clears both.
     */
    private var webSocketCheckHandler: Handler? = null
    private var webSocketCheckRunnable: Runnable? = null

    private var mesasStatusBar: MesasStatusBar? = null

    // Solo puede quedar en plano si el salón tiene un plano cargado
    private var vistaPlano = false
    /**
     * Salon being shown. Its hayPlano flag decides whether the plan view and its menu item are
     * available, and its sectores feed the tabs.
     */
    internal var salonActual: Salon? = null

    // Sector del plano que se muestra; cada sector es una pestaña
    private var sectorElegido: String? = null

    // Sectores que ya tienen pestaña armada; evita rearmar las pestañas si no cambiaron
    private var sectoresMostrados: List<SectorPlano> = emptyList()

    // Numera cada carga de mesas; una carga vieja no pisa a una más reciente
    val generacionMesas = AtomicLong()

    /**
     * Created on first use, in startReconnectionProcess or dismissReconnectionDialog. The toolbar
     * lookup and the assistant action both receive this activity.
     */
    private val avisoSinConexion: AvisoSinConexion by lazy {
        AvisoSinConexion(this,
            ToolbarLookup(this),
            ConnectionAssistantAction(this)
        )
    }

    /**
     * Kept so that mostrarDialogoNoAutorizado does not open a second copy while one is showing.
     */
    private var dialogoNoAutorizado: AlertDialog? = null

    // Diálogo de autorización abierto (rechazado o pendiente)
    private var dialogoAutorizacion: AlertDialog? = null

    private val changeOrderIntentFilter = IntentFilter(ACTION_CHANGE_ORDER)
    /**
     * Raw JSON messages waiting to become table loads. Only processNextUpdate removes entries, in
     * arrival order.
     */
    private val updateQueue = ArrayDeque<String>()


    /**
     * Reads the payload from localPOS.ultimoWebSocket, not from the intent. It then hides the
     * warning icon, because a fresh update means data is flowing again.
     */
    private val changeOrderBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            val ultimoWebSocket = localPOS.ultimoWebSocket
            updateQueue.addLast(ultimoWebSocket)
            processNextUpdate()

            ocultarIconoWarning()
        }
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is visible to reads on other threads.
         */
        @Volatile
        var vendedorAvisado: String? = null

        /**
         * Action that changeOrderBroadcastReceiver listens for while the activity is resumed.
         */
        const val ACTION_CHANGE_ORDER = "com.rallenix.ordenar.CHANGE_ORDER"

        /**
         * Action whose broadcast shows the warning icon while the activity is resumed.
         */
        const val ACTION_WS_DISCONNECT = "com.rallenix.ordenar.WS_DISCONNECT"

        /**
         * Bundle key under which onSaveInstanceState keeps the chosen sector id, so onCreate can
         * restore the same tab after recreation.
         */
        private const val ESTADO_SECTOR = "mesas_sector"

        /**
         * Key in the default preferences that holds "plano" or "lista". elegirVista writes it and
         * vistaGuardadaEsPlano reads it.
         */
        private const val PREF_VISTA = "mesas_vista"


        /**
         * Keypad input for the PIN field: "x" deletes the last digit and any other value is
         * appended. For example, "12" with "3" becomes "123", "12" with "x" becomes "1", and "x"
         * on an empty field leaves it empty.
         */
        private fun clickNumero(editText: TextInputEditText, numero: String) {
            val pin = "${editText.text}"
            if (numero == "x") {
                if (pin.isNotEmpty()) editText.setText(pin.dropLast(1))
            } else {
                editText.setText("$pin$numero")
            }
        }


        /**
         * Refreshes a connection panel from two sources: whether the activity's WebSocket client
         * reports open, and the monitor's last status. The panel hides only when both are true; a
         * null client or a null status counts as disconnected.
         */
        private fun updateConnectionStatus(
            activity: MesasActivity,
            networkHealthMonitor: NetworkHealthMonitor,
            statusContainer: View,
            statusIndicator: View,
            statusText: TextView
        ) {
            val wsConectado = activity.webSocketClient?.ws?.isOpen ?: false
            val conectadoInternet = networkHealthMonitor.connectionStatus.value?.isConnected ?: false
            Log.d(
                "WebSocketClient",
                "Estado de conexión - WebSocket: $wsConectado, Internet: $conectadoInternet"
            )

            if (wsConectado && conectadoInternet) {
                statusContainer.visibility = View.GONE
            } else {
                // Otherwise the panel is shown, its indicator is tinted red when the background is
                // a GradientDrawable, and the text comes from the first failing check.
                statusContainer.visibility = View.VISIBLE
                (statusIndicator.background as? GradientDrawable)?.setColor(
                    ContextCompat.getColor(
                        activity,
                        android.R.color.holo_red_dark
                    )
                )

                statusText.text = when {
                    !wsConectado -> "Sin conexión al servidor"
                    !conectadoInternet -> "Sin conexión al servidor"
                    else -> "Problemas de conexión"
                }
            }
        }
    }

    // El indicador de conexión del diálogo de PIN (ConnectionCheckRunnable)
    internal fun mostrarDialogoPINUpdateConnectionStatus(
        networkHealthMonitor: NetworkHealthMonitor, statusContainer: View, statusIndicator: View, statusText: TextView
    ) = updateConnectionStatus(this, networkHealthMonitor, statusContainer, statusIndicator, statusText)

    private fun ocultarIconoWarning() {
        val warningIcon = menu?.findItem(R.id.warning)
        warningIcon?.isVisible = false
    }

    /**
     * Called by the disconnect receiver. Like ocultarIconoWarning, it does nothing before the menu
     * has been created.
     */
    private fun mostrarIconoWarning() {
        val warningIcon = menu?.findItem(R.id.warning)
        warningIcon?.isVisible = true
    }


    /**
     * Registered in onResume and removed in onPause, like the other two receivers.
     */
    private val wsDisconnectIntentFilter = IntentFilter(ACTION_WS_DISCONNECT)
    private val wsDisconnectBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mostrarIconoWarning()
        }
    }

    private val deauthorizationIntentFilter = IntentFilter("com.rallenix.ordenar.DEVICE_DEAUTHORIZED")
    /**
     * Stops the WebSocket first so no more updates arrive, then lets
     * mostrarDialogoAutorizacionPendiente re-check the status and open the matching dialog.
     */
    private val deauthorizationBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.w("MesasActivity", "Dispositivo desautorizado detectado")
            webSocketClient?.stopWebSocket()
            mostrarDialogoAutorizacionPendiente()
        }
    }

    /**
     * Drains updateQueue one message at a time. Parsing runs on the calling thread, and only the
     * table load is posted to the UI thread. The flag is cleared in finally before the recursive
     * call, so a failing message is logged and skipped and the next one is still processed.
     */
    private fun processNextUpdate() {
        if (isProcessingUpdate || updateQueue.isEmpty()) {
            return
        }

        isProcessingUpdate = true
        val jsonData = updateQueue.removeFirst()

        try {
            // Los pedidos ya parseados solo sirven si corresponden a este mismo mensaje
            val pedidos = localPOS.ultimosPedidosWebSocket?.takeIf {
                // Identity comparison, not equals. The cached parse is reused only while the
                // queued string is the same object still held as the latest message; an older
                // queued string, or one already replaced by a newer message, is parsed again.
                jsonData === localPOS.ultimoWebSocket
            } ?: parsePedidosFromJson(jsonData)

            // A null parse result loads nothing, so the tables stay as they were.
            pedidos?.let {
                runOnUiThread {
                    cargarMesas(it)
                }
            }
        } catch (e: Exception) {
            Log.e("MesasActivity", "Error processing update: ${e.message}", e)
        } finally {
            isProcessingUpdate = false
            processNextUpdate()
        }
    }

    /**
     * Every touch or key press restarts the idle countdown from zero.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        stopHandler()
        startHandler()
    }

    fun stopHandler() {
        handler!!.removeCallbacks(r!!)
    }

    /**
     * 2 * 60 * 1000 = 120 000 ms, so r runs two minutes after the last restart unless it is
     * removed first.
     */
    fun startHandler() {
        handler!!.postDelayed(
            r!!,
            2 * 60 * 1000L
        )
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val flag = super.onPrepareOptionsMenu(menu)
        return flag
    }

    /**
     * Mirrors onResume by removing the receivers registered there. Each unregister is wrapped
     * because unregistering a receiver that is not registered throws IllegalArgumentException, and
     * that failure is ignored.
     */
    override fun onPause() {
        super.onPause()
        pedidosStatusBarManager?.onPause()
        try {
            unregisterReceiver(changeOrderBroadcastReceiver)
        } catch (_: Exception) {
        }
        try {
            unregisterReceiver(wsDisconnectBroadcastReceiver)
        } catch (_: Exception) {
        }
        try {
            unregisterReceiver(deauthorizationBroadcastReceiver)
        } catch (_: Exception) {
        }
        // Stops the idle countdown while the screen is in the background; onResume starts it
        // again.
        stopHandler()
    }

    /**
     * Once the menu exists, the warning icon and the view toggle are brought in line with the
     * current connection and salon.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_mesas, menu)
        this.menu = menu

        actualizarIconoWarning()
        actualizarMenuVista()
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves null when no sector was chosen yet. In that case armarSectores picks the first
        // visible sector after recreation.
        outState.putString(ESTADO_SECTOR, sectorElegido)
    }

    /**
     * Uses WebSocketClient.getWebSocketClient instead of the webSocketClient field, which may
     * still be null at this point. The icon shows whenever the client's ws is not open.
     */
    private fun actualizarIconoWarning() {
        val webSocket = WebSocketClient.getWebSocketClient(this)
        val isConnected = webSocket.ws?.isOpen == true
        val warningIcon = menu?.findItem(R.id.warning)
        warningIcon?.isVisible = !isConnected
    }

    private fun inicializarSincro() {
        sincro = Sincro.getSincro(this)
    }

    /**
     * Background check with retries: an UNAUTHORIZED answer is asked again up to two more times,
     * five seconds apart, so the worst case waits about ten seconds before reacting.
     */
    private fun verificarAutorizacionDispositivo() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val status = localPOS.conexion.checkDeviceAuthStatus()
                Log.d("MesasActivity", "Estado de autorización del dispositivo: $status")

                // Si no está autorizado, se reintenta un par de veces antes de avisar
                var intentos = 0
                var currentStatus = status

                // Example: the answers UNAUTHORIZED, UNAUTHORIZED, AUTHORIZED end the loop on the
                // second retry, and nothing is shown.
                while (currentStatus == DeviceAuthStatus.UNAUTHORIZED && intentos < 2) {
                    delay(5000)
                    intentos++
                    currentStatus = localPOS.conexion.checkDeviceAuthStatus()
                    Log.d(
                        "MesasActivity",
                        "Re-verificación de autorización #$intentos: $currentStatus"
                    )
                }

                // Solo reaccionar a estados confirmados; un ERROR de red transitorio
                // no autoriza ni deniega nada
                when (currentStatus) {

                    DeviceAuthStatus.UNAUTHORIZED,
                    DeviceAuthStatus.PENDING,
                    DeviceAuthStatus.REJECTED -> {
                        // Dialogs must be built on the main thread, so the call switches away from
                        // the IO dispatcher.
                        withContext(Dispatchers.Main) {
                            mostrarNoAutorizado(this@MesasActivity, currentStatus)
                        }
                    }

                    DeviceAuthStatus.ERROR -> {
                        Log.e("MesasActivity", "Error al verificar autorización del dispositivo")
                    }

                    DeviceAuthStatus.AUTHORIZED -> {
                        android.util.Log.d("MesasActivity", "Dispositivo autorizado correctamente")
                    }

                    else -> {}
                }
            } catch (e: Exception) {
                android.util.Log.e("MesasActivity", "Error al verificar autorización: ${e.message}")
            }
        }
    }

    /**
     * Picks the message for a non-authorized status and shows a non-cancelable dialog offering
     * retry or sign-out. The text is chosen before the guard, but nothing is shown while the
     * previous dialog is still on screen.
     */
    fun mostrarDialogoNoAutorizado(status: DeviceAuthStatus) {
        val mensaje = when (status) {
            DeviceAuthStatus.UNAUTHORIZED ->
                "Este dispositivo no está autorizado para usar POSBerry.\n\nSolicite autorización al administrador."

            DeviceAuthStatus.PENDING ->
                "La autorización de este dispositivo está pendiente.\n\nPor favor, espere a que el administrador apruebe el acceso."

            DeviceAuthStatus.REJECTED ->
                "La autorización de este dispositivo fue rechazada.\n\nContacte al administrador."

            else ->
                "Error de autorización desconocido."
        }

        // Evitar mostrar múltiples diálogos
        if (dialogoNoAutorizado?.isShowing == true) {
            return
        }

        // Retry first clears the stored dialog, so the next check may open a new one, and then
        // runs verificarAutorizacionDispositivo again. Sign-out goes through cerrarSesion.
        dialogoNoAutorizado = MaterialAlertDialogBuilder(this)
            .setTitle("Dispositivo No Autorizado")
            .setMessage(mensaje)
            .setCancelable(false)  // Forzar al usuario a elegir una opción
            .setNeutralButton("Reintentar") { _, _ ->
                dialogoNoAutorizado = null
                verificarAutorizacionDispositivo()
            }
            .setPositiveButton("Cerrar Sesión") { _, _ ->
                cerrarSesion()
            }
            .showImmersive()
    }

    /**
     * Clears every key of that preferences file, not only session keys. It then starts login in a
     * fresh task, so no activity remains behind it.
     */
    private fun cerrarSesion() {
        // Limpiar datos de sesión
        val prefs = getSharedPreferences(
            "POSBerry",
            android.content.Context.MODE_PRIVATE
        )
        prefs.edit().clear().apply()

        // Navegar a la pantalla de login
        val intent = Intent(this, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }


    /**
     * Runs the synchronization on the IO dispatcher inside lifecycleScope, so it is cancelled when
     * the activity is destroyed.
     */
    private fun sincronizar() {
        lifecycleScope.launch(Dispatchers.IO) {
            sincro.sincronizar()
        }
    }


    /**
     * Search only filters the grid, so it forces the list view first. The view item flips between
     * plan and list, and the warning item explains the disconnected state with a toast.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuBuscarMesa -> {
                // Buscar viene con filtros de lista;
                // si hay plano, vuelve a la vista de lista.
                if (vistaPlano) elegirVista(false)
                alternarBuscador()
                true
            }

            R.id.menuVistaMesas -> {
                elegirVista(!vistaPlano)
                true
            }

            R.id.warning -> {
                Toast.makeText(this, R.string.ws_error, Toast.LENGTH_SHORT).show()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Goes to login and finishes this screen without clearing the task, unlike cerrarSesion.
     */
    private fun abrirActivityLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * The order of setup matters. The saved sector is restored before any tab listener exists, the
     * binding is inflated before anything touches it, and the WebSocket start and the first table
     * load come last, after the adapter, the grid and the listeners are in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored before the tab listener is attached, so armarSectores can reselect the same
        // sector after recreation.
        sectorElegido = savedInstanceState?.getString(ESTADO_SECTOR)

        isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        binding = ActivityMesasBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configurarVentana()

        LauncherPoint.avisarSiHaceFalta(this)

        // Support logging is optional: a failure here is logged as a warning and creation
        // continues.
        try {
            SoporteLogs.aplicarIdentidadCrashlytics()
            SoporteLogs.chequearCrashPrevio(this)
        } catch (e: Exception) {
            Log.w("MesasActivity", "SoporteLogs: ${e.message}")
        }

        // Portrait uses the unified status bar. Landscape starts network health and the
        // full-screen status bar instead.
        if (!isLandscape) {
            setupUnifiedStatusBar(
                true,
                false,
                true,
                true
            )
        } else {
            initializeNetworkHealth()
            initializeFullScreenStatusBar()
        }

        setSupportActionBar(binding.toolbar)

        // Starts observing network quality early, so the reconnection flow can react from the
        // first status report.
        initializeReconnectionSystem()

        // Configurar botón de navegación del Toolbar (flecha atrás)
        binding.toolbar.setNavigationOnClickListener {
            @Suppress("DEPRECATION")
            onBackPressed()  // Simula presionar el botón atrás
        }

        // Si viene desde pedidos, mostrar el botón cerrar
        val fromPedidos = intent.getBooleanExtra("FROM_PEDIDOS", false)
        // FROM_PEDIDOS marks an entry from the order screen. It shows the close button, and it
        // makes onBackPressed return normally instead of going to login.
        if (fromPedidos) {
            binding.closeButton.visibility = View.VISIBLE
        }

        binding.refreshButton.setOnClickListener {
            // Actualización completa de las mesas
            actualizarMesasWebSocket()
        }

        // Configurar el botón Cerrar
        binding.closeButton.setOnClickListener {
            @Suppress("DEPRECATION")
            onBackPressed()
        }

        setupMesasStatusBar()

        verificarAutorizacionDispositivo()

        ventaViewModel = getSharedVentaViewModel()

        inicializarSincro()

        val fromPedidosCheck = intent.getBooleanExtra("FROM_PEDIDOS", false)
        // Only a direct entry sets irAlLogin on localPOS; an entry from the order screen leaves it
        // untouched.
        if (!fromPedidosCheck) {
            localPOS.irAlLogin = true
        }

        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread.
        handler = Handler()
        // Se vuelve a programar en cada interacción del usuario
        r = onCreateInlinedRunnable

        adapter = MesasAdapter(this)
        binding.recyclerview.adapter = adapter

        // 1) Seleccionar un LayoutManager para el RecyclerView
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        val rotation = windowManager.defaultDisplay.rotation
        // Column count comes from the screen width in dp and from the rotation; see
        // calcularColumnas.
        val spanCount = calcularColumnas(rotation)
        // Vertical grid filled top to bottom, so adapter positions match mesasFiltradas indices,
        // which irAMesa relies on.
        binding.recyclerview.layoutManager = GridLayoutManager(this, spanCount).apply {
            orientation = GridLayoutManager.VERTICAL
            reverseLayout = false
        }
        binding.editTextTextPersonName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun afterTextChanged(p0: Editable?) {
                // Every edit re-filters immediately. Surrounding spaces are trimmed, so " 12 "
                // searches for "12".
                searchQuery = p0?.toString()?.trim().orEmpty()
                aplicarFiltros()
            }
        })

        binding.searchClearButton?.setOnClickListener {
            ocultarBuscador()
        }

        // Any chip change re-filters, keeping the current search text.
        binding.chipGroupFilter?.setOnCheckedChangeListener { _, _ ->
            aplicarFiltros()
        }

        // Toque en una mesa del plano
        binding.planoMesas.onMesaClick = { tocarMesa(it) }

        binding.tabsSectores.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tabs carry the sector id as their tag. A tab without a String tag sets the
                // sector to null, and actualizarPlano then draws nothing.
                sectorElegido = tab.tag as? String
                // Al cambiar de sector se quita el resaltado
                binding.planoMesas.resaltar(null)
                actualizarPlano()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        // The status check and WebSocket start run in the background, while cargarMesasInicial
        // loads tables at once from data already held.
        inicializarWebSocketClient()
        cargarMesasInicial()
    }

    /**
     * Muestra un cuadro de diálogo con un mensaje dado.
     * @param context Contexto donde se mostrará el diálogo.
     * @param message Mensaje que se mostrará en el cuadro de diálogo.
     * Ofrece reintentar la carga de mesas o salir al login.
     */

    fun showDialog(context: Context, message: String) {
        // No mostrar el diálogo si la activity se está cerrando
        if (isFinishing || isDestroyed) return
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialogo_alerta, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = context.getString(R.string.app_name)
        tvMessage.text = message
        btnAceptar.text = getString(R.string.reintentar)
        btnCancelar.text = getString(R.string.salir)


        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // Retry reloads with no order data, because cargarMesas() defaults to null, so tables show
        // without WebSocket orders until the next update.
        btnAceptar.setOnClickListener {
            cargarMesas()
            dialog.dismiss()
        }

        btnCancelar.setOnClickListener {
            abrirActivityLogin()
            dialog.dismiss()
        }

        if (!isFinishing && !isDestroyed) {
            dialog.showImmersive()
        }
    }


    /**
     * Returns null when the parser yields no list. processNextUpdate and cargarMesasInicial both
     * parse through this method.
     */
    fun parsePedidosFromJson(jsonString: String): ListaPedidos? {
        return PedidosWebSocketParser.parse(jsonString)
    }


    /**
     * Decides from the device status whether to open the live connection. AUTHORIZED and ERROR
     * both start the client and the 30-second poll, PENDING shows the pending dialog, UNAUTHORIZED
     * tries to register the device first, and REJECTED sends the user to login. The network work
     * runs off the main thread, and every UI step is posted back with runOnUiThread.
     */
    private fun inicializarWebSocketClient() {

        GlobalScope.launch {
            val authStatus = localPOS.conexion.checkDeviceAuthStatus()

            when (authStatus) {
                DeviceAuthStatus.AUTHORIZED -> {
                    runOnUiThread {
                        webSocketClient = WebSocketClient.getWebSocketClient(this@MesasActivity)
                        webSocketClient!!.startWebSocket()
                        startAuthorizationCheck()
                    }
                }

                // Sin respuesta del POS no se bloquea: se sigue igual y se reintenta
                DeviceAuthStatus.ERROR -> {
                    android.util.Log.w(
                        "MesasActivity",
                        "No se pudo verificar la autorización (sin respuesta del POS); se sigue y se reintenta"
                    )
                    runOnUiThread {
                        webSocketClient = WebSocketClient.getWebSocketClient(this@MesasActivity)
                        webSocketClient!!.startWebSocket()
                        startAuthorizationCheck()
                    }
                }

                DeviceAuthStatus.PENDING -> {
                    runOnUiThread {
                        mostrarDialogoAutorizacionPendiente()
                    }
                }

                DeviceAuthStatus.UNAUTHORIZED -> {
                    android.util.Log.e(
                        "MesasActivity",
                        "Device not registered, attempting to register..."
                    )

                    val deviceInfo = Globales.getDeviceInfo(this@MesasActivity)
                    // Registration runs in the same background coroutine. On success, the
                    // authorization dialog follows, and it re-checks the status itself before
                    // choosing its content.
                    val registered = localPOS.conexion.registerDevice(deviceInfo)

                    if (registered) {
                        runOnUiThread {
                            // Mostrar pantalla de autorización pendiente
                            mostrarDialogoAutorizacionPendiente()
                        }
                    } else {
                        runOnUiThread {
                            // EL POS NO PUEDE CONTINUAR SIN REGISTRARSE
                            Toast.makeText(
                                this@MesasActivity,
                                "Error al registrar el dispositivo",
                                Toast.LENGTH_LONG
                            ).show()
                            abrirActivityLogin()
                        }
                    }
                }

                // A rejected device goes straight to login here. The periodic check and the
                // deauthorization broadcast show a dialog instead.
                DeviceAuthStatus.REJECTED -> {
                    runOnUiThread {
                        Toast.makeText(
                            this@MesasActivity,
                            "Dispositivo rechazado por el servidor",
                            Toast.LENGTH_LONG
                        ).show()
                        abrirActivityLogin()
                    }
                }

                else -> {}
            }
        }
    }

    /**
     * Schedules a self-repeating check every 30 000 ms. Only the first call creates the handler
     * and runnable; later calls find the handler already set and do nothing.
     */
    fun startAuthorizationCheck() {
        if (webSocketCheckHandler == null) {
            webSocketCheckHandler = Handler()
            webSocketCheckRunnable = object : Runnable {
                override fun run() {
                    // Each tick launches a network check in the background and reschedules itself
                    // at once, whatever the result or the time the check takes.
                    GlobalScope.launch {
                        val status = localPOS.conexion.checkDeviceAuthStatus()
                        // PENDING and ERROR are left alone. Only REJECTED or UNAUTHORIZED stop the
                        // socket and open the authorization dialog, and only when one is not
                        // already showing.
                        if (status == DeviceAuthStatus.REJECTED || status == DeviceAuthStatus.UNAUTHORIZED) {
                            runOnUiThread {
                                webSocketClient?.stopWebSocket()
                                if (dialogoAutorizacion?.isShowing != true) {
                                    mostrarDialogoAutorizacionPendiente()
                                }
                            }
                        }
                    }
                    webSocketCheckHandler?.postDelayed(this, 30000)
                }
            }
            webSocketCheckHandler?.postDelayed(webSocketCheckRunnable!!, 30000)
        }
    }

    /**
     * Shows tables as fast as possible from local data, trying three sources in order and stopping
     * at the first that works. The table-count update from the server runs in parallel and is not
     * waited for.
     */
    private fun cargarMesasInicial() {
        // Obtener y actualizar cantidadDeMesas desde el servidor
        if (localPOS.cantidadDeMesas == 100) {
            // Runs only while the stored count equals 100. A positive hasta from the server
            // replaces it, so hasta 45 sets the count to 45; a zero or an error keeps 100.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val rango = getRangoMesas(this@MesasActivity)
                    if (rango.hasta > 0) {
                        localPOS.cantidadDeMesas = rango.hasta
                        Log.d("MesasActivity", "CantidadDeMesas cargada del servidor: ${rango.hasta}")
                    }
                } catch (e: Exception) {
                    Log.e("MesasActivity", "Error cargando rango de mesas: ${e.message}")
                }
            }
        }

        // 1) Guarda — una falla de parseo no tira la pantalla abajo
        val ultimoWS = localPOS.ultimoWebSocket
        // An empty string means no message has arrived yet, so parsing is skipped.
        if (ultimoWS.isNotEmpty()) {
            try {
                val pedidosIniciales = parsePedidosFromJson(ultimoWS)
                if (pedidosIniciales != null) {
                    cargarMesas(pedidosIniciales)
                    return
                }
            } catch (e: Exception) {
                Log.e("MesasActivity", "Error parseando último WebSocket: ${e.message}")
            }
        }

        // 2) Sin WebSocket (o con error): las mesas que ya conoce el POS
        localPOS.mesasConocidas()?.let {
            cargarMesas(it)
            return
        }

        // 3) Último recurso: cargar sin pedidos
        cargarMesas(null)
    }

    /**
     * Starts a background table load. The generation is taken before the launch, so two quick
     * calls get consecutive numbers such as 7 and 8, and each overload call receives its own
     * number. A failure opens showDialog, which offers to retry or exit.
     */
    fun cargarMesas(pedidosWS: ListaPedidos? = null) {
        val generacion = generacionMesas.incrementAndGet()
        GlobalScope.launch {
            try {
                // Stored from the coroutine, just before the loading overload runs.
                pedidos = pedidosWS
                cargarMesas(pedidosWS, this@MesasActivity, generacion)
            } catch (e: Exception) {
                Log.e("MesasActivity", "Error cargando mesas: ${e.message}", e)
                runOnUiThread {
                    showDialog(this@MesasActivity, e.message ?: e.toString())
                }
            }
        }
    }


    /**
     * From the order screen, back returns to it. From a direct entry it either goes to login or
     * offers to leave the app.
     */
    override fun onBackPressed() {
        val fromPedidos = intent.getBooleanExtra("FROM_PEDIDOS", false)
        if (fromPedidos) {
            super.onBackPressed()
        } else {
            volverAlLoginOSalir()
        }
    }

    /**
     * With a known seller list, login is chosen when any seller has a non-empty pairing code;
     * three sellers with one code among them is enough. Without the list, it falls back to whether
     * other activities sit below this one in the task.
     */
    private fun volverAlLoginOSalir() {

        val vendedores = localPOS.conexion.vendedores
        val tieneEmparejamiento = if (vendedores != null) {
            vendedores.any { !it.scodigoemparejamiento.isNullOrEmpty() }
        } else {
            !isTaskRoot
        }

        if (tieneEmparejamiento) {
            val intent = Intent(this, LoginActivity::class.java).apply {
                // CLEAR_TOP reuses a login screen already in the back stack and drops whatever is
                // above it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            startActivity(intent)
            finish()
        } else {
            mostrarDialogoSalirApp()
        }
    }

    /**
     * Resends locally stored orders when the POS is reachable, registers the three receivers that
     * onPause removes, restarts the idle countdown, and queues the latest message so the tables
     * catch up with anything that arrived while paused.
     */
    override fun onResume() {
        super.onResume()

        // Reintenta el envío de pedidos pendientes si hay conexión con el POS
        val sinConexion = NetworkHealthMonitor.sinConexionConElPOS()

        if (!sinConexion && PedidosLocales.pendientes(this).isNotEmpty()) {
            // Sends with applicationContext, but the coroutine is still cancelled along with the
            // lifecycle scope.
            lifecycleScope.launch { PedidosLocales.enviarPendientes(applicationContext) }
        }

        pedidosStatusBarManager?.onResume()

        // Receivers are active only between onResume and onPause, so broadcasts sent while paused
        // are missed; queueing the latest message below covers that gap.
        registerReceiver(changeOrderBroadcastReceiver, changeOrderIntentFilter)
        registerReceiver(wsDisconnectBroadcastReceiver, wsDisconnectIntentFilter)
        registerReceiver(deauthorizationBroadcastReceiver, deauthorizationIntentFilter)

        startHandler()

        val jsonData = localPOS.ultimoWebSocket
        if ((jsonData.length) > 0) {
            updateQueue.addLast(jsonData)
            processNextUpdate()
        }

        actualizarIconoWarning()
    }

    /**
     * Cancels the reconnection attempt, closes its dialog and notice, releases the status bar
     * manager, and removes the pending authorization tick. Clearing the handler lets
     * startAuthorizationCheck schedule the poll again if it is called later.
     */
    override fun onDestroy() {
        super.onDestroy()
        reconnectionJob?.cancel()
        dismissReconnectionDialog()

        pedidosStatusBarManager?.cleanup()

        webSocketCheckRunnable?.let { webSocketCheckHandler?.removeCallbacks(it) }
        webSocketCheckHandler = null
        webSocketCheckRunnable = null

    }


    /**
     * Builds the seller PIN dialog for one table: a keypad, a live connection panel, and a connect
     * button that verifies the PIN in the background. The title starts generic and is replaced by
     * the company name once that has been loaded.
     */
    fun mostrarDialogoPIN(numeroMesa: Int) {
        val context = this@MesasActivity

        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialog_pin_auth, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        // The PIN is typed into this field despite its id; clickNumero edits it and the connect
        // button reads it.
        val editTextPin = dialogView.findViewById<TextInputEditText>(R.id.textViewImporteRecibido)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        val connectionStatusContainer = dialogView.findViewById<View>(R.id.connectionStatusContainer)
        val connectionIndicator = dialogView.findViewById<View>(R.id.connectionIndicator)
        val connectionStatusText = dialogView.findViewById<TextView>(R.id.connectionStatusText)

        val button0 = dialogView.findViewById<MaterialButton>(R.id.button0)
        val button1 = dialogView.findViewById<MaterialButton>(R.id.button1)
        val button2 = dialogView.findViewById<MaterialButton>(R.id.button2)
        val button3 = dialogView.findViewById<MaterialButton>(R.id.button3)
        val button4 = dialogView.findViewById<MaterialButton>(R.id.button4)
        val button5 = dialogView.findViewById<MaterialButton>(R.id.button5)
        val button6 = dialogView.findViewById<MaterialButton>(R.id.button6)
        val button7 = dialogView.findViewById<MaterialButton>(R.id.button7)
        val button8 = dialogView.findViewById<MaterialButton>(R.id.button8)
        val button9 = dialogView.findViewById<MaterialButton>(R.id.button9)
        val buttonBorrar = dialogView.findViewById<MaterialButton>(R.id.buttonBorrar)
        val buttonConectar = dialogView.findViewById<MaterialButton>(R.id.buttonConnectar)

        // Connection state at the moment the dialog opens. ConnectionCheckRunnable keeps the panel
        // current after that.
        val wsConectado = webSocketClient?.ws?.isOpen ?: false
        val networkHealthMonitor = NetworkHealthMonitor.getInstance(context)
        val conectadoInternet = networkHealthMonitor.connectionStatus.value?.isConnected ?: false

        // Setear título inicial
        tvTitulo.text = "Autenticación Requerida"

        // Obtener nombre de la empresa desde la BD o conexión
        lifecycleScope.launch {
            try {
                val db = POSBerryRoomDatabase.getDatabase(this@MesasActivity)
                val dao = db.empresasDao()
                // Database read on the IO dispatcher; the rest of the coroutine continues on the
                // main dispatcher of lifecycleScope.
                var empresa: Empresas? = withContext(Dispatchers.IO) {
                    traerEmpresa(dao)
                }
                // Si la base no tiene el nombre, se usa la empresa de la conexión
                if (empresa?.snombrefantasia.isNullOrEmpty()) {
                    localPOS.conexion.empresas?.let {
                        if (!it.snombrefantasia.isNullOrEmpty()) empresa = it
                    }
                }
                // Falls back to the generic title when no name is found, and the message then
                // drops its name line. With a name such as Casa, the message has two lines: the
                // name and the PIN request.
                val nombreEmpresa = empresa?.snombrefantasia?.takeIf { it.isNotEmpty() } ?: "Autenticación Requerida"

                runOnUiThread {
                    tvTitulo.text = nombreEmpresa
                    tvMessage.text = if (nombreEmpresa != "Autenticación Requerida") {
                        "$nombreEmpresa\nIngrese su PIN de vendedor"
                    } else {
                        "Ingrese su PIN de vendedor"
                    }
                }
            } catch (e: Exception) {
                Log.e("MesasActivity", "Error obteniendo empresa: ${e.message}", e)
                // Mantener el título por defecto si hay error
            }
        }

        if (wsConectado && conectadoInternet) {
            connectionStatusContainer.visibility = View.GONE
        } else {
            connectionStatusContainer.visibility = View.VISIBLE

            // Indicador en rojo mientras no haya conexión
            (connectionIndicator.background as? GradientDrawable)?.setColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.holo_red_dark
                )
            )

            connectionStatusText.text = when {
                !wsConectado -> "Sin conexión al servidor"
                !conectadoInternet -> "Sin conexión al servidor"
                else -> "Problemas de conexión"
            }
        }

        // A plain Dialog whose title feature is removed before setContentView, since the platform
        // requires window features to be requested before content is set.
        val dialogPIN = Dialog(context, R.style.Theme_MaterialComponents_Dialog)
        dialogPIN.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogPIN.setContentView(dialogView)
        // Not cancelable, so only the Cancel button or code holding dialogPIN can close it.
        dialogPIN.setCancelable(false)

        // This handler drives the connection refresh. The handler, the runnable and the dialog are
        // all passed to PinMesaVerificacion.
        val handler = Handler()
        // Actualiza el estado de conexión mientras el diálogo esté abierto
        val connectionCheckRunnable = ConnectionCheckRunnable(
            dialogPIN, handler, context, networkHealthMonitor,
            connectionStatusContainer, connectionIndicator,
            connectionStatusText
        )

        button0.setOnClickListener { clickNumero(editTextPin, "0") }
        button1.setOnClickListener { clickNumero(editTextPin, "1") }
        button2.setOnClickListener { clickNumero(editTextPin, "2") }
        button3.setOnClickListener { clickNumero(editTextPin, "3") }
        button4.setOnClickListener { clickNumero(editTextPin, "4") }
        button5.setOnClickListener { clickNumero(editTextPin, "5") }
        button6.setOnClickListener { clickNumero(editTextPin, "6") }
        button7.setOnClickListener { clickNumero(editTextPin, "7") }
        button8.setOnClickListener { clickNumero(editTextPin, "8") }
        button9.setOnClickListener { clickNumero(editTextPin, "9") }
        buttonBorrar.setOnClickListener { clickNumero(editTextPin, "x") }
        buttonConectar.setOnClickListener {
            val pin = "${editTextPin.text}"
            // An empty PIN is rejected with a toast before any network work; a non-empty PIN is
            // verified on a background coroutine.
            if (pin.isNotEmpty()) {
                GlobalScope.launch {
                    PinMesaVerificacion(context, numeroMesa, pin, handler,
                        connectionCheckRunnable, dialogPIN, editTextPin).ejecutar()
                }
            } else {
                Toast.makeText(context, "Debe ingresar un PIN", Toast.LENGTH_SHORT).show()
            }
        }


        // The refresh is removed both here and in the dismiss listener, so it stops however the
        // dialog closes.
        btnCancelar.setOnClickListener {
            handler.removeCallbacks(connectionCheckRunnable)
            dialogPIN.dismiss()
        }

        dialogPIN.setOnDismissListener {
            handler.removeCallbacks(connectionCheckRunnable)
        }

        val window = dialogPIN.window
        dialogPIN.showImmersive()
        // After the dialog is shown, any platform title view is hidden and the decor view tree is
        // searched for the brand text to hide it as well.
        dialogPIN.window?.decorView?.findViewById<View>(android.R.id.title)?.visibility = View.GONE
        val container = dialogPIN.window?.decorView as? ViewGroup
        container?.let { findAndHidePOSBerryText(it) }

        // The first refresh runs right away on the handler's thread; the runnable decides when to
        // run again.
        handler.post(connectionCheckRunnable)
    }

    /**
     * Depth-first walk of the view tree: a TextView whose text contains the word, in any letter
     * case, is hidden, and every other ViewGroup is searched recursively.
     */
    private fun findAndHidePOSBerryText(viewGroup: ViewGroup) {
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is TextView && child.text?.contains("POSBerry", ignoreCase = true) == true) {
                child.visibility = View.GONE
            } else if (child is ViewGroup) {
                findAndHidePOSBerryText(child)
            }
        }
    }

    /**
     * The bar is shown unless the preference mesas_status_bar_enabled is false, and it defaults to
     * true. When hidden it gets no click listener, and actualizarMesasStatusBar skips it.
     */
    private fun setupMesasStatusBar() {
        mesasStatusBar = binding.mesasStatusBar
        mesasStatusBar?.let { statusBar ->
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            val statusBarPreference = prefs.getBoolean("mesas_status_bar_enabled", true)

            if (statusBarPreference) {
                statusBar.visibility = View.VISIBLE
                // A tap on a table in the bar only brings it into view through irAMesa; it does
                // not open the table.
                statusBar.onMesaClickListener = { mesa ->
                    irAMesa(mesa.numero)
                }
            } else {
                statusBar.visibility = View.GONE
            }
        }
    }

    /**
     * Rebuilds the grid from mesas, and a table must match both the search text and the checked
     * chip. The number must start with the query, while the name may contain it anywhere, so "1"
     * matches tables 1, 10 and 12 and any name that contains 1.
     */
    fun aplicarFiltros() {
        val query = searchQuery.lowercase(Locale.ROOT)
        val checkedChipId = binding.chipGroupFilter?.checkedChipId ?: View.NO_ID

        val filtradas = mesas.filter { mesa ->
            val coincideBusqueda = query.isEmpty() ||
                    mesa.numero.toString().startsWith(query) ||
                    mesa.nombre.lowercase(Locale.ROOT).contains(query)

            // Tables of another point of sale appear only under the all chip or with no chip
            // checked. A closed table counts as to collect whatever its occupied flag says, and it
            // is left out of the free and occupied filters.
            val coincideChip = when (checkedChipId) {
                R.id.chipLibres -> !mesa.ajena && !mesa.ocupada && !mesa.cerrada
                R.id.chipOcupadas -> !mesa.ajena && mesa.ocupada && !mesa.cerrada
                R.id.chipPorCobrar -> !mesa.ajena && mesa.cerrada
                else -> true
            }

            coincideBusqueda && coincideChip
        }

        mesasFiltradas.clear()
        mesasFiltradas.addAll(filtradas)
        adapter.setMesas(mesasFiltradas)
    }

    /**
     * Columns follow the window width in dp. 1 600 px at density 2.0 is 800 dp and gives 6
     * columns. A 1 080 px screen at density 2.75 is about 393 dp and gives 4 columns at 90 or 270
     * degrees of rotation and 3 otherwise; the rotation only matters below 600 dp.
     */
    private fun calcularColumnas(rotation: Int): Int {
        val displayMetrics = resources.displayMetrics
        val screenWidthDp = displayMetrics.widthPixels / displayMetrics.density
        return when {
            screenWidthDp >= 1080 -> 8
            screenWidthDp >= 840 -> 7
            screenWidthDp >= 720 -> 6
            screenWidthDp >= 600 -> 5
            rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270 -> 4
            else -> 3
        }
    }

    /**
     * The search card is nullable in the binding, so when a layout lacks it the search item does
     * nothing.
     */
    private fun alternarBuscador() {
        val card = binding.searchCard ?: return
        if (card.visibility == View.VISIBLE) {
            ocultarBuscador()
        } else {
            mostrarBuscador()
        }
    }

    /**
     * Focus is requested first because showSoftInput only shows the keyboard for the view that has
     * focus.
     */
    private fun mostrarBuscador() {
        val card = binding.searchCard ?: return
        card.visibility = View.VISIBLE
        binding.editTextTextPersonName.requestFocus()
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(binding.editTextTextPersonName, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Clears the field and the query, hides the keyboard and the card, then re-filters so the grid
     * shows every table the checked chip allows.
     */
    private fun ocultarBuscador() {
        val card = binding.searchCard ?: return
        binding.editTextTextPersonName.setText("")
        searchQuery = ""
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.editTextTextPersonName.windowToken, 0)
        card.visibility = View.GONE
        aplicarFiltros()
    }

    /**
     * Brings a table into view. In the plan it switches to the table's sector tab and highlights
     * the table, and a table without a plan position falls back to the list. In the list it looks
     * in the filtered grid, resets the chip and the search once if the table is hidden, then
     * scrolls to it and selects it.
     */
    private fun irAMesa(numeroMesa: Int) {
        if (vistaPlano) {
            val sector = mesas.find { it.numero == numeroMesa }?.salon?.enPlano?.idsector
            if (sector != null) {
                // Selecting the tab fires onTabSelected, which clears the highlight and redraws;
                // the highlight is set afterwards so that it survives.
                if (sector != sectorElegido) {
                    val tabs = binding.tabsSectores
                    (0 until tabs.tabCount)
                        .map { tabs.getTabAt(it) }
                        .find { it?.tag == sector }
                        ?.select()
                }
                binding.planoMesas.resaltar(numeroMesa)
                return
            }
            // La mesa no tiene ubicación en el plano: se muestra en la lista.
            elegirVista(false)
        }
        var pos = mesasFiltradas.indexOfFirst { it.numero == numeroMesa }
        if (pos == -1) {
            // La mesa no está en la lista filtrada actual: resetear a "Todas" y limpiar búsqueda
            binding.chipGroupFilter?.check(R.id.chipTodas)
            // The search is hidden only if it was showing, so the second lookup runs over every
            // loaded table.
            if (binding.searchCard?.visibility == View.VISIBLE) ocultarBuscador()
            aplicarFiltros()
            pos = mesasFiltradas.indexOfFirst { it.numero == numeroMesa }
        }
        // Still -1 means the number is not among the loaded tables at all.
        if (pos == -1) return // sigue sin encontrarse (no existe), retornar

        binding.recyclerview.smoothScrollToPosition(pos)
        // Selection is applied 300 ms later, after the smooth scroll has begun, using the position
        // captured now.
        binding.recyclerview.postDelayed({
            adapter.setSelectedPosition(pos)
        }, 300)
    }

    /**
     * Punto de entrada único al tocar una mesa, desde la lista o desde el plano.
     * Si hay vendedor activo: abre esa mesa directamente.
     * Sin vendedor logueado: pide el PIN de vendedor.
     */
    fun tocarMesa(numeroMesa: Int) {
        // A number not found among the loaded tables is treated like a table of another point of
        // sale.
        val mesa = mesas.find { it.numero == numeroMesa }
        if (mesa == null || mesa.ajena) {
            avisarMesaAjena(numeroMesa)
            return
        }
        Log.d("MesasActivity", "Mesa seleccionada: ${mesa.numero} (${mesa.nombre}) total=${mesa.montoTotal} cerrada=${mesa.cerrada}")
        val vendedor = SalonDelPOS.vendedorLogueado(this)
        // Stored before the branch, so both the PIN flow and the order screen see the chosen
        // table.
        localPOS.mesaSeleccionada = mesa.numero

        if (vendedor.isEmpty()) {
            mostrarDialogoPIN(mesa.numero)
        } else {
            val intent = Intent(this, PedidosActivityV3::class.java).apply {
                putExtra("mesa", mesa.numero)
                // A table counts as occupied when it is flagged as occupied or already has a name.
                putExtra("mesa_ocupada", mesa.ocupada || mesa.nombre.isNotEmpty())
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            startActivity(intent)
            // This screen finishes after starting the order screen, so it is not left in the back
            // stack.
            finish()
        }
    }

    // Plano salvo que se haya elegido la lista
    fun vistaGuardadaEsPlano(): Boolean {
        // Any stored value other than "lista", including a missing key, means the plan view.
        return PreferenceManager.getDefaultSharedPreferences(this)
            .getString(PREF_VISTA, "plano") != "lista"
    }

    /**
     * The requested view is honored only when the salon has a plan, so elegirVista(true) on a
     * salon without one still shows the list. The choice is saved only when a plan exists, so such
     * a salon never overwrites the stored preference; recordar = false applies a view without
     * saving it.
     */
    fun elegirVista(plano: Boolean, recordar: Boolean = true) {
        val hayPlano = salonActual?.hayPlano == true
        vistaPlano = plano && hayPlano
        if (recordar && hayPlano) {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(PREF_VISTA, if (vistaPlano) "plano" else "lista")
                .apply()
        }
        // The plan container and the grid are never visible at the same time.
        binding.layoutPlano.visibility = if (vistaPlano) View.VISIBLE else View.GONE
        binding.recyclerview.visibility = if (vistaPlano) View.GONE else View.VISIBLE
        // Los chips filtran la lista; en el plano no vienen al caso
        (binding.chipGroupFilter.parent as? View)?.visibility =
            if (vistaPlano) View.GONE else View.VISIBLE
        // Switching to the plan also clears the search, so the list is unfiltered by text when it
        // is shown again.
        if (vistaPlano && binding.searchCard.visibility == View.VISIBLE) {
            ocultarBuscador()
        }
        actualizarMenuVista()
        if (vistaPlano) actualizarPlano()
    }

    /**
     * The view item is hidden whenever the salon has no plan.
     */
    private fun actualizarMenuVista() {
        val item = menu?.findItem(R.id.menuVistaMesas) ?: return
        val hayPlano = salonActual?.hayPlano == true
        item.isVisible = hayPlano
        // El ícono anticipa a dónde lleva el toque ("cambiar a lista" en el plano,
        // "ver plano" en la lista)
        item.title = if (vistaPlano) "Lista" else "Plano"
        item.setIcon(
            if (vistaPlano) R.drawable.ic_baseline_view_list_24
            else R.drawable.ic_table_restaurant_24
        )
    }

    // Arma las pestañas de los sectores que tienen mesas en el plano
    fun armarSectores() {
        // Only sectors that hold at least one loaded table get a tab, kept in the salon's order.
        // Example: the salon has sectors A, B and C, tables sit in A and C, and B was chosen; the
        // tabs become A and C, and A is chosen. When no sector has tables, the choice becomes
        // null.
        val presentes = mesas.mapNotNull { it.salon?.enPlano?.idsector }.toSet()
        val sectoresVisibles = salonActual?.sectores.orEmpty()
            .filter { it.id in presentes }

        // Sin pestaña elegida, ofrecer el primero
        if (sectoresVisibles.none { it.id == sectorElegido }) {
            sectorElegido = sectoresVisibles.firstOrNull()?.id
        }

        // Si cambió el conjunto de sectores hay que rearmar las pestañas; si no,
        // tocarlas en cada notificación resetearía la elegida por el usuario.
        if (sectoresVisibles != sectoresMostrados) {
            sectoresMostrados = sectoresVisibles
            val tabsSectores = binding.tabsSectores
            // Quitar y agregar pestañas dispara onTabSelected: se conserva el sector elegido
            val elegido = sectorElegido
            // Removing and adding tabs can fire onTabSelected and overwrite sectorElegido, which
            // is why the value saved just above is restored at the end.
            tabsSectores.removeAllTabs()
            sectoresVisibles.forEach { s ->
                tabsSectores.addTab(
                    tabsSectores.newTab().setText(s.nombre).setTag(s.id),
                    s.id == elegido
                )
            }
            sectorElegido = elegido
        }
        // Con un solo sector la pestaña no agrega nada
        binding.tabsSectores.visibility = if (sectoresVisibles.size > 1) View.VISIBLE else View.GONE
    }

    fun actualizarPlano() {
        // Does nothing in the list view or before a sector is chosen; armarSectores chooses one
        // once tables are loaded.
        if (!vistaPlano) return
        val sector = sectorElegido ?: return
        binding.planoMesas.mostrar(mesas, sector)
    }

    // La mesa no la atiende este punto de venta: se avisa en vez de abrirla.
    // Si la mesa además tiene una orden sin enviar, el aviso lo dice y
    // el botón "Descartar" la borra.
    fun avisarMesaAjena(numero: Int) {
        // A salon-specific message from MesasDelSalon takes precedence over the generic text.
        val personalizado = salonActual?.let { MesasDelSalon.aviso(it, numero) }
        val mensaje = personalizado ?: "La mesa $numero no la atiende este punto de venta."
        android.util.Log.i("MesasDelSalon", "toque en mesa ajena $numero: $mensaje")
        // When a locally stored order exists for that number, a dialog is shown instead of a
        // toast. Discarding it reloads the tables with no WebSocket data.
        if (PedidosLocales.tienePendiente(this, numero)) {
            DialogosApp.mostrar(this,
                titulo = "Mesa $numero",
                mensaje = MesasDelSalon.avisoConPendiente(mensaje),
                textoCancelar = "Cerrar",
                textoAceptar = "Descartar",
                onAceptar = {
                    PedidosLocales.borrar(this, numero)
                    cargarMesas()
                })
        } else {
            Toast.makeText(this, mensaje, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Sends the full table list rather than the filtered one, and only while the bar is visible.
     */
    fun actualizarMesasStatusBar() {
        mesasStatusBar?.let { statusBar ->
            if (statusBar.visibility == View.VISIBLE) {
                statusBar.setMesas(mesas)
            }
        }
    }

    /**
     * Observes network quality with the activity as lifecycle owner, so updates arrive only while
     * the activity is started and stop when it is destroyed. Offline or server down starts a
     * reconnection unless one is already running. Excellent, good or fair quality closes the
     * dialog and clears the flag, so the next outage starts a new attempt.
     */
    private fun initializeReconnectionSystem() {
        reconnectionManager = ReconnectionManager.getInstance(this)

        NetworkHealthMonitor.getInstance(this).connectionStatus.observe(this) { status ->
            if (status == null) {
                Log.w("MesasActivity", "⚠️ Received null metrics")
                return@observe
            }

            when (status.quality) {
                NetworkHealthMonitor.ConnectionQuality.NETWORK_OFFLINE,
                NetworkHealthMonitor.ConnectionQuality.SERVER_DOWN -> {
                    val connectionPreferences = ConnectionPreferences(this)
                    val lastSSID = connectionPreferences.getLastSSID()
                    val currentSSID = connectionPreferences.getCurrentSSID()
                    // A change of WiFi network, when both names are known, cancels the current
                    // attempt so that the check right below starts a new one against the new
                    // network.
                    if (lastSSID != null && currentSSID != null && lastSSID != currentSSID) {
                        // WiFi cambió - resetear estado para reconectar a nuevo POS
                        isReconnecting = false
                        dismissReconnectionDialog()
                        reconnectionManager.cancelReconnection()
                    }

                    if (!isReconnecting) {
                        startReconnectionProcess()
                    }
                }

                NetworkHealthMonitor.ConnectionQuality.EXCELLENT,
                NetworkHealthMonitor.ConnectionQuality.GOOD,
                NetworkHealthMonitor.ConnectionQuality.FAIR -> {
                    dismissReconnectionDialog()
                    isReconnecting = false
                }

                else -> {}
            }
        }
    }

    /**
     * Shows the no-connection notice, waits one second, and stops quietly if the job was cancelled
     * or the flag was cleared in the meantime, for example because quality recovered. Otherwise it
     * waits for ReconnectionManager, and only a Success while the job is still active and flagged
     * clears the flag, closes the notice, confirms with a toast, runs a manual test, and starts
     * the client if none exists. Any other result leaves isReconnecting true, so later offline
     * reports start nothing until good quality or a WiFi change resets it.
     */
    internal fun startReconnectionProcess() {
        if (isReconnecting) return

        isReconnecting = true

        avisoSinConexion.mostrar()

        // Runs in lifecycleScope, so destroying the activity cancels it, in addition to the
        // explicit cancel in onDestroy.
        reconnectionJob = lifecycleScope.launch {

            delay(1000)

            if (!isActive || !isReconnecting) {
                dismissReconnectionDialog()
                return@launch
            }

            val result = reconnectionManager.startReconnection()
            if (result is ReconnectionResult.Success && isActive && isReconnecting) {
                isReconnecting = false
                runOnUiThread {
                    dismissReconnectionDialog()
                    Toast.makeText(this@MesasActivity, "¡Reconectado exitosamente!", Toast.LENGTH_SHORT).show()
                    NetworkHealthMonitor.getInstance(this@MesasActivity).performManualTest()

                    if (webSocketClient == null) {
                        inicializarWebSocketClient()
                    }
                }
            }
        }
    }

    /**
     * Replaces any open reconnection dialog with a non-cancelable one whose subtext follows the
     * manager's status message. Cancel stops the attempt and goes to login. Help opens the
     * connection assistant with a callback that runs a manual network test.
     */
    private fun showReconnectionDialog() {
        // Evitar mostrar múltiples diálogos
        dismissReconnectionDialog()

        val dialogView = layoutInflater.inflate(R.layout.dialog_searching_server, null)
        val searchingSubtext = dialogView.findViewById<TextView>(R.id.searchingSubtext)

        // Observar mensaje de reconexión
        reconnectionManager.statusMessage.observe(this) { message ->
            searchingSubtext.text = message
        }

        val dialog = MaterialAlertDialogBuilder(this)
            .setTitle("Reconectando al Servidor")
            .setView(dialogView)
            .setCancelable(false)
            .setNegativeButton("Cancelar") { _, _ ->
                reconnectionJob?.cancel()
                reconnectionManager.cancelReconnection()
                isReconnecting = false
                Toast.makeText(this, "Reconexión cancelada", Toast.LENGTH_SHORT).show()
                abrirActivityLogin()
            }
            .setNeutralButton("Ayuda") { _, _ ->
                ConnectionAssistantDialog(this) {
                    NetworkHealthMonitor.getInstance(this).performManualTest()
                }.showImmersive()
            }
            .showImmersive()

        reconnectionDialog = dialog
    }

    /**
     * Also hides the no-connection notice, so every path that ends a reconnection clears both.
     */
    private fun dismissReconnectionDialog() {
        reconnectionDialog?.dismiss()
        reconnectionDialog = null
        avisoSinConexion.ocultar()
    }

    /**
     * Full refresh from the refresh button. It drops the cached tables, refreshes the table count,
     * then fetches the server's tables endpoint and hands the response to
     * handleMesasWebSocketResponse on the main thread. The count update finishes before the fetch
     * starts, and a count error does not stop the fetch.
     */
    private fun actualizarMesasWebSocket() {
        Toast.makeText(this, R.string.refresh, Toast.LENGTH_SHORT).show()
        localPOS.conexion.olvidarCacheMesas()

        lifecycleScope.launch {
            // Actualizar cantidadDeMesas desde el servidor
            try {
                val rango = withContext(Dispatchers.IO) {
                    getRangoMesas(this@MesasActivity)
                }
                if (rango.hasta > 0) {
                    localPOS.cantidadDeMesas = rango.hasta
                    Log.d("MesasActivity", "CantidadDeMesas actualizada: ${rango.hasta}")
                }
            } catch (e: Exception) {
                Log.e("MesasActivity", "Error actualizando rango de mesas: ${e.message}")
            }

            try {
                val servidorPOS = localPOS.apiURL.split(":")[1].removePrefix("//")
                val apiURL = "http://$servidorPOS:8000/api/mesas-websocket?sinfiltro=1"

                Log.d("MesasActivity", "Actualizando mesas desde WebSocket: $apiURL")
                // The same MAC value is passed for two of the fetch's parameters.
                val mac = Globales.obtenerDireccionMAC()

                val response = withContext(Dispatchers.IO) {
                    fetchMesasWebSocket(apiURL, servidorPOS, mac, mac, this@MesasActivity)
                }

                withContext(Dispatchers.Main) {
                    handleMesasWebSocketResponse(response, this@MesasActivity)
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    handleMesasWebSocketError(e, this@MesasActivity)
                }
            }
        }
    }

    /**
     * Uses the same host and endpoint as actualizarMesasWebSocket but does not refresh the table
     * count. The response and any error go through RefrescoMesasRespuesta and RefrescoMesasError
     * on the main thread.
     */
    private fun refrescarListaMesasDesdeAPI() {
        Toast.makeText(this, R.string.refresh, Toast.LENGTH_SHORT).show()
        localPOS.conexion.olvidarCacheMesas()

        lifecycleScope.launch {
            try {
                val servidorPOS = "http://${localPOS.apiURL.split(":")[1].removePrefix("//")}:8000/api/mesas-websocket?sinfiltro=1"

                Log.d("MesasActivity", "Refrescando mesas desde: $servidorPOS")

                val respuesta = withContext(Dispatchers.IO) {
                    obtenerRespuestaMesas(servidorPOS)
                }

                withContext(Dispatchers.Main) {
                    RefrescoMesasRespuesta(respuesta, this@MesasActivity).ejecutar()
                }

            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    RefrescoMesasError(e, this@MesasActivity).ejecutar()
                }
            }
        }
    }

    /**
     * Asks the server again before choosing a dialog, so the dialog matches the current status
     * rather than the one that triggered the call. REJECTED offers only an exit, PENDING offers to
     * verify, and any other status offers to request authorization.
     */
    fun mostrarDialogoAutorizacionPendiente() {
        GlobalScope.launch {
            val authStatus = localPOS.conexion.checkDeviceAuthStatus()

            runOnUiThread {
                when (authStatus) {
                    DeviceAuthStatus.REJECTED -> {
                        mostrarDialogoRechazado()
                    }
                    DeviceAuthStatus.PENDING -> {
                        mostrarDialogoAutorizacionConOpciones(esPendiente = true)
                    }
                    else -> {
                        // UNAUTHORIZED u otro estado: solicitar autorización
                        mostrarDialogoAutorizacionConOpciones(esPendiente = false)
                    }
                }
            }
        }
    }

    /**
     * Reuses the generic alert layout with the accept button hidden, so the only way out is the
     * login screen. It is stored in dialogoAutorizacion so the periodic check does not open
     * another one on top.
     */
    private fun mostrarDialogoRechazado() {
        val context = this
        val dialogView =
            LayoutInflater.from(context).inflate(R.layout.dialogo_alerta, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)

        tvTitulo.text = "Dispositivo Rechazado"
        tvMessage.text = "Este dispositivo fue rechazado.\n\nContacte al administrador."
        btnAceptar.visibility = View.GONE  // Solo queda la opción de salir
        btnCancelar.text = "Salir"

        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        btnCancelar.setOnClickListener {
            dialog.dismiss()
            abrirActivityLogin()
        }

        dialogoAutorizacion = dialog
        dialog.showImmersive()
    }

    /**
     * One layout serves both cases: the title, message and accept label change with esPendiente,
     * and the detail line always shows the device MAC and model. The dialog is stored so the
     * 30-second poll can tell that it is open.
     */
    private fun mostrarDialogoAutorizacionConOpciones(esPendiente: Boolean) {
        if (isFinishing || isDestroyed) return

        val context = this
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.dialogo_alerta, null)

        val tvTitulo = dialogView.findViewById<TextView>(R.id.tvTitulo)
        val tvMessage = dialogView.findViewById<TextView>(R.id.tvMessage)
        val btnAceptar = dialogView.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = dialogView.findViewById<MaterialButton>(R.id.btnCancelar)
        val tvDetalle = dialogView.findViewById<TextView>(R.id.tvDetalle)

        tvTitulo.text = if(esPendiente)
            "Autorización pendiente"
        else
            "Dispositivo no autorizado"

        tvDetalle.text =
            "MAC: ${Globales.obtenerDireccionMAC()}\nModelo: ${Build.MODEL}"

        tvDetalle.visibility = View.VISIBLE

        if(esPendiente){

            tvMessage.text =
                "Dispositivo registrado.\nAutorizalo desde POSBerry para continuar."

            btnAceptar.text = "Verificar"

        }else{

            tvMessage.text =
                "Este dispositivo no está autorizado para usar OrdenAr."

            btnAceptar.text = "Solicitar autorización"
        }

        btnCancelar.text="Salir"

        val dialog = MaterialAlertDialogBuilder(context)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        // The dialog closes before the request starts. The pending case calls autorizarDispositivo
        // and the other case calls solicitarAutorizacionDispositivo, each in a background
        // coroutine with this activity as context.
        btnAceptar.setOnClickListener {

            dialog.dismiss()

            if(esPendiente){

                GlobalScope.launch {
                    autorizarDispositivo(context)
                }

            } else {

                Toast.makeText(
                    context,
                    "Solicitando autorización...",
                    Toast.LENGTH_SHORT
                ).show()

                GlobalScope.launch {
                    solicitarAutorizacionDispositivo(context)
                }
            }
        }

        btnCancelar.setOnClickListener {

            dialog.dismiss()

            abrirActivityLogin()
        }

        dialogoAutorizacion = dialog
        dialog.showImmersive()
    }
}
