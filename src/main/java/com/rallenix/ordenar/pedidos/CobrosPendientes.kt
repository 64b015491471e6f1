package com.rallenix.ordenar.pedidos

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.mppoint.CobrosEnCursoPoint
import com.rallenix.ordenar.utils.DialogosApp
import com.google.gson.Gson
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean

// Cobros con tarjeta que se hicieron y el POS todavía no registró.
// Se guardan con el cuerpo de cada intento para poder reenviarlos sin
// volver a cobrar la tarjeta.
object CobrosPendientes {

    const val AVISO_DIVISION_FRENADA = "Esta división no se mandó al POS. Resuelva este cobro y toque Finalizar."
    const val COMO_SEGUIR_DIVISION = "El botón reenvía este mismo cobro al POS."
    const val COMO_SEGUIR_RECHAZO = "Resuélvalo en la caja."
    private const val DIVISION_NO_SE_DEVUELVE = "El cobro de esta división ya se resolvió, en el POS o en la caja: no se devuelve la tarjeta. Si hay que anularlo, hágalo desde la caja."
    const val DIVISION_YA_RESUELTA = "Este cobro ya se resolvió, en el POS o en la caja."

    private const val PREFS = "cobros_pendientes"
    private const val TAG = "CobrosPendientes"

    // Espera mínima entre reintentos automáticos de un mismo cobro.
    private const val ESPERA_ENTRE_REENVIOS_MS = 20_000L

    private val gson = Gson()
    private val reenviando = AtomicBoolean(false)
    internal val avisos = AvisosAbiertos()

    private fun prefs(context: Context): SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun todos(context: Context): List<CobroPendiente> =
        prefs(context)
            .all.values.mapNotNull { raw ->
                try { gson.fromJson(raw as? String ?: return@mapNotNull null, CobroPendiente::class.java) }
                catch (e: Exception) { Log.e(TAG, "Cobro pendiente ilegible: ${e.message}"); null }
            }

    fun deMesa(context: Context, mesa: Int): CobroPendiente? =
        todos(context).firstOrNull { it.mesa == mesa }

    private fun obtener(context: Context, clave: String): CobroPendiente? {
        val raw = prefs(context)
            .getString(clave, null) ?: return null
        return try { gson.fromJson(raw, CobroPendiente::class.java) } catch (e: Exception) { null }
    }

    private fun guardar(context: Context, cobro: CobroPendiente) {
        prefs(context)
            .edit().putString(cobro.clave, gson.toJson(cobro)).commit()
    }

    fun borrar(context: Context, clave: String) {
        prefs(context)
            .edit().remove(clave).commit()
    }

    // Descarta los pendientes cuya clave incluye el pago devuelto.
    fun borrarPorPago(context: Context, idPago: String) {
        if (idPago.isBlank()) return
        todos(context)
            .filter { idPago in it.clave.split("+") }
            .forEach { cobro ->
                Log.w(TAG, "Mesa ${cobro.mesa}: pago $idPago devuelto, se descarta el cobro pendiente")
                borrar(context, cobro.clave)
            }
    }

    // Si el cuerpo trae partes con crédito, guarda el intento (o
    // actualiza el guardado, limpiando el rechazo previo) para poder
    // reenviarlo. La clave son las referencias ordenadas o, sin ellas,
    // la idempotency_key. Devuelve null si no había tarjeta.
    fun registrarIntento(
        context: Context,
        cuerpo: String,
        headers: Map<String, String>
    ): CobroPendiente? {
        val json = try { JSONObject(cuerpo) } catch (e: Exception) { return null }
        val details = json.optJSONArray("pagos_detalle") ?: return null
        var hayTarjeta = false
        val refs = mutableListOf<String>()
        for (i in 0 until details.length()) {
            val part = details.optJSONObject(i) ?: continue
            if (part.optDouble("credito", 0.0) > 0) hayTarjeta = true
            part.optString("referencia").takeIf { it.isNotBlank() }?.let(refs::add)
        }
        if (!hayTarjeta) return null
        val clave = refs.sorted().joinToString("+")
            .ifEmpty { json.optString("idempotency_key") }
        if (clave.isBlank()) return null

        val existente = obtener(context, clave)
        val cobro = if (existente != null) {
            existente.cuerpo = cuerpo
            existente.headers = headers
            existente.ultimoIntento = System.currentTimeMillis()
            existente.rechazo = null
            existente
        } else {
            CobroPendiente(clave, json.optInt("mesa"), json.optDouble("total", 0.0), cuerpo, headers)
        }
        guardar(context, cobro)
        return cobro
    }

