package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.utils.AppLog
import org.json.JSONObject

/**
 * Lógica del flujo de cotización de cuotas: lee JSON y decide el paso a seguir, sin Android ni red.
 */
object CotizacionCobro {

    /** Aviso cuando la caja contesta las opciones pero no queda ninguna tarjeta con cuotas. */
    const val SIN_TARJETAS = "La caja no tiene tarjetas habilitadas para este equipo."

    /** Aviso cuando no se pudieron consultar o leer las cuotas. */
    const val SIN_CUOTAS = "No se pudo consultar las cuotas. Reintente."

    /**
     * Decide el paso de opciones:
     *  • capacidad false → cobrar como siempre, sin consultar.
     *  • consulta fallida → como siempre si la opción se sabe apagada; si no, aviso [SIN_CUOTAS].
     *  • deshabilitado → cobrar como siempre.
     *  • habilitado sin tarjetas con cuotas → aviso [SIN_TARJETAS].
     *  • si no, elegir entre las tarjetas con cuotas.
     */
    fun pasoDeOpciones(
        capacidad: Boolean?,
        opcionConocida: Boolean?,
        consultar: () -> OpcionesCobro?
    ): PasoOpciones {
        // Only an explicit false skips the query. A null capacity still asks for the options.
        if (capacidad == false) return PasoOpciones.ComoSiempre
        val op = consultar()
            ?: return if (opcionConocida == false) PasoOpciones.ComoSiempre else PasoOpciones.Aviso(SIN_CUOTAS)
        if (!op.habilitado) return PasoOpciones.ComoSiempre
        // Sólo se ofrecen cuotas >= 1 y las tarjetas que conserven alguna.
        val tarjetas = op.tarjetas
            .map { t -> t.copy(cuotas = t.cuotas.filter { it.cuotas >= 1 }) }
            .filter { it.cuotas.isNotEmpty() }
        // Cards left with no installment of 1 or more are dropped, and the options passed on keep
        // only the filtered cards.
        return if (tarjetas.isEmpty()) PasoOpciones.Aviso(SIN_TARJETAS)
        else PasoOpciones.Elegir(op.copy(tarjetas = tarjetas))
    }

    /**
     * Lee del health si se cotizan cuotas en el cobro:
     *  • cotizacion_cobro ausente/false → false.
     *  • cuotas_en_ordenar presente → su valor.
     *  • cuotas_en_ordenar ausente → null (desconocido).
     */
    fun opcionEnHealth(health: JSONObject): Boolean? =
        if (!health.optBoolean("cotizacion_cobro", false)) false
        else if (health.has("cuotas_en_ordenar")) health.optBoolean("cuotas_en_ordenar", false)
        else null

    /**
     * Mensaje cuando las cuotas cobradas por la terminal difieren de las cotizadas; null si no hay
     * nada que comparar o coinciden.
     */
    fun cuotasDistintas(mesa: Int, cotizadas: Int?, terminal: Int): String? =
        if (cotizadas != null && terminal > 0 && cotizadas != terminal)
            "Cuotas distintas a las cotizadas: mesa $mesa cotizadas=$cotizadas terminal=$terminal"
        else null

    /** Prefiere la versión del pedido cargado; si falta o está en blanco, usa la de las opciones. */
    fun versionParaCotizar(pedidoCargado: String?, versionDeOpciones: String?): String? =
        if (!pedidoCargado.isNullOrBlank()) pedidoCargado else versionDeOpciones

    /** Dispositivo con el que se piden las cuotas: sólo para una mesa válida. */
    fun terminalParaCuotas(mesa: Int, esClover: Boolean, esPoint: Boolean): String? = when {
        // A table of 0 or below never gets a device.
        mesa > 0 -> dispositivo(esClover, esPoint)
        else -> null
    }

    /**
     * Clover wins when both flags are true. With neither flag, the result is null.
     */
    fun dispositivo(esClover: Boolean, esPoint: Boolean): String? =
        if (esClover) "CLOVER" else if (esPoint) "POINT" else null

    /** Extras regionales de Clover Argentina: saltea la pantalla de número de factura y fija las cuotas. */
    fun extrasRegionales(cuotas: Int): Map<String, String> =
        mapOf(
            "com.clover.regionalextras.ar.FISCAL_INVOICE_NUMBER_KEY" to
                "com.clover.regionalextras.ar.SKIP_FISCAL_INVOICE_NUMBER_SCREEN_VALUE",
            "com.clover.regionalextras.ar.INSTALLMENT_NUMBER_KEY" to cuotas.toString()
        )

