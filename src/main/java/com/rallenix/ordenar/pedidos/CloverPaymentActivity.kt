/*
 * Runs one card sale or QR payment on a Clover device for a caller that started it for result, and
 * reports back through setResult with a success flag, an error message and the payment details.
 * onCreate reads the amount, transaction id and optional installments from the intent, then either
 * creates a PaymentConnector and sends a SaleRequest after a short delay, or launches the QR
 * screen and waits in onActivityResult. Sale outcomes reach the listener, possibly off the main
 * thread, and are moved to the main thread, where the resultSent flag lets only the first outcome
 * set the result. If the activity is recreated mid-sale, the saved external ID is polled with
 * retrievePayment instead of charging again, and onDestroy stops the polling and disposes the
 * connector only if this instance created it.
 */
package com.rallenix.ordenar.pedidos

import android.accounts.Account
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.clover.connector.sdk.v3.CardEntryMethods
import com.clover.connector.sdk.v3.PaymentConnector
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v3.connector.ExternalIdUtils
import com.clover.sdk.v3.connector.IPaymentConnectorListener
import com.clover.sdk.v3.payments.Payment
import com.clover.sdk.v3.remotepay.AuthResponse
import com.clover.sdk.v3.remotepay.CapturePreAuthResponse
import com.clover.sdk.v3.remotepay.CloseoutResponse
import com.clover.sdk.v3.remotepay.ConfirmPaymentRequest
import com.clover.sdk.v3.remotepay.ManualRefundResponse
import com.clover.sdk.v3.remotepay.PreAuthResponse
import com.clover.sdk.v3.remotepay.QueryStatus
import com.clover.sdk.v3.remotepay.ReadCardDataResponse
import com.clover.sdk.v3.remotepay.RefundPaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePaymentRequest
import com.clover.sdk.v3.remotepay.RetrievePaymentResponse
import com.clover.sdk.v3.remotepay.RetrievePendingPaymentsResponse
import com.clover.sdk.v3.remotepay.SaleRequest
import com.clover.sdk.v3.remotepay.SaleResponse
import com.clover.sdk.v3.remotepay.TipAdded
import com.clover.sdk.v3.remotepay.TipAdjustAuthResponse
import com.clover.sdk.v3.remotepay.VaultCardResponse
import com.clover.sdk.v3.remotepay.VerifySignatureRequest
import com.clover.sdk.v3.remotepay.VoidPaymentRefundResponse
import com.clover.sdk.v3.remotepay.VoidPaymentResponse

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

class CloverPaymentActivity : AppCompatActivity() {

    /**
     * Amount in currency units as read from the intent; it is converted to cents only when the
     * SaleRequest is built, and a value of zero or less ends the activity in onCreate.
     */
    private var amount: Double = 0.0
    private var transactionId: String = ""
    private var description: String = ""
    /**
     * Installment count, or null when the intent has no installments extra; only a non-null value
     * adds regional extras to the sale.
     */
    private var cuotas: Int? = null
    private var currentSaleResponse: SaleResponse? = null
    /**
     * Guard that lets exactly one outcome reach setResult; every path that ends the activity
     * checks it first and sets it before building its result. entregarPago does not set it, so its
     * callers must set it first.
     */
    private var resultSent: Boolean = false

    // Conector creado por esta actividad, para poder desecharlo al terminar.
    private var connectorPropio: PaymentConnector? = null

    // ---- Respaldo: si no llega el onSaleResponse, consultamos el resultado del
    // cobro por su ID.
    // id_venta : ID con el que registramos el cobro. Se guarda en el estado de la
    //            actividad para sobrevivir a una destrucción mientras se cobra.
    private val manejador = Handler(Looper.getMainLooper())
    private var idVenta: String? = null
    /**
     * Number of retrievePayment rounds attempted; it lives only in memory, so a recreated activity
     * starts counting again from zero.
     */
    private var consultasHechas = 0
    // Indica si ya se abrió la pantalla de cobro QR; se guarda en el estado.
    private var qrLanzado = false

