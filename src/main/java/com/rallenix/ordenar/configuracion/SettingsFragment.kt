/*
 * Builds the settings screen in code rather than from XML. It shows a full-screen switch, which
 * the preference library persists by itself in the shared-preferences file named before the screen
 * is built. It also shows two printer entries that are plain Preferences with no stored value.
 * Clicks reach onPreferenceTreeClick, which matches the entry's key and launches the matching
 * printer configuration activity with a request code from the companion object.
 */
package com.rallenix.ordenar.configuracion

import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R

class SettingsFragment : PreferenceFragmentCompat() {
    /**
     * Fetched once when the fragment is constructed, so the printer names read in
     * onCreatePreferences reflect the POS state at that moment.
     */
    var localPOS = LocalPOS.getLocalPOS()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // El switch de pantalla completa se guarda donde BaseActivity lo lee
        preferenceManager.sharedPreferencesName = "POSBerry"
        val context = preferenceManager.context
        val screen = preferenceManager.createPreferenceScreen(context)

        // These two Preferences only serve as holders for loaded icons; their icon is copied onto
        // the real entries below, and they are never added to the screen.
        val prefImpresoras = Preference(context)
        prefImpresoras.icon = ContextCompat.getDrawable(context, R.drawable.ic_print_black_24dp)

        val prefPantallaCompleta = Preference(context)
        prefPantallaCompleta.icon =
            ContextCompat.getDrawable(context, R.drawable.baseline_open_in_full_24)

        val entries: MutableList<String> = arrayListOf()
        val entryValues: MutableList<String> = arrayListOf()

        entries.add("Ninguna")
        entryValues.add("")

        var t = localPOS.impresoras.size
        for (i in 0..t - 1) {
            entries.add(localPOS.impresoras[i].sNombre)
            entryValues.add(localPOS.impresoras[i].id)
        }

        val prefPrinterList = Preference(context)
        // The key is the only link to the click handler: it must equal the string matched in
        // onPreferenceTreeClick, or the click does nothing.
        prefPrinterList.key = "printerlist"
        prefPrinterList.setTitle(getString(R.string.settings_printer_list_title))
        prefPrinterList.setIcon(prefImpresoras.icon)

        val prefPrinterPrinters = Preference(context)
        prefPrinterPrinters.key = "printerPrinters"
        prefPrinterPrinters.setTitle(getString(R.string.settings_printer_printers))
        prefPrinterPrinters.setIcon(prefImpresoras.icon)

        // A SwitchPreferenceCompat stores its checked state as a boolean under its key, so
        // toggling it writes "modo_pantalla_completa" without extra code.
        val cbPantallaCompleta = SwitchPreferenceCompat(context)
        cbPantallaCompleta.key = "modo_pantalla_completa"
        cbPantallaCompleta.title = getString(R.string.fullscreen_mode)
        cbPantallaCompleta.icon = prefPantallaCompleta.icon

        // The order of the addPreference calls is the display order: the switch first, then the
        // two printer entries.
        screen.addPreference(cbPantallaCompleta)
        screen.addPreference(prefPrinterList)
        screen.addPreference(prefPrinterPrinters)
        preferenceScreen = screen
    }

    override fun onPreferenceTreeClick(preference: Preference?): Boolean {
        var bExit = false

        // Every preference on this screen has a key, so the non-null String assignment holds; a
        // preference without a key would throw here.
        val preferenceKey: String = preference!!.key
        // Returning true for the two printer keys marks the click as consumed; any other key, such
        // as the switch, returns false and is left to default handling.
        when (preferenceKey) {
            "printerlist" -> {
                // The request code lets an activity-result callback tell which of the two screens
                // returned.
                startActivityForResult(
                    Intent(context, ConfiguracionListaDeImpresorasActivity::class.java),
                    requestPrinterList
                )
                bExit = true
            }
            "printerPrinters" -> {
                startActivityForResult(
                    Intent(context, ConfiguracionImpresorasActivity::class.java),
                    requestPrinterPrinters
                )
                bExit = true
            }
        }
        return bExit
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * These are the request codes passed to startActivityForResult by the printer entries.
     */
    companion object {
        const val requestPrinterList = 1
        const val requestPrinterPrinters = 2
        const val requestBalanza = 3
    }
}
