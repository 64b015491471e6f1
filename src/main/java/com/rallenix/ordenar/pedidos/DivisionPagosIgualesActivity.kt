/*
 * Runs an equal split of a table's bill: each share is charged in turn through a card terminal, a
 * QR flow or Mercado Pago, and the approved shares are then posted to the POS server in one
 * request. Intent extras set the table, total and number of people, and CobroPOS.dividirEnPartes
 * turns them into one PaymentTransaction per person. processNextPayment sends the current share to
 * its payment flow, and the result callbacks or onActivityResult mark it, add approved ones to
 * completedTransactions, save state and move on. transactions, completedTransactions, isProcessing
 * and currentProcessingTransaction are shared by every step and written to per-table
 * SharedPreferences, so an interrupted split can be restored. Cancelling runs a refund queue, and
 * payments left without a confirmed refund are handed to the cashier through CobrosPendientes,
 * while DivisionCerrada checks stop refunds and resends once the charge is registered elsewhere.
 */
package com.rallenix.ordenar.pedidos

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.crearDialogoDeEspera
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.mercadopago.MercadoPagoQRActivity
import com.rallenix.ordenar.mppoint.CobrosEnCursoPoint
import com.rallenix.ordenar.mppoint.MPPointPaymentHelper
import com.rallenix.ordenar.utils.DialogosApp
import com.rallenix.ordenar.utils.PaymentMethodsDetector
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The inner adapter and view holder read this activity's fields and dialogs, so they are inner
 * classes and not standalone ones.
 */
class DivisionPagosIgualesActivity : BaseActivity() {

    private lateinit var toolbar: Toolbar
    private lateinit var statusCard: MaterialCardView
    private lateinit var statusText: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var recyclerView: RecyclerView

    private lateinit var continueButton: MaterialButton
    private lateinit var cancelButton: MaterialButton

    private lateinit var adapter: PaymentTransactionAdapter
    /**
     * Argentine peso formatting, shared by the status texts, the list rows, the dialogs and the
     * log lines.
     */
    private val currencyFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR"))

    /**
     * Comes from EXTRA_MESA and also names the SharedPreferences file, so each table keeps at most
     * one saved split.
     */
    internal var mesaNumero = 0
    internal var totalAmount = 0.0
    /**
     * Defaults to 2 when the extra is missing, and restoreSavedState can replace it with the saved
     * count once payments are under way.
     */
    internal var personas = 2
    private var amountPerPerson = 0.0
    // Identificador de esta división: se conserva entre recreaciones y dentro del estado guardado.
    private var idDivision: String = UUID.randomUUID().toString()

    /**
     * One entry per person, in person order. The adapter gets a copy of this list, but the copy
     * holds the same objects, so status changes made here show up after a notifyDataSetChanged.
     */
    private val transactions = mutableListOf<PaymentTransaction>()
    /**
     * Approved payments that will be sent to the POS. Its size compared with personas is the only
     * completion test, and refunds remove entries from it.
     */
    internal val completedTransactions = mutableListOf<PaymentTransaction>()
    /**
     * Index into transactions of the share being charged. The status card shows it plus one, so
     * index 1 reads "pago 2 de N".
     */
    private var currentPaymentIndex = 0

    /**
     * True from the moment processNextPayment starts a charge until a result handler clears it.
     * While it is set, the continue button is disabled and cancelling is refused.
     */
    private var isProcessing = false
    private var isProcessingRefunds = false  // Indica que se están procesando devoluciones
    private var pendingRefunds = mutableListOf<PaymentTransaction>()  // Cola de refunds pendientes

    private var refundProgressDialog: AlertDialog? = null
    /**
     * Guards the delayed automatic finish in continuePaymentProcess so it runs once. It is
     * persisted so a restored screen does not finish again on its own.
     */
    private var hasAutoFinalizeBeenAttempted = false
    /**
     * The transaction that the payment result handlers act on. updateUI sets it to null whenever
     * isProcessing is false.
     */
    private var currentProcessingTransaction: PaymentTransaction? = null
    /**
     * Used only to compare with the saved state, so a changed order is not restored as the same
     * split.
     */
    private var cartItemsJson: String? = null
    @Volatile private var enviando = false    // un envío a la vez hacia la caja
    // Una vez resuelto el cobro, el estado local ya no se guarda.
    internal var estadoResuelto = false
    private var currentRefundDialog: AlertDialog? = null  // Para gestionar diálogos de progreso
    private var currentRefundTransaction: PaymentTransaction? = null  // Transacción siendo refundeada
    /**
     * Once this is above zero, revisarMarca shows the no-refund warning instead of simply leaving.
     */
    private var devueltos = 0   // Pagos que se devolvieron durante este proceso
    internal var finalizationProgressDialog: AlertDialog? = null  // El "Finalizando..." a la vista
    internal var motivoSinRegistrar: String? = null   // El cobro ya se fue, pero el POS no lo registró
    /**
     * Kept so salirYaRegistrada can close the not-registered dialog before finishing.
     */
    private var avisoSinRegistrar: AlertDialog? = null
    /**
     * Keeps recuperarPagoPoint from starting a second query while one is still waiting. The query
     * callback clears it.
     */
    private var consultandoPoint = false

    /**
     * Order matters here: setupViews creates the adapter that restoreSavedState fills, and the id
     * from the Bundle must be in place before the saved state and DivisionCerrada.apertura read
     * it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_division_pagos_iguales)

        hideSystemUI()

        // Obtener datos del intent
        mesaNumero = intent.getIntExtra(EXTRA_MESA, 0)
        // Together with the table number and the item list, this total decides whether a saved
        // split may be restored.
        totalAmount = intent.getDoubleExtra(EXTRA_TOTAL, 0.0)
        personas = intent.getIntExtra(EXTRA_PERSONAS, 2)  // Obtener el número de personas
        // Double division, so 1000.0 across 3 people gives 333.33…; the charged amounts come from
        // dividirEnPartes and not from this value.
        amountPerPerson = totalAmount / personas
        cartItemsJson = intent.getStringExtra(EXTRA_ITEMS)

        setupViews()
        // Primero el id guardado en el Bundle, después el estado en el teléfono.
        if (savedInstanceState != null) {
            // Falls back to the freshly generated UUID when the Bundle holds no id.
            idDivision = savedInstanceState.getString("id_division") ?: idDivision
        }
        // Also returns true when a stale split with payments was handed to the cashier instead of
        // being restored.
        val restauradoDeLocal = restoreSavedState()
        // YA_REGISTRADA and SIN_ESTADO leave at once. ARRANCAR builds a fresh list and starts
        // charging. Any other outcome keeps the restored lists and only refreshes the screen.
        when (DivisionCerrada.apertura(this, idDivision, savedInstanceState != null, restauradoDeLocal)) {
            AperturaDivision.YA_REGISTRADA -> { salirYaRegistrada(); return }
            AperturaDivision.SIN_ESTADO -> { finish(); return }
            AperturaDivision.ARRANCAR -> {
                initializeTransactions()
                startPaymentProcess()
            }
            else -> {}
        }
        // Also runs for a restored split, so its counters and status card show the saved progress.
        updateUI()
    }

    /**
     * Only the split id goes in the Bundle; everything else is rebuilt from SharedPreferences.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("id_division", idDivision)
    }

    /**
     * Checks, in order, whether the charge was registered while the screen was away, listens for
     * later registrations, and then recovers a charge left in PROCESSING.
     */
    override fun onResume() {
        super.onResume()
        Log.d("DivisionPagosIguales", "onResume llamado - isProcessing=$isProcessing, currentTransaction=${currentProcessingTransaction?.personNumber}")

        // Si el cobro ya se registró mientras estábamos afuera, salir.
        revisarMarca()
        // The listener is removed in onPause, so it only fires while the screen is in the
        // foreground, and its callback is moved to the UI thread before touching views.
        DivisionCerrada.observar(idDivision) { runOnUiThread { revisarMarca() } }

        // Re-hide system UI when returning to the activity
        hideSystemUI()

        // Verificar si hay una transacción que quedó en procesamiento sin haber recibido resultado
        // Esto puede pasar si la app fue restaurada desde procesos en segundo plano
        if (!isProcessing && currentProcessingTransaction == null) {
            // Buscar si hay alguna transacción marcada como PROCESSING
            transactions.firstOrNull { it.status == PaymentStatus.PROCESSING }?.let { transaction ->
                Log.d("DivisionPagosIguales", "Transacción encontrada en estado PROCESSING después de restauración: Persona ${transaction.personNumber}")
                // Adopts a transaction restored in PROCESSING even though isProcessing was saved
                // as false, so the screen shows it as in progress again.
                currentProcessingTransaction = transaction
                isProcessing = true
                updateUI()
            }
        }

        // Si hay una transacción en procesamiento sin resultado después de restaurar,
        // consultar si el pago del Point se aprobó
        if (isProcessing && currentProcessingTransaction != null &&
            currentProcessingTransaction?.status == PaymentStatus.PROCESSING) {

            // A share stuck in PROCESSING is not reset; recuperarPagoPoint is called with its
            // default no-op fallback, so an unconfirmed share stays in PROCESSING until the user
            // taps it.
            Log.d("DivisionPagosIguales", "Detectada transacción en procesamiento sin resolver después de restauración")

            // NO resetear automáticamente - el usuario posiblemente ya completó el pago
            recuperarPagoPoint(currentProcessingTransaction!!)
        }
    }

