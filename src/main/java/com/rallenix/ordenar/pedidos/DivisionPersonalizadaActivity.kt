package com.rallenix.ordenar.pedidos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.crearDialogoDeEspera
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.databinding.ItemPaymentGroupBinding
import com.rallenix.ordenar.mercadopago.MercadoPagoQRActivity
import com.rallenix.ordenar.mppoint.MPPointPaymentHelper
import com.rallenix.ordenar.utils.DialogosApp
import com.rallenix.ordenar.utils.PaymentMethodsDetector
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.gson.Gson

import java.text.NumberFormat
import java.util.Locale
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * División de la cuenta por ítems: cada unidad del pedido se asigna a un grupo, cada grupo se cobra
 * por separado con su medio de pago y, cuando lo cobrado cubre el total, se registra todo en el POS
 * en un solo cobro. El avance se guarda por mesa y se retoma si la pantalla se cierra.
 */
class DivisionPersonalizadaActivity : BaseActivity() {

    private val currencyFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR"))
    private val gson = Gson()

    var mesa = 0
        private set
    var totalAmount = 0.0
        private set
    private var cartItemsJson: String? = null
    private var idDivision: String = UUID.randomUUID().toString()

    // Cada unidad del pedido; assignedGroupId dice a qué grupo quedó asignada.
    private val unidades = mutableListOf<CartItemForSplit>()
    private val groups = mutableListOf<PaymentGroup>()
    private val pagos = mutableListOf<CompletedPayment>()
    val completedPayments: List<CompletedPayment> get() = pagos

    internal var finalizationProgressDialog: AlertDialog? = null
    internal var motivoSinRegistrar: String? = null
    internal var estadoResuelto = false
    @Volatile private var enviando = false
    private var grupoEnCobro: PaymentGroup? = null
    private var grupoEnDevolucion: PaymentGroup? = null
    private var grupoRecreado: String? = null
    private var avisoSinRegistrar: AlertDialog? = null

