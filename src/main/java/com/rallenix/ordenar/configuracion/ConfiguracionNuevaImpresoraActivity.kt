/*
 * Edits one printer profile and can print a test ticket from the values on screen. onCreate trims
 * the type list for this device, loads the profile named by the "id" extra (or a new
 * ImpresoraConfig) into the form, and wires the buttons. The type, connection and paper fields
 * show labels that are mapped back to stored keys through printerList and parallel resource
 * arrays. mostrarOcultarBotones shows only the inputs that the chosen type and connection need.
 * sBluetooth and sUSB hold what the picker activities return until Guardar copies the whole form
 * into the profile, persists it with guardarImpresoras and returns RESULT_OK.
 */
package com.rallenix.ordenar.configuracion

import HPRTAndroidSDK.HPRTPrinterHelper
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.databinding.ActivityConfiguracionNuevaImpresoraBinding
import java.util.UUID

// Acción del intent para solicitar permiso USB
private const val ACTION_USB_PERMISSION = "com.rallenix.ordenar.USB_PERMISSION"

class ConfiguracionNuevaImpresoraActivity : BaseActivity() {
    private lateinit var binding: ActivityConfiguracionNuevaImpresoraBinding

    /**
     * For an existing profile this is the same object held in LocalPOS.localPOS.impresoras, so
     * saving changes it in place and needs no add. A new one stays outside the list until it is
     * saved.
     */
    private lateinit var impresora: ImpresoraConfig;
    /**
     * Maps each stored type key to its label, and onCreate drops the entries this device cannot
     * use. The map keeps insertion order, which becomes the dropdown order. Labels must stay
     * unique because obtenerKeyImpresora looks up a key by its label.
     */
    var printerList = mutableMapOf(
        "generica1" to "Generica 1",
        "iposprinter" to "Interna Clover",
        "posprinterdriver" to "POSPrinterDriver",
        "fiscal" to "Fiscal (Bixolon)",
        "hasar2dagen" to "Fiscal (Hasar)",
        "ellix40f" to "Fiscal (Sam4s)"
    )
    var printerNames = mutableListOf<String>()

    /**
     * Id passed in the intent extra "id"; empty means a new profile, and Eliminar removes the list
     * entry whose id matches it.
     */
    var sUUID = ""

    /**
     * Bluetooth address and USB device name chosen so far; loaded from the profile and replaced by
     * onActivityResult.
     */
    var sBluetooth=""
    var sUSB=""

    /**
     * Dash count for the test ticket's rule lines. testImpresora sets it from the paper width (32,
     * or 46 for 80mm), and the USB receiver reads it later, once permission is granted.
     */
    var numeroCaracteres=32

    /**
     * Request codes matched only inside this activity's onActivityResult.
     */
    companion object {
        const val requestUSB=1
        const val requestBluetooth=2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityConfiguracionNuevaImpresoraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configurarVentana()

        // Configurar la barra de estado según la orientación
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            setupUnifiedStatusBar(true, false, true)
        } else {
            initializeNetworkHealth()
            initializeFullScreenStatusBar()
        }

        //ocultamos algunas de las impresoras que no se usan
        if (!Globales.esClover(this)) {
            printerList.remove("iposprinter")
        }
        if (!Globales.tienePOSPrinterDriver(this)) {
            printerList.remove("posprinterdriver")
        }
        // A LocalPOS with iTipo 3 hides all three fiscal types.
        if (LocalPOS.localPOS.iTipo==3){ //con este tipo de POS se ocultan las impresoras fiscales
            printerList.remove("fiscal")
            printerList.remove("hasar2dagen")
            printerList.remove("ellix40f")
        }


