package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.rallenix.ordenar.R
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.crearDialogoDeEspera
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.mercadopago.MercadoPagoQRActivity
import com.rallenix.ordenar.mppoint.MPPointPaymentHelper
import com.rallenix.ordenar.utils.AppLog
import com.rallenix.ordenar.utils.DialogosApp
import com.rallenix.ordenar.utils.PaymentMethodsDetector
import com.clover.sdk.v3.payments.Payment
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * Activity para procesar el pago total de una mesa
 */
class PagoCompletoActivity : BaseActivity() {

	/**
	 * The currency format is fixed to Spanish (Argentina), whatever the device locale is.
	 */
	private val currencyFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR"))

	private var mesaNumero = 0
	private var totalAmount = 0.0
	private var cartItemsJson: String? = null
	private var paymentMethod: String? = null
	private var paymentResult: Payment? = null
	private var orderId: String? = null
	private var transactionId: String? = null
	private var isPaymentProcessed = false
	private var hasAttemptedAutoFinalize = false
    private var pagoLanzado = false

	// Marca de la tarjeta y detalle del pago devueltos por el medio de pago.
	private var marcaTarjeta: String? = null
	private var detallePago: String? = null

	// Referencia y clave de idempotencia del cobro, y el motivo si el POS no lo registró.
    private var referenciaPago: String? = null
    private var claveIdem: String? = null
	internal var motivoSinRegistrar: String? = null
	// Si el registro que el POS no confirmó se puede reintentar desde esta pantalla.
	private var sePuedeReintentar = true

	// Cotización de cuotas devuelta por el POS; se envía junto al cobro.
	private var cotizacionJson: String? = null
	private var cuotasCotizadas: Int? = null
	private var cuotasEnCurso = false

	// Vistas
	private lateinit var toolbar: Toolbar
	private lateinit var tvMesaInfo: TextView
	private lateinit var tvTotal: TextView
	private lateinit var layoutEstadoPago: View
	private lateinit var ivEstadoIcon: ImageView
	private lateinit var tvEstadoPago: TextView
	private lateinit var cardTransaccionInfo: MaterialCardView
	private lateinit var tvTransaccionId: TextView
	private lateinit var tvMetodoPago: TextView
	private lateinit var btnFinalizar: MaterialButton
	private lateinit var btnCancelarPago: MaterialButton
	private lateinit var progressOverlay: View

	internal var progressDialog: AlertDialog? = null
	internal var refundProgressDialog: AlertDialog? = null

    companion object {
        private const val TAG = "PagoCompletoActivity"
        const val EXTRA_MESA = "extra_mesa"
        const val EXTRA_TOTAL = "extra_total"
        const val EXTRA_ITEMS = "extra_items"
        const val REQUEST_PAYMENT = 2001
        const val REQUEST_CODE_SITEF = 2002
        const val REQUEST_CLOVER_REFUND = 2003
        private const val CODIGO_DEVOLUCION_CLOVER = 2003

		// Claves del estado que sobrevive a una recreación de la activity.
		private const val ESTADO_PAGO_LANZADO = "pago_lanzado"
		private const val ESTADO_PAGO_PROCESADO = "pago_procesado"
		private const val ESTADO_AUTO_FINALIZADO = "auto_finalizado"
		private const val ESTADO_METODO = "metodo"
		private const val ESTADO_TRANSACCION = "transaccion"
		private const val ESTADO_ORDEN = "orden"
		private const val ESTADO_MARCA = "marca"
		private const val ESTADO_DETALLE = "detalle"
		private const val ESTADO_REFERENCIA = "referencia"
		private const val ESTADO_CLAVE = "clave"
        private const val ESTADO_ID_VISIBLE = "id_visible"
        private const val ESTADO_METODO_VISIBLE = "metodo_visible"
		private const val ESTADO_COTIZACION = "cotizacion"
		private const val ESTADO_TOTAL_COTIZADO = "total_cotizado"
		private const val ESTADO_CUOTAS = "cuotas"
		private const val ESTADO_SIN_REGISTRAR = "sin_registrar"
		private const val ESTADO_REINTENTABLE = "reintentable"
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_pago_completo)

		// Obtener datos del intent
		mesaNumero = intent.getIntExtra(EXTRA_MESA, 0)
		totalAmount = intent.getDoubleExtra(EXTRA_TOTAL, 0.0)
		cartItemsJson = intent.getStringExtra(EXTRA_ITEMS)

		setupViews()

		// Si la activity se redibuja con el pago ya hecho, restaurar lo que se ve
		// en vez de arrancar otro cobro sobre uno que ya existe.
		if (savedInstanceState != null) {
			restaurarEstado(savedInstanceState)
		}

		// Relaunches only when no charge was started. After a recreation, pagoLanzado comes back
		// true from the saved state, so a card that was already charged is not charged again.
		if (!pagoLanzado) {
			launchPayment()
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		outState.putBoolean(ESTADO_PAGO_LANZADO, pagoLanzado)
		outState.putBoolean(ESTADO_PAGO_PROCESADO, isPaymentProcessed)
		outState.putBoolean(ESTADO_AUTO_FINALIZADO, hasAttemptedAutoFinalize)
		outState.putString(ESTADO_METODO, paymentMethod)
		outState.putString(ESTADO_TRANSACCION, transactionId)
		outState.putString(ESTADO_ORDEN, orderId)
		outState.putString(ESTADO_MARCA, marcaTarjeta)
		outState.putString(ESTADO_DETALLE, detallePago)
		outState.putString(ESTADO_REFERENCIA, referenciaPago)
		outState.putString(ESTADO_CLAVE, claveIdem)
        // The visible texts are saved because some of what they show, such as the card brand and
        // last four digits, is not kept in any field.
        outState.putString(ESTADO_ID_VISIBLE, tvTransaccionId.text?.toString())
        outState.putString(ESTADO_METODO_VISIBLE, tvMetodoPago.text?.toString())
		// The quote and the quoted total are saved only together. The installments key exists only
		// when cuotasCotizadas is not null.
		cotizacionJson?.let {
			outState.putString(ESTADO_COTIZACION, it)
			outState.putDouble(ESTADO_TOTAL_COTIZADO, totalAmount)
			cuotasCotizadas?.let { cuotas -> outState.putInt(ESTADO_CUOTAS, cuotas) }
		}
		outState.putString(ESTADO_SIN_REGISTRAR, motivoSinRegistrar)
		outState.putBoolean(ESTADO_REINTENTABLE, sePuedeReintentar)
	}