    /**
     * Inserta la cotización al comienzo de pagos_detalle[0] del cuerpo.
     *  • cuerpo sin pagos_detalle[0]: se deja intacto.
     *  • pagos_detalle[0] ya trae cotizacion: se deja intacto.
     */
    fun conCotizacion(cuerpo: String, cotizacionJson: String): String {
        // Any failure leaves the body exactly as received, so the payment still goes ahead without
        // the quote.
        val posicion = posicionPrimerPago(cuerpo) ?: run {
            registrar("conCotizacion: el cuerpo no tiene pagos_detalle[0], se cobra sin cotizacion")
            return cuerpo
        }
        if (pagoYaTieneCotizacion(cuerpo, posicion)) {
            registrar("conCotizacion: pagos_detalle[0] ya tenia cotizacion, se deja como esta")
            return cuerpo
        }
        var siguiente = posicion
        // Skipping whitespace tells whether the object is empty. {"pagos_detalle":[ {}]} becomes [
        // {"cotizacion":X}], while a filled object gets "cotizacion":X, before its first field.
        while (siguiente < cuerpo.length && cuerpo[siguiente].isWhitespace()) siguiente++
        val vacio = siguiente < cuerpo.length && cuerpo[siguiente] == '}'
        val coma = if (vacio) "" else ","
        return cuerpo.substring(0, posicion) +
            "\"cotizacion\":$cotizacionJson" + coma +
            cuerpo.substring(posicion)
    }

    /** Registra sin dejar que un fallo del log corte el cobro. */
    private fun registrar(mensaje: String) {
        try { AppLog.log("COBRO", mensaje) } catch (_: Throwable) { }
    }

    /** "cotizacion" a nivel propio del pago y no dentro de un string. */
    private fun pagoYaTieneCotizacion(s: String, desde: Int): Boolean {
        var i = desde
        var nivel = 0
        while (i < s.length) {
            val c = s[i]
            when {
                c == '"' -> {
                    val fin = finDeTexto(s, i) ?: return false
                    // Only keys directly inside the payment count. A string counts as a key only
                    // when a colon follows it, so a value such as {"nota":"cotizacion"} returns
                    // false.
                    if (nivel == 0 && s.substring(i + 1, fin) == "cotizacion") {
                        var despues = fin + 1
                        while (despues < s.length && s[despues].isWhitespace()) despues++
                        if (despues < s.length && s[despues] == ':') return true
                    }
                    i = fin + 1
                }
                c == '{' || c == '[' -> { nivel++; i++ }
                c == '}' || c == ']' -> {
                    // Reaching this level means the closing brace of pagos_detalle[0] itself, so a
                    // "cotizacion" key in a later payment or in the root object is never counted.
                    if (nivel == 0) return false // cierre del propio pago
                    nivel--
                    i++
                }
                else -> i++
            }
        }
        return false
    }

    /** Índice del cierre de comillas respetando los \" escapados. null si el cuerpo está cortado. */
    private fun finDeTexto(s: String, desde: Int): Int? {
        var i = desde + 1
        while (i < s.length && s[i] != '"') {
            // Jumps two characters past a backslash so that \" does not end the string. With
            // "a\"b" the end is the last quote.
            i += if (s[i] == '\\') 2 else 1
        }
        return if (i < s.length) i else null
    }

    /** Índice justo DESPUÉS de la { de pagos_detalle[0]. */
    private fun posicionPrimerPago(s: String): Int? {
        var i = 0
        var nivel = 0
        while (i < s.length) {
            val c = s[i]
            when {
                c == '"' -> {
                    val fin = finDeTexto(s, i) ?: return null
                    // Level 1 is the root object, and '[' raises the level like '{' does. A
                    // pagos_detalle nested deeper is never taken.
                    if (nivel == 1 && s.substring(i + 1, fin) == "pagos_detalle") {
                        var p = fin + 1
                        fun saltar() {
                            while (p < s.length && s[p].isWhitespace()) p++
                        }
                        saltar()
                        // "pagos_detalle" used as a value has no colon after it, so it is skipped
                        // and the scan goes on.
                        if (p >= s.length || s[p] != ':') { i = fin + 1; continue }
                        p++
                        saltar()
                        // If pagos_detalle is not an array, or its first element is not an object,
                        // the result is null and the body goes unchanged.
                        if (p >= s.length || s[p] != '[') return null
                        p++
                        saltar()
                        if (p >= s.length || s[p] != '{') return null
                        return p + 1
                    }
                    i = fin + 1
                }
                c == '{' || c == '[' -> { nivel++; i++ }
                c == '}' || c == ']' -> { nivel--; i++ }
                else -> i++
            }
        }
        return null
    }