    private lateinit var toolbar: Toolbar
    private lateinit var statusText: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var addGroupButton: MaterialButton
    lateinit var payButton: MaterialButton
        private set
    private val adapter = GroupAdapter()
    private lateinit var metodos: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_division_personalizada)

        mesa = intent.getIntExtra(EXTRA_MESA, 0)
        totalAmount = intent.getDoubleExtra(EXTRA_TOTAL, 0.0)
        cartItemsJson = intent.getStringExtra(EXTRA_ITEMS)
        metodos = PaymentMethodsDetector.getAvailablePaymentMethods(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "División por ítems - Mesa $mesa"
        }
        toolbar.setNavigationOnClickListener { onBackPressed() }
        statusText = findViewById(R.id.statusText)
        recyclerView = findViewById(R.id.recyclerView)
        addGroupButton = findViewById(R.id.addGroupButton)
        payButton = findViewById(R.id.payButton)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        addGroupButton.setOnClickListener { agregarGrupo() }
        payButton.setOnClickListener { pagarOFinalizar() }

        if (savedInstanceState != null) idDivision = savedInstanceState.getString("id_division") ?: idDivision
        grupoRecreado = savedInstanceState?.getString("grupo_en_cobro")
        val restaurada = restaurarEstado()
        when (DivisionCerrada.apertura(this, idDivision, savedInstanceState != null, restaurada)) {
            AperturaDivision.YA_REGISTRADA -> { salirYaRegistrada(); return }
            AperturaDivision.SIN_ESTADO -> { finish(); return }
            AperturaDivision.ARRANCAR -> armarUnidades()
            else -> {}
        }
        actualizarUI()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("id_division", idDivision)
        outState.putString("grupo_en_cobro", grupoEnCobro?.id?.toString() ?: grupoRecreado)
    }

    /** Una unidad por cada unidad entera de cada renglón; las cantidades fraccionadas quedan en una. */
    private fun armarUnidades() {
        val renglones = try {
            gson.fromJson(cartItemsJson ?: "[]", Array<CartItemForSplit>::class.java).toList()
        } catch (e: Exception) {
            Log.e(TAG, "Ítems ilegibles: ${e.message}")
            emptyList()
        }
        renglones.forEachIndexed { i, r ->
            val partes = if (r.cantidad >= 2 && r.cantidad % 1.0 == 0.0) r.cantidad.toInt() else 1
            CobroPOS.dividirEnPartes(r.precioFinal, partes).forEachIndexed { k, importe ->
                unidades.add(r.copy(cantidad = r.cantidad / partes, precioFinal = importe, originalIndex = i, unitIndex = k))
            }
        }
    }

    private fun sinAsignar() = unidades.filter { it.assignedGroupId == null }
        .sortedWith(compareBy(UnitDialogOriginalIndex(), UnitDialogUnitIndex()))

    private fun pagado() = pagos.sumOf { it.amount }

    private fun actualizarUI() {
        val libres = sinAsignar()
        statusText.text = when {
            motivoSinRegistrar != null -> "El POS no registró el cobro"
            CobroPOS.pagadoDelTodo(pagado(), totalAmount) -> "¡Todos los grupos pagados!"
            else -> "Pagado ${currencyFormat.format(pagado())} de ${currencyFormat.format(totalAmount)}" +
                if (libres.isNotEmpty()) " · ${libres.size} ítems sin asignar" else ""
        }
        val haySinPagar = groups.any { !it.isPaid() && it.items.isNotEmpty() }
        payButton.isEnabled = grupoEnCobro == null &&
            CobroPOS.botonDePagoHabilitado(haySinPagar, pagado(), totalAmount)
        payButton.text = if (CobroPOS.pagadoDelTodo(pagado(), totalAmount)) "Finalizar" else "Cobrar grupo"
        addGroupButton.isEnabled = libres.isNotEmpty()
        adapter.notifyDataSetChanged()
    }

    // ==================== GRUPOS ====================

    private fun agregarGrupo() {
        val grupo = PaymentGroup(name = "Grupo ${groups.size + 1}", paymentMethod = metodos.firstOrNull())
        groups.add(grupo)
        elegirItems(grupo)
        actualizarUI()
    }

    /** Diálogo para sumar al grupo ítems sin asignar. */
    private fun elegirItems(grupo: PaymentGroup) {
        val libres = sinAsignar()
        if (libres.isEmpty()) return
        val elegidos = BooleanArray(libres.size)
        MaterialAlertDialogBuilder(this)
            .setTitle("Ítems de ${grupo.name}")
            .setMultiChoiceItems(libres.map { "${it.nombre}  ${currencyFormat.format(it.precioFinal)}" }.toTypedArray(), elegidos) { _, i, marcado ->
                elegidos[i] = marcado
            }
            .setPositiveButton("Agregar") { _, _ ->
                libres.filterIndexed { i, _ -> elegidos[i] }.forEach {
                    it.assignedGroupId = grupo.id
                    grupo.items.add(it)
                }
                guardarEstado()
                actualizarUI()
            }
            .setNegativeButton("Cancelar", null)
            .showImmersive()
    }

    private fun quitarItem(grupo: PaymentGroup, item: CartItemForSplit) {
        if (grupo.isPaid() || grupo.status == PaymentStatus.PROCESSING) return
        grupo.items.remove(item)
        grupo.items.sortWith(compareBy(RemoveItemOriginalIndex(), RemoveItemUnitIndex()))
        item.assignedGroupId = null
        guardarEstado()
        actualizarUI()
    }

    private fun borrarGrupo(grupo: PaymentGroup) {
        when {
            grupo.status == PaymentStatus.PROCESSING -> Toast.makeText(this, "Hay un pago en proceso, espere", Toast.LENGTH_SHORT).show()
            grupo.isPaid() -> confirmarDevolucion(grupo)
            else -> {
                grupo.items.sortedWith(compareBy(RemovePaymentGroupOriginalIndex(), RemovePaymentGroupUnitIndex()))
                    .forEach { it.assignedGroupId = null }
                groups.remove(grupo)
                guardarEstado()
                actualizarUI()
            }
        }
    }

    // ==================== COBRO ====================

    private fun pagarOFinalizar() {
        if (CobroPOS.pagadoDelTodo(pagado(), totalAmount)) {
            finalizar()
            return
        }
        groups.firstOrNull { !it.isPaid() && it.items.isNotEmpty() }?.let { cobrarGrupo(it) }
    }

    private fun cobrarGrupo(grupo: PaymentGroup) {
        if (grupoEnCobro != null || grupo.isPaid() || grupo.items.isEmpty()) return
        val metodo = grupo.paymentMethod ?: metodos.firstOrNull()
        if (metodo == null) {
            Toast.makeText(this, "No hay métodos de pago configurados", Toast.LENGTH_LONG).show()
            return
        }
        grupo.paymentMethod = metodo
        grupo.status = PaymentStatus.PROCESSING
        grupoEnCobro = grupo
        guardarEstado()
        actualizarUI()
        val monto = CobroPOS.aCentavos(grupo.getTotal()) / 100.0
        when {
            metodo == "Mercado Pago" -> startActivityForResult(Intent(this, MercadoPagoQRActivity::class.java).apply {
                putExtra("mesa", mesa)
                putExtra("total", monto)
                putExtra("descripcion", grupo.name)
            }, REQUEST_MERCADOPAGO)
            metodo == "Tarjeta" && MPPointPaymentHelper.isAvailable() -> cobrarConPoint(grupo, monto)
            metodo == "Tarjeta" && Globales.esCloverMexico(this) -> startActivityForResult(
                Intent("com.fiserv.sitef.action.TRANSACTION").setPackage("com.fiserv.sitef")
                    .putExtra("functionId", "0")
                    .putExtra("transactionAmount", CobroPOS.aCentavos(monto).toString())
                    .putExtra("isvAppPakageName", packageName)
                    .putExtra("invoiceNumber", System.currentTimeMillis().toString()),
                REQUEST_SITEF
            )
            else -> startActivityForResult(Intent(this, CloverPaymentActivity::class.java).apply {
                putExtra("amount", monto)
                putExtra("transaction_id", grupo.id)
                putExtra("description", grupo.name)
                putExtra(CloverPaymentActivity.EXTRA_QR_POSNET, metodo == "QR Posnet")
            }, REQUEST_CLOVER)
        }
    }

    private fun cobrarConPoint(grupo: PaymentGroup, monto: Double) {
        MPPointPaymentHelper.processPayment(
            activity = this,
            amount = monto,
            description = "mesa-$mesa-${grupo.name}-${UUID.randomUUID().toString().take(8)}",
            mesa = mesa,
            esDivision = true,
            callback = object : MPPointPaymentHelper.PaymentCallback {
                override fun onPaymentSuccess(result: MPPointPaymentHelper.PaymentResult) {
                    runOnUiThread { cobroAprobado(grupo, result.paymentId, null, null, result.detalle) }
                }
                override fun onPaymentError(message: String) {
                    runOnUiThread { cobroFallido(grupo, PaymentStatus.FAILED, message) }
                }
                override fun onPaymentCancelled() {
                    runOnUiThread { cobroFallido(grupo, PaymentStatus.CANCELLED, "Cancelado por el usuario") }
                }
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CLOVER_REFUND) {
            resultadoDevolucion(resultCode, data)
            return
        }
        val grupo = grupoEnCobro
            ?: groups.firstOrNull { grupoRecreado != null && it.id.toString() == grupoRecreado }.also { grupoRecreado = null }
            ?: return
        val ok = resultCode == RESULT_OK && data != null
        when (requestCode) {
            REQUEST_CLOVER -> if (ok && data!!.getBooleanExtra("success", false)) {
                cobroAprobado(grupo, data.getStringExtra("transaction_id"), data.getStringExtra("order_id"),
                    data.getStringExtra("card_details"), data.getStringExtra("detalle_pago"))
            } else if (data?.getBooleanExtra(CloverPaymentActivity.EXTRA_SIN_CONFIRMAR, false) == true) {
                CobrosPendientes.registrarSinConfirmar(this, "clover-$mesa-${grupo.id}", mesa, grupo.getTotal(),
                    "Se inició un cobro con Clover de ${Globales.formatearMonedaDecimales(grupo.getTotal())} y este equipo no recibió el resultado.\n\nRevise en Transacciones del Clover si se aprobó antes de volver a cobrar.")
                cobroFallido(grupo, PaymentStatus.FAILED, "No se pudo confirmar el cobro")
            } else {
                cobroFallido(grupo, if (ok) PaymentStatus.FAILED else PaymentStatus.CANCELLED,
                    data?.getStringExtra("error_message") ?: "Pago no realizado")
            }
            REQUEST_SITEF -> if (ok && data!!.extras?.getString("responseCode") == "0") {
                cobroAprobado(grupo, data.extras?.getString("authCode"), null, data.extras?.getString("cardBrand"), null)
            } else {
                cobroFallido(grupo, if (ok) PaymentStatus.FAILED else PaymentStatus.CANCELLED,
                    data?.extras?.getString("responseMessage") ?: "Pago no realizado")
            }
            REQUEST_MERCADOPAGO -> if (ok && data!!.getBooleanExtra("success", false)) {
                cobroAprobado(grupo, data.getStringExtra("payment_id"), null, null, null)
            } else {
                cobroFallido(grupo, if (ok) PaymentStatus.FAILED else PaymentStatus.CANCELLED,
                    data?.getStringExtra("error_message") ?: "Pago no realizado")
            }
        }
    }

    private fun cobroAprobado(grupo: PaymentGroup, transactionId: String?, orderId: String?, marca: String?, detalle: String?) {
        if (pagos.any(GroupPaymentFilter(grupo))) return
        grupo.status = PaymentStatus.SUCCESS
        grupo.transactionId = transactionId
        grupo.orderId = orderId
        grupo.paymentData = detalle
        grupo.errorMessage = null
        pagos.add(CompletedPayment(
            groupId = grupo.id,
            paymentMethod = grupo.paymentMethod ?: "",
            amount = CobroPOS.aCentavos(grupo.getTotal()) / 100.0,
            transactionId = transactionId ?: "",
            orderId = orderId,
            paymentData = detalle ?: "",
            marcaTarjeta = marca,
            detallePago = detalle,
            referencia = CobroPOS.refPagoSeguro(mesa, transactionId)
        ))
        grupoEnCobro = null
        Toast.makeText(this, "${grupo.name}: pago aprobado", Toast.LENGTH_SHORT).show()
        guardarEstado()
        actualizarUI()
    }

    private fun cobroFallido(grupo: PaymentGroup, estado: PaymentStatus, mensaje: String) {
        grupo.status = estado
        grupo.errorMessage = mensaje
        grupoEnCobro = null
        Toast.makeText(this, "${grupo.name}: $mensaje", Toast.LENGTH_LONG).show()
        guardarEstado()
        actualizarUI()
    }

    // ==================== DEVOLUCIÓN ====================

    private fun confirmarDevolucion(grupo: PaymentGroup) {
        if (noSeDevuelve()) return
        MaterialAlertDialogBuilder(this)
            .setTitle("Cancelar pago")
            .setMessage("¿Desea devolver el pago de ${grupo.name} (${currencyFormat.format(grupo.getTotal())})?")
            .setPositiveButton("Devolver") { _, _ -> devolver(grupo) }
            .setNegativeButton("No", null)
            .showImmersive()
    }

    private fun devolver(grupo: PaymentGroup) {
        val esClover = grupo.paymentMethod != "Mercado Pago" && Globales.esClover(this) && !Globales.esCloverMexico(this)
        if (!esClover || grupo.transactionId.isNullOrEmpty()) {
            Toast.makeText(this, "Esta devolución se hace en el equipo de cobro o en la caja", Toast.LENGTH_LONG).show()
            return
        }
        grupoEnDevolucion = grupo
        startActivityForResult(Intent(this, CloverRefundActivity::class.java).apply {
            putExtra("payment_id", grupo.transactionId)
            putExtra("order_id", grupo.orderId)
            putExtra("amount", grupo.getTotal())
            putExtra("full_refund", true)
        }, REQUEST_CLOVER_REFUND)
    }

    private fun resultadoDevolucion(resultCode: Int, data: Intent?) {
        val grupo = grupoEnDevolucion ?: return
        grupoEnDevolucion = null
        if (resultCode == RESULT_OK && data?.getBooleanExtra("success", false) == true) {
            pagos.removeAll(GroupPaymentFilter(grupo))
            grupo.status = PaymentStatus.CANCELLED
            grupo.errorMessage = "Devuelto"
            Toast.makeText(this, "${grupo.name}: devolución hecha", Toast.LENGTH_SHORT).show()
            guardarEstado()
        } else {
            Toast.makeText(this, "Error en devolución: ${data?.getStringExtra("error_message") ?: "cancelada"}", Toast.LENGTH_LONG).show()
        }
        actualizarUI()
    }

    // ==================== REGISTRO EN EL POS ====================

    /** Registra en el POS todos los pagos de la división en un solo cobro. */
    private fun finalizar() {
        if (enviando) return
        if (DivisionCerrada.yaRegistrada(this, idDivision)) { salirYaRegistrada(); return }
        enviando = true
        payButton.visibility = View.GONE
        finalizationProgressDialog = crearDialogoDeEspera("Finalizando pagos", "Registrando la venta en la caja...")
            .also { it.showImmersive() }
        val serverUrl = localPOS.conexion.serverUrl
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val decision = CobrosPendientes.decidirEnvio(applicationContext, mesa, idDivision,
                    pagos.map { PagoGuardado(it.transactionId, it.amount, it.referencia) })
                if (decision.envio == EnvioDivision.YA_REGISTRADA || decision.envio == EnvioDivision.BLOQUEADO) {
                    withContext(Dispatchers.Main) { finalizarPendienteUi(this@DivisionPersonalizadaActivity, decision, decision.cobro) }
                    return@launch
                }
                val reenvio = decision.envio == EnvioDivision.REENVIAR
                val respuesta = if (reenvio) {
                    CobroPOS.enviarCobro(serverUrl, decision.cobro!!.cuerpo, decision.cobro.headers)
                } else {
                    CobroPOS.enviarCobro(serverUrl, cuerpoDelCobro(), headersDelCobro(serverUrl))
                }
                val json = CobroPOS.leerRespuesta(respuesta)
                val aceptado = CobroPOS.cobroAceptado(respuesta.codigo, json)
                withContext(Dispatchers.Main) {
                    finalizarPendienteResultado(this@DivisionPersonalizadaActivity, aceptado, json, respuesta)
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error finalizando pagos", e)
                withContext(Dispatchers.Main) { finalizarPendienteError(this@DivisionPersonalizadaActivity, e) }
            } finally {
                enviando = false
            }
        }
    }

    private fun cuerpoDelCobro(): String {
        val esPoint = PaymentMethodsDetector.isMPPointPayment(this)
        val detalle = JSONArray()
        pagos.forEach { p ->
            detalle.put(JSONObject().apply {
                put("monto", p.amount)
                put("metodo", when (p.paymentMethod) {
                    "Mercado Pago" -> "mercadopago"
                    else -> if (esPoint) "mppoint" else if (Globales.esCloverMexico(this@DivisionPersonalizadaActivity)) "sitef" else "clover"
                })
                put("efectivo", 0.0)
                put("credito", p.amount)
                put("referencia", p.referencia)
                put("tarjeta_nombre", when (p.paymentMethod) {
                    "Mercado Pago" -> "MERCADOPAGO"
                    "QR Posnet" -> "QR POSNET"
                    else -> if (esPoint) "MPPOINT" else CobroPOS.nombreTarjetaClover(p.marcaTarjeta)
                })
                CobroPOS.agregarDetallePago(this, p.detallePago)
            })
        }
        return JSONObject()
            .put("mesa", mesa)
            .put("total", totalAmount)
            .put("pagos_detalle", detalle)
            .put("idempotency_key", CobroPOS.nuevaClaveIdempotencia(mesa))
            .toString()
    }

    private fun headersDelCobro(serverUrl: String): Map<String, String> {
        val host = serverUrl.replace("http://", "").replace("https://", "").split("/")[0]
        val headers = mutableMapOf(
            "Accept" to "application/json",
            "X-Device-Fingerprint" to Globales.obtenerDireccionMAC(),
            "X-Encryption-Version" to "1.0",
            "X-HTTP-Mode" to "true"
        )
        if (host.isNotEmpty()) headers["Origin"] = "http://$host"
        val vendedor = localPOS.conexion.idVendedor
        if (vendedor.isNotEmpty() && vendedor != "webposberry") {
            headers["X-Vendor-ID"] = vendedor
            headers["X-Vendor-Code"] = localPOS.conexion.codigo
        }
        return headers
    }

    /** El cobro ya se resolvió (acá o en la caja): la mesa queda cerrada. */
    fun salirYaRegistrada() {
        avisoSinRegistrar?.dismiss()
        Toast.makeText(this, "Este cobro ya se resolvió, en el POS o en la caja.", Toast.LENGTH_LONG).show()
        setResult(RESULT_OK, Intent().putExtra("mesa_cerrada", true).putExtra("volver_a_mesas", true))
        finish()
    }

    /** La división no se mandó al POS porque la mesa tiene otro cobro pendiente. */
    fun avisarFrenada(cobro: CobroPendiente) {
        motivoSinRegistrar = "Esta división no se mandó al POS. Resuelva este cobro y toque Finalizar."
        guardarEstado()
        if (isFinishing || isDestroyed) return
        actualizarUI()
        CobrosPendientes.mostrarAviso(this, cobro, motivoSinRegistrar) { revisarMarca() }
    }

    /** Los pagos se hicieron pero el POS no registró el cobro. */
    fun avisarSinRegistrar(mensaje: String, reintentable: Boolean = true) {
        if (DivisionCerrada.yaRegistrada(this, idDivision)) { salirYaRegistrada(); return }
        motivoSinRegistrar = mensaje
        guardarEstado()
        val seguimiento = CobroPOS.comoSeguirCobro(reintentable)
        if (isFinishing || isDestroyed) {
            Toast.makeText(this, "$mensaje\n\n$seguimiento", Toast.LENGTH_LONG).show()
            return
        }
        actualizarUI()
        val aviso = CobroPOS.avisoCobroNoRegistrado(mesa, mensaje, seguimiento)
        avisoSinRegistrar = DialogosApp.mostrar(this, aviso.titulo, aviso.mensaje, cancelable = false)
    }

    private fun revisarMarca() {
        if (enviando || estadoResuelto || isFinishing || !DivisionCerrada.yaRegistrada(this, idDivision)) return
        salirYaRegistrada()
    }

    private fun noSeDevuelve(): Boolean {
        if (!DivisionCerrada.yaRegistrada(this, idDivision)) return false
        if (estadoResuelto) return true
        estadoResuelto = true
        val aviso = CobrosPendientes.avisoNoSeDevuelve(mesa, 0, pagos.size)
        DialogosApp.mostrar(this, aviso.titulo, aviso.mensaje, onAceptar = { salirYaRegistrada() }, cancelable = false)
        return true
    }

    // ==================== ESTADO ====================

    private fun prefs() = getSharedPreferences(prefsDeMesa(mesa), MODE_PRIVATE)

    private fun guardarEstado() {
        if (estadoResuelto) return
        DivisionCerrada.guardar(this, idDivision) {
            prefs().edit()
                .putString("grupos", gson.toJson(groups))
                .putString("unidades", gson.toJson(unidades))
                .putString("completed", gson.toJson(pagos))
                .putString("items", cartItemsJson)
                .putFloat("total", totalAmount.toFloat())
                .putString("sin_registrar", motivoSinRegistrar)
                .putString("id_division", idDivision)
                .putLong("guardado", System.currentTimeMillis())
                .commit()
        }
    }

    /** Retoma la división guardada de esta mesa si es del mismo pedido y está vigente. */
    private fun restaurarEstado(): Boolean {
        val prefs = prefs()
        idDivision = DivisionCerrada.idDeEstado(prefs, idDivision)
        val mismoPedido = prefs.getString("items", null) == cartItemsJson &&
            prefs.getFloat("total", -1f) == totalAmount.toFloat() &&
            System.currentTimeMillis() - prefs.getLong("guardado", 0L) < VIGENCIA_ESTADO_MS
        if (mismoPedido) {
            try {
                unidades.addAll(gson.fromJson(prefs.getString("unidades", "[]"), Array<CartItemForSplit>::class.java))
                pagos.addAll(gson.fromJson(prefs.getString("completed", "[]"), Array<CompletedPayment>::class.java))
                gson.fromJson(prefs.getString("grupos", "[]"), Array<PaymentGroup>::class.java).forEach { g ->
                    // Las unidades del grupo son las mismas de la lista general.
                    val ids = g.items.map { Pair(it.originalIndex, it.unitIndex) }
                    g.items.clear()
                    g.items.addAll(unidades.filter { Pair(it.originalIndex, it.unitIndex) in ids })
                    // Un cobro que quedó en curso sin resultado no se da por hecho.
                    if (g.status == PaymentStatus.PROCESSING) {
                        g.status = PaymentStatus.FAILED
                        g.errorMessage = "Sin resultado: revise el equipo de cobro antes de reintentar"
                    }
                    groups.add(g)
                }
                motivoSinRegistrar = prefs.getString("sin_registrar", null)
                return unidades.isNotEmpty()
            } catch (e: Exception) {
                Log.e(TAG, "Estado de la división ilegible: ${e.message}", e)
                unidades.clear(); pagos.clear(); groups.clear()
            }
        }
        // Pagos de una división de otro pedido: se derivan a la caja.
        val previos = try {
            gson.fromJson(prefs.getString("completed", "[]"), Array<CompletedPayment>::class.java).toList()
        } catch (e: Exception) {
            emptyList()
        }
        if (previos.isNotEmpty()) {
            val total = previos.sumOf { it.amount }
            CobrosPendientes.registrarSinConfirmar(this, previos.map { it.referencia ?: it.groupId }.sorted().joinToString("+"),
                mesa, total, "La mesa $mesa tenía pagos por ${currencyFormat.format(total)} de una división que no se terminó, " +
                    "y el pedido cambió.\n\nNo se registraron en el POS: resuélvalos en la caja antes de cobrar.")
        }
        borrarEstado()
        return false
    }

    fun borrarEstado() {
        prefs().edit().clear().commit()
    }

    // ==================== CICLO DE VIDA ====================

    override fun onResume() {
        super.onResume()
        revisarMarca()
        DivisionCerrada.observar(idDivision) { runOnUiThread { revisarMarca() } }
    }

    override fun onPause() {
        super.onPause()
        DivisionCerrada.dejarDeObservar(idDivision)
        guardarEstado()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (grupoEnCobro != null) {
            Toast.makeText(this, "Hay un pago en proceso, espere", Toast.LENGTH_SHORT).show()
            return
        }
        if (pagos.isNotEmpty() && !estadoResuelto) {
            Toast.makeText(this, "Los pagos hechos quedan guardados: la división se retoma al volver a cobrar",
                Toast.LENGTH_LONG).show()
        }
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        finalizationProgressDialog?.dismiss()
        avisoSinRegistrar?.dismiss()
    }

    // ==================== LISTA DE GRUPOS ====================

    inner class GroupAdapter : RecyclerView.Adapter<GroupAdapter.Holder>() {
        inner class Holder(val binding: ItemPaymentGroupBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemPaymentGroupBinding.inflate(layoutInflater, parent, false))

        override fun getItemCount() = groups.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val grupo = groups[position]
            val b = holder.binding
            val pagado = grupo.isPaid()
            b.titleText.text = grupo.errorMessage?.let { "${grupo.name} · $it" } ?: grupo.name
            b.totalText.text = currencyFormat.format(grupo.getTotal())
            b.paidIndicator.visibility = if (pagado) View.VISIBLE else View.GONE
            b.itemsChipGroup.removeAllViews()
            grupo.items.forEach { item ->
                b.itemsChipGroup.addView(Chip(this@DivisionPersonalizadaActivity).apply {
                    text = "${item.nombre} ${currencyFormat.format(item.precioFinal)}"
                    isCloseIconVisible = !pagado
                    setOnCloseIconClickListener { quitarItem(grupo, item) }
                })
            }
            b.paymentMethodSpinner.adapter = ArrayAdapter(this@DivisionPersonalizadaActivity,
                android.R.layout.simple_spinner_dropdown_item, metodos)
            b.paymentMethodSpinner.setSelection(metodos.indexOf(grupo.paymentMethod).coerceAtLeast(0))
            b.paymentMethodSpinner.onItemSelectedListener = PaymentMethodSelectedListener(metodos, grupo)
            b.paymentMethodSpinner.isEnabled = !pagado && grupo.status != PaymentStatus.PROCESSING
            b.addItemsButton.isEnabled = !pagado && sinAsignar().isNotEmpty()
            b.addItemsButton.setOnClickListener { elegirItems(grupo) }
            b.deleteButton.setOnClickListener { borrarGrupo(grupo) }
            b.card.setOnClickListener { if (!pagado) cobrarGrupo(grupo) }
        }
    }

    companion object {
        private const val TAG = "DivisionPersonalizada"
        const val EXTRA_MESA = "extra_mesa"
        const val EXTRA_TOTAL = "extra_total"
        const val EXTRA_ITEMS = "extra_items"
        private const val REQUEST_CLOVER = 2001
        private const val REQUEST_SITEF = 2002
        private const val REQUEST_MERCADOPAGO = 2003
        private const val REQUEST_CLOVER_REFUND = 2004
        private const val VIGENCIA_ESTADO_MS = 12L * 60 * 60 * 1000

        private fun prefsDeMesa(mesa: Int) = "division_personalizada_state_$mesa"

        /** ¿La mesa tiene una división por ítems empezada, con pagos hechos y vigente? */
        fun tienePagosGuardados(context: Context, mesa: Int): Boolean {
            val prefs = context.getSharedPreferences(prefsDeMesa(mesa), Context.MODE_PRIVATE)
            return prefs.getString("completed", "[]") != "[]" &&
                System.currentTimeMillis() - prefs.getLong("guardado", 0L) < VIGENCIA_ESTADO_MS
        }

        /** Cierra la división guardada de la mesa si el cobro pendiente resuelve sus pagos. */
        fun olvidarPagos(context: Context, cobro: CobroPendiente) {
            val prefs = context.getSharedPreferences(prefsDeMesa(cobro.mesa), Context.MODE_PRIVATE)
            val pagosLocales = try {
                Gson().fromJson(prefs.getString("completed", "[]"), Array<CompletedPayment>::class.java)
                    .map { PagoGuardado(it.transactionId, it.amount, it.referencia) }
            } catch (e: Exception) {
                Log.e(TAG, "Estado de la división ilegible: ${e.message}", e); return
            }
            if (CobrosPendientes.resuelveDivision(cobro.cuerpo, cobro.clave, pagosLocales)) {
                DivisionCerrada.cerrar(context, prefs)
            }
        }
    }
}
