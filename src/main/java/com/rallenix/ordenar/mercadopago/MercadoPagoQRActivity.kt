/*
 * Runs a Mercado Pago QR payment for one table. It requests a QR for the table and amount from the
 * launching intent, shows the decoded image, and polls the payment until it is approved or five
 * minutes pass. startPaymentFlow drives this in one lifecycle coroutine held in paymentJob:
 * generateQR, then startTimer, then pollPaymentStatus under a timeout, then finalizePayment, which
 * sends the sale built from the shared VentaViewModel. A separate timerJob shows a five-minute
 * countdown. Error and expiry screens post to the UI thread and offer a retry that restarts the
 * flow. The screen returns RESULT_OK with the payment reference, or RESULT_CANCELED.
 */
package com.rallenix.ordenar.mercadopago

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.endpoints.PagoMPQRResponse
import com.rallenix.ordenar.extensions.getSharedVentaViewModel
import com.rallenix.ordenar.pedidos.RengVentas
import com.rallenix.ordenar.pedidos.VentaViewModel
import com.rallenix.ordenar.utils.AppLog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

class MercadoPagoQRActivity : BaseActivity() {

    companion object {
        const val EXTRA_MESA = "mesa"
        const val EXTRA_TOTAL = "total"
        const val TAG = "MercadoPagoQR"
        /**
         * Five minutes in milliseconds (5 × 60 × 1000 = 300000). It is used both as the
         * withTimeout limit for polling and as the countdown length in startTimer, so the
         * on-screen countdown tracks the polling limit.
         */
        const val QR_TIMEOUT = 5 * 60 * 1000L
        /**
         * Pause before each status request in pollPaymentStatus. The first check therefore happens
         * two seconds after the QR is shown, and a five-minute QR gets at most about 150 checks.
         */
        const val POLLING_DELAY = 2000L
    }

    /**
     * Table number and amount come from EXTRA_MESA and EXTRA_TOTAL. A missing extra leaves 0 or
     * 0.0, which is still passed to abrirPagoMPQR.
     */
    internal var mesaNumber = 0
    internal var totalAmount = 0.0
    /**
     * Shared sale state: its renglones feed the product list, and finalizePayment reads totals,
     * client, seller and diners from it.
     */
    internal lateinit var sharedViewModel: VentaViewModel

    // Views
    private lateinit var toolbar: MaterialToolbar
    internal lateinit var progressBar: ProgressBar
    internal lateinit var statusTextView: TextView
    internal lateinit var qrImageView: ImageView
    internal lateinit var qrCard: MaterialCardView
    private lateinit var totalTextView: TextView
    internal lateinit var empresaTextView: TextView
    private lateinit var cancelButton: MaterialButton
    /**
     * The retry button and the list, error and timer views are nullable and reached with ?. calls.
     * Because of this, showError and showQRExpired fall back to statusTextView when errorCard is
     * null.
     */
    internal var retryButton: MaterialButton? = null
    private lateinit var mainContent: LinearLayout
    private var productsRecyclerView: RecyclerView? = null
    private var errorCard: MaterialCardView? = null
    private var errorMessageTextView: TextView? = null
    private var errorDetailsTextView: TextView? = null
    internal var timerTextView: TextView? = null

    /**
     * Last QR reply. It is null only before the first request or after the image failed to
     * display, which startPaymentFlow treats as a signal to stop quietly. Its referencia is
     * returned as payment_id.
     */
    internal var qrResponse: PagoMPQRResponse? = null
    private var paymentJob: Job? = null
    internal var timerJob: Job? = null
    private var externalReference = ""
    /**
     * Set by pollPaymentStatus on approval. startPaymentFlow sends the sale only when this is true
     * after polling returns.
     */
    private var pagoAprobado = false