    // Guarda un cobro sin cuerpo (que no se puede reenviar) con su
    // motivo, salvo que ya haya uno con cuerpo bajo la misma clave.
    fun registrarSinConfirmar(context: Context, clave: String, mesa: Int, total: Double, motivo: String) {
        if (obtener(context, clave)?.cuerpo.isNullOrBlank()) {
            guardar(context, CobroPendiente(clave, mesa, total, cuerpo = "", headers = emptyMap(), rechazo = motivo))
        }
    }

    // Cómo le fue al POS con el cobro: aceptado queda registrado; un 2xx
    // sin cuerpo legible, sin respuesta, un 5xx o POS_OCUPADO quedan
    // pendientes; el resto es un rechazo.
    internal fun desenlace(respuesta: RespuestaCobro): DesenlaceCobro {
        val json = try { JSONObject(respuesta.cuerpo) } catch (e: Exception) { null }
        val ocupado = json?.optString("error_code") == "POS_OCUPADO"
        return when {
            CobroPOS.cobroAceptado(respuesta.codigo, json) -> DesenlaceCobro.REGISTRADO
            respuesta.codigo in 200..299 && json == null -> DesenlaceCobro.PENDIENTE
            respuesta.codigo == 0 || respuesta.codigo >= 500 || ocupado -> DesenlaceCobro.PENDIENTE
            else -> DesenlaceCobro.RECHAZADO
        }
    }

    fun motivoDeRechazo(respuesta: RespuestaCobro): String =
        CobroPOS.mensajeDeError(
            CobroPOS.leerRespuesta(respuesta),
            "El POS rechazó el cobro (${respuesta.codigo})"
        )

    fun registrarResultado(context: Context, cobro: CobroPendiente, respuesta: RespuestaCobro, esReenvio: Boolean = false) {
        when (desenlace(respuesta)) {
            DesenlaceCobro.REGISTRADO -> {
                // El POS ya tiene el cobro: se olvidan los pagos guardados
                // de la división y el pendiente.
                DivisionPersonalizadaActivity.olvidarPagos(context, cobro)
                DivisionPagosIgualesActivity.olvidarPagos(context, cobro)
                borrar(context, cobro.clave)
                Log.d(TAG, "Mesa ${cobro.mesa}: cobro registrado en el POS")
                if (!esReenvio) cerrarAvisos(cobro.clave, seguir = false)
            }
            DesenlaceCobro.PENDIENTE -> Log.w(TAG, "Mesa ${cobro.mesa}: el POS no registró el cobro todavía (${respuesta.codigo}); queda pendiente")
            DesenlaceCobro.RECHAZADO -> {
                cobro.rechazo = motivoDeRechazo(respuesta)
                guardar(context, cobro)
                Log.e(TAG, "Mesa ${cobro.mesa}: el POS rechazó el cobro: ${cobro.rechazo}")
            }
        }
    }