    /**
     * Receives every connector callback; only the sale, retrieve-payment, disconnect, signature
     * and confirm callbacks do any work. Several of them can arrive on a non-main thread, which is
     * why the handlers hop to the UI thread before touching resultSent.
     */
    private val temporaryPaymentListener = object : IPaymentConnectorListener {
        override fun onSaleResponse(response: SaleResponse?) {
            Log.d("CloverPayment", "onSaleResponse: success=${response?.success}, reason=${response?.reason}")
            handleSaleResponse(response)
        }

        override fun onAuthResponse(response: AuthResponse) {}
        override fun onPreAuthResponse(response: PreAuthResponse) {}
        override fun onCapturePreAuthResponse(response: CapturePreAuthResponse) {}
        override fun onCloseoutResponse(response: CloseoutResponse) {}
        override fun onRefundPaymentResponse(response: RefundPaymentResponse) {
            Log.d("CloverPayment", "onRefundPaymentResponse received")
        }
        override fun onVoidPaymentResponse(response: VoidPaymentResponse) {
            Log.d("CloverPayment", "onVoidPaymentResponse received")
        }
        override fun onManualRefundResponse(response: ManualRefundResponse) {}

        // A disconnect ends the activity with an error unless a result was already sent, in which
        // case finishWithError only finishes.
        override fun onDeviceDisconnected() {
            Log.e("CloverPayment", "Device disconnected")
            runOnUiThread {
                finishWithError("Dispositivo desconectado")
            }
        }

        override fun onDeviceConnected() {
            Log.d("CloverPayment", "Device connected")
        }

        override fun onTipAdded(tipAdded: TipAdded) {}
        override fun onTipAdjustAuthResponse(response: TipAdjustAuthResponse) {}

        // Both requests are answered through Globales.paymentConnector, the connector most
        // recently stored there, so the sale continues without user input on this screen.
        override fun onVerifySignatureRequest(request: VerifySignatureRequest) {
            Globales.paymentConnector?.acceptSignature(request)
        }

        override fun onConfirmPaymentRequest(request: ConfirmPaymentRequest?) {
            Globales.paymentConnector?.acceptPayment(request?.payment)
        }

        override fun onVaultCardResponse(response: VaultCardResponse) {}
        override fun onReadCardDataResponse(response: ReadCardDataResponse) {}
        override fun onRetrievePaymentResponse(response: RetrievePaymentResponse?) {
            // Respuesta de la consulta de respaldo.
            recibirEstadoVenta(response)
        }
        override fun onRetrievePendingPaymentsResponse(response: RetrievePendingPaymentsResponse) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_POSBerry_Transparent)

        // A missing amount extra reads as 0.0, which the check below turns into a "Monto inválido"
        // error.
        amount = intent.getDoubleExtra("amount", 0.0)
        transactionId = intent.getStringExtra("transaction_id") ?: ""
        description = intent.getStringExtra("description") ?: ""
        // getIntExtra only runs when the key exists, so the default 1 applies only to an extra of
        // another type; without the key, cuotas stays null.
        cuotas = if (intent.hasExtra(EXTRA_CUOTAS)) intent.getIntExtra(EXTRA_CUOTAS, 1) else null

        if (amount <= 0) {
            finishWithError("Monto inválido")
            return
        }

        // Volvemos de una destrucción en medio del cobro: preguntamos a Clover
        // cómo terminó, en vez de volver a cobrar.
        if (savedInstanceState != null) {
            // idVenta is null here if the activity was destroyed before processPayment ran, and
            // consultarVenta then reports an unconfirmed result instead of polling.
            idVenta = savedInstanceState.getString(ESTADO_ID_VENTA)
            qrLanzado = savedInstanceState.getBoolean(ESTADO_QR_LANZADO, false)
            if (!intent.getBooleanExtra(EXTRA_QR_POSNET, false)) {
                consultarVenta()
            } else if (!qrLanzado) {
                iniciarQrPosnet()
            }
            // Returning here means a restored activity never sends a second sale. In QR mode
            // nothing is polled; if the QR screen was already launched, the result arrives
            // through onActivityResult, otherwise it is launched now.
            return
        }

        // Si se pidió el QR de Posnet, lanzamos ese flujo y salimos.
        if (intent.getBooleanExtra(EXTRA_QR_POSNET, false)) {
            iniciarQrPosnet()
            return
        }

