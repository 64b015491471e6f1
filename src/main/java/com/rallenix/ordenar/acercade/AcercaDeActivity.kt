/*
 * Builds an about screen that shows the app version, the device maker, model and Android release,
 * and the business name and CUIT read from the Room database on a background thread. A hidden logs
 * card appears after five quick taps on the app card, and the log text is loaded into it at that
 * moment. Support buttons send the logs, clear them after a confirmation dialog, or open the
 * remote support screen. The tap counter and last tap time are the only state kept across clicks.
 */
package com.rallenix.ordenar.acercade

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.base.showImmersive
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.soporte.SoporteLogs
import com.rallenix.ordenar.soporte.SoporteRemotoActivity
import com.rallenix.ordenar.utils.AppLog
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AcercaDeActivity : BaseActivity() {

    private lateinit var cardLogs: MaterialCardView
    private lateinit var tvLogs  : TextView
    /**
     * Counts consecutive taps on the app card; onSecretTap resets it when more than 3 s pass
     * between taps.
     */
    private var tapCount    = 0
    /**
     * Time of the previous tap in epoch milliseconds, compared with the current tap to decide
     * whether the sequence continues.
     */
    private var lastTapMillis = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_acerca_de)
        configurarVentana()

        findViewById<MaterialToolbar>(R.id.topAppBar)
            .setNavigationOnClickListener { onBackPressed() }

        findViewById<TextView>(R.id.textViewVersion).text      = "Versión 1.45"
        findViewById<TextView>(R.id.textViewDispositivo).text  =
            "Dispositivo: ${Build.MANUFACTURER} ${Build.MODEL} · Android ${Build.VERSION.RELEASE}"

        cardLogs = findViewById(R.id.cardLogs)
        tvLogs   = findViewById(R.id.tvLogs)

        // Tocar la card de la app 5 veces seguidas (menos de 3 s entre toques) para mostrar los logs
        findViewById<View>(R.id.cardApp).setOnClickListener { onSecretTap() }

        // Botones de soporte
        findViewById<Button>(R.id.btnEnviarLogs).setOnClickListener { enviarLogs(it as Button) }
        findViewById<Button>(R.id.btnBorrarLogs).setOnClickListener { borrarLogs() }
        findViewById<View>(R.id.btnSoporteRemoto).setOnClickListener {
            startActivity(Intent(this, SoporteRemotoActivity::class.java))
        }

        cargarDatosComercio()
    }

    private fun onSecretTap() {
        val now = System.currentTimeMillis()
        // Example: taps at 0, 1000, 2500, 4000 and 5000 ms never have a gap over 3000, so the
        // fifth tap reaches 5; a gap of 3500 ms restarts the count at 1.
        if (now - lastTapMillis > 3000L) tapCount = 0
        tapCount++
        lastTapMillis = now

        // The isShown check reveals the card and reads the logs only once, so later taps do
        // nothing.
        if (tapCount >= 5 && !cardLogs.isShown) {
            cardLogs.visibility = View.VISIBLE
            leerLogs()
            Toast.makeText(this, "Registros habilitados", Toast.LENGTH_SHORT).show()
        }
    }

    private fun leerLogs() {
        // Non-blank lines are reversed so the last stored line is shown first; empty text or any
        // read error shows "Sin registros.".
        tvLogs.text = try {
            AppLog.leer()
                .lines()
                .filter { it.isNotBlank() }
                .reversed()
                .joinToString("\n")
                .ifBlank { "Sin registros." }
        } catch (_: Exception) { "Sin registros." }
    }

    private fun enviarLogs(boton: Button) {
        // The button stays disabled until the send callback runs, so a second send cannot start
        // while one is pending.
        boton.isEnabled = false
        boton.text      = "Enviando…"
        SoporteLogs.enviarEnFondo(this, "manual") { ok ->
            try {
                boton.isEnabled = true
                boton.text      = "Enviar a soporte"
                Toast.makeText(
                    this,
                    if (ok) "Logs enviados a soporte" else "No se pudieron enviar. Revisá la conexión e intentá de nuevo.",
                    Toast.LENGTH_LONG
                ).show()
            } catch (_: Exception) {
            }
        }
    }

    private fun borrarLogs() {
        AlertDialog.Builder(this)
            .setTitle("¿Borrar registros?")
            .setMessage("Se eliminarán los registros de actividad guardados en este dispositivo.")
            .setPositiveButton("Borrar") { _, _ ->
                try {
                    AppLog.limpiar()
                    tvLogs.text = "Sin registros."
                    Toast.makeText(this, "Registros borrados", Toast.LENGTH_SHORT).show()
                } catch (_: Exception) {
                    // After a failed clear, the logs are read again so the card shows whatever is
                    // still stored.
                    leerLogs()
                    Toast.makeText(this, "No se pudieron borrar los registros.", Toast.LENGTH_LONG).show()
                }
            }
            .setNegativeButton("Cancelar", null)
            .showImmersive()
    }

    private fun cargarDatosComercio() {
        // The query runs on the IO dispatcher, and a database error is treated the same as having
        // no company row.
        CoroutineScope(Dispatchers.IO).launch {
            val empresas = try {
                POSBerryRoomDatabase.getDatabase(applicationContext)
                    .empresasDao().traerEmpresas()
            } catch (_: Exception) { null }
            withContext(Dispatchers.Main) {
                // The fantasy name is preferred, then the legal name, then a dash; blank strings
                // count as missing.
                val razon = empresas?.snombrefantasia?.takeIf { it.isNotBlank() }
                    ?: empresas?.srazonsocial?.takeIf    { it.isNotBlank() }
                    ?: "—"
                findViewById<TextView>(R.id.textViewRazonSocial).text = razon
                // A missing or blank CUIT leaves the field empty instead of showing the "CUIT:"
                // label.
                findViewById<TextView>(R.id.textViewCuit).text = empresas?.scuit
                    ?.takeIf { it.isNotBlank() }?.let { "CUIT: $it" } ?: ""
            }
        }
    }
}
