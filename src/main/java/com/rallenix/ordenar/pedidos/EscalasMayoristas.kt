package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Promociones
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Escalas mayoristas (promociones tipo 11): totalización de cantidades por
 * producto en el pedido, precio de escala por renglón elegible y resolución
 * de la exclusividad frente a las otras promociones del renglón.
 */
object EscalasMayoristas {

    /** Código de lista general: "sin escala por línea". */
    const val SIEMPRE_LISTA = "LISTA"
    /** Tipo de registro del escalón mayorista. */
    const val TIPO_ESCALA = 11
    /** Tipo de referencia de la condición del escalón (perfil). */
    const val REF_PERFIL = 8
    /** Holgura del guard R5 (total >= total objetivo − esto). */
    const val TOLERANCIA_R5 = 0.005
    /** Precio sin escala (no finito / fuera de rango / 0). */
    const val SIN_PRECIO = 0.0
    /** Holgura de comparación entre cantidades y descuentos. */
    const val EPS = 1e-9
    /** Holgura de empate del guard R5. */
    const val EMPATE_R5 = 1e-9
    /** Tope por defecto de quitas del guard R5. */
    const val MAX_QUITAS_R5 = 3
    private val CIEN: BigDecimal = 100.toBigDecimal()

    /** Normalización de códigos: trim y MAYÚSCULAS; null da "". */
    fun codigo(s: String?): String = (s ?: "").trim().uppercase()

    /** Escalón mayorista utilizable: tipo 11, código raíz, cantidad > 0 y % > 0. */
    fun esEscalon(p: Promociones): Boolean {
        val itipo = p.itipo ?: return false
        if (itipo != TIPO_ESCALA) return false
        val iref = p.cond1itiporef ?: return false
        if (iref != REF_PERFIL) return false
        if (codigo(p.spromocion).isEmpty()) return false
        if ((p.cond1rcantidad ?: 0.0) <= 0.0) return false
        if ((p.bonif1rporcentaje ?: 0.0) <= 0.0) return false
        return true
    }

    /** ¿El escalón trae período de vigencia desde/hasta informado? */
    fun tieneVigencia(p: Promociones): Boolean =
        !p.fvigenciadesde.isNullOrEmpty() && !p.fvigenciahasta.isNullOrEmpty()

    /**
     * Perfil efectivo de una línea: el código normalizado del producto o, si
     * está vacío, el de la familia; null si queda vacío o es "LISTA".
     */
    fun perfilEfectivo(sEscalaProducto: String?, sEscalaFamilia: String?): String? {
        val prod = codigo(sEscalaProducto)
        val sfam = if (prod.isNotEmpty()) prod else codigo(sEscalaFamilia)
        // Because the comparison follows normalization, " lista " also matches.
        if (sfam.isEmpty() || sfam == SIEMPRE_LISTA) return null
        return sfam
    }

    /** Agrupa los escalones vigentes por código normalizado. */
    fun indexar(escalonesVigentes: List<Promociones>): Map<String, List<Promociones>> {
        val mapa = LinkedHashMap<String, MutableList<Promociones>>()
        for (p in escalonesVigentes) {
            // Steps with an empty code are stored under "". perfilEfectivo never returns "", so
            // they are never looked up.
            val raiz = codigo(p.spromocion)
            mapa.getOrPut(raiz) { ArrayList() }.add(p)
        }
        return mapa
    }

    /**
     * Normaliza un porcentaje de escalón: redondeo a 2 decimales (HALF_UP).
     * null/NaN/Infinity se degradan a "sin porcentaje".
     */
    internal fun porcentaje2(p: Double?): BigDecimal? {
        // NaN and infinities are filtered before toBigDecimal, which cannot represent them.
        val v = p?.takeIf { it.isFinite() } ?: return null
        return v.toBigDecimal().setScale(2, RoundingMode.HALF_UP)
    }

    /**
     * Precio de escala de UNA línea: precio base menos el porcentaje, redondeado
     * a 2 decimales (HALF_UP) y, si `multiplo` > 0, al múltiplo más cercano.
     * Devuelve SIN_PRECIO cuando no hay precio válido o el porcentaje no está
     * entre 0 y 100 (exclusive).
     */
    fun precioEscala(precioBase: Double, porcentaje: Double, multiplo: Double): Double {
        if (!precioBase.isFinite() || !multiplo.isFinite()) return SIN_PRECIO
        val porc = porcentaje2(porcentaje) ?: return SIN_PRECIO
        // The check uses the rounded percentage. So 0.004 becomes 0.00 and 99.996 becomes 100.00,
        // and both are rejected.
        if (porc.signum() <= 0 || porc >= CIEN) return SIN_PRECIO
        // The base is rounded to 4 decimals first, so a positive base below 0.00005 counts as 0.
        val base = precioBase.toBigDecimal().setScale(4, RoundingMode.HALF_UP)
        if (base.signum() <= 0) return SIN_PRECIO
        // The division by CIEN always terminates because it is by 100. For example, base 10.0000
        // at 15.00 % gives 10 × 85 / 100 = 8.50.
        var p = base.multiply(CIEN.subtract(porc)).divide(CIEN).setScale(2, RoundingMode.HALF_UP)
        val mult = multiplo.toBigDecimal().setScale(4, RoundingMode.HALF_UP)
        if (mult.signum() > 0) {
            // Dividing to scale 0 with HALF_UP picks the nearest count of multiples. For example,
            // 8.37 with multiple 0.25 gives 33.48, which rounds to 33 and yields 8.25.
            p = p.divide(mult, 0, RoundingMode.HALF_UP)
                .multiply(mult).setScale(2, RoundingMode.HALF_UP)
        }
        // Rounding to the multiple can reach zero. For example, 0.40 with multiple 1 rounds to 0
        // multiples.
        if (p.signum() <= 0) return SIN_PRECIO
        return p.toDouble()
    }

