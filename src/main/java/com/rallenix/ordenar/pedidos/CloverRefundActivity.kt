package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.clover.connector.sdk.v3.PaymentConnector
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.remotepay.AuthResponse
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse
import com.clover.sdk.v3.remotepay.CloseoutResponse
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest
import com.clover.sdk.v3.remotepay.ManualRefundResponse
import com.clover.sdk.v3.remotepay.PreAuthResponse
import com.clover.sdk.v3.remotepay.ReadCardDataResponse
import com.clover.sdk.v3.remotepay.RefundPaymentRequest
import com.clover.sdk.v3.remotepay.RefundPaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse
import com.clover.sdk.v3.remotepay.SaleResponse
import com.clover.sdk.v3.remotepay.TipAdded
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse
import com.clover.sdk.v3.remotepay.VaultCardResponse
import com.clover.sdk.v3.remotepay.VerifySignatureRequest
import com.clover.sdk.v3.remotepay.VoidPaymentRefundResponse
import com.clover.sdk.v3.remotepay.VoidPaymentResponse

/**
 * Actividad para devoluciones usando PaymentConnector (cuentas Clover).
 *
 * No crea nuevas orders. Solo activa la devolución en el dispositivo.
 *
 * Parámetros (extras del Intent):
 * - payment_id: ID del pago original a devolver
 * - order_id: ID de la orden original (opcional)
 * - amount: Monto a devolver (debe ser mayor que 0)
 * - person_number: Número de persona
 * - full_refund: true = devolución total, false = devolución parcial
 *
 * Resultado (Intent de retorno):
 * - success: Boolean
 * - refund_id: String (ID del refund en Clover)
 * - amount: Double
 * - error_message: String (si falló)
 */
class CloverRefundActivity : AppCompatActivity() {

    private var paymentConnector: PaymentConnector? = null
    private var paymentId: String = ""
    private var orderId: String = ""
    private var amount: Double = 0.0
    private var personNumber: Int = 0
    private var fullRefund: Boolean = true
    /**
     * Guards the single setResult/finish. Once it is true, later results are ignored.
     */
    private var resultSent: Boolean = false
    // true una vez que se intentó enviar refundPayment() al POS. Evita un doble
    // envío y, si el dispositivo se desconecta después, pide revisar la
    // devolución en Clover.
    private var devolucionEnviada: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Leer parámetros del Intent
        paymentId = intent.getStringExtra("payment_id") ?: ""
        orderId = intent.getStringExtra("order_id") ?: ""
        amount = intent.getDoubleExtra("amount", 0.0)
        personNumber = intent.getIntExtra("person_number", 0)
        fullRefund = intent.getBooleanExtra("full_refund", true)

        // This check runs before any connector is created. The amount must be above 0 even for a
        // full refund, where it is not sent.
        if (paymentId.isEmpty() || amount <= 0) {
            finishWithError("Parámetros inválidos para devolución")
            return
        }

        Log.d("CloverRefund", "Iniciando devolución - PaymentID: $paymentId, OrderID: $orderId, Amount: $amount, FullRefund: $fullRefund")

