package com.rallenix.ordenar.mppoint

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.mppoint.MPPointPaymentHelper.ConsultaPago
import com.rallenix.ordenar.mppoint.MPPointPaymentHelper.PaymentResult
import com.rallenix.ordenar.pedidos.CobroPOS
import com.rallenix.ordenar.pedidos.CobrosPendientes
import com.google.gson.Gson
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Red de contención de los cobros POINT. Persiste cada cobro desde que se inicia hasta que termina.
 * Si un cobro quedó guardado sin resultado, se consulta directamente a Mercado Pago y se asienta
 * como los pendientes.
 */
object CobrosEnCursoPoint {
    private const val TAG = "CobrosEnCursoPoint"
    private const val PREFS = "cobros_en_curso_point"
    private val gson = Gson()

    /** Referencias de cobros en curso en este proceso. */
    private val vivos = Collections.synchronizedSet(HashSet<String>())
    private val consultando = Collections.synchronizedSet(HashSet<String>())

    private val ultimaConsulta = ConcurrentHashMap<String, Long>()
    /** No se consulta el mismo pago más de una vez por minuto. */
    private const val ESPERA_ENTRE_CONSULTAS_MS = 60_000L

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Marca el cobro como en curso y lo guarda. */
    fun iniciar(context: Context, cobro: CobroEnCursoPoint) {
        vivos.add(cobro.referencia)
        // commit() writes synchronously, so the marker is on disk before the payment proceeds and
        // survives a process death. Adding it to the live set first keeps a concurrent recuperar
        // from querying it.
        prefs(context).edit().putString(cobro.referencia, gson.toJson(cobro)).commit()
    }

    /** Quita el cobro de los en curso y de lo guardado. */
    fun terminar(context: Context, referencia: String) {
        vivos.remove(referencia)
        prefs(context).edit().remove(referencia).commit()
    }

    /** Si el cobro con esa referencia sigue en curso en este proceso. */
    fun sigueEnCurso(referencia: String): Boolean = vivos.contains(referencia)

    private fun todos(context: Context): List<CobroEnCursoPoint> =
        prefs(context).all.values.mapNotNull {
            try {
                // Non-string values are skipped. Unreadable JSON is logged and left out of this
                // pass, but it stays stored.
                gson.fromJson(it as? String ?: return@mapNotNull null, CobroEnCursoPoint::class.java)
            } catch (e: Exception) {
                Log.e(TAG, "Cobro en curso ilegible: ${e.message}"); null
            }
        }

    /**
     * Los cobros guardados que quedaron sin resultado se consultan a Mercado Pago.
     */
    fun recuperar(context: Context) {
        // When the helper is unavailable, markers stay stored and nothing is queried.
        if (!MPPointPaymentHelper.isAvailable()) return
        val ahora = System.currentTimeMillis()

        val paraConsultar = ArrayList<CobroEnCursoPoint>()
        for (cob in todos(context)) {
            // References in this process's live set are skipped: their own payment flow is still
            // running and will deliver the result. Only entries left by an earlier process or an
            // abandoned flow are queried.
            if (vivos.contains(cob.referencia)) continue
            val ultima = ultimaConsulta[cob.referencia] ?: 0L
            // With no previous query, ultima is 0, so the first pass always queries. Example: a
            // query at 10_000 ms and a pass at 50_000 ms gives 40_000 < 60_000, so it is skipped.
            if (ahora - ultima < ESPERA_ENTRE_CONSULTAS_MS) continue
            // Si ya hay una consulta en vuelo para esta referencia, la lista no la vuelve a disparar.
            if (consultando.add(cob.referencia)) paraConsultar.add(cob)
        }

        for (cob in paraConsultar) {
            // The time is stamped before the answer arrives, so a SinRespuesta also waits a minute
            // before the next attempt.
            ultimaConsulta[cob.referencia] = ahora
            Log.w(TAG, "Mesa ${cob.mesa}: cobro ${cob.referencia} sin resultado, se consulta a Mercado Pago")
            // El aviso queda registrado antes de que vuelva la respuesta.
            CobrosPendientes.registrarSinConfirmar(
                context, cob.referencia, cob.mesa, cob.monto,
                "Se inici\u00f3 un cobro de ${Globales.formatearMonedaDecimales(cob.monto)} con Mercado Pago y este dispositivo " +
                    "no recibi\u00f3 el resultado.\n\nNo vuelva a cobrar sin revisar en la Actividad del Point si se aprob\u00f3. " +
                    "Si se cobr\u00f3, registre la venta en la caja."
            )
            // The in-flight mark is released before resolving, so the next recovery can query this
            // reference again if it is still stored.
            MPPointPaymentHelper.consultarPago(cob.referencia) { consulta ->
                consultando.remove(cob.referencia)
                resolver(context, cob, consulta)
            }
        }
    }