        printerNames = printerList.values.toMutableList()
        setSupportActionBar(binding.topAppBar);
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed() //va hacia atras con su misma animación
        }

        //Ponemos los datos en el spinner Tipo
        val adapter = ArrayAdapter(
            this,
            R.layout.spinner_dropdown_item,
            printerNames
        )
        binding.spinnerTipo.setAdapter(adapter);

        //Ponemos los datos en el spinner Conexion
        val adapter2 = ArrayAdapter(
            this,
            R.layout.spinner_dropdown_item,
            resources.getStringArray(R.array.list_connection_entries)
        )
        binding.spinnerConexion.setAdapter(adapter2);


        //Ponemos los datos en el spinner Ancho
        val adapter3 = ArrayAdapter(
            this,
            R.layout.spinner_dropdown_item,
            resources.getStringArray(R.array.list_paper_entries)
        )
        binding.spinnerAncho.setAdapter(adapter3);


        sUUID = intent.getStringExtra("id") ?: "";
        // When nothing matches, including an empty sUUID when no profile has an empty id, a new
        // ImpresoraConfig is started and Eliminar is hidden.
        val encontrada = LocalPOS.localPOS.impresoras.find { it.id == sUUID }
        if (encontrada == null) {
            impresora = ImpresoraConfig()
            binding.buttonEliminar.visibility = View.GONE
        } else {
            impresora = encontrada
            binding.editTextNombre.setText(impresora.sNombre)
            binding.buttonEliminar.visibility = View.VISIBLE
            binding.editTextWIFI.setText(impresora.sWIFI)
            binding.editTextPrinterPassword.setText(impresora.sClave)
            sBluetooth= impresora.sBluetooth
            sUSB= impresora.sUSB
            binding.switchOmitLineFeed.isChecked = impresora.bOmitLineFeed
            binding.switchUseImageQR.isChecked = impresora.bUseImageQR
            // A type missing from printerList shows its raw key instead. obtenerKeyImpresora then
            // finds no label for it, so saving without picking again stores generica1.
            val sTipoNombre=printerList[impresora.sTipo] ?: impresora.sTipo
            // The false argument sets the text without filtering the dropdown.
            binding.spinnerTipo.setText(sTipoNombre,false)

            //Obtenemos los valores y nombres de los spinner Conexion
            var list_connection_entry_values=resources.getStringArray(R.array.list_connection_entry_values)
            var list_connection_entries=resources.getStringArray(R.array.list_connection_entries)
            // The stored value is located in the values array and the label at the same index is
            // shown; a value not in the array (index -1) leaves the field as it was.
            val iTipoConex=list_connection_entry_values.indexOf(impresora.sConexion)
            if (iTipoConex>=0) binding.spinnerConexion.setText(list_connection_entries[iTipoConex],false)

            //Obtenemos los valores y nombres de los spinner Papel
            var list_paper_entry_values=resources.getStringArray(R.array.list_paper_entry_values)
            var list_paper_entries=resources.getStringArray(R.array.list_paper_entries)
            val iTipoPape=list_paper_entry_values.indexOf(impresora.sPapel)
            if (iTipoPape>=0) binding.spinnerAncho.setText(list_paper_entries[iTipoPape],false)
        }

        //Actualizamos la pantalla cada vez que el spinner cambia
        binding.spinnerConexion.setOnItemClickListener { _, _, _, _ ->
            mostrarOcultarBotones()
        }
        binding.spinnerTipo.setOnItemClickListener { _, _, _, _ ->
            mostrarOcultarBotones()
        }

        // The pickers reply through onActivityResult with the chosen USB device name or Bluetooth
        // address.
        binding.buttonUSB.setOnClickListener {
            val intent = Intent(this, USBListActivity::class.java)
            startActivityForResult(intent,requestUSB)
        }
        binding.buttonBluetooth.setOnClickListener {
            val intent = Intent(this, DeviceListActivity::class.java)
            startActivityForResult(intent,requestBluetooth)
        }
        // Removes by sUUID, saves the list and closes without setting a result. If nothing
        // matches, the saved list is unchanged.
        binding.buttonEliminar.setOnClickListener {
            val localPOS=LocalPOS.localPOS
            var listaImpresoras = localPOS.impresoras
            var iparar = listaImpresoras.find{sUUID==it.id}
            listaImpresoras.remove(iparar)
            localPOS.guardarImpresoras(this)
            finish();
        }
        binding.buttonProbar.setOnClickListener {
            testImpresora()
        }

        binding.buttonGuardar.setOnClickListener {
            // Only a non-null, empty name stops the save, with a message asking for the profile
            // name.
            if (binding.editTextNombre.text?.isEmpty() == true){
                Toast.makeText(this,"Por favor ingrese el Nombre del perfil.",Toast.LENGTH_LONG).show()
            } else {
                // Guardar las propiedades en el objeto impresora
                impresora.sNombre = binding.editTextNombre.text.toString()
                impresora.sWIFI = binding.editTextWIFI.text.toString()
                impresora.sClave = binding.editTextPrinterPassword.text.toString()
                impresora.sBluetooth = sBluetooth
                impresora.sUSB = sUSB
                // The type key comes from the dropdown label. The line-feed and QR-image switches
                // are kept only for generica1 and cleared for every other type.
                impresora.sTipo = obtenerKeyImpresora()
                if (impresora.sTipo=="generica1"){
                    impresora.bOmitLineFeed=binding.switchOmitLineFeed.isChecked
                    impresora.bUseImageQR=binding.switchUseImageQR.isChecked
                } else {
                    impresora.bOmitLineFeed=false
                    impresora.bUseImageQR=false
                }
                val PrinterPOSDriverPackageName = "com.fidelier.posprinterdriver"
                // Saving a posprinterdriver profile needs the driver app installed. Otherwise the
                // toast shows and the handler returns before guardarImpresoras runs or a result is
                // set.
                if (impresora.sTipo== "posprinterdriver"){
                    if (!Globales.tienePOSPrinterDriver(this)){
                        Toast.makeText(this,"Por favor instale POSPrinterDriver (${PrinterPOSDriverPackageName}).",Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }
                }

                // Fiscal types have a fixed connection that ignores the dropdown: hasar2dagen and
                // ellix40f use wifi, and fiscal uses bluetooth.
                if (impresora.sTipo=="hasar2dagen"){
                    impresora.sConexion= "wifi"
                } else if (impresora.sTipo=="ellix40f"){
                    impresora.sConexion= "wifi"
                } else if (impresora.sTipo=="fiscal"){
                    impresora.sConexion= "bluetooth"
                } else {

                    val list_connection_entry_values =
                        resources.getStringArray(R.array.list_connection_entry_values)
                    val list_connection_entries = resources.getStringArray(R.array.list_connection_entries)
                    val currentConnectionId = binding.spinnerConexion.text.toString()
                    // The shown label is found in list_connection_entries and the value at the
                    // same index is stored. A label that is not found, such as an empty field,
                    // stores wifi.
                    val index = list_connection_entries.indexOf(currentConnectionId)
                    impresora.sConexion = if (index >= 0) {
                        list_connection_entry_values[index]
                    } else {
                        "wifi" // Valor por defecto
                    }
                }

                //Obtenemos valor de Papel
                val list_paper_entry_values =
                    resources.getStringArray(R.array.list_paper_entry_values)
                val list_paper_entries = resources.getStringArray(R.array.list_paper_entries)
                val currentPaperId = binding.spinnerAncho.text.toString()
                val index2 = list_paper_entries.indexOf(currentPaperId)
                // Same label-to-value mapping for paper, falling back to 58mm.
                impresora.sPapel = if (index2 >= 0) {
                    list_paper_entry_values[index2]
                } else {
                    "58mm" // Valor por defecto
                }


                //grabamos la impresora en las impresoras
                val localPOS = LocalPOS.localPOS;
                var listaImpresoras = localPOS.impresoras
                // An empty id marks a profile not yet in the list, so it gets a random UUID and is
                // appended. On a second save the id is no longer empty, so the profile is not
                // added twice.
                if (impresora.id == "") {
                    impresora.id = UUID.randomUUID().toString()
                    listaImpresoras.add(impresora)
                }
                impresora.sClave = binding.editTextPrinterPassword.text.toString()
                //Grabamos la impresora
                localPOS.guardarImpresoras(this)

                // Si no hay impresora por defecto, se usa la primera de la lista
                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
                // When no default ticket printer is stored under "printer", the first profile in
                // the list becomes the default and the print mode is set to "normal". These are
                // the same keys the printer settings fragment edits, and the first profile need
                // not be the one just saved.
                var printer = sharedPreferences.getString("printer","")
                if (printer == ""){
                    val editor = sharedPreferences.edit()
                    editor.putString("printer",LocalPOS.localPOS.impresoras[0].id)
                    editor.putString("print","normal")
                    editor.apply()
                }

                // RESULT_OK tells the caller that a profile was saved.
                val result: Intent? = Intent()
                setResult(RESULT_OK, result)
                finish()
            }
        }

        // Runs once after the form is filled, so an edited profile opens with its inputs already
        // shown or hidden.
        mostrarOcultarBotones();

    }

    /**
     * Reverse lookup from the shown label to its key in the trimmed printerList. The first match
     * wins, and an unknown or empty label gives generica1.
     */
    fun obtenerKeyImpresora():String{
        var sTipoNombre=binding.spinnerTipo.text.toString()
        var impresorasFiltradas = printerList.filter { it.value == sTipoNombre }
        var key=impresorasFiltradas.keys.firstOrNull()
        if (key==null) key="generica1"
        return key!!
    }

    /**
     * Reads the connection label and type key from the form on each call and shows only the inputs
     * they need; it keeps no state of its own.
     */
    fun mostrarOcultarBotones(){
        //actualizamos los botones de conexion
        val list_connection_entry_values = resources.getStringArray(R.array.list_connection_entry_values)
        val list_connection_entries = resources.getStringArray(R.array.list_connection_entries)
        var conexion = ""
        val currentConnectionId = binding.spinnerConexion.text.toString()
        val index = list_connection_entries.indexOf(currentConnectionId)

        conexion = if (index >= 0) {
            list_connection_entry_values[index]
        } else {
            "" // Valor por defecto
        }

        var key=obtenerKeyImpresora()

        // && binds tighter than ||, so fiscal shows the Bluetooth button for any connection, and
        // hasar2dagen or ellix40f show the WiFi field the same way two lines below. For generica1
        // the connection must match.
        binding.buttonBluetooth.visibility = if (conexion=="bluetooth" && key=="generica1" || key=="fiscal"){View.VISIBLE}else{View.GONE}
        binding.buttonUSB.visibility = if (conexion=="usb" && key=="generica1"){View.VISIBLE}else{View.GONE}
        binding.wifiLayout.visibility = if (conexion=="wifi" && key=="generica1" || key=="hasar2dagen" || key=="ellix40f"){View.VISIBLE}else{View.GONE}
        //para la impresora fiscal no vamos a necesitar caracteres por linea
        binding.textViewPapel.visibility = if (key!="ellix40f"){View.VISIBLE}else{View.GONE}
        binding.spinnerAnchoLayout.visibility = if (key!="ellix40f"){View.VISIBLE}else{View.GONE}
        binding.switchOmitLineFeed.visibility = if (key=="generica1"){View.VISIBLE}else{View.GONE}
        binding.switchUseImageQR.visibility = if (key=="generica1"){View.VISIBLE}else{View.GONE}

        // The password field is only for ellix40f, which also hides the paper field above.
        binding.passwordLayout.visibility = if (key=="ellix40f"){View.VISIBLE}else{View.GONE}

        binding.textViewConexion.visibility = if (key=="generica1"){View.VISIBLE}else{View.GONE}
        binding.spinnerConexionLayout.visibility = if (key=="generica1"){View.VISIBLE}else{View.GONE}

        // The card depends on the visibilities set above, so it must be computed last; it hides
        // when none of its four inputs is shown.
        binding.connectionCard.visibility =
            if (binding.buttonBluetooth.visibility == View.VISIBLE ||
                binding.buttonUSB.visibility == View.VISIBLE ||
                binding.wifiLayout.visibility == View.VISIBLE ||
                binding.passwordLayout.visibility == View.VISIBLE) View.VISIBLE else View.GONE
    }

    /**
     * Keeps the picker's answer only on RESULT_OK; nothing reaches the profile until Guardar.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == requestBluetooth && resultCode == RESULT_OK) {
            sBluetooth = data!!.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS)!!
        }
        if(requestCode == requestUSB && resultCode == RESULT_OK) {
            sUSB = data!!.getStringExtra("deviceName")!!
        }
    }


    /**
     * Receives the USB permission answer requested in testImpresora. When permission is granted
     * for a device, it prints the same test ticket as the WiFi and Bluetooth paths, over that USB
     * device.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val ACTION_USB_PERMISSION = "com.rallenix.ordenar.USB_PERMISSION"
            if (ACTION_USB_PERMISSION == intent.action) {
                synchronized(this) {
                    val device = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (device != null) {
                            try {
                                // Any nonzero return is treated as a failed connection, and
                                // nothing is printed.
                                var ret: Int = HPRTPrinterHelper.PortOpen(device)
                                if (ret != 0) {
                                    Toast.makeText(context, "Printer connection error!", Toast.LENGTH_LONG).show()
                                } else {
                                    Toast.makeText(context, "Printer connected", Toast.LENGTH_LONG).show()

                                    HPRTPrinterHelper.SetTextLineSpace(1.toByte())
                                    // A rule line of numeroCaracteres dashes, then the banner,
                                    // another rule, three blank lines and a cut; the port is
                                    // closed after the cut.
                                    HPRTPrinterHelper.PrintText(Globales.repetirCaracter('-',numeroCaracteres)+"\n", 0, 0, 0);
                                    HPRTPrinterHelper.PrintText("POSBerry", 0, 0, 0);
                                    HPRTPrinterHelper.PrintText(Globales.repetirCaracter('-',numeroCaracteres)+"\n", 0, 0, 0);
                                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                                    HPRTPrinterHelper.CutPaper(1);
                                    HPRTPrinterHelper.PortClose();
                                }
                            } catch (e: java.lang.Exception) {
                                Log.e("USBPRINTER", e.message ?: "Exception sin mensaje")
                                Toast.makeText(context, "Bluetooth Error!", Toast.LENGTH_LONG)
                                    .show()
                            }
                        }
                    } else {
                        // A denied permission only logs the device.
                        Log.d("USB", "permission denied for device $device")
                    }
                }
            }
        }
    }

    /**
     * Tests with the values currently on screen, not the saved profile, so a profile can be
     * checked before Guardar. Each call registers usbReceiver for the permission action.
     */
    fun testImpresora() {
        val mUsbManager = getSystemService(Context.USB_SERVICE) as UsbManager
        val ACTION_USB_PERMISSION = "com.rallenix.ordenar.USB_PERMISSION"
        // Mutable, so the system can add the device and the grant to the answer; FLAG_MUTABLE
        // exists from API 31, where PendingIntents must declare mutability.
        val flags =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls, updating
        // its extras.
        val permissionIntent =
            PendingIntent.getBroadcast(this, 0, Intent(ACTION_USB_PERMISSION), flags)
        val filter = IntentFilter(ACTION_USB_PERMISSION)
        registerReceiver(usbReceiver, filter)

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        //Obtenemos la conexion
        //Obtenemos los valores y nombres de los spinner Conexion
        val list_connection_entry_values =
            resources.getStringArray(R.array.list_connection_entry_values)
        val list_connection_entries = resources.getStringArray(R.array.list_connection_entries)
        val currentConnectionId=binding.spinnerConexion.text.toString()
        val index = list_connection_entries.indexOf(currentConnectionId)
        val conexion = if (index >= 0) {
            list_connection_entry_values[index]
        } else {
            "" // Valor por defecto
        }

        var key=obtenerKeyImpresora()

        //Obtenemos valor de Papel
        val list_paper_entry_values = resources.getStringArray(R.array.list_paper_entry_values)
        val list_paper_entries = resources.getStringArray(R.array.list_paper_entries)
        val currentPaperId=binding.spinnerAncho.text.toString()
        val index2 = list_paper_entries.indexOf(currentPaperId)
        val papel = if (index2 >= 0) {
            list_paper_entry_values[index2]
        } else {
            "58mm" // Valor por defecto
        }

        // Reset to 32 on each call so that an earlier 80mm test does not carry over; 80mm paper
        // gives 46.
        numeroCaracteres=32
        if (papel=="80mm") {
            numeroCaracteres=46
        }

        // The USB path only asks for permission here; printing happens in usbReceiver once the
        // system answers.
        if (key== "generica1" && conexion=="usb") {
            // Request permission to use the USB Device
            val deviceList = mUsbManager.deviceList // Obtener la lista de dispositivos USB conectados
            // UsbManager.deviceList is keyed by device name, which is what the USB picker returned
            // into sUSB. If that device is not attached, nothing happens.
            val device = deviceList[sUSB]
            if (device != null) {
                mUsbManager.requestPermission(device, permissionIntent)
            }
        } else if (key== "generica1" && conexion=="wifi") {
            try {
                // The port string is the driver's comma-separated form: "WiFi", then the host
                // typed in the form, then port 9100.
                var sWIFI="WiFi,"+ binding.editTextWIFI.text.toString() +",9100"

                var ret: Int = HPRTPrinterHelper.PortOpen(sWIFI)
                if (ret != 0) {
                    Toast.makeText(this, "Printer connection error!", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "Printer connected", Toast.LENGTH_LONG).show()

                    HPRTPrinterHelper.SetTextLineSpace(1.toByte())
                    HPRTPrinterHelper.PrintText(Globales.repetirCaracter('-', numeroCaracteres)+"\n", 0, 0, 0);
                    HPRTPrinterHelper.PrintText("POSBerry", 0, 0, 0);
                    HPRTPrinterHelper.PrintText(Globales.repetirCaracter('-', numeroCaracteres)+"\n", 0, 0, 0);
                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                    HPRTPrinterHelper.CutPaper(1);
                    HPRTPrinterHelper.PortClose();
                }
            } catch (e: java.lang.Exception) {
                Log.e("WIFIPRINTER", e.message ?: "Exception sin mensaje")
                Toast.makeText(this, "WiFi Error!", Toast.LENGTH_LONG).show()
            }
        } else if (key== "generica1" && conexion=="bluetooth") {
            try {
                // Uses the address from the Bluetooth picker or from the loaded profile, as it
                // stands.
                var sBluetoothPort="Bluetooth,"+ sBluetooth

                var ret: Int = HPRTPrinterHelper.PortOpen(sBluetoothPort)
                if (ret != 0) {
                    Toast.makeText(this, "Printer connection error!", Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this, "Printer connected", Toast.LENGTH_LONG).show()

                    HPRTPrinterHelper.SetTextLineSpace(1.toByte())
                    HPRTPrinterHelper.PrintText(Globales.repetirCaracter('-', numeroCaracteres)+"\n", 0, 0, 0);
                    HPRTPrinterHelper.PrintText("POSBerry", 0, 0, 0);
                    HPRTPrinterHelper.PrintText(Globales.repetirCaracter('-', numeroCaracteres)+"\n", 0, 0, 0);
                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                    HPRTPrinterHelper.PrintText("     \n", 0, 0, 0)
                    HPRTPrinterHelper.CutPaper(1);
                    HPRTPrinterHelper.PortClose();
                }
            } catch (e: java.lang.Exception) {
                Log.e("BLUETOOTHPRINTER", e.message ?: "Exception sin mensaje")
                Toast.makeText(this, "Bluetooth Error!", Toast.LENGTH_LONG).show()
            }
        } else if (key== "posprinterdriver") {
            val PrinterPOSDriverPackageName = "com.fidelier.posprinterdriver"
            if (!Globales.tienePOSPrinterDriver(this)){
                Toast.makeText(this,"Por favor instale POSPrinterDriver (${PrinterPOSDriverPackageName}).",Toast.LENGTH_LONG).show()
                return
            }
            // The $...$ tokens are markup for the driver app to interpret; this code sends the
            // text unchanged.
            sendDataToDefaultPrinter("\$big\$This is a printer test\$intro\$posprinterdriver.com\$intro\$a" +
                    " á à ä e é è ë i í ì ï o ó ò ö u ú ù ü \$intro\$\$cut\$\$intro\$")
        }
    }

    /**
     * Sends plain text with ACTION_SEND, limited to the driver package by setPackage, so no
     * chooser appears. startActivity throws if no app handles it, which is why the caller checks
     * for the driver first.
     */
    private fun sendDataToDefaultPrinter(textoToSend: String) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, textoToSend)
        sendIntent.type = "text/plain"
        sendIntent.setPackage("com.fidelier.posprinterdriver")
        startActivity(sendIntent)
    }


}