    /**
     * Any exception, such as bad JSON, a missing habilitado or tarjetas, or one malformed card or
     * installment, discards the whole response and returns null. Partial options are never
     * returned.
     */
    fun leerOpciones(json: String): OpcionesCobro? = try {
        val o = JSONObject(json)
        // A response flagged as an error is treated like an unreadable one.
        if (CobroPOS.respuestaConError(o)) null
        else if (!o.getBoolean("habilitado")) OpcionesCobro(false, null, emptyList())
        else {
            val arr = o.getJSONArray("tarjetas")
            OpcionesCobro(
                true,
                o.optString("sversion", "").ifEmpty { null },
                (0 until arr.length()).map { leerTarjeta(arr.getJSONObject(it)) }
            )
        }
    } catch (_: Exception) {
        null
    }

    private fun leerTarjeta(t: JSONObject): OpcionTarjeta {
        val arr = t.getJSONArray("cuotas")
        return OpcionTarjeta(
            condPago = t.getString("scondpago"),
            nombre = t.optString("sdescripcion", ""),
            cuotas = (0 until arr.length()).map {
                val c = arr.getJSONObject(it)
                // id, icuota and rcoeficiente are all required. A missing one throws up to
                // leerOpciones.
                OpcionCuota(c.getString("id"), c.getInt("icuota"), c.getDouble("rcoeficiente"))
            }
        )
    }

    /**
     * ok is required. On a rejection, an empty or missing motivo becomes "error", and total is
     * null when absent or JSON null.
     */
    fun leerCotizacion(json: String): ResultadoCotizacion? = try {
        val o = JSONObject(json)
        if (o.getBoolean("ok")) ResultadoCotizacion.Ok(
            o.getDouble("total"),
            o.getDouble("subtotal"),
            o.getDouble("recargo"),
            o.getInt("cuotas"),
            json
        )
        else ResultadoCotizacion.Rechazo(
            o.optString("motivo", "").ifEmpty { "error" },
            if (o.has("total") && !o.isNull("total")) o.getDouble("total") else null
        )
    } catch (_: Exception) {
        null
    }

    /** Traduce el resultado de la cotización al paso a mostrar. */
    fun pasoDeCotizacion(resultado: ResultadoCotizacion?): PasoCotizacion = when {
        resultado == null -> PasoCotizacion.Aviso("No se pudo consultar las cuotas. Reintente.")
        resultado is ResultadoCotizacion.Ok && resultado.total > 0 && resultado.cuotas >= 1 ->
            PasoCotizacion.Resumen(resultado)
        resultado is ResultadoCotizacion.Ok ->
            // Total no positivo o sin cuotas: la cotización no sirve para cobrar.
            PasoCotizacion.Aviso("No se pudo consultar las cuotas. Reintente.")
        // Unrecognised motivo values fall through to the generic warning.
        resultado is ResultadoCotizacion.Rechazo && resultado.motivo == "sin_pedido" ->
            PasoCotizacion.SinPedido
        resultado is ResultadoCotizacion.Rechazo && resultado.motivo == "deshabilitado" ->
            PasoCotizacion.Aviso("Las cuotas se desactivaron en la caja. Reintente.")
        resultado is ResultadoCotizacion.Rechazo && resultado.motivo == "cuota_invalida" ->
            PasoCotizacion.Aviso("Esa cuota ya no está disponible. Reintente.")
        resultado is ResultadoCotizacion.Rechazo && resultado.motivo == "mesa_cambiada" ->
            PasoCotizacion.MesaCambiada(resultado.total)
        else -> PasoCotizacion.Aviso("No se pudo consultar las cuotas. Reintente.")
    }

    /** Filas del resumen: subtotal, recargo sólo si es positivo, descuento si el total quedó
     * por debajo del subtotal, y el total al final. */
    fun filasResumen(cotizacion: ResultadoCotizacion.Ok): List<FilaResumen> {
        // The difference is taken on the aCentavos values and divided by 100. With 10000 and 9000
        // the discount shown is 10.0, and a zero or negative difference adds no row.
        val descuentoCents = CobroPOS.aCentavos(cotizacion.subtotal) - CobroPOS.aCentavos(cotizacion.total)
        return buildList {
            add(FilaResumen("Subtotal", cotizacion.subtotal))
            // The surcharge row appears only when its aCentavos value is positive.
            if (CobroPOS.aCentavos(cotizacion.recargo) > 0) add(FilaResumen("Recargo", cotizacion.recargo))
            if (descuentoCents > 0) add(FilaResumen("Descuento", descuentoCents / 100.0))
            add(FilaResumen("Total", cotizacion.total))
        }
    }

    /** Nombre para mostrar; si la tarjeta no tiene descripción se usa el scondpago. */
    fun nombreTarjeta(tarjeta: OpcionTarjeta): String =
        tarjeta.nombre.trim().ifEmpty { tarjeta.condPago }

    /**
     * Only exactly 1 is singular, so 0 reads "0 cuotas".
     */
    fun textoCuotas(cuotas: Int): String =
        if (cuotas == 1) "1 cuota" else "$cuotas cuotas"
}
