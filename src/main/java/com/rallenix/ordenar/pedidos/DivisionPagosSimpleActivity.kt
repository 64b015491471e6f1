/*
 * Lets the user choose how a table's bill is settled: paid in full, split equally among two to six
 * people, or split in a custom way. The table number, total, cart JSON and loaded order arrive as
 * intent extras, are logged, and are shown in one of two layouts. Before any payment screen opens,
 * conMesaSinCambios queries the POS again in the background. That check can warn that the table
 * changed, or resume a split already in progress instead of the option the user picked. Each
 * payment screen is started for a result, and a successful result is repacked with a metodo_pago
 * tag, handed to this screen's caller, and the screen finishes.
 */
package com.rallenix.ordenar.pedidos

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.showImmersive
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.text.NumberFormat
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DivisionPagosSimpleActivity : BaseActivity() {

    private lateinit var toolbar: androidx.appcompat.widget.Toolbar
    private lateinit var btnPagoCompleto: Button
    private lateinit var btnDividirIgual: Button
    private lateinit var btnDividirPersonalizado: Button
    private lateinit var totalText: TextView

    /**
     * Stays 0.0 when the caller sends no EXTRA_TOTAL, and every split and label is computed from
     * it.
     */
    private var totalAmount: Double = 0.0
    /**
     * Defaults to 0 when EXTRA_MESA is missing, and that 0 is still used for the POS query and for
     * looking up saved splits.
     */
    private var mesaNumero: Int = 0
    /**
     * Raw JSON that is only decoded here for logging; it is passed unchanged to every child
     * payment screen.
     */
    private var cartItemsJson: String? = null
    /**
     * Compared with the fresh POS answer in conMesaSinCambios to detect that the table changed
     * after the order was loaded.
     */
    private var pedidoCargado: String? = null
    /**
     * Formats amounts with the Spanish (Argentina) locale's currency symbol and separators,
     * whatever the device locale is.
     */
    private val currencyFormat = NumberFormat.getCurrencyInstance(Locale("es", "AR"))

    companion object {
        const val REQUEST_CODE = 1002
        // These request codes let onActivityResult tell which child screen returned. The extra
        // keys below are shared with those children.
        const val REQUEST_DIVISION_PERSONALIZADA = 1003
        const val REQUEST_DIVISION_IGUAL = 1004
        const val REQUEST_PAGO_COMPLETO = 1005

        const val EXTRA_MESA = "extra_mesa"
        const val EXTRA_TOTAL = "extra_total"
        const val EXTRA_ITEMS = "extra_items"
    }
    /**
     * Like the button fields, these are lateinit. Only the set that belongs to the layout that
     * actually loaded gets assigned, so reading the other set throws.
     */
    private lateinit var cardPagoCompleto: com.google.android.material.card.MaterialCardView
    private lateinit var cardDividirIgual: com.google.android.material.card.MaterialCardView
    private lateinit var cardDividirPersonalizado: com.google.android.material.card.MaterialCardView
    /**
     * Runs after onCreate, so mesaNumero is already set. If the table has a pending charge, the
     * notice's callback closes this screen.
     */
    override fun onResume() {
        super.onResume()
        // Si la mesa tiene un cobro pendiente guardado, se muestra el aviso.
        CobrosPendientes.deMesa(this, mesaNumero)?.let { salida ->
            CobrosPendientes.mostrarAviso(this, salida) { finish() }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Obtener datos del intent
        mesaNumero = intent.getIntExtra(EXTRA_MESA, 0)
        // getDoubleExtra falls back to 0.0, so a caller that puts the total as another type, such
        // as a Float, gets a zero total here.
        totalAmount = intent.getDoubleExtra(EXTRA_TOTAL, 0.0)
        cartItemsJson = intent.getStringExtra(EXTRA_ITEMS)
        pedidoCargado = intent.getStringExtra("extra_pedido_cargado")

        // ===== DEBUG: Verificar qué items y total recibimos =====
        android.util.Log.d("DivisionPagosSimple", "=== DATOS RECIBIDOS ===")
        android.util.Log.d("DivisionPagosSimple", "Mesa: $mesaNumero")
        android.util.Log.d("DivisionPagosSimple", "Total recibido: $totalAmount")
        android.util.Log.d("DivisionPagosSimple", "Items JSON: $cartItemsJson")

        // Only for diagnostics: the parsed items are discarded, and a parse failure is logged
        // without stopping the screen.
        cartItemsJson?.let {
            try {
                val items = com.google.gson.Gson().fromJson(it, Array<CartItemForSplit>::class.java)
                android.util.Log.d("DivisionPagosSimple", "Total items recibidos: ${items.size}")
                var sumaTotal = 0.0
                items.forEach { item ->
                    android.util.Log.d("DivisionPagosSimple", "Item: ${item.nombre}")
                    android.util.Log.d("DivisionPagosSimple", "  - ID: ${item.id}")
                    android.util.Log.d("DivisionPagosSimple", "  - Precio original: ${item.precio}")
                    android.util.Log.d("DivisionPagosSimple", "  - Cantidad: ${item.cantidad}")
                    android.util.Log.d("DivisionPagosSimple", "  - Precio final (con desc): ${item.precioFinal}")
                    // Sums precioFinal alone. For example, items with precioFinal 1200.0 and 800.0
                    // against a total of 2100.0 log a difference of 100.0.
                    sumaTotal += item.precioFinal
                }
                android.util.Log.d("DivisionPagosSimple", "Suma de items: $sumaTotal")
                android.util.Log.d("DivisionPagosSimple", "Diferencia con total: ${totalAmount - sumaTotal}")
            } catch (e: Exception) {
                android.util.Log.e("DivisionPagosSimple", "Error parseando items", e)
            }
        }
        android.util.Log.d("DivisionPagosSimple", "=== FIN DATOS RECIBIDOS ===")
        // ===== FIN DEBUG =====

        try {
            // If inflating or wiring the improved layout throws, for example because a view id is
            // missing, the older button layout is loaded instead with the same actions.
            setContentView(R.layout.activity_division_pagos_simple_improved)
            setupImprovedViews()
        } catch (e: Exception) {
            setContentView(R.layout.activity_division_pagos_simple)
            setupViews()
        }
    }

    private fun setupImprovedViews() {
        // Toolbar
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "División de Pago - Mesa $mesaNumero"
        }

        // Info de mesa y total
        findViewById<android.widget.TextView>(R.id.mesaText)?.text = "MESA $mesaNumero"
        totalText = findViewById(R.id.totalText)
        totalText.text = "Total: ${currencyFormat.format(totalAmount)}"

        // Cards de opciones
        cardPagoCompleto = findViewById(R.id.cardPagoCompleto)
        cardDividirIgual = findViewById(R.id.cardDividirIgual)
        cardDividirPersonalizado = findViewById(R.id.cardDividirPersonalizado)

        // The full-payment and custom-split options go straight to the POS check. The equal split
        // first asks for the number of people.
        cardPagoCompleto.setOnClickListener {
            conMesaSinCambios { lanzarPagoCompleto() }
        }
        cardDividirIgual.setOnClickListener {
            mostrarDialogoDivisionIgual()
        }
        cardDividirPersonalizado.setOnClickListener {
            conMesaSinCambios { lanzarDivisionPersonalizada() }
        }
    }

    private fun setupViews() {
        // Toolbar
        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            title = "División de Pago - Mesa $mesaNumero"
        }

        // Info de mesa y total
        findViewById<android.widget.TextView>(R.id.mesaText)?.text = "MESA $mesaNumero"
        totalText = findViewById(R.id.totalText)
        totalText.text = "Total: ${currencyFormat.format(totalAmount)}"

        // Botones de opciones
        btnPagoCompleto = findViewById(R.id.btnPagoCompleto)
        btnDividirIgual = findViewById(R.id.btnDividirIgual)
        btnDividirPersonalizado = findViewById(R.id.btnDividirPersonalizado)

        // Configurar listeners
        btnPagoCompleto.setOnClickListener {
            conMesaSinCambios { lanzarPagoCompleto() }
        }

        btnDividirIgual.setOnClickListener {
            mostrarDialogoDivisionIgual()
        }

        btnDividirPersonalizado.setOnClickListener {
            conMesaSinCambios { lanzarDivisionPersonalizada() }
        }
    }

    /**
     * Shows the per-person amount before the POS check. Accepting still goes through
     * conMesaSinCambios, which can override the chosen count with a saved split.
     */
    private fun mostrarDialogoDivisionIgual() {
        val opciones = arrayOf("2 personas", "3 personas", "4 personas", "5 personas", "6 personas")

        MaterialAlertDialogBuilder(this)
            .setTitle("Dividir cuenta en partes iguales")
            .setItems(opciones) { _, which ->
                val personas = which + 2
                val partes = CobroPOS.dividirEnPartes(totalAmount, personas)
                val porPersona = partes.first()
                // Equal first and last parts mean an even split. Otherwise the first part is shown
                // as the usual amount and the last as the rounded remainder.
                val mensaje = if (partes.first() == partes.last()) {
                    "Cada persona debe pagar: ${currencyFormat.format(porPersona)}"
                } else {
                    "Cada persona debe pagar: ${currencyFormat.format(partes.first())}\n" +
                    "Por redondeo, algunas pagan ${currencyFormat.format(partes.last())}"
                }

                MaterialAlertDialogBuilder(this)
                    .setTitle("División en $personas personas")
                    .setMessage(mensaje)
                    .setPositiveButton("Continuar") { _, _ ->
                        conMesaSinCambios { lanzarDivisionIgual(personas) }
                    }
                    .setNegativeButton("Cancelar", null)
                    .showImmersive()
            }
            .setNegativeButton("Cancelar", null)
            .showImmersive()
    }

    /**
     * Returns the amount straight to the caller, with no child screen in between. No methods shows
     * a toast and keeps the screen open. Exactly one method is returned without asking. Two or
     * more are offered in a dialog.
     */
    private fun mostrarOpcionesPago(monto: Double, descripcion: String) {
        val metodosPago = com.rallenix.ordenar.utils.PaymentMethodsDetector
            .getAvailablePaymentMethods(this)

        if (metodosPago.isEmpty()) {
            Toast.makeText(this, "No hay métodos de pago configurados", Toast.LENGTH_LONG).show()
            return
        }

        if (metodosPago.size == 1) {
            val resultIntent = Intent().apply {
                putExtra("metodo_pago", metodosPago[0])
                putExtra("monto", monto)
                putExtra("descripcion", descripcion)
            }
            setResult(RESULT_OK, resultIntent)
            finish()
            return
        }

        // Mostrar selector de métodos
        MaterialAlertDialogBuilder(this)
            .setTitle("Método de pago para $descripcion")
            .setItems(metodosPago.toTypedArray()) { _, which ->
                val resultIntent = Intent().apply {
                    putExtra("metodo_pago", metodosPago[which])
                    putExtra("monto", monto)
                    putExtra("descripcion", descripcion)
                }
                setResult(RESULT_OK, resultIntent)
                finish()
            }
            .setNegativeButton("Cancelar", null)
            .showImmersive()
    }
    /* Se vuelve a consultar la mesa al POS: si cambió respecto del pedido
     * cargado, se avisa en vez de seguir. Si hay una división empezada, se
     * retoma; si no, se sigue con la opción elegida. */
    private fun conMesaSinCambios(seguir: () -> Unit) {
        // The URL is read on the main thread before launching. The coroutine is tied to this
        // activity's lifecycle.
        val url = LocalPOS.localPOS.conexion.serverUrl
        lifecycleScope.launch {
            // La consulta corre en background; al volver, la pantalla puede
            // haber muerto (rotación/back) y `seguir` tocar UI muerta.
            val real = withContext(Dispatchers.IO) { CobroPOS.consultarMesa(url, mesaNumero) }
            if (isFinishing || isDestroyed) return@launch
            // Personas de una división en partes iguales ya empezada, si la hay.
            val partes = DivisionPagosIgualesActivity.personasConPagosGuardados(this@DivisionPagosSimpleActivity, mesaNumero, totalAmount)
            // Order of precedence: a changed table only shows a warning, then a saved custom
            // split, then a saved equal split, and only then the user's choice.
            if (CobroPOS.mesaCambiada(pedidoCargado, real)) {
                CobroPOS.avisarMesaCambiada(this@DivisionPagosSimpleActivity, mesaNumero, real.total)
            } else if (DivisionPersonalizadaActivity.tienePagosGuardados(this@DivisionPagosSimpleActivity, mesaNumero)) {
                // Hay una división personalizada empezada: se retoma.
                Toast.makeText(
                    this@DivisionPagosSimpleActivity,
                    "Esta mesa tiene una división empezada: se retoma", Toast.LENGTH_LONG
                ).show()
                lanzarDivisionPersonalizada()
            } else if (partes != null) {
                // Hay una división en partes iguales empezada: se retoma con
                // las mismas personas.
                Toast.makeText(
                    this@DivisionPagosSimpleActivity,
                    "Esta mesa tiene una división empezada: se retoma", Toast.LENGTH_LONG
                ).show()
                // Resumes with the saved number of people, not the count just picked in the
                // dialog.
                lanzarDivisionIgual(partes)
            } else {
                seguir()
            }
        }
    }

    private fun lanzarDivisionPersonalizada() {
        // Carries the loaded order so the custom split screen can check it too.
        val intent = Intent(this, DivisionPersonalizadaActivity::class.java).apply {
            putExtra(EXTRA_MESA, mesaNumero)
            putExtra(EXTRA_TOTAL, totalAmount)
            putExtra(EXTRA_ITEMS, cartItemsJson)
            putExtra("extra_pedido_cargado", pedidoCargado)
        }
        startActivityForResult(intent, REQUEST_DIVISION_PERSONALIZADA)
    }

    /**
     * personas is always 2..6 from the dialog, or the count taken from saved payments when a split
     * is resumed.
     */
    private fun lanzarDivisionIgual(personas: Int) {
        val intent = Intent(this, DivisionPagosIgualesActivity::class.java).apply {
            putExtra(EXTRA_MESA, mesaNumero)
            putExtra(EXTRA_TOTAL, totalAmount)
            putExtra("extra_personas", personas)
            putExtra(EXTRA_ITEMS, cartItemsJson)
        }
        startActivityForResult(intent, REQUEST_DIVISION_IGUAL)
    }

    private fun lanzarPagoCompleto() {
        val intent = Intent(this, PagoCompletoActivity::class.java).apply {
            putExtra(EXTRA_MESA, mesaNumero)
            putExtra(EXTRA_TOTAL, totalAmount)
            putExtra(EXTRA_ITEMS, cartItemsJson)
            putExtra("extra_pedido_cargado", pedidoCargado)
        }
        startActivityForResult(intent, REQUEST_PAGO_COMPLETO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result code 2 from any child is passed to this screen's caller as is, with no data, and
        // the screen closes before the request code is checked.
        if (resultCode == 2) {
            setResult(resultCode)
            finish()
            return
        }

        when (requestCode) {
            // A cancel, or RESULT_OK without data, leaves this screen open so another option can
            // be chosen.
            REQUEST_DIVISION_PERSONALIZADA -> {
                if (resultCode == RESULT_OK && data != null) {
                    // Propagar toda la info de la división
                    val resultIntent = Intent().apply {
                        putExtra("metodo_pago", "division_personalizada")
                        // Fields missing from the child's result are forwarded with defaults: null
                        // text, 0.0 paid, false flags.
                        putExtra("pagos_completados", data.getStringExtra("pagos_completados"))
                        putExtra("total_pagado", data.getDoubleExtra("total_pagado", 0.0))
                        putExtra("mesa_cerrada", data.getBooleanExtra("mesa_cerrada", false))
                        putExtra("volver_a_mesas", data.getBooleanExtra("volver_a_mesas", false))
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
            REQUEST_DIVISION_IGUAL -> {
                if (resultCode == RESULT_OK && data != null) {
                    val resultIntent = Intent().apply {
                        putExtra("metodo_pago", "division_igual")
                        putExtra("pagos_completados", data.getStringExtra("pagos_completados"))
                        putExtra("total_pagado", data.getDoubleExtra("total_pagado", 0.0))
                        // Defaults to 0 if the equal-split screen does not report the number of
                        // people.
                        putExtra("personas", data.getIntExtra("personas", 0))
                        putExtra("mesa_cerrada", data.getBooleanExtra("mesa_cerrada", false))
                        putExtra("volver_a_mesas", data.getBooleanExtra("volver_a_mesas", false))
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
            REQUEST_PAGO_COMPLETO -> {
                if (resultCode == RESULT_OK && data != null) {
                    // Unlike the split results, a full payment forwards no pagos_completados.
                    val resultIntent = Intent().apply {
                        putExtra("metodo_pago", "pago_completo")
                        putExtra("mesa_cerrada", data.getBooleanExtra("mesa_cerrada", false))
                        putExtra("total_pagado", data.getDoubleExtra("total_pagado", 0.0))
                        putExtra("volver_a_mesas", data.getBooleanExtra("volver_a_mesas", false))
                    }
                    setResult(RESULT_OK, resultIntent)
                    finish()
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow acts like back, so the caller receives whatever result was last
        // set, or none. Returning true marks the navigation as handled.
        onBackPressed()
        return true
    }
}