    internal fun resolver(context: Context, cobro: CobroEnCursoPoint, consulta: ConsultaPago) {
        when (consulta) {
            // El cobro sigue guardado y se vuelve a consultar en la próxima recuperación.
            is ConsultaPago.SinRespuesta ->
                Log.w(TAG, "Mesa ${cobro.mesa}: Mercado Pago no contestó, queda para revisar")
            is ConsultaPago.NoCobrado -> {
                Log.d(TAG, "Mesa ${cobro.mesa}: el cobro no se aprobó, la mesa queda libre")
                // The notice written in recuperar is removed before the marker, so nothing is left
                // pending for a charge that was not approved.
                CobrosPendientes.borrar(context, cobro.referencia)
                CobrosPendientes.cerrarAvisos(cobro.referencia)
                terminar(context, cobro.referencia)
            }
            is ConsultaPago.Aprobado -> {
                val resultado = consulta.resultado
                if (cobro.esDivision) {
                    // Un pago de una división no se registra como venta completa: queda un aviso
                    // para resolverlo en la caja.
                    CobrosPendientes.registrarSinConfirmar(
                        context, cobro.referencia, cobro.mesa, cobro.monto,
                        "Mercado Pago aprobó un pago de ${Globales.formatearMonedaDecimales(cobro.monto)} de esta " +
                            "división (referencia ${resultado.paymentId}) y el POS no lo registró.\n\n" +
                            comoSeguirDivision(context, cobro)
                    )
                    // The division payment is not registered as a sale, but the marker is still
                    // terminated. The notice above remains for the cashier, and the payment is not
                    // queried again.
                    terminar(context, cobro.referencia)
                    return
                }
                val asentado = asentarAprobado(
                    referencia = cobro.referencia,
                    registrar = {
                        CobrosPendientes.registrarIntento(
                            context, cuerpoRecuperado(cobro, resultado), headersDelVendedor()
                        )?.clave
                    },
                    borrarAviso = {
                        CobrosPendientes.borrar(context, cobro.referencia)
                        CobrosPendientes.cerrarAvisos(cobro.referencia)
                    },
                    terminar = { terminar(context, cobro.referencia) }
                )
                // The marker stays stored, and the notice written in recuperar also stays.
                if (!asentado) {
                    Log.e(TAG, "Mesa ${cobro.mesa}: no se pudo registrar el cobro aprobado, queda para revisar")
                    return
                }
                CobrosPendientes.reenviar(context, cobro.mesa)
                Log.d(TAG, "Mesa ${cobro.mesa}: cobro aprobado en Mercado Pago, se registra en el POS")
            }
        }
    }

    /**
     * Registra el cobro aprobado. Si la clave registrada no es la referencia, se borra el aviso de la
     * referencia. El marcador se termina solo cuando se registró: si no, sigue guardado para la
     * próxima recuperación.
     */
    internal fun asentarAprobado(
        referencia: String,
        registrar: () -> String?,
        borrarAviso: () -> Unit,
        terminar: () -> Unit
    ): Boolean {
        // A null key means nothing was recorded. It returns false without terminating, so the
        // stored marker is kept for a later recovery.
        val clave = registrar() ?: return false
        // When the key equals the reference, deleting the notice would delete the entry just
        // registered under that same key.
        if (clave != referencia) borrarAviso()
        terminar()
        return true
    }

    /** Cuerpo del cobro recuperado, con una clave de idempotencia nueva. */
    internal fun cuerpoRecuperado(cobro: CobroEnCursoPoint, resultado: PaymentResult): String =
        CobroPOS.cuerpoCobroPoint(
            cobro.mesa, cobro.monto,
            CobroPOS.refPagoSeguro(cobro.mesa, resultado.paymentId),
            resultado.detalle, CobroPOS.nuevaClaveIdempotencia(cobro.mesa), cobro.cotizacion
        )

    private fun comoSeguirDivision(context: Context, cobro: CobroEnCursoPoint): String {
        // The division state is per table. A plain substring match on the stored text is used, and
        // missing state gives an empty string, which leads to the cash-desk message.
        val hits = context.getSharedPreferences("division_pagos_state_${cobro.mesa}", Context.MODE_PRIVATE)
            .getString("transactions", null).orEmpty()
        return if (hits.contains(cobro.referencia))
            "No vuelva a cobrar esa parte. Toque \"Ya lo resolv\u00ed en la caja\" y retome la divisi\u00f3n: " +
                "va a figurar pagada."
        else "No vuelva a cobrar esa parte. Regístrela en la caja."
    }

    internal fun headersDelVendedor(): Map<String, String> {
        val conexion = LocalPOS.getLocalPOS()?.conexion
        val host = (conexion?.serverUrl ?: "")
            .replace("http://", "").replace("https://", "").split("/")[0]
        val idVendedor = conexion?.idVendedor ?: ""
        return buildMap<String, String> {
            put("Accept", "application/json")
            put("X-Device-Fingerprint", Globales.obtenerDireccionMAC())
            put("X-Encryption-Version", "1.0")
            put("X-HTTP-Mode", "true")
            if (host.isNotEmpty()) put("Origin", "http://$host")
            if (idVendedor.isNotEmpty() && idVendedor != "webposberry") {
                put("X-Vendor-ID", idVendedor)
                put("X-Vendor-Code", conexion?.codigo ?: "")
            }
        }
    }
}