    // Reenvía los pendientes que tienen cuerpo, solo si el POS confirmó
    // la idempotencia. Con mesa, los de esa mesa; sin mesa, los no
    // rechazados cuyo último intento ya pasó la espera.
    fun reenviar(context: Context, mesa: Int? = null) {
        if (!CobroPOS.idempotenciaConfirmada()) return

        val ahora = System.currentTimeMillis()
        val candidatos = todos(context).filter { cobro ->
            when {
                cobro.cuerpo.isBlank() -> false
                mesa != null -> cobro.mesa == mesa
                else -> cobro.rechazo == null && ahora - cobro.ultimoIntento >= ESPERA_ENTRE_REENVIOS_MS
            }
        }
        if (candidatos.isEmpty() || !reenviando.compareAndSet(false, true)) return

        Thread {
            try {
                val api = LocalPOS.getLocalPOS().apiURL.trimEnd('/')
                candidatos.forEach { candidato ->
                    // Se relee: si se resolvió o se devolvió mientras tanto, no se revive ni se reenvía.
                    val cobro = obtener(context, candidato.clave) ?: return@forEach
                    cobro.ultimoIntento = System.currentTimeMillis()
                    guardar(context, cobro)
                    Log.d(TAG, "Mesa ${cobro.mesa}: reenviando cobro pendiente ${cobro.clave}")
                    val respuesta = CobroPOS.enviarCobro(api, cobro.cuerpo, cobro.headers, intentosMaximos = 1, esReenvio = true)
                    // Si el pendiente desapareció, el POS lo registró.
                    val actualizado = obtener(context, cobro.clave)
                    if (actualizado == null) {
                        avisarRegistrado(context, cobro, respuesta)
                    } else if (actualizado.rechazo != null) {
                        avisar(
                            context,
                            "Mesa ${cobro.mesa}: el POS rechazó el cobro con tarjeta. Revíselo en la caja."
                        )
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "Error reenviando cobros pendientes: ${e.message}", e)
            } finally {
                reenviando.set(false)
            }
        }.start()
    }

    // Se puede dar por resuelto en la caja si el POS lo rechazó o si el
    // POS no lo reenvía solo.
    fun sePuedeResolver(rechazo: String?, idempotencia: Boolean?): Boolean =
        rechazo != null || idempotencia == false

    fun cancelarBorra(ofrecido: Boolean, rechazo: String?, idempotenciaAhora: Boolean?): Boolean =
        ofrecido && sePuedeResolver(rechazo, idempotenciaAhora)

    // Indica si el pendiente corresponde a estos mismos pagos guardados:
    // por referencias cuando todas se conocen; si no, por los montos.
    fun resuelveDivision(cuerpo: String, clave: String, pagosGuardados: List<PagoGuardado>): Boolean {
        if (cuerpo.isBlank() || pagosGuardados.isEmpty()) return false
        val referencias = clave.split("+")
        val conocidas = pagosGuardados.mapNotNull { it.getReferenciaConocida() }
        if (conocidas.size == pagosGuardados.size) {
            return conocidas.sorted() == referencias.sorted()
        }
        if (conocidas.any { it !in referencias }) return false
        val montosCuerpo = try {
            val detalle = JSONObject(cuerpo).optJSONArray("pagos_detalle") ?: return false
            (0 until detalle.length()).map { CobroPOS.aCentavos(detalle.getJSONObject(it).optDouble("monto", -1.0)) }
        } catch (e: Exception) {
            return false
        }
        return pagosGuardados.map { CobroPOS.aCentavos(it.monto) }.sorted() == montosCuerpo.sorted()
    }

    // Cobro sin cuerpo guardado por un pago suelto de la mesa.
    private fun esParteSuelta(cobro: CobroPendiente): Boolean =
        cobro.cuerpo.isBlank() && cobro.clave.startsWith("mesa-${cobro.mesa}-pago", ignoreCase = true)

    fun decidirEnvio(pendientes: List<CobroPendiente>, pagos: List<PagoGuardado>): DecisionEnvio {
        val propio = pendientes.firstOrNull { resuelveDivision(it.cuerpo, it.clave, pagos) }
        val otro = pendientes.firstOrNull { !esParteSuelta(it) }
        return when {
            propio?.rechazo != null -> DecisionEnvio(EnvioDivision.BLOQUEADO, propio)
            propio != null -> DecisionEnvio(EnvioDivision.REENVIAR, propio)
            otro != null -> DecisionEnvio(EnvioDivision.BLOQUEADO, otro)
            else -> DecisionEnvio(EnvioDivision.NUEVO)
        }
    }

    fun decidirEnvio(context: Context, mesa: Int, idDivision: String, pagos: List<PagoGuardado>): DecisionEnvio {
        val deLaMesa = todos(context).filter { it.mesa == mesa }
        if (DivisionCerrada.yaRegistrada(context, idDivision)) {
            return DecisionEnvio(EnvioDivision.YA_REGISTRADA)
        }
        val referenciasPoint = pagos.mapNotNull { it.referenciaPoint }
        // Los pendientes sin cuerpo de pagos que ya están en la división se descartan.
        val (cubiertos, resto) = deLaMesa.partition { it.cuerpo.isBlank() && it.clave in referenciasPoint }
        cubiertos.forEach { borrar(context, it.clave) }
        return decidirEnvio(resto, pagos)
    }

    fun avisoNoSeDevuelve(mesa: Int, devueltos: Int, sinDevolver: Int): AvisoCobro = when (devueltos) {
        0 -> AvisoCobro(
            "Mesa $mesa: no se devuelve",
            DIVISION_NO_SE_DEVUELVE
        )
        else -> {
            // Si algunas partes sí se devolvieron, el empleado debe
            // revisar el cobro ya registrado.
            val ya = if (devueltos == 1) "ya se devolvió 1 pago" else "ya se devolvieron $devueltos pagos"
            val resto = when (sinDevolver) {
                0 -> ""
                1 -> " El otro pago no se devuelve."
                else -> " Los otros $sinDevolver pagos no se devuelven."
            }
            AvisoCobro(
                "Mesa $mesa: revise la devolución",
                "El cobro de esta división ya se resolvió, en el POS o en la caja, y $ya a la tarjeta.$resto\n\nRevíselo en la caja: ese cobro puede incluir lo devuelto."
            )
        }
    }

    // Mensaje y botones del aviso de un cobro sin registrar.
    fun textoDelAviso(cuerpo: String, rechazo: String?, monto: String, minutos: Long, idempotencia: Boolean?): TextoAvisoCobro {
        val enCanal = cuerpo.isNotBlank()
        val reenvia = enCanal && idempotencia == true
        val resolver = sePuedeResolver(rechazo, idempotencia)
        val indeterminada = idempotencia == null && rechazo == null
        val mensaje = when {
            !enCanal -> rechazo.orEmpty()
            else -> buildString {
                append("Ya se cobró con tarjeta $monto ")
                append(if (minutos < 1) "hace instantes" else "hace $minutos min")
                append(" y el POS todavía no lo registró.\n\n")
                when {
                    rechazo != null ->
                        append("No vuelva a cobrar. El POS lo rechazó: ${rechazo.trimEnd('.')}. Resuélvalo en la caja (registrar la venta o devolver el pago).")
                    idempotencia == true ->
                        append("No vuelva a cobrar: se reenvía solo.")
                    idempotencia == null ->
                        append("No vuelva a cobrar. El reenvío todavía no se pudo confirmar con el POS.")
                    else ->
                        append("No vuelva a cobrar. Este POS no lo reenvía solo. Resuélvalo en la caja (registrar la venta o devolver el pago).")
                }
            }
        }
        return TextoAvisoCobro(
            mensaje = mensaje,
            textoAceptar = when {
                reenvia -> "Reintentar ahora"
                indeterminada -> "Cerrar"
                else -> "Entendido"
            },
            textoCancelar = when {
                resolver -> "Ya lo resolví en la caja"
                indeterminada -> ""
                else -> "Cerrar"
            },
            reenvia = reenvia,
            sePuedeResolver = resolver
        )
    }

    // Muestra el diálogo de un cobro sin registrar y lo anota en los
    // avisos abiertos bajo su clave.
    fun mostrarAviso(context: Context, cobro: CobroPendiente, nota: String? = null, alCerrar: () -> Unit = {}) {
        val minutos = (System.currentTimeMillis() - cobro.creado) / 60_000
        val texto = textoDelAviso(
            cobro.cuerpo,
            cobro.rechazo,
            Globales.formatearMonedaDecimales(cobro.total),
            minutos,
            CobroPOS.idempotenciaDeclarada()
        )
        var aviso: AvisosAbiertos.Aviso? = null
        val dialog = DialogosApp.mostrar(
            context,
            "Mesa ${cobro.mesa}: cobro sin registrar",
            listOfNotNull(texto.mensaje, nota).joinToString("\n\n"),
            textoAceptar = texto.textoAceptar,
            onAceptar = {
                aviso?.let { avisos.quitar(cobro.clave, it) }
                if (texto.reenvia) {
                    reenviar(context, cobro.mesa)
                    Toast.makeText(context.applicationContext, "Reenviando el cobro al POS…", Toast.LENGTH_SHORT).show()
                }
                alCerrar()
            },
            textoCancelar = texto.textoCancelar,
            onCancelar = {
                aviso?.let { avisos.quitar(cobro.clave, it) }
                // "Ya lo resolví en la caja": se olvida el cobro y sus pagos guardados.
                if (cancelarBorra(texto.sePuedeResolver, cobro.rechazo, CobroPOS.idempotenciaDeclarada())) {
                    DivisionPersonalizadaActivity.olvidarPagos(context, cobro)
                    DivisionPagosIgualesActivity.olvidarPagos(context, cobro)
                    borrar(context, cobro.clave)
                    CobrosEnCursoPoint.terminar(context, cobro.clave)
                }
                alCerrar()
            },
            cancelable = false
        )
        val nuevo = AvisosAbiertos.Aviso(
            context,
            cerrar = { try {
                        if (dialog.isShowing) {
                            dialog.dismiss()
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "Aviso ya cerrado: ${e.message}") } },
            seguir = alCerrar
        )
        avisos.abrir(cobro.clave, nuevo)
        aviso = nuevo
    }

    // Cierra en el hilo principal los avisos abiertos de ese cobro.
    fun cerrarAvisos(clave: String, seguir: Boolean = true) {
        Handler(Looper.getMainLooper()).post { avisos.cerrarTodos(clave, seguir) }
    }

    fun olvidarAvisosDe(pantalla: Activity) = avisos.olvidarDe(pantalla)

    // Al registrarse un cobro reenviado: sin avisos del POS basta un
    // toast; si los hay, se muestran y después se cierran los avisos.
    internal fun alRegistrar(cobro: CobroPendiente, json: JSONObject?, abiertos: AvisosAbiertos, toast: (String) -> Unit, dialogos: (() -> Unit) -> Unit) {
        if (CobroPOS.avisosDeCobro(json, cobro.mesa, cobro.total).isEmpty()) {
            toast("Mesa ${cobro.mesa}: cobro con tarjeta registrado en el POS")
            abiertos.cerrarTodos(cobro.clave)
        } else {
            dialogos { abiertos.cerrarTodos(cobro.clave) }
        }
    }

    private fun avisarRegistrado(context: Context, cobro: CobroPendiente, respuesta: RespuestaCobro) {
        val json = CobroPOS.leerRespuesta(respuesta)
        // Los diálogos van sobre la actividad visible.
        Handler(Looper.getMainLooper()).post {
            alRegistrar(cobro, json, avisos,
                { Toast.makeText(context.applicationContext, it, Toast.LENGTH_LONG).show() },
                { continuar ->
                    CobroPOS.avisarResultadoCobro(POSBerryApplication.instance.actividadVisible, json, cobro.mesa, cobro.total, continuar)
                }
            )
        }
    }

    private fun avisar(context: Context, mensaje: String) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context.applicationContext, mensaje, Toast.LENGTH_LONG).show()
        }
    }

}
