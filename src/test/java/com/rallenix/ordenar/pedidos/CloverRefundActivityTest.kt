package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri

import androidx.test.core.app.ApplicationProvider

import com.rallenix.ordenar.Entorno

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** La devolución con el lector Clover (su stand-in no encuentra el pago que no cobró). */
@RunWith(RobolectricTestRunner::class)
class CloverRefundActivityTest {

    /** El proveedor de cuentas de comercio que un equipo Clover trae instalado. */
    class CuentasClover : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf("account_name", "account_type")).apply { addRow(arrayOf("caja", "com.clover.account")) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, v: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    @Test
    fun unaDevolucionRechazadaLlegaConSuMotivo() {
        Robolectric.setupContentProvider(CuentasClover::class.java, "com.clover.merchants")
        // Como la pide PagoCompletoActivity: devolución total de un pago.
        val pedido = Intent(ApplicationProvider.getApplicationContext(), CloverRefundActivity::class.java)
            .putExtra("payment_id", "PAGO-INEXISTENTE").putExtra("order_id", "ORDEN-1")
            .putExtra("amount", 1200.0).putExtra("full_refund", true)
        val devolucion = Robolectric.buildActivity(CloverRefundActivity::class.java, pedido).setup().get()
        Entorno.esperar("la respuesta del lector", 10) { devolucion.isFinishing }

        // Los que la piden leen el motivo de un RESULT_OK sin éxito.
        assertEquals(Activity.RESULT_OK, shadowOf(devolucion).resultCode)
        val datos = shadowOf(devolucion).resultIntent
        assertFalse(datos.getBooleanExtra("success", true))
        assertEquals("Pago no encontrado", datos.getStringExtra("error_message"))
    }
}