        initializePayment()
    }

    /**
     * Saves the external sale ID and the QR-launched flag so that onCreate can tell a recreation
     * apart from a fresh start and avoid charging twice.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(ESTADO_ID_VENTA, idVenta)
        outState.putBoolean(ESTADO_QR_LANZADO, qrLanzado)
    }

    // -----------------------------------------------------------------------
    // RESPALDO: consultamos la venta por su ID cada ESPERA_CONSULTA_MS, hasta
    // INTENTOS_CONSULTA veces, hasta saber cómo terminó el cobro.
    // -----------------------------------------------------------------------
    private fun consultarVenta() {
        // Copied to a local so that the delayed lambda keeps the ID that was checked here.
        val id = idVenta
        if (id.isNullOrEmpty()) {
            // Nada que consultar.
            finalizarSinConfirmar()
            return
        }
        try {
            // A new connector is needed because the one from before the recreation belonged to the
            // destroyed instance; storing it in connectorPropio lets onDestroy dispose of it.
            val conector = PaymentConnector(
                this,
                CloverAccount.getAccount(this),
                temporaryPaymentListener,
                "REMOTE_APP_ID_PLACEHOLDER"
            )
            Globales.paymentConnector = conector
            connectorPropio = conector
            // Primera consulta tras un segundo.
            manejador.postDelayed({ pedirEstadoVenta(id) }, 1000)
        } catch (e: Exception) {
            Log.e("CloverPayment", "No se pudo consultar el cobro", e)
            finalizarSinConfirmar()
        }
    }

    /**
     * Each call sends one query and schedules the next one 2500 ms later. Example: queries go out
     * at 1.0 s, 3.5 s and so on up to the eighth at 18.5 s, and the ninth call at 21 s finds the
     * counter at 9 and reports an unconfirmed result.
     */
    private fun pedirEstadoVenta(id: String) {
        // Stops the chain once any path has sent a result, including a FOUND answer from an
        // earlier round.
        if (resultSent || isFinishing) return
        consultasHechas++
        if (consultasHechas > INTENTOS_CONSULTA) {
            // No se pudo determinar el resultado: no se da el pago por hecho.
            finalizarSinConfirmar()
            return
        }
        Log.d("CloverPayment", "Consultando el cobro $id (intento $consultasHechas)")
        try {
            // La respuesta llega por onRetrievePaymentResponse.
            Globales.paymentConnector?.retrievePayment(RetrievePaymentRequest().apply {
                externalPaymentId = id
            })
        } catch (e: Exception) {
            Log.w("CloverPayment", "No se pudo consultar el cobro: ${e.message}")
        }
        // Scheduled regardless of the answer, because the response arrives asynchronously and only
        // resultSent or the attempt limit ends the chain.
        manejador.postDelayed({ pedirEstadoVenta(id) }, ESPERA_CONSULTA_MS)
    }

    private fun recibirEstadoVenta(response: RetrievePaymentResponse?) {
        Log.d("CloverPayment", "Cobro consultado: ${response?.queryStatus} pago=${response?.payment?.id}")
        // The check and the update of resultSent happen on the main thread, the same thread that
        // runs pedirEstadoVenta and the other result paths.
        runOnUiThread {
            if (resultSent) return@runOnUiThread
            when (response?.queryStatus) {
                QueryStatus.FOUND -> {
                    // Hay un pago con ese ID: se entrega.
                    response.payment?.let {
                        resultSent = true
                        entregarPago(it)
                    }
                }
                // NOT_FOUND means no payment exists with that external ID, so the caller gets an
                // ordinary failure rather than an unconfirmed one.
                QueryStatus.NOT_FOUND -> {
                    // El cobro no se realizó.
                    finishWithError("El cobro no se realizó")
                }
                else -> {
                    // Otro estado: se sigue consultando.
                }
            }
        }
    }

    // No hubo forma de determinar el resultado del cobro: se informa al POS
    // como fallido y sin confirmar.
    private fun finalizarSinConfirmar() {
        if (resultSent) return
        resultSent = true
        Log.w("CloverPayment", "No se pudo saber cómo terminó el cobro ${idVenta}")
        val out = Intent().apply {
            putExtra("success", false)
            putExtra(EXTRA_SIN_CONFIRMAR, true)
            putExtra("error_message", "No se pudo confirmar el cobro")
        }
        setResult(RESULT_CANCELED, out)
        finish()
    }

    // -----------------------------------------------------------------------
    // QR Posnet: lanza la pantalla de cobro y recibe el Payment en
    // onActivityResult.
    // -----------------------------------------------------------------------
    private fun iniciarQrPosnet() {
        // El intent se arma fuera del hilo principal y con un tope de
        // TIEMPO_INICIAR_QR_MS; si no llega, se termina sin cobrar.
        lifecycleScope.launch {
            // Runs on the IO dispatcher; runInterruptible lets the 15 s timeout interrupt a
            // blocking intentDePago call, and both a timeout and a caught exception yield null.
            val intent = withContext(Dispatchers.IO) {
                withTimeoutOrNull(TIEMPO_INICIAR_QR_MS) {
                    runInterruptible {
                        try {
                            CloverQrPosnet.intentDePago(this@CloverPaymentActivity, amount)
                        } catch (e: Exception) {
                            Log.e("CloverPayment", "No se pudo iniciar QR Posnet", e)
                            null
                        }
                    }
                }
            }
            // If the activity is destroyed before this point, lifecycleScope cancels the coroutine
            // and qrLanzado stays false, so a recreated instance launches the QR screen again.
            if (intent == null) {
                finishWithError("No se pudo iniciar el cobro con QR Posnet")
            } else {
                // Set before launching so that a state save during the QR screen records the
                // launch, and the restored activity then waits for onActivityResult instead of
                // launching a second time.
                qrLanzado = true
                @Suppress("DEPRECATION")
                startActivityForResult(intent, REQUEST_QR_POSNET)
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the QR request is handled here; any other request code is ignored.
        if (requestCode != REQUEST_QR_POSNET) return
        val payment: Payment? = data?.getParcelableExtra("clover.intent.extra.PAYMENT")
        Log.d("CloverPayment", "QR Posnet resultCode=$resultCode pago=${payment?.id} " +
                "tender=${payment?.tender?.label} nota=${payment?.note}")
        // Both conditions are required: RESULT_OK without a payment extra is still reported as a
        // failed QR payment.
        if (resultCode == RESULT_OK && payment != null) {
            resultSent = true
            entregarPago(payment)
        } else {
            Log.w("CloverPayment",
                "QR Posnet sin cobrar: ${data?.getStringExtra("clover.intent.extra.FAILURE_MESSAGE")}")
            finishWithError("El cobro con QR no se completó")
        }
    }

    // Arma el RESULT_OK con los datos del pago.
    private fun entregarPago(payment: Payment?) {
        val resultIntent = Intent().apply {
            putExtra("success", true)
            putExtra("transaction_id", payment?.id ?: transactionId)
            putExtra("order_id", payment?.order?.id ?: "")
            putExtra("amount", amount)
            putExtra("card_details", payment?.cardTransaction?.cardType?.toString() ?: "")
            putExtra("auth_code", payment?.cardTransaction?.authCode ?: "")
            // Detalle del pago en JSON.
            putExtra("detalle_pago", DetalleCloverPago.json(payment).toString())
        }
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    private fun initializePayment() {
        try {
            // Disposes any connector left in Globales before creating this one, so only one
            // connector is live for this sale.
            Globales.paymentConnector?.dispose()
            Globales.paymentConnector = null
            initializePaymentConnector()
        } catch (e: Exception) {
            Log.e("CloverPayment", "Error inicializando pago", e)
            finishWithError("Error al inicializar lector de tarjetas")
        }
    }

    private fun initializePaymentConnector() {
        try {
            val account: Account = CloverAccount.getAccount(this)
            val connector = PaymentConnector(
                this,
                account,
                temporaryPaymentListener,
                "REMOTE_APP_ID_PLACEHOLDER"
            )
            Globales.paymentConnector = connector
            connectorPropio = connector

            // The sale is sent 500 ms after the connector is created rather than right away.
            Handler(Looper.getMainLooper()).postDelayed({
                processPayment()
            }, 500)

        } catch (e: Exception) {
            Log.e("CloverPayment", "Error creating PaymentConnector", e)
            finishWithError("Error al crear conexión con lector")
        }
    }

    private fun processPayment() {
        try {
            val saleRequest = SaleRequest()
            saleRequest.amount = CobroPOS.aCentavos(amount)
            // A fresh external ID marks this sale; keeping it in idVenta lets a recreated activity
            // look the payment up with retrievePayment.
            saleRequest.externalId = ExternalIdUtils.generateNewID()
            idVenta = saleRequest.externalId
            saleRequest.autoAcceptSignature = true
            saleRequest.cardEntryMethods = CardEntryMethods.DEFAULT

            // Si hay cuotas, se envían como extras regionales.
            cuotas?.let { saleRequest.regionalExtras = HashMap(CotizacionCobro.extrasRegionales(it)) }

            Log.d("CloverPayment", "Iniciando pago por $amount (${saleRequest.amount} centavos)")
            // The outcome arrives later through onSaleResponse; if no connector is stored, nothing
            // is sent and the activity waits.
            Globales.paymentConnector?.sale(saleRequest)

        } catch (e: Exception) {
            Log.e("CloverPayment", "Error processing payment", e)
            finishWithError("Error al procesar pago")
        }
    }

    /**
     * The first check runs on the calling thread and drops a late duplicate at once; the second
     * one, on the UI thread, settles a race between two callbacks queued at the same time.
     */
    private fun handleSaleResponse(response: SaleResponse?) {
        if (resultSent) {
            Log.w("CloverPayment", "Resultado ya enviado, ignorando callback duplicado")
            if (!isFinishing) finish()
            return
        }
        Log.d("CloverPayment", "handleSaleResponse en thread: ${Thread.currentThread().name}")
        currentSaleResponse = response

        runOnUiThread {
            if (resultSent) return@runOnUiThread
            resultSent = true
            when {
                // Any response that is not explicitly successful, including a null one, is
                // reported as declined, using its reason or "Pago rechazado" by default.
                response?.success == true -> {
                    Log.d("CloverPayment", "Pago exitoso - ID: ${response.payment?.id}")
                    entregarPago(response.payment)
                }
                else -> {
                    val errorMsg = response?.reason ?: "Pago rechazado"
                    Log.d("CloverPayment", "Pago fallido/rechazado: $errorMsg")
                    val resultIntent = Intent().apply {
                        putExtra("success", false)
                        putExtra("error_message", errorMsg)
                        putExtra("transaction_id", transactionId)
                    }
                    setResult(RESULT_CANCELED, resultIntent)
                    finish()
                }
            }
        }
    }

    /**
     * Shared failure exit that carries the caller's transaction id back; once a result is set, it
     * only makes sure the activity finishes.
     */
    private fun finishWithError(message: String) {
        if (resultSent) {
            Log.w("CloverPayment", "Resultado ya enviado, ignorando finishWithError")
            if (!isFinishing) finish()
            return
        }
        resultSent = true
        val resultIntent = Intent().apply {
            putExtra("success", false)
            putExtra("error_message", message)
            putExtra("transaction_id", transactionId)
        }
        setResult(RESULT_CANCELED, resultIntent)
        finish()
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // Back cancels the activity even while a sale is in progress on the device.
        finishWithError("Cancelado por el usuario")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("CloverPayment", "onDestroy llamado, isFinishing=$isFinishing")
        // Drops the pending polling rounds so that none runs against a destroyed activity.
        manejador.removeCallbacksAndMessages(null)  // evitar consultas tardías tras salir.

        if (!resultSent) {
            Log.d("CloverPayment", "Enviando resultado de cancelación porque la actividad se destruye sin resultado")
            // Gives the caller a plain cancellation with no data when the activity dies before any
            // path has set a result.
            setResult(RESULT_CANCELED)
        }

        // Se desecha el conector solo si lo creó esta actividad y sigue siendo
        // el de Globales.
        val conector = connectorPropio
        connectorPropio = null
        // The identity check skips disposal when another instance has since replaced the global
        // connector, because initializePayment in that instance has already disposed of this one.
        if (conector != null && Globales.paymentConnector === conector) {
            try {
                conector.dispose()
            } catch (e: Exception) {
                Log.w("CloverPayment", "dispose PaymentConnector: ${e.message}")
            }
            Globales.paymentConnector = null
        }
    }

    companion object {
        const val EXTRA_CUOTAS = "installments"

        // Modo QR Posnet: se activa con este extra; cobra por QR y devuelve
        // el Payment en onActivityResult (ver CloverQrPosnet).
        const val EXTRA_QR_POSNET = "qr_posnet"
        /**
         * Request code that ties onActivityResult to the QR launch.
         */
        private const val REQUEST_QR_POSNET = 8010
        private const val ESTADO_ID_VENTA = "id_venta"
        private const val ESTADO_QR_LANZADO = "qr_lanzado"
        /**
         * Polling interval between retrievePayment rounds, after the first round at 1000 ms.
         */
        private const val ESPERA_CONSULTA_MS = 2500L
        /**
         * Maximum number of queries; the call after the last one reports an unconfirmed result.
         */
        private const val INTENTOS_CONSULTA = 8

        // Tope para obtener el intent del QR; si no llega, se termina sin cobrar.
        private const val TIEMPO_INICIAR_QR_MS = 15_000L
        // Marca un resultado cuyo cobro no se pudo confirmar.
        const val EXTRA_SIN_CONFIRMAR = "sin_confirmar"
    }
}
