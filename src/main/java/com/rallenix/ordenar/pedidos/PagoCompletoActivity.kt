package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class PagoCompletoActivity : AppCompatActivity() {

    private var totalAmount = 0.0
    private var orderId = ""
    private var transactionId = ""
    private var mesaNumero = 0
    private var motivoSinRegistrar: String? = null

    private var progressDialog: AlertDialog? = null

    companion object {
        private const val CODIGO_DEVOLUCION_CLOVER = 2003
    }

    // ========================================================================
    // Pago (flujo principal)
    // ========================================================================

    /** Consulta la mesa al POS Server fuera del hilo principal. */
    private suspend fun consultarMesaEnPos(serverUrl: String): MesaEnPOS {
        return withContext(Dispatchers.IO) {
            CobroPOS.consultarMesa(serverUrl, mesaNumero)
        }
    }

    /** Cotiza el cobro de la mesa con la tarjeta y las cuotas elegidas, fuera del hilo principal. */
    private suspend fun cotizarResultado(
        serverUrl: String,
        version: String,
        tarjeta: OpcionTarjeta,
        cuota: OpcionCuota,
        headers: Map<String, String>
    ): ResultadoCotizacion {
        return withContext(Dispatchers.IO) {
            CobroPOS.cotizar(serverUrl, mesaNumero, version, tarjeta.condPago, cuota.cuotas, headers)
        }
    }

    /** Arma el paso de opciones de pago (tarjeta/cuotas) según lo que soporte el POS Server, fuera del hilo principal. */
    private suspend fun lanzarPagoPaso(
        serverUrl: String,
        terminal: String,
        headers: Map<String, String>
    ): PasoOpciones {
        return withContext(Dispatchers.IO) {
            CotizacionCobro.pasoDeOpciones(
                CobroPOS.posSoportaCotizacion(serverUrl, headers),
                CobroPOS.opcionCuotasConocida(serverUrl)
            ) {
                CobroPOS.consultarOpciones(serverUrl, mesaNumero, terminal, headers)
            }
        }
    }

    /**
     * Muestra el resultado del cobro: si salió bien, cierra la mesa y avisa el resultado;
     * si no, avisa que el cobro no quedó registrado.
     * @param success si la operacion fue exitosa.
     * @param responseJson el body de la respuesta ya parseado como JSONObject.
     */
    private suspend fun mostrarResultadoCobro(
        success: Boolean,
        responseJson: JSONObject,
        respuesta: RespuestaCobro
    ) {
        // Callers may run on Dispatchers.IO, so the dialog, result and finish() are moved to the
        // main thread here.
        withContext(Dispatchers.Main) {
            progressDialog?.dismiss()

            if (success) {
                // Success clears any earlier failure reason, so a retry that succeeds doesn't
                // carry it forward.
                motivoSinRegistrar = null
                val resultIntent = Intent()
                resultIntent.putExtra("mesa_cerrada", true)
                resultIntent.putExtra("total_pagado", totalAmount)
                resultIntent.putExtra("volver_a_mesas", true)
                // The result is set before the notice is shown, so it is already in place when
                // finish() runs in the callback.
                setResult(Activity.RESULT_OK, resultIntent)
                CobroPOS.avisarResultadoCobro(this@PagoCompletoActivity, responseJson, mesaNumero, totalAmount) {
                    // The activity closes only after the notice callback fires, not right after
                    // the payment.
                    finish()
                }
            } else {
                // On failure the activity stays open. Whether a retry is offered depends on the
                // response.
                avisarSinRegistrar(
                    CobroPOS.mensajeDeError(responseJson, "Error al comunicar con el servidor"),
                    CobroPOS.sePuedeReintentar(respuesta)
                )
            }
        }
    }

    private suspend fun mostrarErrorConexion(e: Exception) {
        withContext(Dispatchers.Main) {
            progressDialog?.dismiss()
            // Connection errors always offer a retry, because the payment was not registered.
            avisarSinRegistrar("Error de conexión: ${e.message}", true)
        }
    }


    private inner class CotizarSeleccion(
        private val paso: PasoOpciones
    ) : (OpcionTarjeta, OpcionCuota) -> Unit {
        override fun invoke(tarjeta: OpcionTarjeta, cuota: OpcionCuota) {
            // Precondition: paso must be PasoOpciones.Elegir. Any other step makes this cast throw
            // ClassCastException, so this action is only valid for a step that offers a choice.
            cotizar(tarjeta, cuota, (paso as PasoOpciones.Elegir).opciones.version)
        }
    }

    private inner class CobrarCotizadoAction(
        private val cotizacion: ResultadoCotizacion.Ok
    ) : () -> Unit {
        override fun invoke() {
            cobrarCotizado(cotizacion)
        }
    }

    private inner class VolverSinCobrarAction : () -> Unit {
        override fun invoke() {
            volverSinCobrar()
        }
    }

    /** Abre la devolución total del pago en Clover. */
    private suspend fun abrirDevolucion() {
        withContext(Dispatchers.Main) {
            val intent = Intent(this@PagoCompletoActivity, CloverRefundActivity::class.java)
            intent.putExtra("payment_id", transactionId)
            intent.putExtra("order_id", orderId)
            intent.putExtra("amount", totalAmount)
            // The refund covers the full totalAmount of the payment tied to transactionId.
            intent.putExtra("full_refund", true)
            // The answer comes back under CODIGO_DEVOLUCION_CLOVER, and result handling must match
            // this code.
            startActivityForResult(intent, CODIGO_DEVOLUCION_CLOVER)
        }
    }


    
    private var refundProgressDialog: AlertDialog? = null

    
    private suspend fun mostrarResultadoDevolucion(refundSuccess: Boolean) {
        withContext(Dispatchers.Main) {
            refundProgressDialog?.dismiss()

            if (refundSuccess) {
                Toast.makeText(this@PagoCompletoActivity, "Devolución procesada exitosamente", Toast.LENGTH_LONG).show()
                // The activity closes only after a successful refund. On failure it stays open
                // with the error shown.
                finish()
            } else {
                showError("No se pudo procesar la devolución automáticamente. Contacte al administrador.")
            }
        }
    }

    private suspend fun mostrarErrorDevolucion(e: Exception) {
        withContext(Dispatchers.Main) {
            refundProgressDialog?.dismiss()
            showError("Error procesando la devolución: ${e.message}")
        }
    }

}