        // Inicializar PaymentConnector
        initializePaymentConnector()
    }

    private fun initializePaymentConnector() {
        try {
            val account = CloverAccount.getAccount(this)

            val listener = object : IPaymentConnectorListener {
                override fun onDeviceConnected() {
                    Log.d("CloverRefund", "Device connected")
                    // Procesar devolución cuando el dispositivo conecta
                    runOnUiThread { processRefund() }
                }

                override fun onDeviceDisconnected() {
                    Log.e("CloverRefund", "Device disconnected")
                    // Listener callbacks may arrive off the main thread, so the result is set on
                    // the UI thread.
                    runOnUiThread {
                        // Si la devolución ya se envió al POS, se pide revisarla en Clover.
                        if (devolucionEnviada) {
                            finishWithError("No se pudo confirmar la devolución. Revísela en Clover.")
                        } else {
                            finishWithError("Dispositivo desconectado")
                        }
                    }
                }

                override fun onRefundPaymentResponse(response: RefundPaymentResponse?) {
                    Log.d("CloverRefund", "onRefundPaymentResponse: success=${response?.success}, message=${response?.message}")
                    handleRefundResponse(response)
                }

                override fun onVerifySignatureRequest(verifySignatureRequest: VerifySignatureRequest) {
                    // Signatures are accepted automatically, with no operator step.
                    paymentConnector?.acceptSignature(verifySignatureRequest)
                }

                override fun onConfirmPaymentRequest(confirmPaymentRequest: ConfirmPaymentRequest?) {
                    // Payment confirmations are accepted automatically as well. A null request
                    // passes a null payment.
                    paymentConnector?.acceptPayment(confirmPaymentRequest?.payment)
                }

                // Callbacks no usados en devolución
                override fun onTipAdded(tipAdded: TipAdded) {}
                override fun onAuthResponse(response: AuthResponse) {}
                override fun onCapturePreAuthResponse(response: CapturePreAuthResponse) {}
                override fun onVoidPaymentResponse(response: VoidPaymentResponse) {}
                override fun onVoidPaymentRefundResponse(response: VoidPaymentRefundResponse) {}
                override fun onSaleResponse(response: SaleResponse) {}
                override fun onManualRefundResponse(response: ManualRefundResponse) {}
                override fun onTipAdjustAuthResponse(response: TipAdjustAuthResponse) {}
                override fun onPreAuthResponse(response: PreAuthResponse) {}
                override fun onCloseoutResponse(closeoutResponse: CloseoutResponse) {}
                override fun onRetrievePaymentResponse(retrievePaymentResponse: RetrievePaymentResponse) {}
                override fun onRetrievePendingPaymentsResponse(retrievePendingPaymentsResponse: RetrievePendingPaymentsResponse) {}
                override fun onVaultCardResponse(vaultCardResponse: VaultCardResponse) {}
                override fun onReadCardDataResponse(readCardDataResponse: ReadCardDataResponse) {}
            }

            // APP ID de la aplicación en Clover
            val appId = "YOUR_CLOVER_APP_ID"

            paymentConnector = PaymentConnector(this, account, listener, appId)

            // Intentar activar la devolución tras una breve espera
            Handler(Looper.getMainLooper()).postDelayed({
                processRefund()
            }, 500)

        } catch (e: Exception) {
            Log.e("CloverRefund", "Error creating PaymentConnector", e)
            finishWithError("Error al conectar con lector: ${e.message}")
        }
    }

    private fun processRefund() {
        // Guard contra doble activación (onDeviceConnected y el postDelayed
        // llaman ambos a processRefund)
        if (devolucionEnviada) return
        // The flag is set before the request is built. A later disconnect therefore reports
        // "review in Clover", even if building the request failed.
        devolucionEnviada = true

        try {
            val refundRequest = RefundPaymentRequest()
            refundRequest.paymentId = paymentId

            // Incluir orderId si lo tenemos
            if (orderId.isNotEmpty()) {
                refundRequest.orderId = orderId
            }

            refundRequest.fullRefund = fullRefund

            // Si no es devolución total, indicar el monto a devolver
            if (!fullRefund) {
                // The amount is sent only for partial refunds. A full refund sends only fullRefund
                // = true.
                refundRequest.amount = CobroPOS.aCentavos(amount)
            }

            // Configurar opciones de impresión y recibo
            refundRequest.disablePrinting = false
            refundRequest.disableReceiptSelection = false

            Log.d("CloverRefund", "Enviando solicitud de reembolso - PaymentID: $paymentId, OrderID: $orderId")
            // devolucionEnviada ya se marcó al entrar (guard anti doble-trigger)
            paymentConnector?.refundPayment(refundRequest)

        } catch (e: Exception) {
            Log.e("CloverRefund", "Error processing refund", e)
            finishWithError("Error al procesar devolución: ${e.message}")
        }
    }

    private fun handleRefundResponse(response: RefundPaymentResponse?) {
        // Prevenir múltiples llamadas al resultado
        if (resultSent) {
            Log.w("CloverRefund", "Resultado ya enviado, ignorando callback duplicado")
            return
        }

        runOnUiThread {
            // Verificar nuevamente dentro del UI thread
            if (resultSent) {
                return@runOnUiThread
            }

            resultSent = true

            if (response != null && response.success) {
                val refundId = response.refund?.id ?: ""
                // Clover returns cents: 1250 becomes 12.5. If the refund or its amount is missing,
                // the requested amount is reported instead.
                val refundAmount = response.refund?.amount?.toDouble()?.div(100) ?: amount

                Log.d("CloverRefund", "Reembolso exitoso - ID: ${response.refund?.id}")

                // Borrar el cobro pendiente de este pago
                CobrosPendientes.borrarPorPago(this@CloverRefundActivity, paymentId)

                val resultIntent = Intent().apply {
                    putExtra("success", true)
                    putExtra("refund_id", refundId)
                    putExtra("amount", refundAmount)
                }
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                // The message is preferred over the reason, with a fixed text if both are null.
                val errorMessage = response?.message ?: response?.reason ?: "Reembolso rechazado"
                Log.e("CloverRefund", "Reembolso fallido: $errorMessage")
                // The reader answered: callers read success = false and the reason from a RESULT_OK.
                setResult(Activity.RESULT_OK, Intent().putExtra("success", false).putExtra("error_message", errorMessage))
                finish()
            }
        }
    }

    private fun finishWithError(errorMessage: String) {
        // Prevenir múltiples llamadas al resultado
        if (resultSent) {
            Log.w("CloverRefund", "Resultado ya enviado, ignorando finishWithError")
            // The result already set is kept, and the activity is still closed so it does not stay
            // open.
            if (!isFinishing) {
                finish()
            }
            return
        }

        resultSent = true

        val resultIntent = Intent().apply {
            putExtra("success", false)
            putExtra("error_message", errorMessage)
        }
        setResult(Activity.RESULT_CANCELED, resultIntent)
        finish()
    }

    override fun onBackPressed() {
        // Back always ends the activity. It reports a cancellation only if no result was sent yet.
        finishWithError("Devolución cancelada por el usuario")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("CloverRefund", "onDestroy llamado")
        // Limpiar PaymentConnector
        paymentConnector?.dispose()
        paymentConnector = null
    }
}
