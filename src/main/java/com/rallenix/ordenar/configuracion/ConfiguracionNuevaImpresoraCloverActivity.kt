package com.rallenix.ordenar.configuracion

import android.accounts.Account
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.databinding.ActivityConfiguracionNuevaImpresoraCloverBinding
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v1.printer.job.ViewPrintJob

import java.util.UUID

class ConfiguracionNuevaImpresoraCloverActivity : BaseActivity() {

    private lateinit var binding: ActivityConfiguracionNuevaImpresoraCloverBinding

    private var impresora: ImpresoraConfig? = null
    private var fontSizeSeleccionado: Int? = null
    var  sUUID = ""
    var  sBluetooth = ""
    var  sUSB = ""
    var  sClover = ""
    var  numeroCaracteres = 32


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityConfiguracionNuevaImpresoraCloverBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configurarVentana()

        // Landscape uses the full-screen status bar with network health. Portrait uses the unified
        // bar without a back button.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                initializeNetworkHealth()
                initializeFullScreenStatusBar()
            }
            else -> {
                setupUnifiedStatusBar(true, false, true)
            }
        }


        sUUID = intent.getStringExtra("id") ?: ""

        setSupportActionBar(binding.topAppBar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Botón Atrás
        binding.topAppBar.setNavigationOnClickListener {
            onBackPressed()
        }

        val printerTypes = resources.getStringArray(R.array.list_printer_entries_clover)
        binding.spinnerTipo.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, printerTypes))


        val paperWidths = resources.getStringArray(R.array.list_paper_entries)
        binding.spinnerAncho.setAdapter(
            ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, paperWidths))

        // Actualizar texto cuando cambia el seekBar
        binding.seekBarTextSize?.addOnChangeListener { _, value, _ ->
            val sizeText = when (value.toInt()) {
                // Slider positions 0 to 2 map to small, medium and large. The value is held here
                // and copied into the config only on save.
                0 -> getString(R.string.Small)
                1 -> getString(R.string.medium)
                2 -> getString(R.string.big)
                else -> getString(R.string.unknown)
            }
            binding.textViewSelectedSize?.text = getString(R.string.size_, sizeText)

            // Guardar el tamaño de fuente seleccionado hasta que se guarde la impresora
            fontSizeSeleccionado = value.toInt()
        }

        // A missing "id" extra becomes "", and the lookup then serves as the create-or-edit
        // switch. A match loads that printer's fields and shows Delete.
        impresora = localPOS.impresoras.find { it.id == sUUID}
        impresora?.let {
            binding.editTextNombre.setText(it.sNombre)
            binding.buttonEliminar.visibility = View.VISIBLE

            // Cargar configuración existente
            binding.editTextWIFI.setText(it.sWIFI)
            // Bluetooth and USB have no fields on this screen. Their stored values are held here
            // and written back on save, so editing a printer never clears them.
            sBluetooth = it.sBluetooth
            sUSB = it.sUSB
            sClover = it.sClover
            binding.switchOmitLineFeed.isChecked = it.bOmitLineFeed
            binding.switchUseImageQR.isChecked = it.bUseImageQR
            binding.switchPrintLogo?.isChecked = it.bPrintLogo
            binding.switchOpenCashDrawer?.isChecked = it.bAbrirCajonDeDinero
            binding.switchEspaciosEnBlancoAlFinal?.isChecked = it.bEspaciosEnBlancoAlFinal

            // Cargar tipo de impresora
            // Buscar el índice del tipo de impresora por el valor
            val tipoValues = resources.getStringArray(R.array.list_printer_entry_values_clover)
            val tipoEntries = resources.getStringArray(R.array.list_printer_entries_clover)
            val tipoIndex = tipoValues.indexOf(it.sTipo)
            Log.d("ConfigPrinter", "Cargando impresora: tipo=${it.sTipo}, tipoIndex=$tipoIndex")
            if (tipoIndex >= 0) {
                // The type and paper spinners hold display labels, while the config stores values.
                // Labels and values are matched by index, so each entries array must stay in the
                // same order as its values array.
                binding.spinnerTipo.setText(tipoEntries[tipoIndex], false)
                // Si es interna, asegurarse de que sClover tenga el valor por defecto
                if (it.sTipo == "interna" && sClover.isEmpty()) {
                    sClover = "Default Clover Printer"
                }
            } else {
                // Si no se encuentra, intentar buscar "interna" como valor por defecto
                if (it.sTipo == "interna") {
                    // If "interna" is not in the values array, the label is written literally. It
                    // then has to match an entry for later lookups by label to resolve it.
                    binding.spinnerTipo.setText("Interna Clover", false)
                    // Asegurarse de que sClover tenga el valor por defecto si está vacío
                    if (sClover.isEmpty()) {
                        sClover = "Default Clover Printer"
                    }
                }
            }

            // Buscar el índice del ancho de papel por el valor
            val papelValues = resources.getStringArray(R.array.list_paper_entry_values)
            val papelEntries = resources.getStringArray(R.array.list_paper_entries)
            val papelIndex = papelValues.indexOf(it.sPapel)
            if (papelIndex >= 0) {
                binding.spinnerAncho.setText(papelEntries[papelIndex], false)
            }
            val fSize: Float
            // Si el tamaño guardado es 3, usar un valor por defecto según el dispositivo (1 en Clover Mini, 0 en los demás)
            if(Globales.isCloverMiniDevice()){
                fSize = 1.0f
            }
            else{
                fSize = 0.0f
            }
            // A saved fontSize of 3 is treated as "use the device default" rather than as a slider
            // position: 1 (medium) on Clover Mini, 0 (small) elsewhere. Any other saved value goes
            // straight to the slider.
            binding.seekBarTextSize.value = if(impresora == null || impresora!!.fontSize == 3) fSize else impresora!!.fontSize.toFloat()
        } ?: run {
            // A new printer starts from a default ImpresoraConfig with Delete hidden. Its id stays
            // empty until the first save.
            impresora = ImpresoraConfig()
            binding.buttonEliminar.visibility = View.GONE
        }

        mostrarOcultarBotones()

        binding.spinnerTipo.setOnItemClickListener { _, _, _, _ ->
            mostrarOcultarBotones()
            // Actualizar sClover cuando se selecciona impresora interna
            val tipoValues = resources.getStringArray(R.array.list_printer_entry_values_clover)
            val tipoEntries = resources.getStringArray(R.array.list_printer_entries_clover)
            val tipoIndex = tipoEntries.indexOf(binding.spinnerTipo.text.toString())
            // Each time the internal type is picked, sClover is reset to the default name. Any
            // other stored sClover value is overwritten.
            if (tipoIndex >= 0 && tipoValues[tipoIndex] == "interna") {
                // Si es interna, establecer el valor por defecto
                sClover = "Default Clover Printer"
            }
        }

        binding.buttonEliminar.setOnClickListener {
            val impresoraEliminar = localPOS.impresoras.find { it.id == sUUID }
            // The printer is removed by id and the list is persisted before the screen closes.
            localPOS.impresoras.remove(impresoraEliminar)
            localPOS.guardarImpresoras(this)

            finish()
        }

        binding.buttonProbar.setOnClickListener{
            testImpresora()
        }

        binding.buttonGuardar.setOnClickListener {
            // A name is required. The check returns before any field is written, so a rejected
            // save leaves the printer unchanged.
            if (binding.editTextNombre.text!!.isEmpty()) {
                Toast.makeText(this, "Por favor ingrese el Nombre del perfil.", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            impresora!!.sNombre = binding.editTextNombre.text.toString()
            // Guardar configuración
            impresora!!.sWIFI = binding.editTextWIFI.text.toString()
            impresora!!.sBluetooth = sBluetooth
            impresora!!.sUSB = sUSB
            impresora!!.sClover = sClover

            // Obtener el valor del tipo de impresora desde el array de valores
            val tipoValues = resources.getStringArray(R.array.list_printer_entry_values_clover)
            val tipoEntries = resources.getStringArray(R.array.list_printer_entries_clover)
            // Unlike sTipo, sConexion is always rewritten below. If the spinner text matches no
            // entry, sTipo keeps its previous value.
            val tipoIndex = tipoEntries.indexOf(binding.spinnerTipo.text.toString())
            if (tipoIndex >= 0) {
                impresora!!.sTipo = tipoValues[tipoIndex]
            }

            // Si es interna, guardar sConexion como "interna", sino como "wifi"
            if (impresora!!.sTipo == "interna") {
                impresora!!.sConexion = "interna"
            } else {
                impresora!!.sConexion = "wifi"
            }

            // These two switches are visible only for generica1. For any other type they are
            // forced to false, so a hidden switch cannot keep a value from before the type
            // changed.
            if(impresora!!.sTipo ==  "generica1") {
                impresora!!.bOmitLineFeed = binding.switchOmitLineFeed.isChecked
                impresora!!.bUseImageQR = binding.switchUseImageQR.isChecked
            }
            else{
                impresora!!.bOmitLineFeed = false
                impresora!!.bUseImageQR = false
            }
            impresora!!.bAbrirCajonDeDinero = binding.switchOpenCashDrawer.isChecked
            impresora!!.bPrintLogo = binding.switchPrintLogo.isChecked
            impresora!!.bEspaciosEnBlancoAlFinal = binding.switchEspaciosEnBlancoAlFinal.isChecked

            // Obtener el valor del ancho de papel desde el array de valores
            val papelValues = resources.getStringArray(R.array.list_paper_entry_values)
            val papelEntries = resources.getStringArray(R.array.list_paper_entries)
            val papelIndex = papelEntries.indexOf(binding.spinnerAncho.text.toString())
            if (papelIndex >= 0) {
                impresora!!.sPapel = papelValues[papelIndex]
            }

            // An empty id marks a printer that is not yet in the list. It gets a fresh UUID and is
            // added once. An existing printer is the same object found in localPOS.impresoras, so
            // edits reach the list without re-adding it.
            if (impresora!!.id == "") {
                impresora!!.id = UUID.randomUUID().toString()
                localPOS.impresoras.add(impresora!!)
            }
            impresora!!.bPrintLogo = binding.switchPrintLogo.isChecked
            fontSizeSeleccionado?.let { impresora!!.fontSize = it }
            localPOS.guardarImpresoras(this)

            // Only a save returns RESULT_OK. Delete and back finish without setting a result, so
            // the caller sees RESULT_CANCELED.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    fun mostrarOcultarBotones(){
        // Obtener el valor del tipo de impresora desde el array de valores
        val tipoValues = resources.getStringArray(R.array.list_printer_entry_values_clover)
        val tipoEntries = resources.getStringArray(R.array.list_printer_entries_clover)
        val tipoIndex = tipoEntries.indexOf(binding.spinnerTipo.text.toString())
        val sTipoImpresora = if (tipoIndex >= 0) tipoValues[tipoIndex] else ""
        Log.d("ConfigPrinter", "Tipo seleccionado: ${binding.spinnerTipo.text}, sTipoImpresora: $sTipoImpresora")
        // The font slider applies only to the internal printer, and the WiFi card to every other
        // type. An unmatched spinner text yields "", which shows the WiFi card and hides the
        // slider.
        binding.seekBarGroup?.visibility = if (sTipoImpresora == "interna") View.VISIBLE else View.GONE
        binding.wifiSectionCard?.visibility = if (sTipoImpresora != "interna") View.VISIBLE else View.GONE
        Log.d("ConfigPrinter", "WiFi card visible: ${binding.wifiSectionCard?.visibility == View.VISIBLE}")

        // Mostrar campo WiFi solo para generica1 o ellix40f, y contraseña solo para ellix40f
        binding.editTextWIFI?.parent?.parent?.let { (it as? View)?.visibility = if (sTipoImpresora == "generica1" || sTipoImpresora == "ellix40f") View.VISIBLE else View.GONE }
        // Visibility is set on the view two levels above each field, so the whole wrapper is
        // hidden with it, not just the input. The WiFi field shows only for generica1 and
        // ellix40f, the password only for ellix40f, and paper width for every type except
        // ellix40f.
        binding.editTextPrinterPassword?.parent?.parent?.let { (it as? View)?.visibility = if (sTipoImpresora == "ellix40f") View.VISIBLE else View.GONE }

        // Mostrar ancho de papel si NO es ellix40f
        binding.spinnerAncho?.parent?.parent?.let { (it as? View)?.visibility = if (sTipoImpresora != "ellix40f") View.VISIBLE else View.GONE }

        binding.buttonProbar?.visibility = View.VISIBLE

        binding.switchOmitLineFeed?.visibility = if(sTipoImpresora == "generica1") View.VISIBLE else View.GONE
        binding.switchUseImageQR?.visibility = if(sTipoImpresora == "generica1") View.VISIBLE else View.GONE
    }

    fun testImpresora() {
        // Obtener el valor del tipo de impresora desde el array de valores
        val tipoValues = resources.getStringArray(R.array.list_printer_entry_values_clover)
        val tipoEntries = resources.getStringArray(R.array.list_printer_entries_clover)
        val tipoIndex = tipoEntries.indexOf(binding.spinnerTipo.text.toString())
        val sTipoImpresora = if (tipoIndex >= 0) tipoValues[tipoIndex] else ""

        // Obtener el valor del ancho de papel desde el array de valores
        val papelValues = resources.getStringArray(R.array.list_paper_entry_values)
        val papelEntries = resources.getStringArray(R.array.list_paper_entries)
        val papelIndex = papelEntries.indexOf(binding.spinnerAncho.text.toString())

        numeroCaracteres = 32
        if (papelIndex >= 0) {
            // Paper width sets the character count: 80mm gives 42, and anything else, including an
            // unmatched spinner, keeps 32.
            numeroCaracteres = if (papelValues[papelIndex] == "80mm") 42 else 32
        }
        // Only the internal Clover printer can run a test. Other types only show a toast.
        if (sTipoImpresora == "interna") {
            // Ejecutar en un hilo separado para no bloquear la UI
            Thread {
                try {
                    // Crear un layout con el contenido del ticket de prueba
                    val layout = LinearLayout(this)
                    layout.orientation = LinearLayout.VERTICAL
                    layout.setPadding(0, 0, 0, 0)

                    // Obtener el tamaño de fuente seleccionado
                    val fontSize = binding.seekBarTextSize.value.toInt()

                    agregarLineaDivisoraClover(layout, numeroCaracteres)

                    // Espaciado mínimo entre cabecera y cuerpo
                    val espacioCuerpo = View(this)
                    espacioCuerpo.layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        2 // 2px de altura
                    )
                    espacioCuerpo.setBackgroundColor(Color.TRANSPARENT)
                    layout.addView(espacioCuerpo)

                    // Contenido del ticket de prueba
                    agregarLineaDivisoraClover(layout, numeroCaracteres)

                    agregarRowTituloClover(layout, "PRUEBA DE IMPRESIÓN", fontSize)
                    agregarRowTituloClover(layout, "POSBerry", fontSize)

                    agregarLineaDivisoraClover(layout, numeroCaracteres)

                    agregarRowClover(layout, "Impresora: ${binding.editTextNombre.text}", fontSize)
                    agregarRowClover(layout, "Tipo: Interna Clover", fontSize)
                    agregarRowClover(layout, "Tamaño de fuente: ${
                        when (fontSize) {
                            0 -> "Pequeño"
                            1 -> "Mediano"
                            2 -> "Grande"
                            else -> "Por defecto"
                        }
                    }", fontSize)
                    agregarRowClover(layout, "Fecha: ${Globales.toFechaTicket(
                        Globales.now()
                    )}", fontSize)

                    agregarLineaDivisoraClover(layout, numeroCaracteres)

                    agregarRowClover(layout, "Este es un texto de prueba para", fontSize)
                    agregarRowClover(layout, "verificar la configuración de la", fontSize)
                    agregarRowClover(layout, "impresora Clover interna.", fontSize)

                    agregarLineaDivisoraClover(layout, numeroCaracteres)

                    // Five blank rows add feed space after the last divider.
                    agregarRowClover(layout, " ", fontSize)
                    agregarRowClover(layout, " ", fontSize)
                    agregarRowClover(layout, " ", fontSize)
                    agregarRowClover(layout, " ", fontSize)
                    agregarRowClover(layout, " ", fontSize)

                    // Obtener la cuenta de Clover
                    val account: Account? = try {
                        CloverAccount.getAccount(this)
                    } catch (e: Exception) {
                        Log.e("ConfigPrinter", "Error obteniendo cuenta Clover: ${e.message}")
                        null
                    }

                    if (account != null) {
                        // Determinar el ancho de impresión según el tipo de dispositivo
                        val printWidth = if (Globales.isCloverMiniDevice()) {
                            384 // Clover Mini usa 384 píxeles
                        } else {
                            576 // Otros dispositivos Clover usan 576 píxeles
                        }

                        // Usar ViewPrintJob para imprimir
                        val viewPrintJob = ViewPrintJob.Builder()
                            .view(layout, printWidth)
                            .build()

                        // The application context is used for the print call, so the job does not
                        // hold a reference to this Activity.
                        viewPrintJob.print(applicationContext, account)

                        // Mostrar mensaje de éxito en el hilo principal
                        runOnUiThread {
                            Toast.makeText(this, "Prueba de impresión enviada correctamente", Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        runOnUiThread {
                            Toast.makeText(this, "No se encontró cuenta de Clover para imprimir", Toast.LENGTH_LONG).show()
                        }
                    }

                } catch (e: Exception) {
                    Log.e("CLOVERPRINTER", e.message ?: "Error al imprimir")
                    runOnUiThread {
                        Toast.makeText(this, "Error al imprimir: ${e.message}", Toast.LENGTH_LONG).show()
                    }
                }
            }.start()
        } else {
            // Para otros tipos de impresoras, mostrar un mensaje informativo
            Toast.makeText(this, "La prueba de impresora no está disponible para este tipo de impresora.", Toast.LENGTH_LONG).show()
        }
    }


    /**
     * Función auxiliar para agregar una fila de texto al layout
     */
    private fun agregarRowClover(
        body: LinearLayout,
        texto: String,
        fontSize: Int = -1
    ) {
        // Obtener el tamaño de fuente seleccionado si no se especifica
        val selectedFontSize = if (fontSize == -1) {
            // Usar el tamaño de fuente guardado en la configuración de la impresora
            // Si no hay configuración de impresora, usar "Mediano" como valor por defecto
            impresora?.fontSize ?: 1 // 1 = Mediano por defecto
        } else {
            fontSize
        }

        // Determinar el factor de escala según el dispositivo
        val scaleFactor = getFontScaleFactor()

        // Tamaños de fuente ajustados para que se vean proporcionales
        val textSize = when (selectedFontSize) {
            // Body sizes in sp are scaled per device. With factor 0.6 (not Mini), 0/1/2 give 5.4,
            // 9 and 10.8 sp; on Mini they stay 9, 15 and 18. The else branch (e.g. 3) skips the
            // factor, so it gives 15 sp on Mini and 9 sp elsewhere.
            0 -> 9f * scaleFactor
            1 -> 15f * scaleFactor
            2 -> 18f * scaleFactor
            else -> if (Globales.isCloverMiniDevice()) {
                15f // Tamaño más grande para Clover Mini
            } else {
                9f
            }
        }

        val textView = TextView(this)
        textView.text = texto
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTypeface(LocalPOS.getTypeface(), Typeface.NORMAL)
        textView.setTextColor(Color.BLACK)
        body.addView(textView)
    }

    /**
     * Función auxiliar para agregar una línea divisoria al layout
     */
    private fun agregarLineaDivisoraClover(body: LinearLayout, caracteres: Int) {
        val linea = View(this)
        linea.layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            1
        )
        linea.setBackgroundColor(Color.BLACK)
        body.addView(linea)
    }

    /**
     * Función auxiliar para agregar una fila de título al layout
     */
    private fun agregarRowTituloClover(
        body: LinearLayout,
        texto: String,
        fontSize: Int = -1
    ) {
        // Obtener el tamaño de fuente seleccionado si no se especifica
        val selectedFontSize = if (fontSize == -1) {
            // Usar el tamaño de fuente guardado en la configuración de la impresora
            // Si no hay configuración de impresora, usar "Mediano" como valor por defecto
            impresora?.fontSize ?: 1 // 1 = Mediano por defecto
        } else {
            fontSize
        }

        // Determinar el factor de escala según el dispositivo
        val scaleFactor = getFontScaleFactor()

        // Tamaños de fuente más grandes para títulos ajustados para que se vean proporcionales
        val textSize = when (selectedFontSize) {
            // Title sizes use the same scaling. With factor 0.6, 0/1/2 give 9.6, 13.2 and 16.2 sp;
            // on Mini they stay 16, 22 and 27. The unscaled fallback is 20 sp on Mini and 15 sp
            // elsewhere.
            0 -> 16f * scaleFactor
            1 -> 22f * scaleFactor
            2 -> 27f * scaleFactor
            else -> if (Globales.isCloverMiniDevice()) {
                20f // Tamaño más grande para Clover Mini
            } else {
                15f
            }
        }

        val textView = TextView(this)
        textView.text = texto
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        textView.setTypeface(LocalPOS.getTypeface(), Typeface.BOLD)
        textView.setTextColor(Color.BLACK)
        textView.gravity = Gravity.CENTER
        body.addView(textView)
    }

    /**
     * Función para determinar el factor de escala de fuente según el dispositivo Clover
     */
    private fun getFontScaleFactor(): Float {
        // This factor is applied only to sizes 0 to 2 in the row helpers. The fallback sizes are
        // already per device and are not scaled again.
        return if (Globales.isCloverMiniDevice()) {
            1.0f // Sin escala para Clover Mini
        } else {
            0.6f // Fuente al 60% para otros dispositivos Clover
        }
    }

}
