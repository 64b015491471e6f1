package com.rallenix.ordenar.configuracion

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Looper
import android.widget.AutoCompleteTextView
import android.widget.EditText
import androidx.preference.PreferenceManager
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import posserver.PosServer

/** A network printer added on the printer screen: its test page reaches the printer, and the profile is kept; a USB one opens its port once the system grants it. */
@RunWith(RobolectricTestRunner::class)
class ConfiguracionNuevaImpresoraActivityTest {

    @Before
    fun servidor() = PosServer.start()

    @After
    fun parar() = PosServer.stop()

    @Test
    fun unaImpresoraDeRedImprimeLaPruebaYQuedaGuardada() {
        val activity = Robolectric.buildActivity(ConfiguracionNuevaImpresoraActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editTextNombre).setText("Barra")
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerTipo).setText("Generica 1", false)
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerConexion).setText("WiFi", false)
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerAncho).setText("80 mm", false)
        activity.findViewById<EditText>(R.id.editTextWIFI).setText("127.0.0.1")

        activity.findViewById<android.view.View>(R.id.buttonProbar).performClick()
        val corte = listOf<Byte>(0x1D, 0x56, 1)
        val fin = System.currentTimeMillis() + 10_000
        while (PosServer.impresora().takeLast(3) != corte && System.currentTimeMillis() < fin) Thread.sleep(50)
        assertEquals(corte, PosServer.impresora().takeLast(3))
        val texto = PosServer.textoImpresora()
        assertTrue(texto, texto.startsWith("-".repeat(46) + "\nPOSBerry" + "-".repeat(46) + "\n"))

        activity.findViewById<android.view.View>(R.id.buttonGuardar).performClick()
        val guardada = LocalPOS.getLocalPOS().impresoras.single { it.sNombre == "Barra" }
        assertEquals(listOf("generica1", "wifi", "127.0.0.1", "80mm"),
            listOf(guardada.sTipo, guardada.sConexion, guardada.sWIFI, guardada.sPapel))
        assertEquals(guardada.id, PreferenceManager.getDefaultSharedPreferences(activity).getString("printer", ""))
        LocalPOS.getLocalPOS().cargarImpresoras(activity)
        assertTrue(LocalPOS.getLocalPOS().impresoras.any { it.id == guardada.id && it.sWIFI == "127.0.0.1" })
    }

    @Test
    fun unaImpresoraUsbRecibeElPermisoDelSistemaYAbreSuPuerto() {
        val activity = Robolectric.buildActivity(ConfiguracionNuevaImpresoraActivity::class.java).setup().get()
        val usb = UsbDevice::class.java.declaredConstructors.single { it.parameterCount == 16 }.apply { isAccessible = true }.newInstance(
            "/dev/bus/usb/001/002", 0x0483, 0x5743, 0, 0, 0, null, "Impresora", "1.0",
            arrayOf<UsbConfiguration>(), IUsbSerialReader.Default(), false, false, false, false, false) as UsbDevice
        shadowOf(activity.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(usb, false)
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerTipo).setText("Generica 1", false)
        activity.findViewById<AutoCompleteTextView>(R.id.spinnerConexion).setText("USB", false)
        activity.findViewById<android.view.View>(R.id.buttonUSB).performClick()
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent,
            Activity.RESULT_OK, Intent().putExtra("deviceName", usb.deviceName))
        activity.findViewById<android.view.View>(R.id.buttonProbar).performClick()

        // El sistema contesta el pedido de permiso agregando el equipo y la concesión.
        listOf(PendingIntent.FLAG_MUTABLE, PendingIntent.FLAG_IMMUTABLE).firstNotNullOf {
            PendingIntent.getBroadcast(activity, 0, Intent("com.rallenix.ordenar.USB_PERMISSION"), PendingIntent.FLAG_NO_CREATE or it)
        }.send(activity, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, usb).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true))
        shadowOf(Looper.getMainLooper()).idle()
        // El reemplazo de la impresora no tiene puerto USB: llegar a abrirlo es la prueba.
        assertEquals("Printer connection error!", ShadowToast.getTextOfLatestToast())
    }
}