	/** Recupera el estado guardado en [onSaveInstanceState]. */
	private fun restaurarEstado(estado: Bundle) {
		pagoLanzado = estado.getBoolean(ESTADO_PAGO_LANZADO)
		isPaymentProcessed = estado.getBoolean(ESTADO_PAGO_PROCESADO)
		hasAttemptedAutoFinalize = estado.getBoolean(ESTADO_AUTO_FINALIZADO)
		paymentMethod = estado.getString(ESTADO_METODO)
		transactionId = estado.getString(ESTADO_TRANSACCION)
		orderId = estado.getString(ESTADO_ORDEN)
		marcaTarjeta = estado.getString(ESTADO_MARCA)
		detallePago = estado.getString(ESTADO_DETALLE)
		referenciaPago = estado.getString(ESTADO_REFERENCIA)
		claveIdem = estado.getString(ESTADO_CLAVE)

		// Si hubo cuotas cotizadas, se restaura la cotización y el total cotizado.
		estado.getString(ESTADO_COTIZACION)?.let {
			cotizacionJson = it
			cuotasCotizadas = estado.getInt(ESTADO_CUOTAS)
			// Restoring the total through mostrarTotal also overwrites totalAmount, which onCreate
			// read from the intent.
			mostrarTotal(estado.getDouble(ESTADO_TOTAL_COTIZADO, totalAmount))
		}

		motivoSinRegistrar = estado.getString(ESTADO_SIN_REGISTRAR)
		// Defaults to true when the key is missing.
		sePuedeReintentar = estado.getBoolean(ESTADO_REINTENTABLE, true)

		// Qué se veía en pantalla: complemento lo que la vista ya restauró sola.
		if (isPaymentProcessed) {
			mostrarPagoAprobado()
			tvTransaccionId.text = estado.getString(ESTADO_ID_VISIBLE)
			tvMetodoPago.text = estado.getString(ESTADO_METODO_VISIBLE)
			btnFinalizar.visibility = View.VISIBLE
            btnCancelarPago.visibility = View.VISIBLE
            if (motivoSinRegistrar != null) mostrarSinRegistrar()
            return
        }

        // Si la app se reinició durante un cobro del Point, no se retoma: se cierra la pantalla.
        if (pagoLanzado && paymentMethod == "MPPoint") {
            AppLog.log("COBRO", "Mesa $mesaNumero: OrdenAr se reinició durante un cobro del Point")
            finish()
        }
	}
	
	private fun setupViews() {
		toolbar = findViewById(R.id.toolbar)
		setSupportActionBar(toolbar)
		supportActionBar?.apply {
			setDisplayHomeAsUpEnabled(true)
			title = "Pago Total - Mesa $mesaNumero"
		}
		
		tvMesaInfo = findViewById(R.id.tvMesaInfo)
		tvTotal = findViewById(R.id.tvTotal)
		layoutEstadoPago = findViewById(R.id.layoutEstadoPago)
		ivEstadoIcon = findViewById(R.id.ivEstadoIcon)
		tvEstadoPago = findViewById(R.id.tvEstadoPago)
		cardTransaccionInfo = findViewById(R.id.cardTransaccionInfo)
		tvTransaccionId = findViewById(R.id.tvTransaccionId)
		tvMetodoPago = findViewById(R.id.tvMetodoPago)
		btnFinalizar = findViewById(R.id.btnFinalizar)
		btnCancelarPago = findViewById(R.id.btnCancelarPago)
		progressOverlay = findViewById(R.id.progressOverlay)
		
		tvMesaInfo.text = "MESA $mesaNumero"
		mostrarTotal(totalAmount)
		
		btnFinalizar.setOnClickListener {
			finalizarPago()
		}
		
		btnCancelarPago.setOnClickListener {
			mostrarDialogoCancelar()
		}
	}

	/** Muestra [total] como el total de la carga y lo guarda como el monto a cobrar. */
	private fun mostrarTotal(total: Double) {
		totalAmount = total
		tvTotal.text = "Total: ${currencyFormat.format(total)}"
	}
	
	private fun launchPayment() {
		val availableMethods = PaymentMethodsDetector.getAvailablePaymentMethods(this)
		
		if (availableMethods.isEmpty()) {
			showError("No hay métodos de pago configurados")
			return
		}
		
		// With a single method available, the selector is skipped.
		if (availableMethods.size == 1) {
			// Solo un método disponible, usarlo directamente
			paymentMethod = availableMethods[0]
			processPayment(availableMethods[0])
		} else {
			// Mostrar selector de método de pago
			MaterialAlertDialogBuilder(this)
				.setTitle("Seleccione método de pago")
				.setItems(availableMethods.toTypedArray()) { _, which ->
					paymentMethod = availableMethods[which]
					processPayment(availableMethods[which])
				}
				.setNegativeButton("Cancelar") { _, _ ->
					finish()
				}
				.setCancelable(false)
				.showImmersive()
		}
	}
	
	private fun processPayment(method: String) {
		Log.d(TAG, "Procesando pago con método: $method")

        // Si la mesa tiene un cobro pendiente sin resolver, se avisa y no se cobra.
        CobrosPendientes.deMesa(this, mesaNumero)?.let {
            CobrosPendientes.mostrarAviso(this, it) { finish() }
            return
        }

        conMesaPorCobrar { lanzarPago(method) }
    }

