package com.rallenix.ordenar.soporte

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.rallenix.ordenar.R
import ffi.FFI
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SoporteRemotoActivityTest {

    @Before
    fun hostsLocales() {
        System.setProperty("ordenar.phonehome.url", "http://127.0.0.1:8000")
        System.setProperty("ordenar.soporte.url", "http://127.0.0.1:8000")
    }

    @Test
    fun abrirLaPantallaMuestraElIdYLaClaveDelNucleo() {
        val pantalla = Robolectric.buildActivity(SoporteRemotoActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.GONE, pantalla.findViewById<View>(R.id.tvNoDisponible).visibility)
        assertEquals(View.VISIBLE, pantalla.findViewById<View>(R.id.cardEquipo).visibility)
        val id = FFI.getMyId()
        assertEquals(9, id.length)
        assertEquals("${id.substring(0, 3)} ${id.substring(3, 6)} ${id.substring(6)}",
            pantalla.findViewById<TextView>(R.id.tvId).text.toString())
        assertEquals(6, FFI.getTemporaryPassword().length)
        assertEquals(FFI.getTemporaryPassword(), pantalla.findViewById<TextView>(R.id.tvOtp).text.toString())
    }
}