    /** Renglón elegible: cantidad y precio base finitos y > 0, precios de renglón y lista finitos. */
    private fun elegible(r: Renglon): Boolean =
        r.cantidad.isFinite() && r.cantidad > 0.0 &&
            r.precioRenglon.isFinite() &&
            r.precioLista.isFinite() &&
            r.precioBase.isFinite() && r.precioBase > 0.0

    /**
     * Escalón alcanzado por la cantidad total: el de mayor cantidad; en empate,
     * el de mayor porcentaje y luego el de menor id.
     */
    private fun escalonPara(filas: List<Promociones>, total: Double): Promociones? =
        filas.filter { val c = it.cond1rcantidad; c != null && EPS + total >= c }
            .sortedWith(
                compareByDescending<Promociones> { it.cond1rcantidad }
                    .thenByDescending { porcentaje2(it.bonif1rporcentaje) }
                    .thenBy { it.id }
            )
            .firstOrNull()

    /** Renglón como lo ve el optimizador (solo elegibilidad + números mínimos). */
    data class Renglon(
        val clave: Int,   // clave del renglón (se usa para excluir)
        val idProducto: String,
        val cantidad: Double,
        val precioRenglon: Double,
        val precioLista: Double,
        val precioBase: Double,
        val sEscalaProducto: String?,
        val sEscalaFamilia: String?,
    )

    /** Candidata cruda: el escalón alcanzado por un renglón (antes de la exclusividad). */
    data class Candidata(val clave: Int, val idProducto: String, val escalon: Promociones, val descuento: Double)

    /**
     * Candidatas crudas: las cantidades se totalizan por PRODUCTO y el escalón
     * alcanzado se aplica a cada renglón elegible del producto. El descuento es
     * (menor entre precio del renglón y de lista − precio de escala) × cantidad.
     */
    fun candidatas(renglones: List<Renglon>, perfiles: Map<String, List<Promociones>>): List<Candidata> {
        // Totals add only eligible rows. Every eligible row of the product counts, whatever its
        // profile.
        val stot = HashMap<String, Double>()
        for (r in renglones) {
            if (!elegible(r)) continue
            stot[r.idProducto] = (stot[r.idProducto] ?: 0.0) + r.cantidad
        }
        val cand = ArrayList<Candidata>()
        for (r in renglones) {
            if (!elegible(r)) continue
            // The product code wins over the family code. "LISTA" or an empty code means the row
            // gets no scale.
            val sraiz = perfilEfectivo(r.sEscalaProducto, r.sEscalaFamilia) ?: continue
            val lista = perfiles[sraiz] ?: continue
            val tot = stot[r.idProducto] ?: continue
            val esc = escalonPara(lista, tot) ?: continue
            val y1 = precioEscala(r.precioBase, esc.bonif1rporcentaje ?: 0.0, esc.cond1rmonto ?: 0.0)
            if (y1 <= 0.0) continue
            // The discount is measured from the lower of the row price and the list price.
            val adelantado = minOf(r.precioRenglon, r.precioLista)
            val dp = adelantado - y1
            // A scale price that does not go below that price by more than EPS gives no candidate.
            if (dp <= EPS) continue
            val desc = dp * r.cantidad
            if (!desc.isFinite()) continue
            cand.add(Candidata(clave = r.clave, idProducto = r.idProducto, escalon = esc, descuento = desc))
        }
        return cand
    }

    /** Otra promoción que compite en un renglón: su descuento y si es general. */
    data class Otra(val descuento: Double, val esGeneral: Boolean)

    /** Candidata que gana la exclusividad, con el recargo que le queda. */
    data class Ganadora(val candidata: Candidata, val recargo: Double)