	/**
	 * Antes de lanzar el cobro, confirma contra el POS que la mesa sigue por cobrar.
	 * Si ya fue cobrada, está libre o cambió, se avisa y no se cobra nada.
	 */
	private fun conMesaPorCobrar(seguir: () -> Unit) {
		// With no connection configured, the URL is empty.
		val serverUrl = localPOS?.conexion?.serverUrl ?: ""
		CoroutineScope(Dispatchers.Main).launch {
			val consulta = withContext(Dispatchers.IO) {
				consultarMesaEnPOS(serverUrl)
			}
			// The activity may finish while the POS query runs on IO. In that case no dialog is
			// touched.
			if (isFinishing || isDestroyed) return@launch
			// Closes the wait dialog opened by the caller. When none is showing, the dismiss does
			// nothing.
			ocultarEspera()

			if (CobroPOS.mesaYaCobrada(consulta.estado)) {
				Log.w(
					TAG,
					"Mesa $mesaNumero ya cobrada/libre según el POS (${consulta.estado}): no se lanza el pago"
				)
				AppLog.log(
					"COBRO",
					"Pago frenado antes de cobrar: mesa $mesaNumero estado=${consulta.estado}"
				)
				avisarMesaSinCobrar(consulta.movidaA, RESULT_CANCELED)
				return@launch
			}

			// Compares the order version this screen was opened with against what the POS reports
			// now.
			if (CobroPOS.mesaCambiada(intent.getStringExtra("extra_pedido_cargado"), consulta)) {
				CobroPOS.avisarMesaCambiada(this@PagoCompletoActivity, mesaNumero, consulta.total)
				return@launch
			}

			seguir()
		}
	}

	/** Avisa que no hay nada que cobrar y cierra la activity con el código de [resultado]. */
	private fun avisarMesaSinCobrar(movidaA: Int, resultado: Int) {
		DialogosApp.mostrar(
			this,
			titulo = if (movidaA > 0) "Mesa movida" else "Mesa ya cobrada",
			mensaje = if (movidaA > 0)
				"La caja pasó el pedido de la mesa $mesaNumero a la mesa $movidaA. No se cobró nada."
			else
				"El POS informa que la mesa $mesaNumero ya fue cobrada o está libre. No se cobró nada.",
			onAceptar = {
				setResult(resultado)
				finish()
			},
			cancelable = false
		)
	}

	/**
	 * La terminal con la que se consultan las cuotas, o null si el cobro va sin cuotas.
	 */
	private fun terminalConCuotas(): String? = CotizacionCobro.terminalParaCuotas(
		mesa = mesaNumero,
		esClover = PaymentMethodsDetector.isCloverPayment(this) && !Globales.esCloverMexico(this),
		esPoint = PaymentMethodsDetector.isMPPointPayment(this)
	)

	/** Lanza el pago ya elegido el método, ofreciendo antes elegir las cuotas. */
	private fun lanzarPago(method: String) {
		// Blocks a second launch while a charge is already started or an installment query is
		// still running.
		if (pagoLanzado || cuotasEnCurso) return

		// Only "Tarjeta" can offer installments. A null terminal means the charge goes ahead
		// without them.
		val terminal = if (method == "Tarjeta") terminalConCuotas() else null
		if (terminal == null) {
			cobrar(method)
			return
		}

		cuotasEnCurso = true
		mostrarEspera("Consultando cuotas")
		val serverUrl = localPOS?.conexion?.serverUrl ?: ""
		val headers = headersDelCobro()
		CoroutineScope(Dispatchers.Main).launch {
			val paso = withContext(Dispatchers.IO) {
				consultarCuotas(serverUrl, headers, terminal)
			}
			if (isFinishing || isDestroyed) return@launch
			ocultarEspera()

			when (paso) {
				PasoOpciones.ComoSiempre -> cobrar(method)
				is PasoOpciones.Aviso -> avisarSinCobrar(paso.mensaje)
				is PasoOpciones.Elegir -> SelectorCuotas(this@PagoCompletoActivity, paso.opciones).mostrar(
					CotizarSeleccion(paso),
					VolverSinCobrarAction()
				)
			}
		}
	}

	/** Lee del POS, para la combinación elegida, el total exacto del plan de cuotas. */
	internal fun cotizar(tarjeta: OpcionTarjeta, cuota: OpcionCuota, versionDeOpciones: String?) {
		mostrarEspera("Calculando el total")
		val serverUrl = localPOS?.conexion?.serverUrl ?: ""
		val headers = headersDelCobro()
		val version = CotizacionCobro.versionParaCotizar(
			pedidoCargado = intent.getStringExtra("extra_pedido_cargado"),
			versionDeOpciones = versionDeOpciones
		)
		CoroutineScope(Dispatchers.Main).launch {
			val resultado = withContext(Dispatchers.IO) {
				consultarCotizacion(serverUrl, version, tarjeta, cuota, headers)
			}
			if (isFinishing || isDestroyed) return@launch
			ocultarEspera()

			when (val paso = CotizacionCobro.pasoDeCotizacion(resultado)) {
				is PasoCotizacion.Resumen -> mostrarResumen(tarjeta, paso.cotizacion)
				is PasoCotizacion.MesaCambiada ->
					CobroPOS.avisarMesaCambiada(this@PagoCompletoActivity, mesaNumero, paso.totalNuevo)
				// A movidaA of 0 selects the "already charged" wording of the notice.
				PasoCotizacion.SinPedido -> avisarMesaSinCobrar(0, 2)
				is PasoCotizacion.Aviso -> avisarSinCobrar(paso.mensaje)
			}
		}
	}

	/** Muestra lo que se va a cobrar y espera la confirmación del cajero. */
	private fun mostrarResumen(tarjeta: OpcionTarjeta, cotizacion: ResultadoCotizacion.Ok) {
		DialogosApp.mostrar(
			this,
			titulo = "Resumen del cobro",
			mensaje = "${CotizacionCobro.nombreTarjeta(tarjeta)} en ${CotizacionCobro.textoCuotas(cotizacion.cuotas)}",
			detalle = CotizacionCobro.filasResumen(cotizacion).joinToString("\n") {
				"${it.etiqueta}: ${currencyFormat.format(it.monto)}"
			},
			textoAceptar = "Cobrar ${currencyFormat.format(cotizacion.total)}",
			onAceptar = {
				// Antes de abrir el cobro, se vuelve a mirar la mesa en el POS.
				mostrarEspera("Verificando la mesa")
				conMesaPorCobrar(CobrarCotizadoAction(cotizacion))
			},
			textoCancelar = "Cancelar",
			onCancelar = { volverSinCobrar() },
			cancelable = false
		)
	}