    // ═══════════════════════════════════════════════════════════
    // CICLO DE VIDA
    // ═══════════════════════════════════════════════════════════

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mercado_pago_qr)

        mesaNumber = intent.getIntExtra(EXTRA_MESA, 0)
        Log.d("MPQRMESA", mesaNumber.toString())

        totalAmount = intent.getDoubleExtra(EXTRA_TOTAL, 0.0)
        Log.d("MPQRMESA", totalAmount.toString())

        // The view model must be obtained before setupViews, because the product adapter reads
        // sharedViewModel.renglones there.
        sharedViewModel = getSharedVentaViewModel()

        setupViews()

        // Must come after setupViews, since totalTextView is lateinit and only assigned there.
        totalTextView.text = getString(R.string.sales_title_total_num, totalAmount)

        configurarVentana()
        initializeNetworkHealth()
        initializeFullScreenStatusBar()
        startPaymentFlow()
    }

    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        progressBar = findViewById(R.id.progressBar)
        statusTextView = findViewById(R.id.statusTextView)
        qrImageView = findViewById(R.id.qrImageView)
        qrCard = findViewById(R.id.qrCard)
        totalTextView = findViewById(R.id.totalTextView)
        empresaTextView = findViewById(R.id.empresaTextView)
        cancelButton = findViewById(R.id.cancelButton)
        retryButton = findViewById(R.id.retryButton)
        mainContent = findViewById(R.id.mainContent)
        productsRecyclerView = findViewById(R.id.productsRecyclerView)
        errorCard = findViewById(R.id.errorCard)
        errorMessageTextView = findViewById(R.id.errorMessageTextView)
        errorDetailsTextView = findViewById(R.id.errorDetailsTextView)
        timerTextView = findViewById(R.id.timerTextView)


        productsRecyclerView?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = ProductAdapter(sharedViewModel.renglones)
        }

        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "Pago con Mercado Pago"
        }

        cancelButton.setOnClickListener { cancelPayment() }

        // Initial loading state. startPaymentFlow sets the same state again because a retry reuses
        // this activity after the QR and error views have already changed.
        qrCard.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        statusTextView.text = "Solicitando autorización en Mercado Pago..."
    }

    // ═══════════════════════════════════════════════════════════
    // FLUJO PRINCIPAL
    // ═══════════════════════════════════════════════════════════

    private fun startPaymentFlow() {
        // The whole flow runs in one coroutine, so cancelPayment and onDestroy can stop the
        // request, polling and finalizing together by cancelling paymentJob.
        paymentJob = lifecycleScope.launch {
            try {
                // Resets the views to the loading state before each attempt, including retries
                // started from the error or expiry screens.
                withContext(Dispatchers.Main) {
                    qrCard.visibility = View.GONE
                    progressBar.visibility = View.VISIBLE
                    statusTextView.text = "Solicitando autorización en Mercado Pago..."
                }

                generateQR()

                // Verificar si hay error en la respuesta
                qrResponse?.let { response ->
                    if (!response.ok || response.estado.isEmpty() || response.qr.isEmpty()) {
                        // A reply counts as failed if ok is false or if estado or qr is empty,
                        // even when ok is true. For example, an estado containing "Expired" in any
                        // letter case gets the expiry text, and anything unmatched shows estado
                        // verbatim.
                        val errorMsg = when {
                            response.estado.contains("expired", ignoreCase = true) ->
                                "El código QR anterior ha expirado"
                            response.estado.contains("invalid", ignoreCase = true) ->
                                "Código QR inválido"
                            else ->
                                "Error al generar código QR: ${response.estado}"
                        }
                        AppLog.log("MP", "Error al generar QR (mesa=$mesaNumber, total=$totalAmount): ${response.estado}")
                        showError(errorMsg, showRetry = true)
                        return@launch
                    }
                } ?: return@launch

                // The countdown starts only after a valid QR is on screen.
                withContext(Dispatchers.Main) {
                    startTimer()
                }

                // If polling runs past QR_TIMEOUT, withTimeout cancels it and throws
                // TimeoutCancellationException, which is handled below as expiry.
                withTimeout(QR_TIMEOUT) {
                    pollPaymentStatus()
                }
                // Reached when polling returns normally; the sale is sent only when the loop ended
                // on approval.
                if (pagoAprobado) finalizePayment()

            } catch (e: TimeoutCancellationException) {
                Log.w(TAG, "QR timeout alcanzado")
                AppLog.log("MP", "QR expiró sin pago (mesa=$mesaNumber, total=$totalAmount, ref=$externalReference)")
                showQRExpired()
            } catch (e: Exception) {
                Log.e(TAG, "Error en flujo de pago", e)
                AppLog.log("MP", "Error en flujo de pago QR (mesa=$mesaNumber): ${e.message}")
                showError("Error: ${e.message}", showRetry = true)
            }
        }
    }

    private suspend fun generateQR() {
        Log.d(TAG, "Generando QR...")

        val response = withContext(Dispatchers.IO) {
            // The request runs on the IO dispatcher so the UI thread stays free while it is in
            // progress.
            localPOS.conexion.abrirPagoMPQR(mesaNumber, totalAmount, externalReference)
        }

        // Stored before validation so startPaymentFlow can inspect estado even when ok is false or
        // qr is empty; in those cases no image is decoded here.
        qrResponse = response
        Log.d(TAG, "QR Response: ok=${response.ok}, estado=${response.estado}")

        if (response.ok && response.qr.isNotEmpty()) {

            try {
                // The qr field is decoded as base64 image bytes. Base64.decode throws on malformed
                // input, and BitmapFactory.decodeByteArray returns null when the bytes are not an
                // image.
                val qrImageBitmap = withContext(Dispatchers.IO) {
                    // Decodificar la imagen QR recibida en base64
                    val bytes = Base64.decode(response.qr, Base64.DEFAULT)
                    BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                }

                withContext(Dispatchers.Main) {
                    qrImageView.setImageBitmap(qrImageBitmap)
                    progressBar.visibility = View.GONE
                    qrCard.visibility = View.VISIBLE
                }

            } catch (e: Exception) {
                // On failure the error is shown here and qrResponse is cleared, which tells
                // startPaymentFlow to stop without a second error.
                Log.e(TAG, "Error al descargar imagen QR", e)
                showError("Error al mostrar código QR", showRetry = true)
                qrResponse = null
            }
        }
    }

    internal suspend fun pollPaymentStatus() {
        // Any state other than an approved one, including ok=false, just waits for the next round.
        // Otherwise the loop ends only through the surrounding withTimeout, a cancellation, or an
        // exception from fetchPaymentResult.
        while (paymentJob?.isActive == true) {
            delay(POLLING_DELAY)

            val paymentResult = withContext(Dispatchers.IO) {
                fetchPaymentResult()
            }

            Log.d(TAG, "Payment status: ok=${paymentResult.ok}, estado=${paymentResult.estado}")

            // Only the exact lowercase string "approved" together with ok true counts as paid.
            if (paymentResult.ok && paymentResult.estado == "approved") {
                AppLog.log("MP", "Pago aprobado (mesa=$mesaNumber, total=$totalAmount, ref=$externalReference)")
                withContext(Dispatchers.Main) {
                    // The countdown is stopped on approval so it does not keep ticking while the
                    // sale is sent.
                    timerJob?.cancel()
                    showSuccess("Pago aprobado")
                }
                // The break lets withTimeout return normally, after which startPaymentFlow calls
                // finalizePayment.
                pagoAprobado = true
                break
            }
            // Si no se aprobó, seguir esperando
        }
    }

    private suspend fun finalizePayment() {
        try {
            val result = withContext(Dispatchers.IO) {
                // Totals are recalculated before sending so enviarVenta receives current figures
                // for the sale lines.
                sharedViewModel.totales.calcularTotales()

                // Validar que el cliente tenga un ID válido
                var cliente = sharedViewModel.cliente
                // An empty id triggers a fallback to clienteDefecto. If that returns null, the
                // original client is kept and the next check throws.
                if (cliente.id.isEmpty()) {
                    // Si el cliente no tiene ID válido, usar el cliente por defecto
                    val clientePorDefecto = localPOS.conexion.clienteDefecto()
                    if (clientePorDefecto != null) {
                        cliente = clientePorDefecto
                    }
                    Log.w(TAG, "Cliente sin ID válido, usando cliente por defecto: ${cliente.srazonsocial} (${cliente.id})")
                }

                // Si aún no tenemos un cliente válido, lanzar error
                if (cliente.id.isEmpty()) {
                    // Caught below and shown without a retry button, leaving only cancel.
                    throw Exception("No hay cliente disponible con ID válido")
                }

                localPOS.conexion.enviarVenta(
                    renglones = sharedViewModel.renglones,
                    totales = sharedViewModel.totales,
                    iMesa = mesaNumber,
                    vendedor = sharedViewModel.vendedor,
                    cliente = cliente,
                    iComensales = sharedViewModel.iComensales,
                    tipo = "mercadopago"

                )
            }

            withContext(Dispatchers.Main) {
                // The caller receives success=true and payment_id taken from the QR reply's
                // referencia.
                setResult(RESULT_OK, Intent().putExtra("success", true).putExtra("payment_id", qrResponse?.referencia))
                finish()
            }

        } catch (e: Exception) {
            Log.e(TAG, "Error al finalizar venta", e)
            // showRetry defaults to false here, so a failed sale after an approved payment cannot
            // restart the QR flow from this screen.
            showError("Error al procesar venta: ${e.message}")
        }
    }


    /**
     * Callable from IO or Main contexts because all view work is posted with runOnUiThread. It
     * also stops the countdown, so the timer does not keep running behind an error.
     */
    internal fun showError(message: String, showRetry: Boolean = false) {
        runOnUiThread {
            progressBar.visibility = View.GONE
            qrCard.visibility = View.GONE
            timerJob?.cancel()
            timerTextView?.visibility = View.GONE

            // Si existe la tarjeta de error, usarla
            errorCard?.let { card ->
                card.visibility = View.VISIBLE
                errorMessageTextView?.text = "Error"
                errorDetailsTextView?.text = message
                statusTextView.text = "" // Limpiar el texto de status
            } ?: run {
                // Si no existe errorCard, mostrar el mensaje en el texto de status
                statusTextView.text = message
                // Path used when errorCard is null: the message goes into statusTextView in the
                // danger color.
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.posberry_danger))
            }

            if (showRetry) {
                retryButton?.apply {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        // Ocultar error y reintentar
                        errorCard?.visibility = View.GONE
                        visibility = View.GONE
                        // The listener is reassigned on each call and restarts from generateQR
                        // with a new paymentJob.
                        startPaymentFlow()
                    }
                }
                // Ajustar peso del botón cancelar
                val params = cancelButton.layoutParams as LinearLayout.LayoutParams
                params.weight = 1f
                cancelButton.layoutParams = params
            } else {
                retryButton?.visibility = View.GONE
            }
        }
    }

    private fun showQRExpired() {
        runOnUiThread {
            qrCard.visibility = View.GONE
            progressBar.visibility = View.GONE
            timerJob?.cancel()
            timerTextView?.visibility = View.GONE

            // Mostrar mensaje de expiración
            errorCard?.let { card ->
                card.visibility = View.VISIBLE
                errorMessageTextView?.text = "El código QR ha expirado"
                errorDetailsTextView?.text = "Por favor, genere uno nuevo"
                statusTextView.text = ""
            } ?: run {
                // Same fallback as in showError, but using the warning color.
                statusTextView.text = "⏰ El código QR ha expirado\n\nPor favor, genere uno nuevo"
                statusTextView.setTextColor(ContextCompat.getColor(this, R.color.posberry_warning))
            }

            retryButton?.apply {
                visibility = View.VISIBLE
                // The label is changed for the expiry case and restored to "Reintentar" on click,
                // so a later showError shows the standard label.
                text = "Generar nuevo QR"
                setOnClickListener {
                    errorCard?.visibility = View.GONE
                    visibility = View.GONE
                    text = "Reintentar"
                    startPaymentFlow()
                }
            }
        }
    }

    internal fun showSuccess(message: String) {
        runOnUiThread {
            statusTextView.text = message
            statusTextView.setTextColor(ContextCompat.getColor(this, R.color.posberry_success))
        }
    }

    internal fun startTimer() {
        timerTextView?.visibility = View.VISIBLE
        // Any previous countdown is cancelled first, so a retry never leaves two timers writing to
        // the same view.
        timerJob?.cancel()

        timerJob = lifecycleScope.launch {
            // The deadline is fixed once, so the display does not drift with delay timing. For
            // example, remaining = 125500 ms gives minutes 2 and seconds 5, shown as "02:05".
            val endTime = System.currentTimeMillis() + QR_TIMEOUT
            while (isActive) {
                val remaining = endTime - System.currentTimeMillis()
                // The loop ends at zero without writing a final value, so the last text shown is
                // whatever the previous tick printed.
                if (remaining <= 0L) break

                val minutes = (remaining / 60000).toInt()
                val seconds = (remaining % 60000 / 1000).toInt()

                withContext(Dispatchers.Main) {
                    timerTextView?.text = String.format("%02d:%02d", minutes, seconds)
                }

                delay(1000L)
            }
        }
    }

    private fun cancelPayment() {
        // Cancelling paymentJob stops polling at its next suspension point before the activity
        // finishes with RESULT_CANCELED.
        paymentJob?.cancel()
        timerJob?.cancel()
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's up arrow is treated exactly like the cancel button.
            android.R.id.home -> {
                cancelPayment()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroy() {
        // Both jobs are cancelled explicitly before super.onDestroy runs.
        paymentJob?.cancel()
        timerJob?.cancel()
        super.onDestroy()
    }

    /**
     * Binds each sale line to one row showing quantity, name and line total.
     */
    inner class ProductAdapter(private val products: List<RengVentas>) :
        RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_mercadopago_product, parent, false)
            return ProductViewHolder(view)
        }

        override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
            val product = products[position]
            // The quantity is truncated to an integer, so 1.5 shows as "1x".
            holder.quantityTextView.text = "${product.rcantidad.toInt()}x"
            holder.productNameTextView.text = product.snombre
            // Uses the same format resource as the total header, so line amounts and the total are
            // formatted alike.
            holder.priceTextView.text = getString(R.string.sales_title_total_num, product.rtotal)
        }

        override fun getItemCount(): Int = products.size

        inner class ProductViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val quantityTextView: TextView = view.findViewById(R.id.quantityTextView)
            val productNameTextView: TextView = view.findViewById(R.id.productNameTextView)
            val priceTextView: TextView = view.findViewById(R.id.priceTextView)
        }
    }
}
