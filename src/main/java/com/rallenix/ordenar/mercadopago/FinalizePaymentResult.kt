/*
 * Ends the QR payment flow from the sale response: on success it marks the table as charged and
 * closes the screen, and on failure it shows the error.
 */
package com.rallenix.ordenar.mercadopago

import android.app.Activity
import android.content.Intent
import com.rallenix.ordenar.endpoints.EnviarPedidoResponse
import com.rallenix.ordenar.mesas.MesasActivity
import com.rallenix.ordenar.pedidos.EstadoMesa

internal fun MercadoPagoQRActivity.finalizePaymentResult(result: EnviarPedidoResponse) {
    if (result.ok) {
        sharedViewModel.actualizarEstadoMesa(EstadoMesa.COBRADA)
        showSuccess(result.mensaje)
        // When tables are configured, it goes back to the tables screen, and CLEAR_TOP removes
        // activities stacked above an existing instance.
        if (localPOS.cantidadDeMesas > 0) {
            val intent = Intent(this, MesasActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            finish()
        } else {
            // With no tables, it returns RESULT_OK to the calling activity.
            setResult(Activity.RESULT_OK)
            finish()
        }
    } else {
        // On failure the screen stays open.
        showError(result.mensaje)
    }
}