	/** Cobra con el total ya cotizado, sin consultarlo de nuevo al procesador de pagos. */
	internal fun cobrarCotizado(cotizacion: ResultadoCotizacion.Ok) {
		if (pagoLanzado) return

		cotizacionJson = cotizacion.json
		cuotasCotizadas = cotizacion.cuotas
		// Replaces totalAmount with the quoted total. Every later step uses that amount: the
		// charge extras, cuerpoDelCobro and the saved state.
		mostrarTotal(cotizacion.total)
		AppLog.log(
            "COBRO",
            "Mesa $mesaNumero: cobro cotizado total=${cotizacion.total} cuotas=${cotizacion.cuotas}"
		)
		cobrar("Tarjeta")
	}

	/** Cierra la pantalla sin cobrar nada. */
	internal fun volverSinCobrar() {
		setResult(RESULT_CANCELED)
		finish()
	}

	/** Avisa por qué no se cobró y cierra la carga. */
	private fun avisarSinCobrar(mensaje: String) {
		AppLog.log("COBRO", "Mesa $mesaNumero: cuotas sin cobrar: $mensaje")
		DialogosApp.mostrar(
			this,
			"No se cobró",
			mensaje,
			onAceptar = { volverSinCobrar() },
			cancelable = false
		)
	}

	private fun mostrarEspera(titulo: String) {
		progressDialog = crearDialogoDeEspera(titulo, "Aguarde un momento...")
		progressDialog?.showImmersive()
	}

	private fun ocultarEspera() {
		progressDialog?.dismiss()
	}

	private fun cobrar(method: String) {
		// Defensa ante toques repetidos: sólo se arranca un cobro.
		if (pagoLanzado) return
		pagoLanzado = true

		when (method) {
			"SITEF" -> {
				procesarPagoSitef()
			}
			"Tarjeta" -> {
				// Ver si el MPPoint está habilitado, sino usar Clover o SiTef
				if (PaymentMethodsDetector.isMPPointPayment(this)) {
					// paymentMethod is rewritten to the real processor, so handlePaymentSuccess
					// and cuerpoDelCobro take the matching branch.
					paymentMethod = "MPPoint" // Actualizar método de pago
					procesarPagoMPPoint()
				} else if (Globales.esCloverMexico(this)) {
					// SiTef para México
					paymentMethod = "SITEF"
					procesarPagoSitef()
				} else if (Globales.esClover(this)) {
					// Clover
					paymentMethod = "Clover"
					val intent = Intent(this, CloverPaymentActivity::class.java)
					intent.putExtra("amount", totalAmount)
					// Built from the table number and the current millis, so every attempt gets a
					// different id, for example MESA_7_<millis>.
					intent.putExtra("externalPaymentId", "MESA_${mesaNumero}_${System.currentTimeMillis()}")
					// Cuotas elegidas en la cotización, si las hay.
					cuotasCotizadas?.let { intent.putExtra("installments", it) }
					startActivityForResult(intent, REQUEST_PAYMENT)
				} else {
					showError("No se detectó procesador de tarjetas configurado")
				}
			}
			"Clover" -> {
				// Procesar con Clover
				val intent = Intent(this, CloverPaymentActivity::class.java)
				intent.putExtra("amount", totalAmount)
				intent.putExtra("externalPaymentId", "MESA_${mesaNumero}_${System.currentTimeMillis()}")
				startActivityForResult(intent, REQUEST_PAYMENT)
			}
			"QR Posnet" -> {
				// Procesar con Clover en modo QR
				val intent = Intent(this, CloverPaymentActivity::class.java)
				intent.putExtra("amount", totalAmount)
				// Indicar que queremos el modo QR Posnet
				intent.putExtra("qr_posnet", true)
				startActivityForResult(intent, REQUEST_PAYMENT)
			}
			"MercadoPago QR", "Mercado Pago" -> {
				// Procesar con MercadoPago QR
				val intent = Intent(this, MercadoPagoQRActivity::class.java)
				intent.putExtra("total", totalAmount)
				intent.putExtra("mesa", mesaNumero)
				startActivityForResult(intent, REQUEST_PAYMENT)
			}
			else -> {
				showError("Método de pago no soportado: $method")
			}
		}
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		
		when (requestCode) {
			REQUEST_PAYMENT -> {
				when (resultCode) {
					RESULT_OK -> handlePaymentSuccess(data)
					RESULT_CANCELED -> handlePaymentCancelled(data)
					else -> handlePaymentError(data)
				}
			}
			REQUEST_CODE_SITEF -> {
				handleSitefResult(resultCode, data)
			}
			REQUEST_CLOVER_REFUND -> {
				handleCloverRefundResult(resultCode, data)
			}
		}
	}
	
	/** Muestra en el recuadro de estado que el cobro ya fue aprobado. */
	private fun mostrarPagoAprobado() {
		layoutEstadoPago.visibility = View.VISIBLE
		ivEstadoIcon.setImageResource(R.drawable.ic_check_circle_green_24dp)
		tvEstadoPago.text = "Pago aprobado"
		tvEstadoPago.setTextColor(ContextCompat.getColor(this, R.color.posberry_success))
		cardTransaccionInfo.visibility = View.VISIBLE
	}

	/**
	 * Muestra que el pago está aprobado pero el POS no registró el cobro. "Finalizar" queda
	 * visible sólo si el registro se puede reintentar.
	 */
	private fun mostrarSinRegistrar() {
		layoutEstadoPago.visibility = View.VISIBLE
		ivEstadoIcon.setImageResource(R.drawable.ic_warning_24_black)
		ivEstadoIcon.setColorFilter(ContextCompat.getColor(this, R.color.posberry_error))
		tvEstadoPago.text = "El POS no registró el cobro"
		tvEstadoPago.setTextColor(ContextCompat.getColor(this, R.color.posberry_error))
		cardTransaccionInfo.visibility = View.VISIBLE
		// Sin reintento, sólo queda el botón de cancelación.
		btnFinalizar.visibility = if (sePuedeReintentar) View.VISIBLE else View.GONE
		btnCancelarPago.visibility = View.VISIBLE
	}

