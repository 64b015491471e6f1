/*
 * A login screen where a seller types a numeric code on an on-screen keypad. Pressing Conectar
 * runs conectarLogin in a background coroutine, unless NetworkHealthMonitor already reports the
 * network offline or the server down; in that case an error dialog offers to reconnect instead.
 * During onCreate the screen shows the company name and logo, syncs the local database when
 * products or families are empty, and checks for a newer build. A newer build leads through the
 * storage permission to a download dialog, a DownloadManager transfer, a signature check and the
 * system installer. The isReconnecting flag, reconnectionJob and reconnectionDialog are shared by
 * every reconnection path: each start is ignored while the flag is set, and onPause and onDestroy
 * cancel the job and close the dialog.
 */
package com.rallenix.ordenar

import android.Manifest
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.mostrarDialogoSalirApp
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.databinding.ActivityLoginBinding
import com.rallenix.ordenar.endpoints.Conexion
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.network.ConnectionAssistantDialog
import com.rallenix.ordenar.network.ConnectionErrorHelper
import com.rallenix.ordenar.network.ConnectionPreferences
import com.rallenix.ordenar.network.NetworkHealthMonitor
import com.rallenix.ordenar.network.ReconnectionManager
import com.rallenix.ordenar.network.ReconnectionResult
import com.rallenix.ordenar.pedidos.VentaViewModel
import com.google.android.material.animation.AnimationUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Request code passed by both storage permission requests and matched in
 * onRequestPermissionsResult; any other code is ignored there.
 */
const val STORAGE_REQUEST_CODE = 0

/**
 * A top-level mutable flag that lives as long as the process. ejecutarActualizaciones sets it to
 * 1, and both permission paths open the update dialog only while it equals 1.
 */
var UPDATE_MAIN_CODE = 0

/**
 * Keypad login activity that also hosts the update flow, the reconnection dialogs and the device
 * authorization dialogs.
 */
class LoginActivity : BaseActivity() {
    /**
     * Internal so SellerLoginTask can read the typed code from textViewImporteRecibido and clear
     * it after a successful login.
     */
    internal lateinit var binding: ActivityLoginBinding
    /**
     * Set in onCreate before any button can be pressed; SellerLoginTask writes the logged-in
     * seller into it, so it must be initialized before conectarLogin runs.
     */
    internal lateinit var ventaViewModel : VentaViewModel
    /**
     * When true, setCantidad keeps decimals and click allows a leading "0." and a single decimal
     * point; when false, only whole numbers are built.
     */
    var fraccionado : Boolean = false
    /**
     * Holds the dialog currently shown by showReconnectionDialog, so dismissReconnectionDialog can
     * close it from any reconnection path.
     */
    private var reconnectionDialog: AlertDialog? = null
    /**
     * The running reconnection coroutine, kept so a network change, the Cancel button, onPause or
     * onDestroy can cancel it.
     */
    private var reconnectionJob: Job? = null
    /**
     * Internal because the lambda in ReconnectionTrigger.kt reads it on each call. Every start
     * path returns early while it is true, and it is cleared on success, cancellation, pause and
     * destroy.
     */
    internal var isReconnecting = false
    
    // Gestor de reconexión inteligente
    private val reconnectionManager by lazy {
        // Created lazily on first use, which is setupConnectionMonitoring inside onCreate, so the
        // activity is already a valid Context when it is passed in.
        ReconnectionManager.getInstance(this)
    }
    /**
     * Version name, release notes and download URL copied from actualizacion by
     * ejecutarActualizaciones. They are read later by showTheDialog and downloadUpdate, because
     * the permission result can arrive in a separate callback.
     */
    var new_version_code = ""
    var new_version_novedades = ""
    var new_version_tipo = ""
    var new_version_url = ""


    /**
     * Writes a number into the code field. With fraccionado false, "%.0f" rounds to a whole
     * number, so 12.6 shows as "13"; with fraccionado true, formatting is left to
     * Globales.formatearDecimales.
     */
    fun setCantidad(num : Double){
        if (fraccionado)
            binding.textViewImporteRecibido.setText(Globales.formatearDecimales(num))
        else
            binding.textViewImporteRecibido.setText(String.format("%.0f",num))
    }

    /**
     * The database name comes from the company's sdominio. It falls back to "ordenar" when there
     * is no company or the domain is null, so it must match the name the database was opened with.
     */
    fun eliminarBaseDeDatos(context: Context) {
        val empresa = getLocalPOS().conexion.empresas
        val sdominio = empresa?.sdominio
        val nombreBaseDeDatos = sdominio?: "ordenar"
        context.deleteDatabase(nombreBaseDeDatos)
    }
    