    /**
     * Hides the system bars again whenever the window regains focus, for example after a dialog or
     * a payment activity closes.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    /**
     * API 30 and above use the WindowInsetsController. Older versions use the deprecated
     * visibility flags with sticky immersive mode.
     */
    private fun hideSystemUI() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            window.insetsController?.let { controller ->
                controller.hide(WindowInsets.Type.systemBars())
                // A swipe shows the bars only briefly, and they hide again without any app code.
                controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_FULLSCREEN  // Hide status bar
            )
        }
    }

    /**
     * Binds the views, the back navigation and the two buttons. It must run before anything calls
     * adapter or updateUI.
     */
    private fun setupViews() {
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // The title uses personas as read from the intent, because setupViews runs before a
            // restore can change it.
            title = "División en $personas personas"
        }

        statusCard = findViewById(R.id.statusCard)
        statusText = findViewById(R.id.statusText)
        progressBar = findViewById(R.id.progressBar)
        progressText = findViewById(R.id.progressText)
        recyclerView = findViewById(R.id.recyclerView)

        continueButton = findViewById(R.id.continueButton)
        cancelButton = findViewById(R.id.cancelButton)

        // Mantener ocultas las barras del sistema cuando el usuario interactúa
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // Runs when the fullscreen flag is cleared, which is when the status bar came
                // back.
                hideSystemUI()
            }
        }

        // The adapter starts empty and is filled by initializeTransactions or restoreSavedState.
        adapter = PaymentTransactionAdapter()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

        // The toolbar's up arrow goes through onBackPressed, so it asks for the same cancel
        // confirmation as the back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Checks run in this order: all paid leads to finishing, a share in progress leads to the
        // retry dialog or a wait notice, and anything else charges the next unpaid share.
        // Completion is checked first so a stale processing flag cannot hold back Finalizar.
        continueButton.setOnClickListener {
            // IMPORTANTE: Verificar primero si todos los pagos están completos
            // para evitar bloquear el botón cuando hay estados incorrectos
            if (allPaymentsCompleted()) {
                // Todos los pagos están completos - finalizar
                finishWithSuccess()
            } else if (isProcessing) {
                // Si está procesando, verificar si es por estado PROCESSING de una transacción
                currentProcessingTransaction?.let { transaction ->
                    if (transaction.status == PaymentStatus.PROCESSING) {
                        showRetryProcessingDialog(transaction)
                    } else {
                        Toast.makeText(this, "Hay un pago en proceso, espere", Toast.LENGTH_SHORT).show()
                    }
                } ?: Toast.makeText(this, "Hay un pago en proceso, espere", Toast.LENGTH_SHORT).show()
            } else {
                // Continuar con el siguiente pago
                continuePaymentProcess()
            }
        }

        cancelButton.setOnClickListener {
            showCancelConfirmation()
        }
    }

    /**
     * Builds one transaction per amount returned by dividirEnPartes, numbering people from 1 and
     * giving every share the first detected payment method.
     */
    private fun initializeTransactions() {
        // Detectar método de pago disponible
        val availableMethods = PaymentMethodsDetector.getAvailablePaymentMethods(this)
        // With no detected method, "Tarjeta" is used, which processNextPayment sends to the card
        // flow.
        val defaultMethod = availableMethods.firstOrNull() ?: "Tarjeta"

        // Calcular los montos exactos de cada parte
        val montosExactos = CobroPOS.dividirEnPartes(totalAmount, personas)

        // Crear las transacciones
        montosExactos.forEachIndexed { index, monto ->
            transactions.add(
                PaymentTransaction(
                    personNumber = index + 1,
                    amount = monto,
                    paymentMethod = defaultMethod
                )
            )
        }

        // Passes a copy of the list, so the adapter's item count stays fixed until the next
        // submitList.
        adapter.submitList(transactions.toList())
    }

    /**
     * Recomputes the progress, status card, button state and label from the current lists. As a
     * side effect it clears currentProcessingTransaction whenever nothing is in progress.
     */
    private fun updateUI() {
        val completedCount = completedTransactions.size
        val failedCount = transactions.count { it.status == PaymentStatus.FAILED }
        val pendingCount = transactions.count { it.status == PaymentStatus.PENDING }

        // For example, 2 approved of 3 sets progress 2 of max 3 and the text "2 de 3 pagos
        // completados".
        progressBar.max = personas
        progressBar.progress = completedCount
        progressText.text = "$completedCount de $personas pagos completados"

        // CobroPOS.estadoDeDivision picks the status card from the processing flag, the counts and
        // whether a not-registered reason is stored.
        when (CobroPOS.estadoDeDivision(isProcessing, completedCount, personas, failedCount, motivoSinRegistrar != null)) {
            EstadoDivision.PROCESANDO -> {
                statusText.text = "Procesando pago ${currentPaymentIndex + 1} de $personas..."
                statusCard.setCardBackgroundColor(getColor(R.color.posberry_info))
            }
            EstadoDivision.SIN_REGISTRAR -> {
                statusText.text = "El POS no registró el cobro"
                statusCard.setCardBackgroundColor(getColor(R.color.posberry_danger))
            }
            EstadoDivision.COMPLETA -> {
                statusText.text = "¡Todos los pagos completados!"
                statusCard.setCardBackgroundColor(getColor(R.color.posberry_success))
            }
            EstadoDivision.CON_FALLIDOS -> {
                statusText.text = "$failedCount pagos fallidos"
                statusCard.setCardBackgroundColor(getColor(R.color.posberry_danger))
            }
            EstadoDivision.ESPERANDO -> {
                statusText.text = "Esperando para procesar $pendingCount pagos"
                statusCard.setCardBackgroundColor(getColor(R.color.posberry_primary))
            }
        }

        // Actualizar estado del botón continuar
        continueButton.isEnabled = !isProcessing

        // Actualizar texto del botón según el estado
        if (allPaymentsCompleted()) {
            // The button text follows the same checks as the click handler: Finalizar when all are
            // paid, a retry label when any share failed, otherwise Continuar.
            continueButton.text = "Finalizar"
        } else if (failedCount > 0) {
            continueButton.text = "Reintentar pagos fallidos"
        } else {
            continueButton.text = "Continuar"
        }

        // Every row is bound again, because statuses change in place on the same objects.
        adapter.notifyDataSetChanged()

        // Sin procesamiento en curso no queda transacción en proceso
        if (!isProcessing) {
            // Result handlers read currentProcessingTransaction, so clearing it here means a
            // result that arrives after isProcessing dropped is ignored by the handlers that
            // return on null.
            currentProcessingTransaction = null
        }
    }

    /**
     * Exactly one available method starts charging at once; zero or several methods open the
     * selector first.
     */
    private fun startPaymentProcess() {
        // Verificar si hay más de un método de pago disponible
        val availableMethods = PaymentMethodsDetector.getAvailablePaymentMethods(this)

        // The detector is asked again here rather than reusing the list from
        // initializeTransactions.
        if (availableMethods.size == 1) {
            // Solo hay un método, proceder directamente con el primer pago
            processNextPayment()
        } else {
            // Hay más de un método, mostrar selector
            showPaymentMethodSelector()
        }
    }

    private fun continuePaymentProcess() {
        // Buscar el siguiente pago que no esté completado
        val nextPayment = transactions.firstOrNull {
            // Any status other than SUCCESS counts, so failed, cancelled, pending and stuck shares
            // are all picked up in list order. Statuses [SUCCESS, FAILED, PENDING] give index 1.
            it.status != PaymentStatus.SUCCESS
        }

        if (nextPayment != null) {
            // Establecer el índice al siguiente pago pendiente
            currentPaymentIndex = transactions.indexOf(nextPayment)
            // Only this branch moves currentPaymentIndex back to an earlier unpaid share;
            // processNextPayment only moves forward.
            Log.d("DivisionPagosIguales", "Continuando con pago ${nextPayment.personNumber} (índice $currentPaymentIndex)")
            processNextPayment()
        } else {
            // Todos los pagos están completos
            Log.d("DivisionPagosIguales", "Todos los pagos completados exitosamente")

            // Si todos los pagos están completos, intentar finalizar automáticamente
            if (allPaymentsCompleted()) {
                updateUI()
                // Pequeño delay para permitir que la UI se actualice
                Handler(mainLooper).postDelayed({
                    // Finishes automatically 500 ms after the screen shows all shares paid, and
                    // only once per restored session because of the persisted flag.
                    if (!hasAutoFinalizeBeenAttempted) {
                        hasAutoFinalizeBeenAttempted = true
                        finishWithSuccess()
                    }
                }, 500)
            }
        }
    }

    private fun processNextPayment() {
        // An index past the end only refreshes the screen; nothing is charged.
        if (currentPaymentIndex >= transactions.size) {
            // Todas las transacciones están en algún estado, mostrar resumen
            updateUI()
            return
        }

        val transaction = transactions[currentPaymentIndex]

        // Verificar si ya está completada
        if (transaction.status == PaymentStatus.SUCCESS) {
            // Skips shares that are already paid by moving forward and calling itself again, so
            // [SUCCESS, SUCCESS, PENDING] from index 0 ends up charging index 2.
            currentPaymentIndex++
            processNextPayment()
            return
        }

        // Marcar como procesando
        transaction.status = PaymentStatus.PROCESSING
        // The share is marked PROCESSING and saved before the payment flow starts, so a process
        // kill leaves a record that onResume can recover.
        isProcessing = true
        currentProcessingTransaction = transaction
        updateUI()

        // Guardar estado inmediatamente para que sobreviva si se cierra la app
        saveState()

        // Method strings other than the three handled below start no flow, and the share stays in
        // PROCESSING.
        Log.d("DivisionPagosIguales", "Iniciando procesamiento de pago ${transaction.personNumber}")

        // "QR Posnet" uses the same Clover payment activity as card payments, with its QR flag
        // set.
        when (transaction.paymentMethod) {
            "Tarjeta" -> processCardPayment(transaction)
            "Mercado Pago" -> processMercadoPagoPayment(transaction)
            "QR Posnet" -> iniciarPagoConClover(transaction, true)
        }
    }

    /**
     * Card processors are tried in this order: MPPoint when available, then SiTef on Clover
     * Mexico, then Clover. With none of them, the share fails at once.
     */
    private fun processCardPayment(transaction: PaymentTransaction) {
        Log.d("DivisionPagosIguales", "Procesando pago con tarjeta por ${currencyFormat.format(transaction.amount)}")

        // Preferir MPPoint si está disponible
        if (MPPointPaymentHelper.isAvailable()) {
            iniciarPagoConMPPoint(transaction)
        } else if (Globales.esCloverMexico(this)) {
            iniciarPagoConSitef(transaction)
        } else if (Globales.esClover(this)) {
            iniciarPagoConClover(transaction)
        } else {
            transaction.status = PaymentStatus.FAILED
            transaction.errorMessage = "No se detectó procesador de tarjetas"
            isProcessing = false
            updateUI()
        }
    }

    /**
     * Consulta a Mercado Pago si un pago Point sin resultado se aprobó. Si se aprobó por el
     * mismo monto y la transacción sigue en proceso con la misma referencia, se registra;
     * si no, se ejecuta siNoSeConfirma.
     */
    private fun recuperarPagoPoint(
        transaction: PaymentTransaction,
        siNoSeConfirma: () -> Unit = {}
    ) {
        // Without a Point reference, with the helper unavailable, or while the charge is still
        // marked as running, there is nothing to ask Mercado Pago, so the fallback runs straight
        // away.
        val ref = transaction.referenciaPoint
        if (ref == null || !MPPointPaymentHelper.isAvailable() || CobrosEnCursoPoint.sigueEnCurso(ref)) {
            siNoSeConfirma()
            return
        }
        // A query already in flight makes this call return without running the fallback, so a
        // second tap shows no dialog.
        if (consultandoPoint) return
        consultandoPoint = true
        MPPointPaymentHelper.consultarPago(ref) { consulta ->
            consultandoPoint = false
            // The answer is dropped if the activity is closing by the time it arrives.
            if (isFinishing || isDestroyed) return@consultarPago
            val resultado = (consulta as? MPPointPaymentHelper.ConsultaPago.Aprobado)?.resultado
            // The share must still be waiting under the same reference, so an approval for an
            // earlier attempt is not credited after a new attempt or a user reset.
            val sigueEsperando = transaction.status == PaymentStatus.PROCESSING &&
                transaction.referenciaPoint == ref
            // The amounts are compared through CobroPOS.aCentavos instead of as doubles, so the
            // same amount matches even when the two doubles differ slightly.
            if (resultado == null || !sigueEsperando ||
                CobroPOS.aCentavos(resultado.amount) != CobroPOS.aCentavos(transaction.amount)
            ) {
                siNoSeConfirma()
                return@consultarPago
            }
            Log.d("DivisionPagosIguales", "Pago de persona ${transaction.personNumber} aprobado en Mercado Pago")
            // The charge's running and pending records are cleared before it is registered, so
            // neither the running check nor the cashier queue sees it again.
            CobrosEnCursoPoint.terminar(this, ref)
            CobrosPendientes.borrar(this, ref)
            registrarPagoPoint(transaction, resultado)
        }
    }

    /** Registra como aprobado un pago del Point. */
    private fun registrarPagoPoint(
        transaction: PaymentTransaction,
        result: MPPointPaymentHelper.PaymentResult
    ) {
        // Si ya está registrado, no duplicarlo.
        if (completedTransactions.any { it.id == transaction.id }) return
        // Nothing happens if completedTransactions already holds this id, because the payment
        // callback and a recovery query can both report the same approval.
        transaction.status = PaymentStatus.SUCCESS
        transaction.transactionId = result.paymentId
        transaction.referencia = CobroPOS.refPagoSeguro(mesaNumero, result.paymentId)
        transaction.detallePago = result.detalle
        completedTransactions.add(transaction)
        isProcessing = false
        currentProcessingTransaction = null
        // continuePaymentProcess below searches again from the start of the list, so this
        // increment only matters for the status text in between.
        currentPaymentIndex++
        updateUI()
        saveState()
        continuePaymentProcess()
    }

    private fun iniciarPagoConMPPoint(transaction: PaymentTransaction) {
        Log.d("DivisionPagosIguales", "Iniciando pago MPPoint por ${currencyFormat.format(transaction.amount)}")

        val personNumber = transaction.personNumber
        // Referencia: mesa-<mesa>-pago-<persona>-<8 caracteres al azar>
        val pagoId = UUID.randomUUID().toString()
        // For table 7, person 2, this gives "mesa-7-pago-2-" followed by the first 8 characters of
        // a new UUID with its dashes removed.
        val referenceId = "mesa-$mesaNumero-pago-$personNumber-${pagoId.replace("-", "").take(8)}"
        transaction.referenciaPoint = referenceId
        // The reference is stored before the charge starts, so recuperarPagoPoint can query it if
        // the app dies during payment.
        saveState()

        // The Point helper reports back through the callback object below and not through
        // onActivityResult.
        MPPointPaymentHelper.processPayment(
            activity = this,
            amount = transaction.amount,
            description = referenceId,
            mesa = mesaNumero,
            esDivision = true,
            callback = object : MPPointPaymentHelper.PaymentCallback {
                override fun onPaymentSuccess(result: MPPointPaymentHelper.PaymentResult) {
                    Log.d("DivisionPagosIguales", "Pago MPPoint exitoso: ${result.paymentId}")
                    // Each callback is moved to the UI thread before it changes shared state or
                    // views.
                    runOnUiThread { registrarPagoPoint(transaction, result) }
                }

                // A decline marks the share FAILED and waits for the user; no further share is
                // started.
                override fun onPaymentError(message: String) {
                    Log.e("DivisionPagosIguales", "Error en pago MPPoint: $message")
                    runOnUiThread {
                        transaction.status = PaymentStatus.FAILED
                        transaction.errorMessage = message
                        isProcessing = false
                        updateUI()
                        Toast.makeText(this@DivisionPagosIgualesActivity, "Error: $message", Toast.LENGTH_LONG).show()
                    }
                }

                // A cancelled charge marks the share CANCELLED, and the user can tap the row to
                // retry it.
                override fun onPaymentCancelled() {
                    Log.d("DivisionPagosIguales", "Pago MPPoint cancelado")
                    runOnUiThread {
                        transaction.status = PaymentStatus.CANCELLED
                        isProcessing = false
                        updateUI()
                    }
                }
            }
        )
    }

    private fun processMercadoPagoPayment(transaction: PaymentTransaction) {
        Log.d("DivisionPagosIguales", "Procesando pago con MercadoPago por ${currencyFormat.format(transaction.amount)}")

        currentProcessingTransaction = transaction
        // The QR activity's result comes back under REQUEST_MERCADOPAGO_PAYMENT and is handled in
        // handleMercadoPagoResult.
        val intent = Intent(this, MercadoPagoQRActivity::class.java).apply {
            putExtra("mesa", mesaNumero)
            putExtra("total", transaction.amount)
            putExtra("transaction_id", transaction.id)
            putExtra("descripcion", "Pago ${transaction.personNumber} de $personas")
        }

        startActivityForResult(intent, REQUEST_MERCADOPAGO_PAYMENT)
    }

    private fun showPaymentMethodSelector() {
        val availableMethods = PaymentMethodsDetector.getAvailablePaymentMethods(this)

        // One choice applies to every share. The dialog cannot be dismissed, and Cancelar closes
        // the activity before anything is charged.
        MaterialAlertDialogBuilder(this)
            .setTitle("Método de pago para todos")
            .setItems(availableMethods.toTypedArray()) { _, which ->
                val method = availableMethods[which]

                // Asignar el método de pago seleccionado a todas las transacciones
                transactions.forEach { it.paymentMethod = method }
                // The chosen method shows on every row before the first charge starts.
                adapter.notifyDataSetChanged()

                // Starts at the current index, which is still 0 for a new split.
                processNextPayment()
            }
            .setNegativeButton("Cancelar") { _, _ ->
                finish()
            }
            .setCancelable(false)
            .showImmersive()
    }

    private fun allPaymentsCompleted(): Boolean {
        // For example, 3 approved of 3 people is complete. Statuses in transactions play no part
        // in this test.
        return completedTransactions.size == personas
    }

    private fun showCancelConfirmation() {
        // Guards run in this order: a charge registered elsewhere shows the no-refund warning, a
        // share in progress blocks cancelling, no approved payments just closes, and otherwise the
        // user confirms the rollback.
        if (noSeDevuelve()) return

        if (isProcessing) {
            Toast.makeText(this, "Hay un pago en proceso, espere", Toast.LENGTH_SHORT).show()
            return
        }

        if (completedTransactions.isEmpty()) {
            finish()
            return
        }

        MaterialAlertDialogBuilder(this)
            .setTitle("Cancelar proceso de pago")
            .setMessage("Se han completado ${completedTransactions.size} de $personas pagos.\n\n¿Desea cancelar y revertir todos los pagos?")
            .setPositiveButton("Revertir pagos") { _, _ ->
                rollbackPayments()
            }
            .setNegativeButton("Continuar", null)
            .showImmersive()
    }

    private fun iniciarPagoConClover(transaction: PaymentTransaction, qrPosnet: Boolean = false) {
        val amount = transaction.amount

        currentProcessingTransaction = transaction

        // CloverPaymentActivity reports back under REQUEST_CLOVER_PAYMENT, and handleCloverResult
        // uses currentProcessingTransaction to know which share it belongs to.
        val intent = Intent(this, CloverPaymentActivity::class.java).apply {
            putExtra("amount", amount)
            putExtra("transaction_id", transaction.id)
            putExtra("description", "Pago ${transaction.personNumber} de $personas")
            // The same activity serves both card and QR Posnet payments; this flag tells them
            // apart.
            putExtra("qr_posnet", qrPosnet)  // Indicar si es QR Posnet
        }

        startActivityForResult(intent, REQUEST_CLOVER_PAYMENT)
    }

    private fun iniciarPagoConSitef(transaction: PaymentTransaction) {
        try {
            currentProcessingTransaction = transaction

            // The SiTef app is addressed by package and action. functionId "0" is the one used
            // here for a sale, and "2" is the one processSitefRefund uses.
            val intent = Intent("com.fiserv.sitef.action.TRANSACTION").apply {
                setPackage("com.fiserv.sitef")

                putExtra("functionId", "0")
                // The amount is passed as the decimal string of CobroPOS.aCentavos.
                putExtra("transactionAmount", CobroPOS.aCentavos(transaction.amount).toString())
                // CUIT de la empresa
                val cuitValido = LocalPOS.getLocalPOS().conexion?.empresas?.scuit ?: "12345678912345"
                // Taken from the connection's company data, with a fixed fallback when that is
                // missing.
                putExtra("merchantTaxId", cuitValido)
                putExtra("isvTaxId", "ISV_TAX_ID_PLACEHOLDER")
                putExtra("isvAppId", "ISV_APP_ID_PLACEHOLDER")
                putExtra("isvAppPakageName", packageName)
                // The current time in milliseconds serves as the invoice number.
                putExtra("invoiceNumber", System.currentTimeMillis().toString())

                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val timeFormat = SimpleDateFormat("HHmmss", Locale.getDefault())
                val now = Date()
                putExtra("invoiceDate", dateFormat.format(now))
                putExtra("invoiceTime", timeFormat.format(now))

                // Input capabilities
                putExtra("userInputTimeout", "60")
            }

            // If no activity can handle the intent, startActivityForResult throws and the catch
            // below marks the share FAILED.
            startActivityForResult(intent, REQUEST_CODE_SITEF)
        } catch (e: Exception) {
            Log.e("DivisionPagosIguales", "Error al iniciar venta con SiTef", e)
            // The share set just above is marked failed, which leaves the screen ready for a
            // retry.
            currentProcessingTransaction?.let { transaction ->
                transaction.status = PaymentStatus.FAILED
                transaction.errorMessage = "Error al iniciar pago con SiTef"
                isProcessing = false
                updateUI()
            }
        }
    }

    /**
     * Sends each result to the handler for its request code. Payment handlers depend on
     * currentProcessingTransaction and refund handling depends on currentRefundTransaction.
     */
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("DivisionPagosIguales", "onActivityResult - requestCode=$requestCode, resultCode=$resultCode, hasData=${data != null}")

        when (requestCode) {
            REQUEST_CODE_SITEF -> handleSitefResult(resultCode, data)
            REQUEST_CLOVER_PAYMENT -> handleCloverResult(resultCode, data)
            REQUEST_MERCADOPAGO_PAYMENT -> handleMercadoPagoResult(resultCode, data)
            REQUEST_CLOVER_REFUND -> handleCloverRefundResult(resultCode, data)
            else -> {
                Log.w("DivisionPagosIguales", "onActivityResult - código de solicitud no reconocido: $requestCode")
            }
        }
    }

    private fun handleSitefResult(resultCode: Int, data: Intent?) {
        // With no share in progress the result is dropped without a trace.
        val transaction = currentProcessingTransaction ?: return

        if (resultCode == RESULT_OK && data != null) {
            val extras = data.extras
            val responseCode = extras?.getString("responseCode") ?: ""

            // Only response code "0" counts as approved, and the authorization code becomes the
            // transaction id and the basis of the reference.
            if (responseCode == "0") {
                // Éxito
                val transactionId = extras?.getString("authCode") ?: ""
                extras?.getString("cardBrand")

                // The approved share is added to completedTransactions, which is what gets sent to
                // the POS.
                transaction.status = PaymentStatus.SUCCESS
                transaction.transactionId = transactionId
                transaction.referencia = CobroPOS.refPagoSeguro(mesaNumero, transactionId)
                completedTransactions.add(transaction)

                Toast.makeText(this, "Pago ${transaction.personNumber} aprobado", Toast.LENGTH_SHORT).show()
            } else {
                // Error
                val message = extras?.getString("responseMessage") ?: "Error desconocido"
                transaction.status = PaymentStatus.FAILED
                transaction.errorMessage = message

                Toast.makeText(this, "Pago ${transaction.personNumber} rechazado: $message", Toast.LENGTH_LONG).show()
            }
        } else {
            // Cancelado
            transaction.status = PaymentStatus.CANCELLED
            transaction.errorMessage = "Cancelado por el usuario"
        }

        // updateUI clears currentProcessingTransaction here because isProcessing is now false.
        isProcessing = false
        updateUI()
        saveState()

        // Continuar con el siguiente pago automáticamente
        if (transaction.status == PaymentStatus.SUCCESS) {
            // Only an approval moves on, after one second. Declines and cancellations wait for the
            // user.
            Handler(mainLooper).postDelayed({
                continuePaymentProcess()
            }, 1000)
        }
    }

    private fun handleCloverResult(resultCode: Int, data: Intent?) {
        // Unlike the SiTef and Mercado Pago handlers, a missing share here also resets the
        // processing flag and refreshes the screen.
        val transaction = currentProcessingTransaction
        if (transaction == null) {
            Log.e("DivisionPagosIguales", "No hay transacción en proceso para manejar resultado de Clover")
            isProcessing = false
            updateUI()
            return
        }

        Log.d("DivisionPagosIguales", "handleCloverResult: resultCode=$resultCode (OK=${RESULT_OK}, CANCELED=${RESULT_CANCELED}), hasData=${data != null}")

        // RESULT_OK with data can still mean a decline, so the "success" extra decides. Any other
        // result code counts as a cancellation.
        if (resultCode == RESULT_OK && data != null) {
            val success = data.getBooleanExtra("success", false)
            val transactionId = data.getStringExtra("transaction_id") ?: ""
            val errorMessage = data.getStringExtra("error_message")

            Log.d("DivisionPagosIguales", "Clover result: success=$success, transactionId=$transactionId")

            if (success) {
                transaction.status = PaymentStatus.SUCCESS
                transaction.transactionId = transactionId
                transaction.referencia = CobroPOS.refPagoSeguro(mesaNumero, transactionId)
                // Guardar order_id y card_details para el reembolso
                transaction.orderId = data.getStringExtra("order_id")
                // orderId is later needed for a Clover refund, and the card details give the card
                // name sent to the POS.
                transaction.marcaTarjeta = data.getStringExtra("card_details")
                transaction.detallePago = data.getStringExtra("detalle_pago")
                completedTransactions.add(transaction)

                Toast.makeText(this, "Pago ${transaction.personNumber} aprobado", Toast.LENGTH_SHORT).show()
                Log.d("DivisionPagosIguales", "Pago aprobado - TransactionId: $transactionId, OrderId: ${transaction.orderId}")
            } else {
                transaction.status = PaymentStatus.FAILED
                transaction.errorMessage = errorMessage ?: "Pago rechazado"

                Toast.makeText(this, "Pago ${transaction.personNumber} rechazado", Toast.LENGTH_LONG).show()
            }
        } else {
            // Cancelado
            val errorMessage = data?.getStringExtra("error_message") ?: "Cancelado por el usuario"
            transaction.status = PaymentStatus.CANCELLED
            transaction.errorMessage = errorMessage

            Toast.makeText(this, "Pago ${transaction.personNumber} cancelado", Toast.LENGTH_SHORT).show()
            Log.d("DivisionPagosIguales", "Pago cancelado: $errorMessage")
        }

        // Unlike handleSitefResult, this handler clears the share in progress explicitly before
        // saving.
        isProcessing = false
        currentProcessingTransaction = null
        updateUI()
        saveState()

        // Continuar con el siguiente pago automáticamente
        if (transaction.status == PaymentStatus.SUCCESS) {
            Handler(mainLooper).postDelayed({
                continuePaymentProcess()
            }, 1000)
        }
    }

    private fun handleMercadoPagoResult(resultCode: Int, data: Intent?) {
        // Same flow as handleCloverResult, except that a missing share in progress is ignored.
        val transaction = currentProcessingTransaction ?: return

        if (resultCode == RESULT_OK && data != null) {
            val success = data.getBooleanExtra("success", false)
            val paymentId = data.getStringExtra("payment_id") ?: ""
            val errorMessage = data.getStringExtra("error_message")

            if (success) {
                transaction.status = PaymentStatus.SUCCESS
                transaction.transactionId = paymentId
                transaction.referencia = CobroPOS.refPagoSeguro(mesaNumero, paymentId)
                completedTransactions.add(transaction)

                Toast.makeText(this, "Pago ${transaction.personNumber} aprobado con MercadoPago", Toast.LENGTH_SHORT).show()
            } else {
                transaction.status = PaymentStatus.FAILED
                transaction.errorMessage = errorMessage ?: "Pago rechazado"

                Toast.makeText(this, "Pago ${transaction.personNumber} rechazado", Toast.LENGTH_LONG).show()
            }
        } else {
            transaction.status = PaymentStatus.CANCELLED
            transaction.errorMessage = "Cancelado por el usuario"

            Toast.makeText(this, "Pago ${transaction.personNumber} cancelado", Toast.LENGTH_SHORT).show()
        }

        // The flags are reset and saved before the one-second continue is scheduled, so a restore
        // in between sees the share as settled.
        isProcessing = false
        currentProcessingTransaction = null
        updateUI()
        saveState()

        // Continuar con el siguiente pago automáticamente
        if (transaction.status == PaymentStatus.SUCCESS) {
            Handler(mainLooper).postDelayed({
                continuePaymentProcess()
            }, 1000)
        }
    }

    private fun handleCloverRefundResult(resultCode: Int, data: Intent?) {
        // Cerrar el diálogo de progreso si existe
        currentRefundDialog?.dismiss()
        // The progress dialog from cancelCloverPayment is closed first, whatever the result.
        currentRefundDialog = null

        // Set by processCloverRefund or cancelCloverPayment. Without it the result cannot be
        // linked to a payment.
        val transaction = currentRefundTransaction
        if (transaction == null) {
            Log.e("DivisionPagosIguales", "No hay transacción de reembolso en proceso")
            return
        }

        if (resultCode == RESULT_OK && data != null) {
            val success = data.getBooleanExtra("success", false)
            val refundId = data.getStringExtra("refund_id")
            val errorMessage = data.getStringExtra("error_message")

            // Only a confirmed refund removes the payment from completedTransactions and counts
            // toward devueltos; a failed or cancelled refund puts the share back to SUCCESS.
            if (success) {
                // Marcar la transacción como CANCELLED
                transaction.status = PaymentStatus.CANCELLED
                transaction.errorMessage = "Reembolsado - ID: $refundId"

                // Remover de la lista de completadas
                completedTransactions.remove(transaction)
                // revisarMarca and the no-refund warning read this count.
                devueltos++

                // Mostrar mensaje de éxito
                Toast.makeText(this, "Devolución exitosa para Persona ${transaction.personNumber}", Toast.LENGTH_SHORT).show()
                Log.d("DivisionPagosIguales", "Reembolso exitoso: $refundId")
            } else {
                // Error en el reembolso
                transaction.status = PaymentStatus.SUCCESS
                Toast.makeText(this, "Error en devolución: $errorMessage", Toast.LENGTH_LONG).show()
                Log.e("DivisionPagosIguales", "Error en reembolso: $errorMessage")
            }
        } else {
            // Reembolso cancelado por el usuario
            transaction.status = PaymentStatus.SUCCESS
            Toast.makeText(this, "Devolución cancelada", Toast.LENGTH_SHORT).show()
        }

        // Limpiar la transacción en proceso
        currentRefundTransaction = null

        // Continuar con el siguiente refund si estamos en modo rollback
        if (isProcessingRefunds) {
            // During a rollback the queue moves on; a single cancel only refreshes the screen.
            processNextRefund()
        } else {
            // Actualizar la interfaz
            updateUI()
        }
    }

    private fun rollbackPayments() {
        // Verificar si el POS ya registró el cobro antes de pedir las devoluciones.
        if (noSeDevuelve()) return

        // With nothing charged there is nothing to refund, so the screen just closes.
        if (completedTransactions.isEmpty()) {
            finish()
            return
        }

        // Mostrar diálogo de progreso único
        refundProgressDialog = MaterialAlertDialogBuilder(this)
            .setTitle("Revirtiendo pagos")
            .setMessage("Procesando devolución de ${completedTransactions.size} pagos...")
            .setCancelable(false)
            .create()
        refundProgressDialog?.showImmersive()

        // Iniciar la cola de reembolsos
        pendingRefunds.clear()
        // The queue is a copy, so successful refunds can remove payments from
        // completedTransactions while the queue is being worked through.
        pendingRefunds.addAll(completedTransactions)
        isProcessingRefunds = true

        // Procesar el primer reembolso
        processNextRefund()
    }

    private fun processNextRefund() {
        // En cada paso se verifica si el cobro ya quedó registrado.
        if (pendingRefunds.isEmpty() || DivisionCerrada.yaRegistrada(this, idDivision)) {
            // No hay más reembolsos pendientes
            Log.d("DivisionPagosIguales", "Todos los refunds procesados")
            // Reached when the queue is empty, or early when the charge is found registered
            // elsewhere, in which case noSeDevuelve below takes over.
            pendingRefunds.clear()
            isProcessingRefunds = false

            // Cerrar el diálogo de progreso
            refundProgressDialog?.dismiss()
            refundProgressDialog = null
            if (noSeDevuelve()) return

            // Los pagos sin devolución confirmada se derivan a la caja.
            if (completedTransactions.isNotEmpty()) {
                // Anything still in completedTransactions had no confirmed refund: skipped Mercado
                // Pago refunds, payments without a terminal or ids, failed refunds and SiTef
                // refunds. With 3 payments of 500 and 2 refunded, 500 goes to the cashier.
                val totalSinDevolver = completedTransactions.sumOf { it.amount }
                derivarALaCaja(
                    completedTransactions.map { it.referencia ?: it.id },
                    totalSinDevolver,
                    "La mesa $mesaNumero tiene pagos por ${currencyFormat.format(totalSinDevolver)} sin devolución confirmada, que no se registraron en el POS.\n\nRevíselos en el equipo: si no se devolvieron, devuélvalos o registre la venta en la caja."
                )
                return
            }
            // Cerrar la actividad si todos los pagos se anularon.
            finish()
            return
        }

        // Tomar el siguiente elemento
        val transactionToRefund = pendingRefunds.removeAt(0)

        // Refunds run one at a time. Each one ends in a result or a skip that calls back into this
        // method.
        Log.d("DivisionPagosIguales", "Procesando refund para transacción ${transactionToRefund.transactionId}")

        // Procesar según el método de pago
        when (transactionToRefund.paymentMethod) {
            "Tarjeta", "QR Posnet" -> {
                // Card and QR Posnet refunds follow the same processor order as charging, except
                // that MPPoint is not tried.
                if (Globales.esCloverMexico(this)) {
                    processSitefRefund(transactionToRefund)
                } else if (Globales.esClover(this)) {
                    processCloverRefund(transactionToRefund)
                } else {
                    // No hay terminal de tarjeta, saltar al siguiente
                    processNextRefund()
                }
            }
            "Mercado Pago" -> {
                Log.w("DivisionPagosIguales", "Refund de MercadoPago debe hacerse manualmente")
                Toast.makeText(this, "Devolución de MercadoPago debe hacerse desde el panel web", Toast.LENGTH_SHORT).show()
                processNextRefund()
            }
            else -> {
                // Método desconocido, saltar
                processNextRefund()
            }
        }
    }

    /**
     * Needs both the payment id and the order id from the charge result; without them the refund
     * is skipped and the payment stays in completedTransactions.
     */
    private fun processCloverRefund(transaction: PaymentTransaction) {
        // Verificar que tengamos transactionId y orderId
        if (transaction.transactionId.isNullOrEmpty() || transaction.orderId.isNullOrEmpty()) {
            // Skipping goes straight on to the next refund, and the payment stays unconfirmed.
            Log.e("DivisionPagosIguales", "No se puede hacer refund sin transactionId u orderId")
            processNextRefund()
            return
        }

        currentRefundTransaction = transaction

        // Lanzar CloverRefundActivity para hacer el refund
        val intent = Intent(this, CloverRefundActivity::class.java).apply {
            putExtra("payment_id", transaction.transactionId)
            putExtra("order_id", transaction.orderId)
            putExtra("amount", transaction.amount)
            putExtra("person_number", transaction.personNumber)
            putExtra("full_refund", true)
        }
        startActivityForResult(intent, REQUEST_CLOVER_REFUND)
    }

    /**
     * Starts a SiTef refund with functionId "2", using the original transaction id as the invoice
     * number.
     */
    private fun processSitefRefund(transaction: PaymentTransaction) {
        try {
            val intent = Intent("com.fiserv.sitef.action.TRANSACTION").apply {
                setPackage("com.fiserv.sitef")

                // Para refund usar código 2
                putExtra("functionId", "2")

                // Monto del refund
                putExtra("transactionAmount", CobroPOS.aCentavos(transaction.amount).toString())

                // Número de factura/ticket de la transacción original
                putExtra("invoiceNumber", transaction.transactionId)

                // CUIT del comercio
                val cuitValido = LocalPOS.getLocalPOS().conexion?.empresas?.scuit ?: "12345678912345"
                putExtra("merchantTaxId", cuitValido)
                putExtra("isvTaxId", "ISV_TAX_ID_PLACEHOLDER")
                putExtra("isvAppId", "ISV_APP_ID_PLACEHOLDER")
                putExtra("isvAppPakageName", packageName)

                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                val timeFormat = SimpleDateFormat("HHmmss", Locale.getDefault())
                val now = Date()
                putExtra("invoiceDate", dateFormat.format(now))
                putExtra("invoiceTime", timeFormat.format(now))
            }

            // En SiTef no esperamos respuesta directa, procesamos el siguiente después de un delay
            startActivity(intent)

            // No result is read back; the next refund starts after 3 seconds, and
            // completedTransactions is left as it is for this payment.
            Handler(mainLooper).postDelayed({
                processNextRefund()
            }, 3000)

        } catch (e: Exception) {
            Log.e("DivisionPagosIguales", "Error al iniciar refund con SiTef", e)
            processNextRefund()
        }
    }

    private fun finishWithSuccess() {
        finalizarEnServidor()
    }

    /**
     * Sends the split to the POS at most once at a time and never after DivisionCerrada says it is
     * registered. CobrosPendientes.decidirEnvio chooses whether to send a new body, resend the
     * saved one, or stop.
     */
    private fun finalizarEnServidor() {
        // enviando is set on the main thread and cleared in the finally block on the IO thread,
        // which is why it is @Volatile.
        if (enviando) return // ya hay un envío en curso
        // Si el cobro ya quedó registrado, no volver a enviarlo.
        if (DivisionCerrada.yaRegistrada(this, idDivision)) { salirYaRegistrada(); return }
        // Set before the coroutine starts, so a second tap in between finds it already true.
        enviando = true
        hasAutoFinalizeBeenAttempted = true

        // Mostrar diálogo de progreso
        finalizationProgressDialog = crearDialogoDeEspera(
            "Finalizando pagos",
            "Registrando la venta en la caja..."
        )?.also { it.showImmersive() }

        // GlobalScope: el envío sigue aunque la actividad se cierre.
        GlobalScope.launch(Dispatchers.IO) {
            // Every exit from this block ends in finally, which clears enviando even when sending
            // throws.
            try {
                // Each approved payment's id, amount and references go to decidirEnvio, which
                // compares them with any saved pending charge.
                val refs = completedTransactions.map {
                    PagoGuardado(it.transactionId, it.amount, it.referencia, it.referenciaPoint)
                }
                val decision = CobrosPendientes.decidirEnvio(
                    applicationContext, mesaNumero, idDivision, refs
                )
                val cobroGuardado = decision.cobro

                // Both outcomes close the progress dialog without sending. A registered charge
                // leaves, and a blocked one shows the pending charge's notice.
                if (decision.envio == EnvioDivision.YA_REGISTRADA || decision.envio == EnvioDivision.BLOQUEADO) {
                    withContext(Dispatchers.Main) {
                        finalizationProgressDialog?.dismiss()
                        finalizationProgressDialog = null
                        if (decision.envio == EnvioDivision.YA_REGISTRADA) {
                            salirYaRegistrada()
                        } else {
                            cobroGuardado?.let { avisarFrenada(it) }
                        }
                    }
                    return@launch
                }
                // Only a new send fills in missing references and saves them before the body is
                // built.
                if (decision.envio == EnvioDivision.NUEVO) asegurarReferencias()

                val pagosArray = JSONArray()

                // Determinar si es pago con MPPoint (tarjeta o QR Posnet)
                val esMPPoint = PaymentMethodsDetector.isMPPointPayment(this@DivisionPagosIgualesActivity)

                for (transaction in completedTransactions) {
                    val pago = JSONObject().apply {
                        put("monto", transaction.amount)

                        // For example, "Tarjeta" is sent as "mppoint" on an MPPoint device and as
                        // "clover" otherwise, and any unlisted method string is sent as
                        // "efectivo".
                        val metodo = when(transaction.paymentMethod) {
                            "Tarjeta" -> if (esMPPoint) "mppoint" else "clover"
                            "QR Posnet" -> if (esMPPoint) "mppoint" else "clover"
                            "Mercado Pago" -> "mercadopago"
                            "MercadoPago QR" -> "mercadopago"
                            "SITEF" -> "sitef"
                            "Clover" -> if (esMPPoint) "mppoint" else "clover"
                            else -> "efectivo"
                        }
                        put("metodo", metodo)

                        // Each share is sent as credit for its full amount, with no cash part.
                        put("efectivo", 0.0)
                        put("credito", transaction.amount)
                        put("referencia", transaction.referencia)
                        // El nombre de la tarjeta, no el método de pago
                        val nombreTarjeta = when(transaction.paymentMethod) {
                            "Tarjeta" -> if (esMPPoint) "MPPOINT" else CobroPOS.nombreTarjetaClover(transaction.marcaTarjeta)
                            "QR Posnet" -> "QR POSNET"
                            "Mercado Pago" -> "MERCADOPAGO"
                            "MercadoPago QR" -> "MERCADOPAGO"
                            "Clover" -> if (esMPPoint) "MPPOINT" else CobroPOS.nombreTarjetaClover(transaction.marcaTarjeta)
                            else -> "VISA"
                        }
                        // The card name comes from the stored card details on Clover, a fixed
                        // label for the other methods, and "VISA" for unlisted ones.
                        put("tarjeta_nombre", nombreTarjeta)
                        // Inside apply, this is the payment JSONObject, so the stored payment
                        // detail is added to that same object.
                        CobroPOS.agregarDetallePago(this, transaction.detallePago)
                    }
                    pagosArray.put(pago)
                }

                // A new key is made for every new body. A resend reuses the saved body, and that
                // body carries its own earlier key.
                val clave = CobroPOS.nuevaClaveIdempotencia(mesaNumero)

                val postData = JSONObject().apply {
                    put("mesa", mesaNumero)
                    // The table total is sent, not the sum of the shares.
                    put("total", totalAmount)  // Total de la mesa completa
                    put("pagos_detalle", pagosArray)
                    put("idempotency_key", clave)
                }

                val servidorUrl = localPOS?.conexion?.serverUrl ?: ""
                // Un reenvío manda el mismo cuerpo guardado.
                val cuerpo = if (decision.envio == EnvioDivision.REENVIAR) cobroGuardado!!.cuerpo
                             else postData.toString()
                Log.d("DivisionPagosIguales", "Enviando a /api/cobrar-mesa: $cuerpo")

                val macAddress = Globales.obtenerDireccionMAC()
                val origin = servidorUrl.replace("http://", "").replace("https://", "").split("/")[0]
                val idvendedor = localPOS?.conexion?.idVendedor ?: ""
                val codigovendedor = localPOS?.conexion?.codigo ?: ""

                val headers = mutableMapOf(
                    "Accept" to "application/json",
                    "X-Device-Fingerprint" to macAddress,
                    "X-Encryption-Version" to "1.0",
                    "X-HTTP-Mode" to "true"
                )
                if (origin.isNotEmpty()) headers["Origin"] = "http://$origin"
                // Vendor headers are sent only for a non-empty vendor id other than "webposberry".
                if (idvendedor.isNotEmpty() && idvendedor != "webposberry") {
                    headers["X-Vendor-ID"] = idvendedor
                    headers["X-Vendor-Code"] = codigovendedor
                }

                // A resend uses both the saved body and the saved headers, so the POS gets exactly
                // what it got before.
                val respuesta = if (decision.envio == EnvioDivision.REENVIAR) {
                    CobroPOS.enviarCobro(servidorUrl, cuerpo, cobroGuardado!!.headers)
                } else {
                    CobroPOS.enviarCobro(servidorUrl, cuerpo, headers)
                }

                val codigo = respuesta.codigo
                val responseBody = CobroPOS.leerRespuesta(respuesta)
                // Acceptance is decided by CobroPOS.cobroAceptado from the status code and the
                // body together.
                val cobroAceptado = CobroPOS.cobroAceptado(codigo, responseBody)

                withContext(Dispatchers.Main) {
                    finalizationProgressDialog?.dismiss()
                    finalizationProgressDialog = null
                    // On success the local state is marked resolved and erased before finishing,
                    // so saveState in onPause writes nothing afterwards.
                    if (cobroAceptado) {
                        estadoResuelto = true
                        clearSavedState()
                        setResult(RESULT_OK, Intent().putExtra("mesa_cerrada", true))
                        finish()
                    } else {
                        // Any other answer keeps the screen open with its reason stored, so
                        // Finalizar can send the charge again.
                        avisarSinRegistrar("El POS respondió con código ${respuesta.codigo}")
                    }
                }
            } catch (e: Exception) {
                Log.e("DivisionPagosIguales", "Error finalizando pagos", e)
                withContext(Dispatchers.Main) {
                    finalizationProgressDialog?.dismiss()
                    finalizationProgressDialog = null
                    avisarSinRegistrar("Error al registrar la venta: ${e.message}")
                }
            } finally {
                enviando = false
            }
        }
    }

    internal fun salirYaRegistrada() {
        // A not-registered dialog still on screen is closed first, so it does not outlive the
        // activity.
        avisoSinRegistrar?.dismiss()
        Toast.makeText(this, "Este cobro ya se resolvió, en el POS o en la caja.", Toast.LENGTH_LONG).show()
        // Avisa al padre que la mesa quedó cerrada y que vuelva a mesas.
        setResult(RESULT_OK, Intent().putExtra("mesa_cerrada", true).putExtra("volver_a_mesas", true))
        finish()
    }

    private fun asegurarReferencias() {
        // Only payments without a reference get one, built from the table and their transaction
        // id, and the result is saved at once.
        completedTransactions.filter { it.referencia == null }.forEach {
            it.referencia = CobroPOS.refPagoSeguro(mesaNumero, it.transactionId)
        }
        saveState()
    }

    /** Si el cobro ya quedó registrado en otro lado, sale o avisa que no se devuelve. */
    private fun revisarMarca() {
        // Nothing happens while a send is in flight or once the charge is resolved; the send path
        // handles those cases itself.
        if (enviando || estadoResuelto || isFinishing || !DivisionCerrada.yaRegistrada(this, idDivision)) return
        // When refunds were already made, the user is warned that no more refunds will follow;
        // otherwise the screen simply closes.
        if (devueltos > 0) noSeDevuelve() else salirYaRegistrada()
    }

    /**
     * Si el cobro ya quedó registrado, avisa que no se devuelve y sale. Devuelve true
     * cuando el cobro ya estaba registrado.
     */
    private fun noSeDevuelve(): Boolean {
        // Returns false when the charge is not registered, so callers go on with their cancel or
        // refund.
        if (!DivisionCerrada.yaRegistrada(this, idDivision)) return false
        // Already resolved means the warning was shown or the screen is leaving, so it just
        // reports true.
        if (estadoResuelto) return true
        // Setting the flag also stops saveState, so the registered outcome is never overwritten by
        // local state.
        estadoResuelto = true
        if (!isFinishing && !isDestroyed) {
            // The warning text depends on how many payments were refunded compared with how many
            // remain.
            val aviso = CobrosPendientes.avisoNoSeDevuelve(mesaNumero, devueltos, completedTransactions.size)
            DialogosApp.mostrar(
                this, aviso.titulo, aviso.mensaje,
                onAceptar = { salirYaRegistrada() },
                cancelable = false
            )
        }
        return true
    }

    /** La división no se mandó al POS: se marca y se muestra el aviso del cobro pendiente. */
    internal fun avisarFrenada(cobro: CobroPendiente) {
        // The stored reason makes the status card show SIN_REGISTRAR, and saving it keeps that
        // status after a restore.
        motivoSinRegistrar = "Esta división no se mandó al POS. Resuelva este cobro y toque Finalizar."
        saveState()
        if (isFinishing || isDestroyed) {
            showError("Esta división no se mandó al POS. Resuelva este cobro y toque Finalizar.")
            return
        }
        // When the notice is closed, revisarMarca runs again in case the charge got registered
        // meanwhile.
        updateUI()
        CobrosPendientes.mostrarAviso(
            this, cobro,
            "Esta división no se mandó al POS. Resuelva este cobro y toque Finalizar."
        ) { revisarMarca() }
    }

    private fun derivarALaCaja(refs: List<String>, total: Double, razon: String) {
        // The references are sorted and joined with "+", so ["b","a"] and ["a","b"] give the same
        // key "a+b".
        CobrosPendientes.registrarSinConfirmar(
            this, refs.sorted().joinToString("+"), mesaNumero, total, razon
        )
        // El estado local ya no se usa: se borra.
        estadoResuelto = true
        // The saved split is erased once it has been handed to the cashier, so it is not restored
        // or handed over again.
        clearSavedState()
        // The activity finishes when the table's pending notice is closed. If no pending charge is
        // found for the table, no notice opens and the screen stays.
        CobrosPendientes.deMesa(this, mesaNumero)
            ?.let { CobrosPendientes.mostrarAviso(this, it) { finish() } }
    }

    /** Avisa que el POS no registró el cobro. */
    internal fun avisarSinRegistrar(mensaje: String, sePuedeReintentar: Boolean = true) {
        // A charge registered in the meantime ends the screen instead of showing the error.
        if (DivisionCerrada.yaRegistrada(this, idDivision)) {
            salirYaRegistrada()
            return
        }
        motivoSinRegistrar = mensaje
        // Saved before any view check, so the reason survives even when the activity is already
        // closing.
        saveState()
        val accion = if (sePuedeReintentar) {
            "El botón reenvía este mismo cobro al POS."
        } else {
            "Resuélvalo en la caja."
        }
        if (isFinishing || isDestroyed) {
            showError("$mensaje\n\n$accion")
            return
        }
        updateUI()
        val aviso = CobroPOS.avisoCobroNoRegistrado(mesaNumero, mensaje, accion)
        // The dialog is kept in avisoSinRegistrar so salirYaRegistrada can close it.
        avisoSinRegistrar = DialogosApp.mostrar(this, aviso.titulo, aviso.mensaje, cancelable = false)
    }

    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * The back key never closes the screen directly; it goes through the same checks as the cancel
     * button.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        showCancelConfirmation()
    }

    override fun onPause() {
        // Stops listening for registrations and writes the state, so a process killed in the
        // background can be restored.
        super.onPause()
        // Dejar de escuchar cambios mientras no está a la vista.
        DivisionCerrada.dejarDeObservar(idDivision)
        saveState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Open dialogs are closed so they do not leak the destroyed window.
        finalizationProgressDialog?.dismiss()
        currentRefundDialog?.dismiss()
        // Solo se borra el estado al cerrar de verdad la actividad.
        if (isFinishing) clearSavedState()
    }

    private fun saveState() {
        // Una vez resuelto el cobro, el estado local no se vuelve a guardar.
        if (estadoResuelto) return
        // The write itself, saveStateAhora, is handed to DivisionCerrada.guardar as a lambda
        // together with the split id.
        DivisionCerrada.guardar(this, idDivision) { saveStateAhora() }
    }

    private fun saveStateAhora() {
        // The file name includes the table number, so a new split on the same table overwrites the
        // previous one.
        val prefs = getSharedPreferences("division_pagos_state_$mesaNumero", MODE_PRIVATE)
        val editor = prefs.edit()

        // Both lists are stored as Gson JSON. After a restore they are separate object graphs,
        // even for payments that appear in both.
        editor.putString("transactions", Gson().toJson(transactions))
        editor.putString("completed", Gson().toJson(completedTransactions))
        editor.putInt("current_index", currentPaymentIndex)
        editor.putBoolean("is_processing", isProcessing)
        editor.putInt("mesa", mesaNumero)
        // The total is stored as a Float, and the restore and companion checks compare it as a
        // Float too.
        editor.putFloat("total", totalAmount.toFloat())
        editor.putInt("personas", personas)
        editor.putString("processing_transaction_id", currentProcessingTransaction?.id)
        editor.putBoolean("has_auto_finalize_attempted", hasAutoFinalizeBeenAttempted)
        editor.putString("sin_registrar", motivoSinRegistrar)
        editor.putString("items", cartItemsJson)
        editor.putString("id_division", idDivision)
        // The timestamp drives the 12-hour validity check in restoreSavedState and
        // personasConPagosGuardados.
        editor.putLong("guardado", System.currentTimeMillis())
        // commit (sincrónico) para que el estado quede escrito antes de seguir.
        editor.commit()
    }

    private fun restoreSavedState(): Boolean {
        val prefs = getSharedPreferences("division_pagos_state_$mesaNumero", MODE_PRIVATE)
        // The saved id, when present, replaces the current one, so registration checks use the id
        // of the split being resumed.
        idDivision = DivisionCerrada.idDeEstado(prefs, idDivision)

        // Se restaura solo si es la misma mesa, el mismo total, los mismos ítems y el estado
        // está vigente; las personas tienen que coincidir, salvo que ya haya pagos en curso.
        val mismoPedido = prefs.getInt("mesa", -1) == mesaNumero &&
                prefs.getFloat("total", -1f) == totalAmount.toFloat() &&
                prefs.getString("items", null) == cartItemsJson &&
                System.currentTimeMillis() - prefs.getLong("guardado", 0L) < VIGENCIA_ESTADO_MS
        // A split counts as under way when a payment is approved or a charge was in progress. The
        // "[]" comparison depends on Gson writing an empty list that way.
        val enCurso = prefs.getString("completed", "[]") != "[]" ||
                prefs.getBoolean("is_processing", false)

        // For example, saved with 3 people and one approved payment while the intent asks for 4:
        // the split is restored with 3, because the payments already made fix the shares.
        if (mismoPedido && (prefs.getInt("personas", -1) == personas || enCurso)) {
            // Manda la cantidad de personas guardada.
            personas = prefs.getInt("personas", -1)
            // Recomputed because personas may have just changed.
            amountPerPerson = totalAmount / personas
            val transaccionesJson = prefs.getString("transactions", null)
            val completedJson = prefs.getString("completed", null)

            if (transaccionesJson != null) {
                try {
                    val type = object : TypeToken<List<PaymentTransaction>>() {}.type
                    transactions.clear()
                    // The transactions are rebuilt from JSON; a parse error skips to the cashier
                    // handover below.
                    transactions.addAll(Gson().fromJson(transaccionesJson, type))

                    if (completedJson != null) {
                        completedTransactions.clear()
                        completedTransactions.addAll(Gson().fromJson(completedJson, type))
                    }

                    currentPaymentIndex = prefs.getInt("current_index", 0)
                    isProcessing = prefs.getBoolean("is_processing", false)
                    hasAutoFinalizeBeenAttempted = prefs.getBoolean("has_auto_finalize_attempted", false)
                    motivoSinRegistrar = prefs.getString("sin_registrar", null)

                    // Restaurar currentProcessingTransaction por su ID
                    val processingTransactionId = prefs.getString("processing_transaction_id", null)
                    if (processingTransactionId != null) {
                        // The share in progress is found again by id, because the deserialized
                        // objects are new instances.
                        currentProcessingTransaction = transactions.find { it.id == processingTransactionId }
                    }

                    // The restored list replaces whatever the adapter held.
                    adapter.submitList(transactions.toList())
                    Log.d("DivisionPagosIguales", "Estado restaurado: ${transactions.size} transacciones, ${completedTransactions.size} completadas, isProcessing=$isProcessing, currentProcessingTransaction=${currentProcessingTransaction?.personNumber}")
                    return true
                } catch (e: Exception) {
                    Log.e("DivisionPagosIguales", "Error restaurando estado", e)
                }
            }
        }

        // Los pagos ya hechos de una división que no se restaura se derivan a la caja.
        pagosSinTerminar(prefs)?.let { deuda ->
            derivarALaCaja(
                deuda.ids, deuda.total,
                "La mesa $mesaNumero tenía pagos por ${currencyFormat.format(deuda.total)} de una división que no se terminó (si había uno en curso, puede no haberse cobrado), y el pedido cambió.\n\nNo se registraron en el POS: resuélvalos en la caja antes de cobrar."
            )
            // True is returned even though nothing was restored, so apertura knows a saved split
            // existed and was handled.
            return true
        }
        // A mismatched split with no payments is erased and the split starts fresh.
        clearSavedState()
        return false
    }

    private fun clearSavedState() {
        // commit writes synchronously, so the erase is done before the caller goes on.
        getSharedPreferences("division_pagos_state_$mesaNumero", MODE_PRIVATE).edit().clear().commit()
    }

    private fun showCancelPaymentDialog(transaction: PaymentTransaction) {
        // Opened by tapping a paid row. The same registration and in-progress guards apply as for
        // a full rollback.
        if (noSeDevuelve()) return

        if (isProcessing) {
            Toast.makeText(this, "Hay un pago en proceso, espere", Toast.LENGTH_SHORT).show()
            return
        }

        MaterialAlertDialogBuilder(this)
            .setTitle("Cancelar pago")
            .setMessage("¿Desea cancelar el pago de la Persona ${transaction.personNumber}?\n\nSe realizará una devolución de ${currencyFormat.format(transaction.amount)}")
            .setPositiveButton("Cancelar pago") { _, _ ->
                cancelSinglePayment(transaction)
            }
            .setNegativeButton("No", null)
            .showImmersive()
    }

    private fun cancelSinglePayment(transaction: PaymentTransaction) {
        if (noSeDevuelve()) return
        // Marcar como en proceso de cancelación
        transaction.status = PaymentStatus.PROCESSING
        // PROCESSING marks the share while its refund runs, and tapping the row now offers a retry
        // instead of a cancel.
        updateUI()

        // Card and QR Posnet refunds go to SiTef on Clover Mexico and to CloverRefundActivity
        // otherwise.
        when (transaction.paymentMethod) {
            "Tarjeta", "QR Posnet" -> {
                if (Globales.esCloverMexico(this)) {
                    // Cancelar con SiTef
                    cancelSitefPayment(transaction)
                } else {
                    // Cancelar con Clover usando CloverRefundActivity
                    cancelCloverPayment(transaction)
                }
            }
            "Mercado Pago" -> {
                Toast.makeText(this, "Cancelación de MercadoPago pendiente de implementar", Toast.LENGTH_LONG).show()
                // A Mercado Pago share goes straight back to SUCCESS and stays in
                // completedTransactions.
                transaction.status = PaymentStatus.SUCCESS
                updateUI()
            }
        }
    }

    /**
     * Refunds one paid share outside a rollback, so handleCloverRefundResult only refreshes the
     * screen instead of moving on to another refund.
     */
    private fun cancelCloverPayment(transaction: PaymentTransaction) {
        // Verificar que tengamos transactionId
        if (transaction.transactionId == null) {
            Toast.makeText(this, "No se puede cancelar: falta ID de transacción", Toast.LENGTH_LONG).show()
            return
        }

        // Mostrar diálogo de progreso MIENTRAS se procesa
        val progressDialog = MaterialAlertDialogBuilder(this)
            .setTitle("Procesando devolución")
            .setMessage("Procesando devolución de ${currencyFormat.format(transaction.amount)}...")
            .setCancelable(false)
            .create()

        // The dialog is shown before the refund activity starts and is closed by
        // handleCloverRefundResult.
        progressDialog.showImmersive()

        // Lanzar CloverRefundActivity para hacer el refund
        val intent = Intent(this, CloverRefundActivity::class.java).apply {
            putExtra("payment_id", transaction.transactionId)
            putExtra("order_id", transaction.orderId)
            putExtra("amount", transaction.amount)
            putExtra("person_number", transaction.personNumber)
            putExtra("full_refund", true)
        }

        // Guardar referencia al diálogo para cerrarlo cuando venga el resultado
        currentRefundDialog = progressDialog
        // The result handler needs this to know which payment the refund belongs to.
        currentRefundTransaction = transaction
        startActivityForResult(intent, REQUEST_CLOVER_REFUND)
    }

    private fun cancelSitefPayment(transaction: PaymentTransaction) {
        Log.d("DivisionPagosIguales", "TODO: Implementar cancelación SITEF para transacción ${transaction.transactionId}")

        Toast.makeText(this, "Devolución realizada (simulada)", Toast.LENGTH_SHORT).show()
        transaction.status = PaymentStatus.CANCELLED
        transaction.errorMessage = "Cancelado por el usuario"
        completedTransactions.remove(transaction)
        updateUI()

        // No continuar automáticamente
    }

    private fun retryPayment(transaction: PaymentTransaction) {
        Log.d("DivisionPagosIguales", "retryPayment llamado para transacción ${transaction.personNumber}, isProcessing=$isProcessing")

        // Si isProcessing está en true pero la transacción en curso no está en PROCESSING,
        // resetear el estado
        if (isProcessing && currentProcessingTransaction?.status != PaymentStatus.PROCESSING) {
            // A processing flag left set without a share in PROCESSING, for example after a
            // restore, is cleared so a retry can run.
            Log.d("DivisionPagosIguales", "Limpiando estado de procesamiento obsoleto")
            isProcessing = false
            currentProcessingTransaction = null
        }

        // Verificar que no haya un pago en proceso
        if (isProcessing) {
            Toast.makeText(this, "Hay un pago en proceso, espere", Toast.LENGTH_SHORT).show()
            return
        }

        // Encontrar la posición de la transacción
        val position = transactions.indexOf(transaction)
        // Retrying person 3 sets the index to 2 and charges that share again through
        // processNextPayment.
        if (position >= 0) {
            Log.d("DivisionPagosIguales", "Reintentando pago en índice $position")
            currentPaymentIndex = position
            processNextPayment()
        } else {
            Log.e("DivisionPagosIguales", "No se encontró la transacción para reintentar")
        }
    }

    private fun showRetryProcessingDialog(transaction: PaymentTransaction) {
        // Mercado Pago is asked first. The retry dialog appears only when the charge cannot be
        // confirmed, and a confirmed approval is registered without any dialog.
        recuperarPagoPoint(transaction) { mostrarDialogoReintento(transaction) }
    }

    private fun mostrarDialogoReintento(transaction: PaymentTransaction) {
        // Point charges get a stronger warning, because retrying an approved but unconfirmed
        // charge would charge twice.
        val mensaje = if (transaction.referenciaPoint != null) {
            "No se pudo confirmar si el pago de la Persona ${transaction.personNumber} se aprobó.\n\nRevise la Actividad del Point antes de reintentar: si ya se cobró, se cobraría dos veces."
        } else {
            "El pago de la Persona ${transaction.personNumber} está procesando.\n\n¿Desea reintentar este pago?"
        }
        MaterialAlertDialogBuilder(this)
            .setTitle("Reintentar pago")
            .setMessage(mensaje)
            .setPositiveButton("Reintentar") { _, _ ->
                transaction.status = PaymentStatus.CANCELLED
                // The processing flags are cleared only when this share is the one in progress, so
                // retryPayment does not refuse to run.
                if (currentProcessingTransaction?.id == transaction.id) {
                    isProcessing = false
                    currentProcessingTransaction = null
                }
                updateUI()
                retryPayment(transaction)
            }
            .setNegativeButton("Esperar", null)
            .showImmersive()
    }

    inner class PaymentTransactionAdapter : RecyclerView.Adapter<PaymentTransactionViewHolder>() {

        /**
         * A snapshot from submitList. Its items are the same objects as in transactions until the
         * next restore.
         */
        private var items = listOf<PaymentTransaction>()

        fun submitList(list: List<PaymentTransaction>) {
            // Replacing the list always rebinds every row.
            items = list
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentTransactionViewHolder {
            val view = layoutInflater.inflate(R.layout.item_payment_transaction, parent, false)
            return PaymentTransactionViewHolder(view)
        }

        override fun onBindViewHolder(holder: PaymentTransactionViewHolder, position: Int) {
            // Each bind also replaces the row's click listener, so a tap acts on the status the
            // row shows.
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size
    }

    inner class PaymentTransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val card: MaterialCardView = itemView.findViewById(R.id.card)
        private val personText: TextView = itemView.findViewById(R.id.personText)
        private val amountText: TextView = itemView.findViewById(R.id.amountText)
        private val statusText: TextView = itemView.findViewById(R.id.statusText)
        private val methodText: TextView = itemView.findViewById(R.id.methodText)

        /**
         * Sets the texts, the status label, the color and the stroke width from the share's
         * current status, and adds a click action for that status.
         */
        fun bind(transaction: PaymentTransaction) {
            personText.text = "Persona ${transaction.personNumber}"
            amountText.text = currencyFormat.format(transaction.amount)
            methodText.text = transaction.paymentMethod

            // Actualizar estado visual
            when (transaction.status) {
                PaymentStatus.PENDING -> {
                    statusText.text = "Pendiente"
                    statusText.setTextColor(getColor(R.color.posberry_gray_700))
                    card.strokeColor = getColor(R.color.posberry_gray_300)
                    card.strokeWidth = 1
                }
                PaymentStatus.PROCESSING -> {
                    statusText.text = "Procesando... - Toque para reintentar"
                    statusText.setTextColor(getColor(R.color.posberry_info))
                    card.strokeColor = getColor(R.color.posberry_info)
                    // Shares in progress, paid shares and failed shares get a 4-pixel stroke;
                    // cancelled ones get 2 and pending ones 1.
                    card.strokeWidth = 4
                }
                PaymentStatus.SUCCESS -> {
                    statusText.text = "Pagado ✓ - Toque para cancelar"
                    statusText.setTextColor(getColor(R.color.posberry_success))
                    card.strokeColor = getColor(R.color.posberry_success)
                    card.strokeWidth = 4
                }
                PaymentStatus.FAILED -> {
                    statusText.text = "Error - Toque para reintentar"
                    statusText.setTextColor(getColor(R.color.posberry_danger))
                    card.strokeColor = getColor(R.color.posberry_danger)
                    card.strokeWidth = 4
                }
                PaymentStatus.CANCELLED -> {
                    statusText.text = "Cancelado - Toque para reintentar"
                    statusText.setTextColor(getColor(R.color.posberry_warning))
                    card.strokeColor = getColor(R.color.posberry_warning)
                    card.strokeWidth = 2
                }
            }

            // Agregar click listener
            card.setOnClickListener {
                // The status is read when the row is tapped, not when it was bound.
                Log.d("DivisionPagosIguales", "Click en transacción ${transaction.personNumber}, status=${transaction.status}")
                when (transaction.status) {
                    PaymentStatus.PROCESSING -> {
                        // Si está en procesamiento, mostrar opción para reintentar
                        Log.d("DivisionPagosIguales", "Mostrando diálogo de reintento para transacción ${transaction.personNumber}")
                        showRetryProcessingDialog(transaction)
                    }
                    PaymentStatus.SUCCESS -> {
                        // Si está pagado, mostrar opción para cancelar
                        showCancelPaymentDialog(transaction)
                    }
                    PaymentStatus.FAILED, PaymentStatus.CANCELLED -> {
                        // Si falló o fue cancelado, reintentar
                        retryPayment(transaction)
                    }
                    else -> {
                        // PENDING no hace nada
                        Log.d("DivisionPagosIguales", "Click en transacción PENDING ignorado")
                    }
                }
            }
        }
    }

    /**
     * Intent extra keys and request codes. onActivityResult handles only 1001, 2001, 2003 and
     * 2004.
     */
    companion object {
        const val EXTRA_MESA = "extra_mesa"
        const val EXTRA_TOTAL = "extra_total"
        const val EXTRA_PERSONAS = "extra_personas"
        const val EXTRA_ITEMS = "extra_items"
        const val REQUEST_CODE_SITEF = 1001
        const val REQUEST_CLOVER_PAYMENT = 2001
        const val REQUEST_SITEF_PAYMENT = 2002
        const val REQUEST_MERCADOPAGO_PAYMENT = 2003
        const val REQUEST_CLOVER_REFUND = 2004

        /** Vigencia del estado guardado: 12 horas. */
        private const val VIGENCIA_ESTADO_MS = 12L * 60 * 60 * 1000

        /** Personas de la división guardada para esta mesa, si hay pagos vigentes con el mismo total. */
        fun personasConPagosGuardados(context: Context, mesa: Int, total: Double): Int? {
            // Reads the per-table state without an activity instance. Saved with 3 people and one
            // payment, same total, 2 hours old, it returns 3; an expired state, a different total
            // or no payments returns null.
            val prefs = context.getSharedPreferences("division_pagos_state_$mesa", Context.MODE_PRIVATE)
            val hayPagos = prefs.getString("completed", "[]") != "[]"
            val fresco = System.currentTimeMillis() - prefs.getLong("guardado", 0L) < VIGENCIA_ESTADO_MS
            val mismaCuenta = prefs.getFloat("total", -1f) == total.toFloat()
            val personas = prefs.getInt("personas", -1)
            // A missing count of -1 fails the personas > 0 check and gives null.
            return if (personas > 0 && hayPagos && fresco && mismaCuenta) personas else null
        }

        /** Cierra el estado guardado de la mesa si el cobro pendiente resuelve sus pagos. */
        fun olvidarPagos(context: Context, cobro: CobroPendiente) {
            val nombre = "division_pagos_state_${cobro.mesa}"
            val prefs = context.getSharedPreferences(nombre, Context.MODE_PRIVATE)
            // An unreadable state is logged and left as it is.
            val pagosLocales = try {
                Gson().fromJson(prefs.getString("completed", "[]"), Array<PaymentTransaction>::class.java)
                    .map { PagoGuardado(it.transactionId, it.amount, it.referencia) }
            } catch (e: Exception) {
                Log.e("DivisionPagosIguales", "Estado de la división ilegible: ${e.message}", e); return
            }
            // The saved split is closed through DivisionCerrada only when
            // CobrosPendientes.resuelveDivision matches the pending charge's body and key against
            // the local payments.
            if (CobrosPendientes.resuelveDivision(cobro.cuerpo, cobro.clave, pagosLocales)) {
                DivisionCerrada.cerrar(context, prefs)
            }
        }

        /**
         * Pagos completados (y el que estaba en curso, si lo hay) de un estado guardado,
         * o null si no hay ninguno o el estado no se puede leer.
         */
        internal fun pagosSinTerminar(prefs: SharedPreferences): PagosSinTerminar? {
            try {
                val gson = Gson()
                // Reads the approved payments and the transaction list separately, both with "[]"
                // as the default, so a missing state gives empty arrays.
                val pagos = gson.fromJson(prefs.getString("completed", "[]"), Array<PaymentTransaction>::class.java)
                val idEnCurso = prefs.getString("processing_transaction_id", null)
                val enCurso = gson.fromJson(prefs.getString("transactions", "[]"), Array<PaymentTransaction>::class.java)
                    .firstOrNull { it.id == idEnCurso && it.status == PaymentStatus.PROCESSING }
                // Approved payments are listed by their reference, falling back to their id. The
                // share in progress is added by id only when it was saved in PROCESSING.
                val ids = pagos.map { it.referencia ?: it.id } + listOfNotNull(enCurso?.id)
                if (ids.isEmpty()) return null
                // Two approved payments of 500 plus one of 500 in progress give three entries and
                // a total of 1500.
                return PagosSinTerminar(ids, pagos.sumOf { it.amount } + (enCurso?.amount ?: 0.0))
            } catch (e: Exception) {
                Log.e("DivisionPagosIguales", "Estado de la división ilegible: ${e.message}", e)
            }
            return null
        }
    }
}