	/**
	 * El pago fue aprobado pero el POS no confirmó el registro: se guarda el motivo y se
	 * avisa al cajero.
	 */
	internal fun avisarSinRegistrar(motivo: String, reintentable: Boolean) {
		motivoSinRegistrar = motivo
		sePuedeReintentar = reintentable

		val seguimiento = CobroPOS.comoSeguirCobro(reintentable)

		// When there is no live screen, the reason and the next step are shown as a toast instead
		// of a dialog.
		if (isFinishing || isDestroyed) {
			// No hay pantalla en la que mostrar el aviso.
			showError("$motivo\n\n$seguimiento")
			return
		}
		mostrarSinRegistrar()
		val aviso = CobroPOS.avisoCobroNoRegistrado(mesaNumero, motivo, seguimiento)
		DialogosApp.mostrar(
			this,
			titulo = aviso.titulo,
			mensaje = aviso.mensaje,
			cancelable = false
		)
	}
	
	private fun handlePaymentSuccess(data: Intent?) {
		Log.d(TAG, "Pago exitoso")
		// Set first, because finalizarPago refuses to run while this is false.
		isPaymentProcessed = true
		
		// La aprobación del medio se muestra siempre, independientemente de lo que
		// diga el POS después.
		mostrarPagoAprobado()
		
		// Obtener datos según el método de pago usado
		when (paymentMethod) {
			"MercadoPago QR", "Mercado Pago" -> {
				// Extraer datos de MercadoPago
				val paymentId = data?.getStringExtra("payment_id")
				transactionId = paymentId
				tvTransaccionId.text = "ID: ${paymentId ?: "N/A"}"
				tvMetodoPago.text = "Método: MercadoPago QR"
			}
			"SITEF" -> {
				// Extraer datos de SiTef
				val nsu = data?.getStringExtra("nsu")
				transactionId = nsu
				
				tvTransaccionId.text = "NSU: ${nsu ?: "N/A"}"
				tvMetodoPago.text = "Método: Tarjeta (SITEF)"
			}
			"Tarjeta" -> {
				// Ver si fue Clover o SiTef
				if (Globales.esCloverMexico(this)) {
					// SiTef
					val nsu = data?.getStringExtra("nsu")
					transactionId = nsu
					
					tvTransaccionId.text = "NSU: ${nsu ?: "N/A"}"
					tvMetodoPago.text = "Método: Tarjeta (SITEF)"
				} else {
					// Clover
					val paymentId = data?.getStringExtra("transaction_id") ?: data?.getStringExtra("paymentId")
					val orderIdClover = data?.getStringExtra("order_id") ?: data?.getStringExtra("orderId")
					transactionId = paymentId
					orderId = orderIdClover
					marcaTarjeta = data?.getStringExtra("card_details")
					detallePago = data?.getStringExtra("detalle_pago")

					tvTransaccionId.text = "ID: ${paymentId ?: "N/A"}"
					tvMetodoPago.text = "Método: Tarjeta (Clover)"
				}
			}
			"QR Posnet", "Clover" -> {
				// Extraer datos de Clover
				val paymentId = data?.getStringExtra("transaction_id") ?: data?.getStringExtra("paymentId")
				val orderIdClover = data?.getStringExtra("order_id") ?: data?.getStringExtra("orderId")
				transactionId = paymentId
				orderId = orderIdClover
				marcaTarjeta = data?.getStringExtra("card_details")
				detallePago = data?.getStringExtra("detalle_pago")

				tvTransaccionId.text = "ID: ${paymentId ?: "N/A"}"
				tvMetodoPago.text = if (paymentMethod == "Clover") "Método: Tarjeta (Clover)" else "Método: QR Posnet"
			}
            "MPPoint" -> {
                // Datos de MPPoint
                val paymentId = data?.getStringExtra("transaction_id") ?: data?.getStringExtra("paymentId")
                val cardBrand = data?.getStringExtra("cardBrand") ?: "MPPoint"
                val lastFourDigits = data?.getStringExtra("lastFourDigits") ?: ""

                transactionId = paymentId
                detallePago = data?.getStringExtra("detalle_pago")

                tvTransaccionId.text = "ID: ${paymentId ?: "N/A"}"
                // With cardBrand missing and lastFourDigits "1234", the text reads "Método:
                // MPPoint ****1234". With no digits, the suffix is left out.
                tvMetodoPago.text = "Método: $cardBrand${if (lastFourDigits.isNotEmpty()) " ****$lastFourDigits" else ""}"
            }
        }

		// Antes de registrar el cobro en el POS se guarda una copia, para poder
		// reenviarla si el registro no llega.
		CobrosPendientes.registrarIntento(this, cuerpoDelCobro(), headersDelCobro())

        // Si la activity ya no está, se reenvía la copia guardada.
        if (isDestroyed) {
            CobrosPendientes.reenviar(applicationContext, mesaNumero)
            return
        }

		// Si aún no se intentó, finalizar automáticamente
		if (!hasAttemptedAutoFinalize) {
			hasAttemptedAutoFinalize = true
			finalizarPago()
		} else {
			// Ya se intentó antes: mostrar botones para que pueda reintentar el registro
			// o cancelar.
			btnFinalizar.visibility = View.VISIBLE
            btnCancelarPago.visibility = View.VISIBLE
        }
	}
	
	private fun handlePaymentCancelled(data: Intent? = null) {
		val errorMessage = data?.getStringExtra("error_message")
		Log.d(TAG, "Pago no realizado: $errorMessage")
		
		// Si el pago ya había sido aprobado y se estaba por registrar, mantener los botones
		// para que pueda reintentar o cancelar.
		if (isPaymentProcessed) {
			btnFinalizar.visibility = View.VISIBLE
            btnCancelarPago.visibility = View.VISIBLE
            return
        }

        // El Clover no devolvió el resultado del cobro: se registra como sin confirmar.
        if (data?.getBooleanExtra("sin_confirmar", false) == true) {
            val context = this
            CobrosPendientes.registrarSinConfirmar(
                context,
                "clover-$mesaNumero-${System.currentTimeMillis()}",
                mesaNumero,
                totalAmount,
                "Se inició un cobro con Clover de ${Globales.formatearMonedaDecimales(totalAmount)} y este equipo no recibió el resultado.\n\nNo vuelva a cobrar sin revisar en Transacciones del Clover si se aprobó. Si se cobró, registre la venta en la caja."
            )
            // Se muestra el aviso del cobro pendiente de la mesa.
            CobrosPendientes.deMesa(context, mesaNumero)?.let { pendiente ->
                CobrosPendientes.mostrarAviso(context, pendiente) { finish() }
            }
            return
        }

		// The toast is shown only when the message is not blank.
		if (!errorMessage.isNullOrBlank()) {
			Toast.makeText(applicationContext, "Pago no realizado: $errorMessage", Toast.LENGTH_LONG).show()
		}
		
		finish()
	}
	
