/*
 * Builds the printer settings screen in code, with two list preferences: the print mode under key
 * "print" and the ticket printer under key "printer". The printer choices come from the profiles
 * held by LocalPOS. The preference library saves each choice in default shared preferences, which
 * is also where ConfiguracionNuevaImpresoraActivity seeds "printer" and "print" when no printer is
 * stored. A tap on a key built from a bluetooth or usb prefix plus extraText opens a device
 * picker, and onActivityResult writes the picked address or device name under that same key.
 */
package com.rallenix.ordenar.configuracion

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R

/**
 * Fragment de preferencias de impresoras
 * Maneja la configuración de impresoras Bluetooth y USB
 */
class ConfiguracionImpresorasFragment : PreferenceFragmentCompat() {

    private var extraText = ""
    /**
     * Fetched once in the init block when the fragment is constructed, so onCreatePreferences
     * lists the printers LocalPOS holds at that point.
     */
    var localPOS: LocalPOS

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)

        // Never added to the screen; it only loads the print icon that both list preferences
        // reuse.
        val imprimirEn = Preference(context)
        imprimirEn.icon =
            ContextCompat.getDrawable(
                context,
                R.drawable.ic_print_black_24dp
            )


        var listaNombres:MutableList<String> = mutableListOf<String>()
        var listaIDs:MutableList<String> = mutableListOf<String>()

        // Names and ids are filled in step so that index i of the entries matches index i of the
        // values, and the leading "Ninguna" maps to an empty id. With profiles Caja (a1) and
        // Cocina (b2), the entries are [Ninguna, Caja, Cocina] and the values are ["", a1, b2].
        listaNombres.add("Ninguna")
        listaIDs.add("")

        for (i in 0 until localPOS.impresoras.size) {
            listaNombres.add(localPOS.impresoras[i].sNombre)
            listaIDs.add(localPOS.impresoras[i].id)
        }



        val prefImprimirEn = ListPreference(context)
        prefImprimirEn.key = "print"
        prefImprimirEn.title =  getString(R.string.settings_printer_print_mode_title)
        prefImprimirEn.setSummary(getString(R.string.settings_printer_prin_mode_subtitle))
        prefImprimirEn.icon = imprimirEn.icon

        // Display labels and stored values are parallel arrays, so choosing "Normal" stores
        // "normal" under key "print".
        var valoresImprimirEn = arrayOf<CharSequence>(
            "Manual",
            "Normal"
        )

        var valoresImprimirEnID = arrayOf<CharSequence>(
            "manual",
            "normal"
        )

        prefImprimirEn.setEntries(valoresImprimirEn)
        prefImprimirEn.setEntryValues(valoresImprimirEnID)


        val impresorasTicket = ListPreference(context)
        impresorasTicket.key = "printer"
        impresorasTicket.title = getString(R.string.settings_ticket_printer_title)
        impresorasTicket.setSummary(getString(R.string.settings_ticket_printer_subtitle))
        impresorasTicket.icon = imprimirEn.icon

        val strings = listaNombres.toTypedArray()
        impresorasTicket.setEntries(strings)

        val stringsIDs = listaIDs.toTypedArray()
        impresorasTicket.setEntryValues(stringsIDs)

        screen.addPreference(prefImprimirEn)
        screen.addPreference(impresorasTicket)

        preferenceScreen = screen
    }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        val key: String = preference!!.key

        // The Bluetooth key opens DeviceListActivity and the USB key opens USBListActivity. Each
        // returns true to mark the click as handled, and any other key falls through to false.
        if (key == "bluetoothprinter_" + extraText) {
            // connect to Bluetooth printer
            val openBluetoothSettings = Intent(
                context,
                DeviceListActivity::class.java
            )
            startActivityForResult(
                openBluetoothSettings,
                requestBluetooth
            )
            return true

        }
        else if (key == "usbprinter_" + extraText) {
            // connect to printer via USB
            val openUSBSettings = Intent(context, USBListActivity::class.java)
            startActivityForResult(openUSBSettings, requestUSB)
            return true

        }
        return false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) { // update our preference from the DeviceListActivity with the selected
        // printer
        super.onActivityResult(requestCode, resultCode, data)

        // Only an OK result is stored. The non-null assertions expect the picker to always include
        // its extra, and commit writes synchronously.
        if (requestCode == requestBluetooth && resultCode == Activity.RESULT_OK) {
            val prefs: SharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this.context)
            val prefEditor = prefs.edit()
            prefEditor.putString(
                "bluetoothprinter_" + extraText,
                data!!.getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS)!!
            )
            prefEditor.commit()
        }
        if (requestCode == requestUSB && resultCode == Activity.RESULT_OK) {
            val prefs: SharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this.context)
            val prefEditor = prefs.edit()
            prefEditor.putString(
                "usbprinter_" + extraText,
                data!!.getStringExtra("deviceName")!!
            )
            prefEditor.commit()
        }
    }

    companion object {
        const val requestBluetooth = 1
        const val requestUSB = 2
    }

    init {
        localPOS = LocalPOS.getLocalPOS()
    }
}