    /**
     * Shows the company's display name. It prefers the in-memory company; otherwise it queries
     * Room on the IO dispatcher and falls back first to the in-memory name and then to a fixed
     * default. onCreate and onResume both call it, so the label refreshes whenever the screen
     * returns.
     */
    private fun actualizarNombreEmpresa() {
        val empresaTextView = findViewById<TextView>(R.id.empresaTextView)
        val empresa = getLocalPOS().conexion.empresas
        
        // The early return skips the database query whenever the in-memory company already has a
        // non-empty display name.
        if (empresa != null && !empresa.snombrefantasia.isNullOrEmpty()) {
            // Actualizar inmediatamente con el valor actual
            empresaTextView.text = empresa.snombrefantasia
            // Forzar actualización después de un pequeño delay por si acaso
            android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                empresaTextView.text = empresa.snombrefantasia
            }, 100)
            return
        }
        
        // Si no hay nombre, intentar cargar desde la BD
        lifecycleScope.launch {
            try {
                val db = POSBerryRoomDatabase.getDatabase(this@LoginActivity)
                val empresasDao = db.empresasDao()
                val empresaDb = withContext(Dispatchers.IO) {
                    loadEmpresas(empresasDao)
                }
                
                // Each takeIf turns an empty string into null so the next source is tried. For
                // example, an empty name in the database and null in memory end at the fixed
                // default.
                val nombreEmpresa = empresaDb?.snombrefantasia?.takeIf { it.isNotEmpty() }
                    ?: getLocalPOS().conexion.empresas?.snombrefantasia?.takeIf { it.isNotEmpty() }
                    ?: "POSBerry"
                
                runOnUiThread {
                    empresaTextView.text = nombreEmpresa
                    // Forzar actualización después de un pequeño delay
                    android.os.Handler(android.os.Looper.getMainLooper()).postDelayed({
                        empresaTextView.text = nombreEmpresa
                    }, 100)
                }
            } catch (e: Exception) {
                // On failure the label keeps whatever text it had; the error is only logged.
                Log.e("LoginActivity", "Error obteniendo empresa: ${e.message}", e)
            }
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityLoginBinding.inflate(layoutInflater)
        // The layout must be set before configurarVentana and the other setup calls, because they
        // reach views through binding and findViewById.
        setContentView(binding.root)

        
        // Configurar ventana
        configurarVentana()
        
        // Inicializar NetworkHealthMonitor para diagnóstico
        initializeNetworkHealth()
        
        // Configurar monitoreo continuo de conexión
        setupConnectionMonitoring()
        
        // Obtener nombre de empresa - siempre actualizar en onCreate
        actualizarNombreEmpresa()
        
        // Inicializar ConnectionErrorHelper
        connectionErrorHelper = ConnectionErrorHelper(this)
        
        
        // Verificar si la base de datos está vacía y sincronizar si es necesario
        checkAndSyncIfEmpty()
        
        // Cargar logo si existe
        if (getLocalPOS().conexion.empresas != null && !getLocalPOS().conexion.empresas!!.slogoweb.isNullOrEmpty()) {
            // The logo is fetched with a plain URL connection in GlobalScope, off the main thread
            // and not tied to the activity lifecycle. The bitmap is then posted back to the UI
            // thread. BitmapFactory.decodeStream returns null for undecodable data, which leaves
            // the image view cleared.
            GlobalScope.launch {
                try {
                    val url = URL(getLocalPOS().conexion.empresas!!.slogoweb)
                    val connection = url.openConnection()
                    val bmp = connection.inputStream.use { BitmapFactory.decodeStream(it) }
                    runOnUiThread(Runnable {
                        binding.imageView.setImageBitmap(bmp)
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Any failure, such as a bad URL or a network error, is only printed and
                    // logged; the screen keeps its default image.
                    Log.d("OrdenArLog",e.message.orEmpty())
                }
            }
        }

        // Must be assigned before the Conectar button can run SellerLoginTask, which stores the
        // chosen seller in this view model.
        ventaViewModel = getSharedVentaViewModel()

        // Returning true consumes every touch on the code field, so only the keypad buttons below
        // can change its text.
        binding.textViewImporteRecibido.setOnTouchListener(View.OnTouchListener { v, event -> true })
        binding.button0.setOnClickListener { click("0") }
        binding.button1.setOnClickListener { click("1") }
        binding.button2.setOnClickListener { click("2") }
        binding.button3.setOnClickListener { click("3") }
        binding.button4.setOnClickListener { click("4") }
        binding.button5.setOnClickListener { click("5") }
        binding.button6.setOnClickListener { click("6") }
        binding.button7.setOnClickListener { click("7") }
        binding.button8.setOnClickListener { click("8") }
        binding.button9.setOnClickListener { click("9") }
        // "x" is handled in click as delete-last-character.
        binding.buttonBorrar.setOnClickListener { click("x") }
        binding.buttonConnectar.setOnClickListener {
            // An empty code shows the seller-not-found message without any network call.
            if (binding.textViewImporteRecibido.text.toString().isEmpty()){
                Toast.makeText(this,R.string.seller_not_found,Toast.LENGTH_LONG).show()
            }else{
                // Diagnóstico preventivo: verificar conectividad antes de conectar
                val healthMonitor = NetworkHealthMonitor.getInstance(this)
                // The status can be null before the first health check completes; the null test
                // below then lets the login proceed.
                val currentStatus = healthMonitor.connectionStatus.value
                
                // Only the two hard failures block login. Weaker qualities still attempt the login
                // and rely on SellerLoginTask's own error handling.
                if (currentStatus != null && 
                    (currentStatus.quality == NetworkHealthMonitor.ConnectionQuality.NETWORK_OFFLINE ||
                     currentStatus.quality == NetworkHealthMonitor.ConnectionQuality.SERVER_DOWN)) {
                    // Mostrar diagnóstico preventivo
                    val errorType = if (currentStatus.quality == NetworkHealthMonitor.ConnectionQuality.NETWORK_OFFLINE) {
                        ConnectionErrorHelper.ErrorType.NO_WIFI
                    } else {
                        ConnectionErrorHelper.ErrorType.SERVER_UNREACHABLE
                    }

                    // The dialog's action starts startReconnection, which ignores the request if a
                    // reconnection is already running.
                    connectionErrorHelper.showError(
                        errorType,
                        "login",
                        { startReconnection() }
                    )
                } else {
                    // Conexión parece estar bien, proceder con login
                    GlobalScope.launch {
                        conectarLogin(context = this@LoginActivity)
                    }
                }
            }
        }

        binding.buttonSalir.setOnClickListener { showExitDialog() }
        
        // FAB para diagnóstico rápido de conexión
        binding.buttonDiagnostico.setOnClickListener {
            // The assistant's callback starts a reconnection, which shows the searching dialog and
            // scans for the server.
            val assistantDialog = ConnectionAssistantDialog(this) {
                startReconnection()
            }
            showImmersive(assistantDialog)
        }


        // Started last, so the update check runs after the UI and monitoring are in place.
        buscarActualizaciones()

    }
    
    /**
     * Assigned in onCreate before any button is wired. SellerLoginTask calls determineErrorType
     * and showError on it from its catch block.
     */
    internal lateinit var connectionErrorHelper: ConnectionErrorHelper

    /**
     * True until the first keypad press. While true, the first digit replaces whatever the field
     * holds instead of being appended.
     */
    private var primerIngreso = true

    /**
     * Builds the new code from the current text and the key pressed. Examples with fraccionado
     * false: "x" on "123" gives "12"; "5" on "0" gives "5"; "0" on an empty field gives "" so
     * leading zeros never accumulate; "7" on "12" after the first press gives "127".
     */
    fun click(num : String){
        val importe = binding.textViewImporteRecibido.text.toString()
        val nuevoImporte = when (num){
            "x" -> {
                // Deleting on an empty field leaves it empty instead of failing on dropLast.
                if (importe.isNotEmpty())
                    importe.dropLast(1)
                else
                    importe
            }
            "." ->{
                // A point as the very first key starts the field at "0." so the value never begins
                // with a bare point.
                if (primerIngreso && fraccionado)
                    "0."
                else if (importe.indexOf('.')==-1 && fraccionado)
                    // A point is added only if none exists yet; on an empty field it becomes "0.".
                    // Without fraccionado the point key changes nothing.
                    importe + (if (importe.isEmpty()) "0." else num)
                else
                    importe
            }
            "0" ->{
                // A zero is appended only to a non-empty code that is not already "0", which
                // prevents codes like "00".
                if (!primerIngreso && importe.isNotEmpty() && importe != "0")
                    importe + num
                else if (fraccionado)
                    "0."
                else
                    ""
            }
            else -> {
                // A lone "0" is replaced rather than extended, so "0" then "4" gives "4", not
                // "04".
                if (!primerIngreso && importe != "0")
                    importe + num
                else
                    num
            }
        }
        binding.textViewImporteRecibido.setText(nuevoImporte)
        // Cleared after any key, including delete, so later keys append instead of replacing.
        primerIngreso = false
    }

    private fun showExitDialog() {
        mostrarDialogoSalirApp()
    }

    /**
     * Back never closes the screen directly; it always asks through the exit dialog.
     */
    override fun onBackPressed() {
        // Sin super.onBackPressed() para manejar la flecha atrás
        showExitDialog()
    }

    /**
     * Placeholder with versionCode 0, so nothing in the update flow acts until
     * buscarActualizaciones replaces it with a real result.
     */
    private var actualizacion = Actualizacion(0,"","")

    /**
     * The check runs in GlobalScope. Only a result whose versionCode is above 45 schedules
     * ejecutarActualizaciones on the UI thread; a zero or lower code ends the flow silently.
     */
    fun buscarActualizaciones(){
        GlobalScope.launch {
            actualizacion = Globales.chequearActualizaciones(this@LoginActivity)

            if (actualizacion.versionCode > 0){
                if (actualizacion.versionCode > 45){
                    runOnUiThread {
                        ejecutarActualizaciones()
                    }
                }
            }
        }
    }

    /**
     * Copies the version data into the fields read by the dialog and the download. The URL is
     * built by Globales.newVersionURL from the version code. It then sets UPDATE_MAIN_CODE to 1
     * and continues through the storage permission check, which opens the dialog once permission
     * is available.
     */
    fun ejecutarActualizaciones (){

        new_version_code = actualizacion.versionName
        new_version_novedades = actualizacion.versionNotes
        new_version_url = Globales.newVersionURL(actualizacion.versionCode)

        // The same threshold as buscarActualizaciones; `and` evaluates both sides, with the same
        // outcome as `&&` here.
        if ((actualizacion.versionCode > 0) and (actualizacion.versionCode > 45)){
            UPDATE_MAIN_CODE = 1
            checkStoragePermission()
        }

    }

    /**
     * Requests write access to external storage only when it is not yet granted; it never opens
     * the update dialog itself.
     */
    private fun checkMainStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestMainStoragePermission()
        }
    }
    /**
     * When Android reports that a rationale should be shown, only a toast appears and no request
     * is made in that branch.
     */
    private fun requestMainStoragePermission() {
        // Below is for asking permission for writing storage for devices having SDK_INT smaller than 29
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {

            Toast.makeText(
                this,
                getString(R.string.permiso_de_almacenamiento),
                Toast.LENGTH_SHORT
            ).show()

        } else {

            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), STORAGE_REQUEST_CODE
            )
        }
    }
    /**
     * Either path ends in the update dialog. When permission is already granted, the dialog opens
     * here at once; otherwise it opens in onRequestPermissionsResult after the user grants it.
     */
    private fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // If the rationale branch in requestStoragePermission is taken, only a toast appears
            // and the dialog is not shown on this call.
            requestStoragePermission()
        }else{
            if (UPDATE_MAIN_CODE == 1){
            showTheDialog("POSBerry Express",new_version_code,new_version_novedades,new_version_tipo,new_version_url)
            }

        }
    }
    private fun requestStoragePermission() {
        // Below is for asking permission for writing storage for devices having SDK_INT smaller than 29
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {

            Toast.makeText(
                this,
                getString(R.string.permiso_de_almacenamiento),
                Toast.LENGTH_SHORT
            ).show()

        } else {

            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), STORAGE_REQUEST_CODE
            )
        }

    }
    /**
     * grantResults can be empty when the request is interrupted, so it is checked before index 0.
     * A denial shows the storage permission toast and never opens the dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == STORAGE_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (UPDATE_MAIN_CODE == 1){
                showTheDialog("POSBerry Express",new_version_code.toString(),new_version_novedades,new_version_tipo,new_version_url)
                }

            } else {
                Toast.makeText(this, getString(R.string.permiso_de_almacenamiento), Toast.LENGTH_SHORT).show()
            }
        }
    }
    /**
     * Deletes any earlier ordenar.apk in the public Downloads folder and enqueues the new build
     * there with DownloadManager. A background thread polls progress into progressUpdateVentas,
     * and a receiver for ACTION_DOWNLOAD_COMPLETE checks the signature before opening the
     * installer.
     */
    private fun downloadUpdate(context:Context) {

        val progressUpdateVentas = binding.progressUpdateVentas

        try {
            var destination = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "ordenar.apk"
            )
            // Removing the old file means that the file apkFirmadoComoEstaApp later reads at this
            // path is the fresh download.
            if (destination.exists()) {
                destination.delete()
            }
            destination = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString() + File.separator + "ordenar.apk"
            )
            if (destination.exists()) {
                destination.delete()
            }

            val nuevaVersionURL = new_version_url

            Log.e("OrdenAr", "Downloading request on url :$nuevaVersionURL")

            val request = DownloadManager.Request(Uri.parse(nuevaVersionURL))
            request.setDescription("Nueva Version")
            request.setTitle(context.getString(R.string.app_name))

            val fileUri = Uri.parse("file://$destination")
            request.setDestinationUri(fileUri)

            val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // The returned id is the key for progress queries, getUriForDownloadedFile and
            // getMimeTypeForDownloadedFile.
            val downloadId = downloadManager.enqueue(request)
            progressUpdateVentas.visibility = View.VISIBLE
            // Actualiza la barra de progreso hasta que termine la descarga
            val thread = Thread {
                var downloading = true
                // The loop polls without pausing. It stops when the download row disappears or the
                // status becomes successful or failed.
                while (downloading) {
                    val query = DownloadManager.Query()
                    query.setFilterById(downloadId)
                    val cursor = downloadManager.query(query)
                    if (!cursor.moveToFirst()) {
                        cursor.close()
                        break
                    }
                    val bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                    // Despite its name, this holds the download status, not a percentage.
                    val dl_progress = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    if (dl_progress == DownloadManager.STATUS_SUCCESSFUL || dl_progress == DownloadManager.STATUS_FAILED) {
                        downloading = false
                    }
                    val bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))

                    // The zero test prevents division by zero before the total size is known.
                    // Multiplying by 100L uses Long arithmetic, so large files cannot overflow
                    // Int: 512000 of 2048000 bytes gives 25.
                    if (bytes_total != 0) {
                        val dl_progress1 = (bytes_downloaded * 100L / bytes_total).toInt()
                        runOnUiThread { progressUpdateVentas.progress = dl_progress1 }
                    }
                    cursor.close()
                }
            }
            thread.start()
            // Hides the progress bar and checks the APK's signature. It opens the installer only
            // when the signature matches, and unregisters itself on both paths.
            val onComplete = object : BroadcastReceiver() {
                override fun onReceive(ctxt: Context, intent: Intent) {
                    progressUpdateVentas.visibility = View.GONE
                    // Verificar que el APK descargado esté firmado con el mismo certificado que esta app
                    if (!apkFirmadoComoEstaApp(context, destination)) {
                        Toast.makeText(context, "La actualización descargada no es válida.", Toast.LENGTH_SHORT).show()
                        context.unregisterReceiver(this)
                        return
                    }
                    // Abrir el instalador con el APK descargado
                    val apkUri = downloadManager.getUriForDownloadedFile(downloadId)
                    val install = Intent(Intent.ACTION_VIEW)
                    install.setDataAndType(apkUri, downloadManager.getMimeTypeForDownloadedFile(downloadId))
                    install.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    context.startActivity(install)
                    context.unregisterReceiver(this)
                }
            }
            context.registerReceiver(
                onComplete,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            )
        } catch (e: Exception) {
            e.printStackTrace()
            progressUpdateVentas.visibility = View.GONE
            Toast.makeText(this, "Error al descargar actualización. ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Compares the signer set of the downloaded archive with that of the installed app. It returns
     * true only when the archive has at least one signer and both sets are equal. On API 28 and
     * later it uses signing certificates, and on older releases the legacy signatures.
     */
    private fun apkFirmadoComoEstaApp(context: Context, apk: File): Boolean {
        return try {
            val pm = context.packageManager
            @Suppress("DEPRECATION")
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                PackageManager.GET_SIGNING_CERTIFICATES
            else
                PackageManager.GET_SIGNATURES
            // getPackageArchiveInfo returns null for a file it cannot parse, which counts as a
            // failed check.
            val archivo = pm.getPackageArchiveInfo(apk.absolutePath, flags) ?: return false
            val instalada = pm.getPackageInfo(context.packageName, flags)
            val firmasApk = firmasDe(archivo)
            val firmasApp = firmasDe(instalada)
            // Set equality ignores order. An archive with no signers is rejected even if the
            // installed app also reported none.
            !firmasApk.isNullOrEmpty() && firmasApk == firmasApp
        } catch (e: Exception) {
            Log.e(TAG, "Error verificando firma del APK", e)
            false
        }
    }

    /**
     * Returns null when the package info carries no signing data; apkFirmadoComoEstaApp treats
     * that as a mismatch.
     */
    private fun firmasDe(info: PackageInfo): Set<Signature>? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            info.signingInfo?.apkContentsSigners?.toSet()
        } else {
            @Suppress("DEPRECATION")
            info.signatures?.toSet()
        }
    }

    /**
     * Shows a non-cancelable dialog in which DESCARGAR starts downloadUpdate. The Cancel button
     * stays disabled for 15 seconds while its label counts down.
     */
    private fun showTheDialog(
        appPackageName: String,
        versionFromRemoteConfig: String,
        novedadesFromRemoteConfig: String,
        tipoFromRemoteConfig: String,
        urlFromRemoteString:String
    ) {
        tipoFromRemoteConfig.uppercase(Locale.getDefault())
        val datetitle = "Nueva versión"
        // For a version "2.1" the message reads "2.1", a blank line, then "Cambios: " followed by
        // the release notes.
        val message = "$versionFromRemoteConfig \n \nCambios: $novedadesFromRemoteConfig"

        val activity = this
        val theme = AlertDialog.Builder(this, R.style.MyAlertDialogTheme)
            .setTitle(datetitle)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("DESCARGAR") { dialogInterface, i ->
                downloadUpdate(activity)
                dialogInterface.dismiss()
            }
            .setNegativeButton("Cancelar (15)") { dialog, which ->
                dialog.dismiss()
            }.create()
        
        // Aplicar configuración inmersiva
        showImmersive(theme)
        
        // Obtener el botón negativo y deshabilitarlo inicialmente
        val negativeButton = theme.getButton(AlertDialog.BUTTON_NEGATIVE)
        // Disabled at first, so for 15 seconds the only way out of the non-cancelable dialog is to
        // download.
        negativeButton.isEnabled = false
        
        // Usar Handler para habilitar el botón después de 15 segundos
        val handler = android.os.Handler(android.os.Looper.getMainLooper())
        
        // Contador visual (cada segundo)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (14)" }, 1000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (13)" }, 2000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (12)" }, 3000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (11)" }, 4000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (10)" }, 5000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (9)" }, 6000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (8)" }, 7000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (7)" }, 8000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (6)" }, 9000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (5)" }, 10000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (4)" }, 11000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (3)" }, 12000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (2)" }, 13000)
        handler.postDelayed({ if (theme.isShowing) negativeButton.text = "Cancelar (1)" }, 14000)
        // At 15000 ms the countdown ends, and Cancel becomes usable with its plain label.
        handler.postDelayed({ 
            if (theme.isShowing) {
                negativeButton.text = "Cancelar"
                negativeButton.isEnabled = true
            }
        }, 15000)
    }
    
    /**
     * Configura el monitoreo continuo de conexión y reconexión automática
     */
    private fun setupConnectionMonitoring() {
        // Wires two observers to the activity's lifecycle. ReconnectionManager's state matters
        // only while isReconnecting is true. Health status starts a reconnection when the link is
        // lost and ends it when quality recovers.
        val healthMonitor = NetworkHealthMonitor.getInstance(this)

        // Lo que informa la reconexión en curso: a los 3 minutos sin servidor, el asistente; si la
        // búsqueda de fondo encuentra el POS, se sigue como con un resultado exitoso.
        reconnectionManager.currentState.observe(this) { estado ->
            if (!isReconnecting) return@observe
            // CONNECTION_FAILED opens the assistant, whose callback starts a new reconnection.
            // CONNECTION_SUCCESSFUL clears the flag, closes the dialog and triggers a fresh health
            // test, mirroring startReconnection's success path.
            when (estado) {
                ReconnectionManager.ReconnectionState.CONNECTION_FAILED ->
                    showImmersive(ConnectionAssistantDialog(this) { startReconnection() })
                ReconnectionManager.ReconnectionState.CONNECTION_SUCCESSFUL -> {
                    isReconnecting = false
                    dismissReconnectionDialog()
                    Toast.makeText(this, "¡Reconectado exitosamente!", Toast.LENGTH_SHORT).show()
                    healthMonitor.performManualTest()
                }
                else -> {}
            }
        }
        
        // A null status is ignored, so nothing happens until the monitor publishes a first result.
        healthMonitor.connectionStatus.observe(this) { status ->
            if (status == null) return@observe
            
            when (status.quality) {
                NetworkHealthMonitor.ConnectionQuality.SERVER_DOWN,
                NetworkHealthMonitor.ConnectionQuality.NETWORK_OFFLINE -> {
                    // Verificar si cambió la red WiFi
                    val prefs = ConnectionPreferences(this)
                    val lastSSID = prefs.getLastSSID()
                    val currentSSID = prefs.getCurrentSSID()
                    
                    // A change needs both SSIDs to be known and different. For example, last "A"
                    // and current "B" counts, while a null on either side does not.
                    val hasSSIDChanged = lastSSID != null && 
                                         currentSSID != null && 
                                         lastSSID != currentSSID
                    
                    // After a network change the running attempt is torn down, so the check below
                    // can start a fresh scan on the new network.
                    if (hasSSIDChanged) {
                        // La red cambió: cancelar la reconexión en curso para reiniciarla
                        reconnectionJob?.cancel()
                        isReconnecting = false
                        dismissReconnectionDialog()
                        reconnectionManager.cancelReconnection()
                    }
                    
                    // Iniciar proceso de reconexión inteligente
                    if (!isReconnecting) {
                        // Starts a scan only if none is running, so repeated offline updates do
                        // not stack dialogs or jobs.
                        startIntelligentReconnectionProcess()
                    }
                }
                // EXCELLENT, GOOD and FAIR all end a running reconnection and close its dialog.
                NetworkHealthMonitor.ConnectionQuality.EXCELLENT,
                NetworkHealthMonitor.ConnectionQuality.GOOD,
                NetworkHealthMonitor.ConnectionQuality.FAIR -> {
                    // Conexión recuperada - cerrar dialog y cancelar reconexión
                    if (isReconnecting) {
                        // The flag is cleared before the manager is cancelled, so its state
                        // observer ignores anything the cancellation publishes.
                        isReconnecting = false
                        dismissReconnectionDialog()
                        reconnectionManager.cancelReconnection()
                    }
                }
                else -> {
                    // Otros estados: mantener dialog actual
                }
            }
        }
    }
    
    /**
     * Verifica si la base de datos está vacía y sincroniza datos si es necesario
     */
    private fun checkAndSyncIfEmpty() {
        // Counts products and families on the IO dispatcher. If either table is empty, it shows a
        // toast and the progress bar, then runs sincronizarDatos on IO. Errors are only logged.
        lifecycleScope.launch {
            try {
                val db = POSBerryRoomDatabase.getDatabase(this@LoginActivity)

                // Obtener conteos usando métodos suspendidos
                val productosCount = withContext(Dispatchers.IO) {
                    productosCount(db)
                }
                val familiasCount = withContext(Dispatchers.IO) {
                    familiasCount(db)
                }
                
                // Si alguna de las tablas está vacía, mostrar mensaje y sincronizar
                if (productosCount == 0 || familiasCount == 0) {
                    runOnUiThread {
                        Toast.makeText(
                            this@LoginActivity, 
                            "Base de datos vacía. Sincronizando datos...", 
                            Toast.LENGTH_LONG
                        ).show()
                        binding.progressUpdateVentas.visibility = View.VISIBLE
                    }
                    
                    // Sincronizar datos
                    withContext(Dispatchers.IO) {
                        sincronizarDatos(this@LoginActivity)
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error al verificar base de datos", e)
            }
        }
    }
    
    /**
     * Inicia el proceso de reconexión inteligente automáticamente
     */
    private fun startIntelligentReconnectionProcess() {
        // Sets the flag and shows the searching dialog, waits one second, then runs the manager's
        // scan. Only a Success result is handled here. Any other result leaves the flag set and
        // the dialog up, until the observers in setupConnectionMonitoring see recovered quality or
        // a success state.
        if (isReconnecting) return
        
        isReconnecting = true
        showReconnectionDialog(isFixedIPAttempt = false)
        
        // Guardar el job para poder cancelarlo
        reconnectionJob = lifecycleScope.launch {
            // Delay inicial para evitar reconexiones innecesarias
            kotlinx.coroutines.delay(1000)
            
            // Verificar si el job fue cancelado
            if (!isActive || !isReconnecting) {
                // A cancellation during the initial delay closes the dialog that was already
                // shown.
                dismissReconnectionDialog()
                return@launch
            }
            
            // Suspends until the manager finishes its search and returns a ReconnectionResult.
            val result = reconnectionManager.startReconnection()
            
            if (result is ReconnectionResult.Success) {
                // Verificar si el job fue cancelado antes de hacer UI
                if (isActive && isReconnecting) {
                    // The flag is cleared before the UI work is posted, so the observers do not
                    // repeat the success handling.
                    isReconnecting = false
                    runOnUiThread {
                        dismissReconnectionDialog()
                        Toast.makeText(
                            this@LoginActivity,
                            "¡Reconectado exitosamente!",
                            Toast.LENGTH_SHORT
                        ).show()
                        
                        // Actualizar estado de conexión
                        NetworkHealthMonitor.getInstance(this@LoginActivity).performManualTest()
                    }
                }
            }
        }
    }
    
    /**
     * Maneja el evento de SERVER_DOWN - Intenta reconexión inteligente
     */
    private var lastServerDownTime = 0L
    private val SERVER_DOWN_DEBOUNCE_MS = 3000L // 3 segundos de debounce
    
    /**
     * With a saved API_URL other than "auto", it shows the fixed-IP error dialog and does no
     * scanning. Otherwise it waits 5 seconds and gives up unless the status is still SERVER_DOWN.
     * It then shows the searching dialog, waits 2 more seconds and scans, mapping a failed result
     * to an error dialog. The fixed-IP path never sets isReconnecting.
     */
    private fun handleServerDown() {
        // Evitar múltiples llamadas consecutivas
        if (isReconnecting) {
            return
        }
        
        // API_URL lo guarda MainActivity en sus preferencias (archivo "MainActivity").
        val prefs = getSharedPreferences("MainActivity", Context.MODE_PRIVATE)
        // A missing key reads as "", which takes the dynamic branch the same way as "auto".
        val savedURL = prefs.getString("API_URL", "") ?: ""
        if (savedURL.isNotEmpty() && savedURL != "auto") {
            // Servidor con IP fija: Mostrar error directamente sin reintentos invasivos
            showReconnectionDialog(isFixedIPAttempt = true)
        } else {
            // Servidor con IP dinámica: Intentar reconexión inteligente
            isReconnecting = true
            // Any previous job is cancelled, so only this delayed scan stays alive.
            reconnectionJob?.cancel()
            reconnectionJob = lifecycleScope.launch {
                // Esperar 5 segundos antes de mostrar el dialog
                kotlinx.coroutines.delay(5000)
                
                // Si el status cambió a algo distinto de SERVER_DOWN, no mostrar dialog
                val currentStatus = NetworkHealthMonitor.getInstance(this@LoginActivity)
                    .connectionStatus.value
                // A null status, or any quality other than SERVER_DOWN after the wait, clears the
                // flag and ends the attempt without showing a dialog.
                if (currentStatus?.quality != NetworkHealthMonitor.ConnectionQuality.SERVER_DOWN) {
                    isReconnecting = false
                    return@launch
                }
                
                // Después de 5s, mostrar dialog y continuar con el escaneo
                showReconnectionDialog(isFixedIPAttempt = false)
                
                // Pequeño delay adicional para mejor UX
                kotlinx.coroutines.delay(2000)
                
                // Cancellation during the 2-second pause closes the dialog that was just shown.
                if (!isActive || !isReconnecting) {
                    dismissReconnectionDialog()
                    return@launch
                }
                
                // Suspends until the scan ends. SpecificPVNotFound below is left without any
                // handling.
                val result = reconnectionManager.startReconnection()
                
                when (result) {
                    is ReconnectionResult.Success -> {
                        if (isActive && isReconnecting) {
                            // Clears the flag before posting UI work, as in the other success
                            // paths.
                            isReconnecting = false
                            runOnUiThread {
                                dismissReconnectionDialog()
                                Toast.makeText(
                                    this@LoginActivity,
                                    "¡Reconectado exitosamente!",
                                    Toast.LENGTH_SHORT
                                ).show()
                                
                                NetworkHealthMonitor.getInstance(this@LoginActivity).performManualTest()
                            }
                        }
                    }
                    is ReconnectionResult.SpecificPVNotFound -> {
                        // Sin acción en este caso
                    }
                    else -> {
                        // Reconexión falló - mostrar error específico
                        if (isActive && isReconnecting) {
                            // FixedIPFailed and NoPVsFound map to SERVER_UNREACHABLE, and every
                            // other failure maps to UNKNOWN_ERROR. The error dialog's action
                            // starts startReconnection.
                            isReconnecting = false
                            runOnUiThread {
                                dismissReconnectionDialog()
                                
                                // Mapear ReconnectionResult a ErrorType
                                val errorType = when (result) {
                                    is ReconnectionResult.FixedIPFailed -> ConnectionErrorHelper.ErrorType.SERVER_UNREACHABLE
                                    is ReconnectionResult.NoPVsFound -> ConnectionErrorHelper.ErrorType.SERVER_UNREACHABLE
                                    else -> ConnectionErrorHelper.ErrorType.UNKNOWN_ERROR
                                }

                                // Uses a new helper instance rather than the connectionErrorHelper
                                // field. The assistant button is then revealed as well.
                                ConnectionErrorHelper(this@LoginActivity).showError(
                                    errorType,
                                    "reconnection",
                                    { startReconnection() }
                                )

                                // Mostrar FAB de ayuda cuando hay error permanente
                                showConnectionAssistantFAB()
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Muestra el FAB del asistente de conexión con animación
     */
    private fun showConnectionAssistantFAB() {
        // Sets the button visible, transparent and at zero scale, then animates it to full size
        // over 300 ms. Each call restarts the animation from zero.
        val fab = binding.buttonDiagnostico
        
        fab.visibility = View.VISIBLE
        fab.alpha = 0f
        fab.scaleX = 0f
        fab.scaleY = 0f
        
        fab.animate()
            .alpha(1f)
            .scaleX(1f)
            .scaleY(1f)
            .setDuration(300)
            .setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR)
            .start()
    }
    
    /**
     * Muestra dialog de reconexión con diferentes mensajes según el tipo
     */
    private fun showReconnectionDialog(isFixedIPAttempt: Boolean) {
        // Cancelar dialog anterior si existe
        dismissReconnectionDialog()
        
        // Any earlier reconnection dialog is closed first, so only the one built here is kept in
        // reconnectionDialog.
        val builder = MaterialAlertDialogBuilder(this)
            .setTitle("Conexión al Servidor")
            .setCancelable(false)
        
        // The fixed-IP variant offers the connection assistant or a return to MainActivity. The
        // dynamic variant shows a searching layout with live status text, a Cancel that stops the
        // scan, and a Help button.
        if (isFixedIPAttempt) {
            // Servidor con IP fija: Mostrar mensaje directo (sin reintentos)
            builder.setMessage(
                "No se puede conectar al servidor.\n\n" +
                "Verifique que el servidor esté encendido y funcionando correctamente."
            )
            .setPositiveButton("Asistente de Conexión") { _, _ ->
                val assistantDialog = ConnectionAssistantDialog(this) {
                    startReconnection()
                }
                showImmersive(assistantDialog)
            }
            .setNegativeButton("Volver") { _, _ ->
                // Volver al MainActivity
                val intent = Intent(this, MainActivity::class.java)
                // CLEAR_TOP with NEW_TASK, followed by finish, returns to MainActivity and removes
                // this screen from the back stack.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        } else {
            // Servidor con IP dinámica: Mostrar loading con status en tiempo real
            val view = layoutInflater.inflate(R.layout.dialog_searching_server, null)
            val searchingText = view.findViewById<TextView>(R.id.searchingText)
            val searchingSubtext = view.findViewById<TextView>(R.id.searchingSubtext)
            
            // Observar estados del reconnectionManager para mostrar en tiempo real
            reconnectionManager.statusMessage.removeObservers(this@LoginActivity)
            // Earlier observers are removed first, so repeated dialogs do not keep writing status
            // messages into views from closed dialogs.
            reconnectionManager.statusMessage.observe(this@LoginActivity) { message ->
                searchingSubtext.text = message
            }
            
            builder.setView(view)
                .setNegativeButton("Cancelar") { _, _ ->
                    reconnectionJob?.cancel()
                    reconnectionManager.cancelReconnection()
                    isReconnecting = false
                    // Volver al MainActivity
                    val intent = Intent(this, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                    finish()
                }
                .setNeutralButton("Ayuda") { _, _ ->
                    val assistantDialog = ConnectionAssistantDialog(this) {}
                    // Help opens the assistant with an empty callback, so it gives guidance only
                    // and never starts another reconnection.
                    showImmersive(assistantDialog)
                }
        }
        
        // The dialog returned by showImmersive is kept so dismissReconnectionDialog can close it
        // later.
        reconnectionDialog = showImmersive(builder)
        
        // Mostrar FAB de ayuda junto con el dialog
        showConnectionAssistantFAB()
    }
    
    /**
     * Cierra el dialog de reconexión si existe
     */
    private fun dismissReconnectionDialog() {
        // Does nothing when no dialog is held. Clearing the field means a later dismiss cannot
        // close a stale dialog.
        reconnectionDialog?.dismiss()
        reconnectionDialog = null
    }
    
    /**
     * Public entry point used by dialog callbacks and the helper lambdas in other files. It
     * follows the same sequence as startIntelligentReconnectionProcess and returns at once while a
     * reconnection is running.
     */
    fun startReconnection() {
        if (isReconnecting) return
        
        isReconnecting = true
        showReconnectionDialog(isFixedIPAttempt = false)
        
        reconnectionJob = lifecycleScope.launch {
            kotlinx.coroutines.delay(1000)
            
            if (!isActive || !isReconnecting) {
                dismissReconnectionDialog()
                return@launch
            }
            
            // Suspends for the whole scan; cancelling reconnectionJob while it waits prevents the
            // success handling below.
            val result = reconnectionManager.startReconnection()
            
            when (result) {
                is ReconnectionResult.Success -> {
                    if (isActive && isReconnecting) {
                        // Cleared before the UI work is posted, matching the other success paths.
                        isReconnecting = false
                        runOnUiThread {
                            dismissReconnectionDialog()
                            Toast.makeText(
                                this@LoginActivity,
                                "¡Reconectado exitosamente!",
                                Toast.LENGTH_SHORT
                            ).show()
                            
                            NetworkHealthMonitor.getInstance(this@LoginActivity).performManualTest()
                        }
                    }
                }
                else -> {
                    // Falló la reconexión, se queda en el loading
                }
            }
        }
    }
    
    /**
     * Limpia jobs y dialogs cuando la activity se pausa
     */
    override fun onPause() {
        super.onPause()
        // Si hay una reconexión en curso, cancelarla cuando se pausa
        if (isReconnecting) {
            // Leaving the screen cancels the job and closes the dialog; no scan keeps running
            // while the activity is paused.
            reconnectionJob?.cancel()
            dismissReconnectionDialog()
            isReconnecting = false
        }
    }
    
    /**
     * Detecta cuando el usuario vuelve a esta activity
     */
    override fun onResume() {
        super.onResume()
        // Records the time the screen became visible again.
        lastServerDownTime = System.currentTimeMillis()
        
        // Actualizar nombre de empresa al volver a la activity
        actualizarNombreEmpresa()
    }
    
    /**
     * Limpia recursos cuando la activity se destruye
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels the job and closes the dialog, so a late result cannot touch views of a
        // destroyed activity.
        reconnectionJob?.cancel()
        dismissReconnectionDialog()
        isReconnecting = false
    }
    
    private fun updateConnectionStatus(quality: NetworkHealthMonitor.ConnectionQuality) {
    }
    
    
    private fun showConnectionFailedDialog() {
    }
    
    private fun showPVNotFoundInLoginDialog(idPV: Int) {
    }
    
    /**
     * Asks the connection for the device's authorization status in the background, then opens the
     * matching dialog on the UI thread. REJECTED opens the rejection dialog, PENDING opens the
     * dialog with a Verify action, and any other status offers to request authorization.
     */
    internal fun mostrarDialogoAutorizacionPendiente() {
        GlobalScope.launch {
            val authStatus = getLocalPOS().conexion.checkDeviceAuthStatus()
            runOnUiThread {
                when (authStatus) {
                    Conexion.DeviceAuthStatus.REJECTED -> mostrarDialogoRechazado()
                    Conexion.DeviceAuthStatus.PENDING -> mostrarDialogoAutorizacionConOpciones(pendiente = true)
                    else -> mostrarDialogoAutorizacionConOpciones(pendiente = false)
                }
            }
        }
    }
    
    /**
     * Hides the accept button, so Salir is the only action; it opens MainActivity and finishes
     * this screen.
     */
    private fun mostrarDialogoRechazado() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialogo_alerta, null)
        view.findViewById<TextView>(R.id.tvTitulo).text = "Dispositivo Rechazado"
        view.findViewById<TextView>(R.id.tvMessage).text = 
            "Este dispositivo fue rechazado.\n\nContacte al administrador."
        view.findViewById<MaterialButton>(R.id.btnAceptar).visibility = View.GONE
        view.findViewById<MaterialButton>(R.id.btnCancelar).text = "Salir"
        
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(view)
            .setCancelable(false)
            .create()
        
        view.findViewById<MaterialButton>(R.id.btnCancelar).setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        
        showImmersive(dialog)
    }
    
    /**
     * Shows the device's MAC address and model so the device can be identified for authorization.
     * The accept button dismisses the dialog and runs either verificarAutorizacion or
     * solicitarAutorizacion in GlobalScope, depending on pendiente.
     */
    private fun mostrarDialogoAutorizacionConOpciones(pendiente: Boolean) {
        val view = LayoutInflater.from(this).inflate(R.layout.dialogo_alerta, null)
        view.findViewById<TextView>(R.id.tvTitulo).text = 
            if (pendiente) "Autorización pendiente" else "Dispositivo no autorizado"
        
        val tvDetalle = view.findViewById<TextView>(R.id.tvDetalle)
        tvDetalle.text = "MAC: ${Globales.obtenerDireccionMAC()}\nModelo: ${Build.MODEL}"
        tvDetalle.visibility = View.VISIBLE
        
        view.findViewById<TextView>(R.id.tvMessage).text = if (pendiente) {
            "Dispositivo registrado.\nAutorizalo desde POSBerry para continuar."
        } else {
            "Este dispositivo no está autorizado para usar OrdenAr."
        }
        
        val btnAceptar = view.findViewById<MaterialButton>(R.id.btnAceptar)
        val btnCancelar = view.findViewById<MaterialButton>(R.id.btnCancelar)
        
        if (pendiente) {
            btnAceptar.text = "Verificar"
        } else {
            btnAceptar.text = "Solicitar autorización"
        }
        btnCancelar.text = "Salir"
        
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(view)
            .setCancelable(false)
            .create()
        
        btnAceptar.setOnClickListener {
            if (pendiente) {
                dialog.dismiss()
                GlobalScope.launch { verificarAutorizacion(this@LoginActivity) }
            } else {
                dialog.dismiss()
                Toast.makeText(this, "Solicitando autorización...", Toast.LENGTH_SHORT).show()
                GlobalScope.launch { solicitarAutorizacion(this@LoginActivity) }
            }
        }
        
        // Salir leaves for MainActivity and closes this screen without changing the authorization
        // state.
        btnCancelar.setOnClickListener {
            dialog.dismiss()
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
        
        showImmersive(dialog)
    }

    companion object {
        /**
         * Log tag used by the signature check and the database-sync error logging.
         */
        const val TAG = "OrdenAr"
    }
}