	private fun handlePaymentError(data: Intent?) {
		val errorMessage = data?.getStringExtra("error") ?: "Error procesando el pago"
		Log.e(TAG, "Error en el pago: $errorMessage")
		showError(errorMessage)
		
		// Mostrar estado de error
		layoutEstadoPago.visibility = View.VISIBLE
		ivEstadoIcon.setImageResource(R.drawable.ic_warning_24_black)
		tvEstadoPago.text = "Error en el pago"
		tvEstadoPago.setTextColor(ContextCompat.getColor(this, R.color.posberry_error))
	}
	
	private fun finalizarPago() {
		// Registration requires an approved payment first.
		if (!isPaymentProcessed) {
			showError("No hay pagos para finalizar")
			return
        }

        // Mostrar diálogo de espera
        progressDialog = crearDialogoDeEspera("Finalizando pago", "Registrando la venta en la caja...")
        progressDialog?.showImmersive()

        // Runs on GlobalScope, so the POS send is not cancelled when the activity ends.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Crear objeto cobrar_mesa
                val cobrarMesa = cuerpoDelCobro()
                
                Log.d(TAG, "Enviando a /api/cobrar-mesa: $cobrarMesa")
                Log.d(TAG, "Mesa número: $mesaNumero")
                
                // Enviar al POS
                val serverUrl = localPOS?.conexion?.serverUrl ?: ""
                Log.d(TAG, "URL completa: $serverUrl/api/cobrar-mesa")

				val envio = CobroPOS.enviarCobro(
					serverUrl = serverUrl,
					cuerpo = cobrarMesa,
					headersExtra = headersDelCobro()
				)

				val responseCode = envio.codigo
				val result = CobroPOS.leerRespuesta(envio)

				// Si el POS aceptó el cobro queda registrado; si no, se avisa al cajero.
				val confirmado: Boolean = CobroPOS.cobroAceptado(responseCode, result)
                
				withContext(Dispatchers.Main) {
					registrarCobroFinalizado(confirmado, result, envio)
				}
			} catch (e: Exception) {
				Log.e(TAG, "Error finalizando pago", e)

				withContext(Dispatchers.Main) {
					mostrarErrorFinalizacion(e)
				}
			}
		}
	}

	/**
	 * Arma el cuerpo del cobro para el POS, con la referencia y la clave de idempotencia
	 * del cobro.
	 */
	private fun cuerpoDelCobro(): String {
		// La referencia y la clave se eligen una sola vez por cobro y se reutilizan en cada
		// reintento, así el POS reconoce que es el mismo cobro.
		if (referenciaPago == null) referenciaPago = CobroPOS.refPagoSeguro(mesaNumero, transactionId)
		if (claveIdem == null) claveIdem = CobroPOS.nuevaClaveIdempotencia(mesaNumero)

		val pagosDetalle = JSONArray()
		val pago = JSONObject()
		pago.put("monto", totalAmount)

		// Any method not listed here is sent as "efectivo".
		val metodoCobro = when (paymentMethod) {
			"MercadoPago QR", "Mercado Pago" -> "mercadopago"
			"Tarjeta", "QR Posnet", "Clover" -> "clover"
			"SITEF" -> "sitef"
			"MPPoint" -> "mppoint"
			else -> "efectivo"
		}
		pago.put("metodo", metodoCobro)
		// The whole amount goes in one payment entry: efectivo is 0 and credito equals the total.
		pago.put("efectivo", 0.0)
		pago.put("credito", totalAmount)
		pago.put("referencia", referenciaPago)

		// Any method not listed here is sent with the fixed name "VISA".
		pago.put("tarjeta_nombre", when (paymentMethod) {
			"MercadoPago QR", "Mercado Pago" -> "MERCADOPAGO"
			"Tarjeta", "Clover" -> CobroPOS.nombreTarjetaClover(marcaTarjeta)
			"QR Posnet" -> "QR POSNET"
			"MPPoint" -> "MPPOINT"
			else -> "VISA"
		})

		// Detalle de la operación devuelto por el medio de pago.
		CobroPOS.agregarDetallePago(pago, detallePago)

		pagosDetalle.put(pago)

		val bodyCobrar = JSONObject()
		bodyCobrar.put("mesa", mesaNumero)
		bodyCobrar.put("total", totalAmount)
		bodyCobrar.put("pagos_detalle", pagosDetalle)
		bodyCobrar.put("idempotency_key", claveIdem)

		var cuerpo = bodyCobrar.toString()

		// Si hubo cotización de cuotas, se agrega al cuerpo.
		cotizacionJson?.let { json ->
			CotizacionCobro.conCotizacion(cuerpo, json)?.let { cuerpo = it }
		}

		return cuerpo
	}

	/** Los headers con los que se envía el cobro al POS. */
	private fun headersDelCobro(): Map<String, String> {
		val serverUrl = localPOS?.conexion?.serverUrl ?: ""
        val host = serverUrl.replace("http://", "").replace("https://", "").split("/")[0]
        val vendorId = localPOS?.conexion?.idVendedor ?: ""
        val vendorCode = localPOS?.conexion?.codigo ?: ""

        val headers = mutableMapOf(
            "Accept" to "application/json",
            "X-Device-Fingerprint" to Globales.obtenerDireccionMAC(),
            "X-Encryption-Version" to "1.0",
            "X-HTTP-Mode" to "true"
        )

        if (host.isNotEmpty()) {
            headers["Origin"] = "http://$host"
        }

        // Vendor headers are sent only when an id is set and it differs from "webposberry".
        if (vendorId.isNotEmpty() && vendorId != "webposberry") {
            headers["X-Vendor-ID"] = vendorId
            headers["X-Vendor-Code"] = vendorCode
        }

        return headers
    }
	
	private fun mostrarDialogoCancelar() {
		MaterialAlertDialogBuilder(this)
			.setTitle("Cancelar pago")
			.setMessage("¿Está seguro que desea cancelar este pago? Se procesará la devolución.")
			.setPositiveButton("Sí, cancelar") { _, _ ->
				procesarDevolucion()
			}
			.setNegativeButton("No", null)
			.showImmersive()
	}
	
	private fun procesarDevolucion() {
		// Mostrar diálogo de espera
		refundProgressDialog = MaterialAlertDialogBuilder(this)
			.setTitle("Procesando devolución")
			.setMessage("Por favor espere...")
			.setCancelable(false)
			.create()
		refundProgressDialog?.showImmersive()
		
		GlobalScope.launch(Dispatchers.IO) {
			try {
				// Hacer refund según el tipo de pago
				val refundInitiated = Ref.BooleanRef()
				
				// Starts false. The Mercado Pago and SITEF paths never start a refund here, so
				// finalizarDevolucion receives false for them.
				when (paymentMethod) {
					"MercadoPago QR", "Mercado Pago" -> {
						// Refund MercadoPago debe procesarse manualmente
						Log.d(TAG, "Devolución MercadoPago debe procesarse manualmente")
						refundInitiated.element = false
					}
                    "SITEF" -> {
						Log.d(TAG, "Procesando devolución SITEF")
						refundInitiated.element = false
					}
					"Tarjeta", "QR Posnet", "Clover" -> {
						// Pueden ser SITEF (si es Tarjeta y México) o Clover
						if (Globales.esCloverMexico(this@PagoCompletoActivity)) {
							Log.d(TAG, "Procesando devolución SITEF")
							refundInitiated.element = false
						} else if (Globales.esClover(this@PagoCompletoActivity)) {
							// Clover (requiere Activity para UI)
							// Clover se maneja en el callback onActivityResult
							if (transactionId.isNullOrEmpty() || orderId.isNullOrEmpty()) {
								Log.e(TAG, "No se puede hacer refund sin transactionId u orderId")
								refundInitiated.element = false
							} else {
								// Returns right after starting the Clover refund, so
								// finalizarDevolucion is not called for this path.
								withContext(Dispatchers.Main) {
									procesarDevolucionClover()
								}
								return@launch
							}
                        }
                    }
                }
                
                withContext(Dispatchers.Main) {
					finalizarDevolucion(refundInitiated.element)
				}
                
            } catch (e: Exception) {
                Log.e(TAG, "Error procesando devolución", e)

                withContext(Dispatchers.Main) {
                    manejarErrorDevolucion(e)
                }
            }
        }
    }

	// ====================================
	// INTEGRACIÓN CON MERCADOPAGO POINT
	// ====================================
	
	/**
	 * Procesa un pago con MercadoPago Point
	 */
    private fun procesarPagoMPPoint() {
        Log.d(TAG, "Iniciando pago con MercadoPago Point")

		if (!MPPointPaymentHelper.isAvailable()) {
			showError("SDK de MercadoPago Point no disponible")
			return
		}
		
		// Generar referencia única con UUID
		val uuid = UUID.randomUUID().toString()
		// Takes the first 12 characters of a random UUID with the dashes removed. For example,
		// 1b4e28ba-2fa1-... gives "pago-completo-1b4e28ba2fa1".
		val referencia = "pago-completo-${uuid.replace("-", "").take(12)}"
		
		// Callback para el resultado del pago
		val callback = object : MPPointPaymentHelper.PaymentCallback {
			override fun onPaymentSuccess(result: MPPointPaymentHelper.PaymentResult) {
				Log.d(TAG, "Pago MPPoint exitoso: ${result.paymentId}")
                // Logs a line only when the installments charged differ from the quoted ones.
                CotizacionCobro.cuotasDistintas(mesaNumero, cuotasCotizadas, result.installments)
                    ?.let { AppLog.log("COBRO", it) }

				// Simular el Intent de resultado como en otros flujos
				runOnUiThread {
					val intent = Intent().apply {
						putExtra("transaction_id", result.paymentId)
						putExtra("paymentId", result.paymentId)
						putExtra("amount", result.amount)
						putExtra("cardBrand", result.cardBrand ?: "MPPoint")
						putExtra("lastFourDigits", result.lastFourDigits ?: "")
                        // Detalle de la operación del Point.
                        putExtra("detalle_pago", result.detalle)
					}

					handlePaymentSuccess(intent)
				}
			}
			
			override fun onPaymentError(message: String) {
				Log.e(TAG, "Error en pago MPPoint: $message")
				
				runOnUiThread {
					val intent = Intent().apply {
						putExtra("error", message)
					}

                    handlePaymentError(intent)
                }
			}
			
			override fun onPaymentCancelled() {
				Log.d(TAG, "Pago MPPoint cancelado")
				
				runOnUiThread {
					handlePaymentCancelled(null)
				}
			}
		}
		
		// Iniciar el pago con MPPoint con las cuotas elegidas
		MPPointPaymentHelper.processPayment(
			activity = this,
			amount = totalAmount,
			description = referencia,
			installments = cuotasCotizadas,
			mesa = mesaNumero,
			esDivision = false,
			cotizacion = cotizacionJson,
			callback = callback
		)
	}

	// ====================================
	// INTEGRACIÓN CON SITEF
	// ====================================
	
	/**
	 * Procesa un pago con SiTef
	 */
	private fun procesarPagoSitef() {
		try {
			// The intent is bound to one package, so only that app can receive it.
			val intentCobro = Intent("com.fiserv.sitef.action.TRANSACTION")
			intentCobro.setPackage("com.fiserv.sitef")
			intentCobro.putExtra("functionId", "0")
			intentCobro.putExtra("transactionAmount", CobroPOS.aCentavos(totalAmount).toString())
			intentCobro.putExtra("merchantTaxId", localPOS?.conexion?.empresas?.scuit ?: "12345678912345")
			intentCobro.putExtra("isvTaxId", "20345678901")
			intentCobro.putExtra("isvAppId", "ORDENAR")
			intentCobro.putExtra("isvAppPakageName", packageName)
			// The current millis make the invoice number differ on every attempt.
			intentCobro.putExtra("invoiceNumber", System.currentTimeMillis().toString())
			val formatoFecha = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
			val formatoHora = SimpleDateFormat("HHmmss", Locale.getDefault())
			// Date and time come from the same instant, so they always match.
			val ahora = Date()
			intentCobro.putExtra("invoiceDate", formatoFecha.format(ahora))
			intentCobro.putExtra("invoiceTime", formatoHora.format(ahora))
			intentCobro.putExtra("userInputTimeout", "60")

			startActivityForResult(intentCobro, REQUEST_CODE_SITEF)

        } catch (e: Exception) {
            Log.e(TAG, "Error al iniciar venta con SiTef", e)
            showError("Error al iniciar pago con SiTef: ${e.message}")
        }
	}
	
	/**
	 * Maneja el resultado del pago con SiTef
	 */
	private fun handleSitefResult(resultCode: Int, data: Intent?) {
		when {
			resultCode == RESULT_OK && data != null -> {
				// Verificar si fue exitoso o error
				val extras = data.extras
				val responseCode = extras?.getString("responseCode") ?: ""
				
				// Only "0" counts as approved. Any other code, including a missing one read as "",
				// is treated as an error.
				if (responseCode == "0") {
					// Pago exitoso
					val nsu = extras?.getString("authCode") ?: ""
					val cardBrand = extras?.getString("cardBrand") ?: ""
					
					// Simular el Intent de resultado como en Clover
					val intent = Intent().apply {
						putExtra("nsu", nsu)
						putExtra("cardBrand", cardBrand)
					}
					
					handlePaymentSuccess(intent)
				} else {
					// Error
					val errorMessage = extras?.getString("responseMessage") ?: "Error desconocido"
					
					val intent = Intent().apply {
						putExtra("error", errorMessage)
					}
					
					handlePaymentError(intent)
				}
			}
			resultCode == RESULT_CANCELED -> {
				handlePaymentCancelled(null)
			}
			else -> {
				val intent = Intent().apply {
					putExtra("error", "Error procesando pago con SITEF")
				}
				
				handlePaymentError(intent)
			}
		}
	}
	
	/**
	 * Maneja el resultado de la devolución de Clover
	 */
	private fun handleCloverRefundResult(resultCode: Int, data: Intent?) {
		refundProgressDialog?.dismiss()
		
		// A cancelled result, or one with no data, counts as a cancelled refund.
		if (resultCode == RESULT_OK && data != null) {
			val success = data.getBooleanExtra("success", false)
			val refundId = data.getStringExtra("refund_id")
			
			// A refund counts as done only when the success flag is set and a non-empty refund_id
			// is present. Otherwise the screen stays open.
			if (success && !refundId.isNullOrEmpty()) {
				Toast.makeText(this, "Devolución procesada exitosamente", Toast.LENGTH_LONG).show()
				finish()
			} else {
				val errorMessage = data.getStringExtra("error_message")
				showError("Error en devolución: ${errorMessage ?: "Error en la devolución"}")
			}
		} else {
			showError("Devolución cancelada")
		}
	}
	
	internal fun showError(message: String) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show()
	}
	
	override fun onSupportNavigateUp(): Boolean {
		// Asks for confirmation only when CobroPOS.avisarAlSalir says an approved payment may be
		// left unregistered.
		if (CobroPOS.avisarAlSalir(isPaymentProcessed, hasAttemptedAutoFinalize, motivoSinRegistrar != null)) {
			// Confirmar salida si hay un pago aprobado que no quedó registrado en el POS.
			MaterialAlertDialogBuilder(this)
				.setTitle("Pago pendiente")
				.setMessage(
					if (motivoSinRegistrar != null) {
						"El POS no registró este pago aprobado. Si sale, la mesa le va a seguir avisando hasta que se resuelva. ¿Desea salir?"
					} else {
						"Hay un pago aprobado que no se ha finalizado. ¿Desea salir de todos modos?"
					}
				)
				.setPositiveButton("Salir") { _, _ -> finish() }
				.setNegativeButton("Cancelar", null)
				.showImmersive()
		} else {
			finish()
		}
		return true
	}
	
	override fun onBackPressed() {
		// Back goes through the same exit check as the toolbar's up button.
		onSupportNavigateUp()
	}
	
	override fun onDestroy() {
		super.onDestroy()
		// Dismisses any dialog still showing, so none outlives the activity window.
		progressDialog?.dismiss()
		refundProgressDialog?.dismiss()
	}

    // ========================================================================
    // Pago (flujo principal)
    // ========================================================================

    /** Consulta la mesa al POS Server fuera del hilo principal. */
    private suspend fun consultarMesaEnPOS(serverUrl: String): MesaEnPOS {
        return withContext(Dispatchers.IO) {
            CobroPOS.consultarMesa(serverUrl, mesaNumero)
        }
    }

    /** Cotiza el cobro de la mesa con la tarjeta y las cuotas elegidas, fuera del hilo principal. */
    private suspend fun consultarCotizacion(
        serverUrl: String,
        version: String?,
        tarjeta: OpcionTarjeta,
        cuota: OpcionCuota,
        headers: Map<String, String>
    ): ResultadoCotizacion? {
        return withContext(Dispatchers.IO) {
            CobroPOS.cotizar(serverUrl, mesaNumero, version, tarjeta.condPago, cuota.cuotas, headers)
        }
    }

    /** Arma el paso de opciones de pago (tarjeta/cuotas) según lo que soporte el POS Server, fuera del hilo principal. */
    private suspend fun consultarCuotas(
        serverUrl: String,
        headers: Map<String, String>,
        terminal: String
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
    private suspend fun registrarCobroFinalizado(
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

    private suspend fun mostrarErrorFinalizacion(e: Exception) {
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
    private suspend fun procesarDevolucionClover() {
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


    
    private suspend fun finalizarDevolucion(refundSuccess: Boolean) {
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

    private suspend fun manejarErrorDevolucion(e: Exception) {
        withContext(Dispatchers.Main) {
            refundProgressDialog?.dismiss()
            showError("Error procesando la devolución: ${e.message}")
        }
    }
}