    /**
     * Juicio de exclusividad por producto: las C ganan si su descuento total
     * excede (holgura EPS) al de las otras promociones no generales. Un producto
     * con otra no general de descuento no finito queda fuera. Dentro del producto
     * no gana el renglón cuya otra es general y alcanza el descuento de la C;
     * recargo = descuento negativo de una otra general.
     */
    fun ganadoras(candidatas: List<Candidata>, otras: Map<Int, Otra>): List<Ganadora> {
        val g = ArrayList<Ganadora>()
        val groups = LinkedHashMap<String, MutableList<Candidata>>()
        for (c in candidatas) groups.getOrPut(c.idProducto) { ArrayList() }.add(c)
        for (grupo in groups.values) {
            val totalC = grupo.sumOf { it.descuento }
            // One non-general other with a non-finite discount drops every row of the product.
            if (grupo.any { otras[it.clave]?.let { o -> !o.esGeneral && !o.descuento.isFinite() } ?: false }) continue
            var otraBase = 0.0
            for (c in grupo) {
                val o = otras[c.clave] ?: Otra(0.0, false)
                // Only non-general others count toward the base. Negative discounts count as 0,
                // and rows with no entry count as a non-general with 0.
                if (!o.esGeneral) otraBase += maxOf(0.0, o.descuento)
            }
            if (totalC <= otraBase + EPS) continue
            for (c in grupo) {
                val otra = otras[c.clave] ?: Otra(0.0, false)
                if (!otra.descuento.isFinite()) continue
                // The product total has already been accepted here. A general other that reaches
                // this row's discount within EPS removes only this row.
                if (otra.esGeneral && otra.descuento >= c.descuento - EPS) continue
                // Only a negative discount from a general other becomes a surcharge. Otherwise the
                // surcharge is 0.
                val recargo = if (otra.esGeneral && otra.descuento < 0) otra.descuento else 0.0
                g.add(Ganadora(c, recargo))
            }
        }
        return g
    }

    /**
     * Producto a quitar: el de menor (descuento de las C − descuento base);
     * entre los empatados (holgura EPS), el de mayor clave de renglón.
     */
    fun productoAQuitar(ganadoras: List<Ganadora>, base: Map<Int, Double>): String? {
        val porProducto = ganadoras.groupBy { it.candidata.idProducto }
        val resumen = porProducto.map { (id, grupo) ->
            val neto = grupo.sumOf { it.candidata.descuento } - grupo.sumOf { base[it.candidata.clave] ?: 0.0 }
            Triple(id, neto, grupo.maxOf { it.candidata.clave })
        }
        if (resumen.isEmpty()) return null
        val min = resumen.minOf { it.second }
        // Products within EPS of the minimum net are tied. Among them, the one whose winners
        // include the highest row key is removed.
        return resumen.filter { !(it.second > EPS + min) }.maxByOrNull { it.third }?.first
    }

    /**
     * Guard R5: mientras el total `t` quede por debajo de `t0` − TOLERANCIA_R5,
     * quita el producto que indica productoAQuitar y reevalúa. Superado
     * `maxQuitas`, evalúa sin ganadoras y devuelve la lista vacía.
     */
    fun asegurarR5(
        ganadoras: List<Ganadora>,
        base: Map<Int, Double>,
        t0: Double,
        t: Double,
        maxQuitas: Int = MAX_QUITAS_R5,
        evaluar: (List<Ganadora>) -> Double,
    ): List<Ganadora> {
        var ctxt = ganadoras
        var next = t
        var i = 0
        // The loop stops once no winners remain, even if the total is still below the target.
        while (next < t0 - TOLERANCIA_R5 && ctxt.isNotEmpty()) {
            if (i >= maxQuitas) {
                // The evaluation is rerun with no winners so the caller's state matches the empty
                // result before returning.
                evaluar(emptyList())
                return emptyList()
            }
            val min = productoAQuitar(ctxt, base) ?: break
            ctxt = ctxt.filter { it.candidata.idProducto != min }
            i++
            next = evaluar(ctxt)
        }
        return ctxt
    }

    /**
     * Resuelve en hasta `maxPasadas` pasadas: cada pasada recalcula el pedido
     * excluyendo las filas ya ganadas por las C y suma las nuevas ganadoras.
     * Termina cuando no hay nuevas o al agotar las pasadas (las de la última
     * pasada no se suman).
     *
     * pasada(excluir) retorna, por clave de fila, la "otra promo" que gana.
     */
    fun resolver(
        renglones: List<Renglon>,
        perfiles: Map<String, List<Promociones>>,
        maxPasadas: Int = 4,
        pasada: (excluir: Set<Int>) -> Map<Int, Otra>,
    ): List<Ganadora> {
        val cand = candidatas(renglones, perfiles)
        val ganadas = LinkedHashMap<Int, Ganadora>()
        var i = 0
        while (true) {
            // Rows already won are excluded, so the other promotions are recomputed without them.
            // The set is copied so the callback gets a snapshot.
            val otras = pasada(ganadas.keys.toSet())
            i++
            val gan = ganadoras(cand.filter { !ganadas.containsKey(it.clave) }, otras)
            if (gan.isEmpty()) return ganadas.values.toList()
            // The winners found in the pass that reaches maxPasadas are dropped. With 4, only
            // passes 1–3 add winners, and with 1 or less nothing is ever added.
            if (i >= maxPasadas) return ganadas.values.toList()
            for (g in gan) ganadas[g.candidata.clave] = g
        }
    }
}
