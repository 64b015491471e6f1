/*
 * Bridges sale lines and the wholesale-scale evaluator: it turns a RengVentas into an
 * EscalasMayoristas.Renglon, writes a winning scale back onto the line, and works out promotion
 * discounts. Prices pass through a BigDecimal helper that adds VAT only when
 * LocalPOS.localPOS.usarPrecioNeto is set, and that setting is read again on every call.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Promociones
import java.math.BigDecimal
import java.math.RoundingMode

/** Lista de precios base desde la que se calculan las escalas: la predeterminada del local si está en el rango 1-9,
 *  con 1 como respaldo. */
fun listaBaseEscalas(): Int =
    LocalPOS.localPOS.listaDePreciosPredeterminada.takeIf { it in 1..9 } ?: 1

/** Precio de escala que corresponde a la lista de precios [lista]; si esa lista está vacía o no existe, usa el precio 1 como respaldo. */
fun Productos.precioEscalaLista(lista: Int): Double {
    // Lists 2-9 pick their own price field; list 1 and any other value use rpreciou.
    val valor = when (lista) {
        2 -> rpreciou2
        3 -> rpreciou3
        4 -> rpreciou4
        5 -> rpreciou5
        6 -> rpreciou6
        7 -> rpreciou7
        8 -> rpreciou8
        9 -> rpreciou9
        else -> rpreciou
    }
    // A null or zero price on the chosen list falls back to rpreciou, so list 5 with rpreciou5 =
    // 0.0 returns rpreciou.
    return if (valor != null && valor != 0.0) valor else rpreciou
}

/**
 * Multiplies net by (1 + VAT/100), each built from its decimal string and rounded to 4 places;
 * neto 10.0 with porcIva 21.0 gives 10.0000 × 1.2100 = 12.10000000.
 */
private fun precioFinalExactoDesdeNeto(neto: Double, porcIva: Double): BigDecimal? {
    if (neto.isInfinite() || neto.isNaN() || porcIva.isInfinite() || porcIva.isNaN()) return null
    val factorImpuesto = BigDecimal.ONE.add(BigDecimal(porcIva.toString()).divide(BigDecimal(100)))
        .setScale(4, RoundingMode.HALF_UP)
    return BigDecimal(neto.toString()).setScale(4, RoundingMode.HALF_UP).multiply(factorImpuesto)
}

/**
 * Returns the unrounded tax-inclusive value; precioFinalDesdeNeto below rounds the same value to 2
 * decimals HALF_UP.
 */
fun precioRealDesdeNeto(neto: Double, porcIva: Double): Double? = precioFinalExactoDesdeNeto(neto, porcIva)?.toDouble()

fun precioFinalDesdeNeto(neto: Double, porcIva: Double): Double? =
    precioFinalExactoDesdeNeto(neto, porcIva)?.setScale(2, RoundingMode.HALF_UP)?.toDouble()

/**
 * With net pricing off the price is already final and comes back unchanged; baseCalculo only
 * chooses whether to round to 2 decimals.
 */
private fun RengVentas.aPrecioFinal(precio: Double, baseCalculo: Boolean = false): Double? {
    if (precio.isInfinite() || precio.isNaN()) return null
    if (!LocalPOS.localPOS.usarPrecioNeto) return precio
    return if (baseCalculo) precioFinalDesdeNeto(precio, rporciva) else precioRealDesdeNeto(precio, rporciva)
}

/** Convierte el renglón existente al formato puro usado por el evaluador. Se excluyen renglones sin precio o cantidad válidos. */
fun RengVentas.aRenglonEscala(
    clave: Int,
    producto: Productos?,
    sEscalaFamilia: String,
    listaBase: Int,
    listaRenglon: Int
): EscalasMayoristas.Renglon? {
    // A NaN quantity fails the check too, because NaN > 0.0 is false.
    if (producto == null || !(rcantidad > 0.0) || id.isNullOrEmpty()) return null

    val precioBase = producto.precioEscalaLista(listaBase)
    if (precioBase.isInfinite() || precioBase.isNaN() || precioBase <= 0.0) return null

    // When the promotion is applied on the price, rpreciou already holds the promoted price, so
    // the earlier price is read from rpreciousinpromocion.
    val precioSinPromocionBruto = if (promocionaplicasobreelprecio) rpreciousinpromocion else rpreciou
    val precioSinPromocion = aPrecioFinal(precioSinPromocionBruto, baseCalculo = false) ?: return null
    val precioLista = producto.precioLista(listaRenglon)
    if (precioLista.isInfinite() || precioLista.isNaN()) return null
    // A list price of zero or less falls back to the raw price before promotion.
    val precioListaReferencia = if (precioLista > 0.0) precioLista else precioSinPromocionBruto
    val precioListaReferenciaFinal = aPrecioFinal(precioListaReferencia, baseCalculo = false)
        ?: return null
    val precioNetoBase = aPrecioFinal(precioBase, baseCalculo = true) ?: return null

    return EscalasMayoristas.Renglon(
        clave,
        id,
        rcantidad,
        precioSinPromocion,
        precioListaReferenciaFinal,
        precioNetoBase,
        producto.sescala ?: "",
        sEscalaFamilia
    )
}

/**
 * Gives the amount that percentage discounts apply to: with net pricing, quantity × price grossed
 * up by rporciva plus rporcdgr; otherwise quantity × (price − rvalorimpinterno).
 */
private fun RengVentas.importeDescontableFinal(): Double {
    return if (LocalPOS.localPOS.usarPrecioNeto) {
        rcantidad * rpreciou * (1.0 + (rporciva + rporcdgr) / 100.0)
    } else {
        rcantidad * (rpreciou - rvalorimpinterno)
    }
}

/** Recupera el descuento total regular del renglón en moneda final. */
fun RengVentas.descuentoPromocionFinal(): Double {
    // A price-applied promotion is worth the price difference × quantity, with taxes added when
    // prices are net.
    if (promocionaplicasobreelprecio) {
        val factorImpuesto = if (LocalPOS.localPOS.usarPrecioNeto)
            1.0 + (rporciva + rporcdgr) / 100.0
        else 1.0
        return (rpreciousinpromocion - rpreciou) * rcantidad * factorImpuesto
    }
    // Otherwise it is a percentage of the discountable amount plus a fixed value: base 200, 10%
    // and value 5 give 25.
    val porcentaje = (importeDescontableFinal() * (promotionporc / 100.0)) + promotionvalue
    return porcentaje
}

fun RengVentas.aplicarEscala(g: EscalasMayoristas.Ganadora) {
    val escalon = g.candidata.escalon
    // This must run before importeDescontableFinal below, which reads rpreciou, so the base is
    // taken from the price before promotion.
    if (promocionaplicasobreelprecio) rpreciou = rpreciousinpromocion
    promocionaplicasobreelprecio = false
    idpromocion = escalon.id
    descPromocion = escalon.sdescripcion
    leyendaTicket = escalon.sleyendaticket
    escalaAplicada = true
    promotionvalue = 0.0

    val base = importeDescontableFinal()
    // Turns the money discount plus surcharge into a percent of the base: 30 + 0 over a base of
    // 300 gives 10.0, and a zero base gives 0.
    val porc = if (base > 0.0) ((g.candidata.descuento + g.recargo) / base * 100.0) else 0.0
    if (porc < 0.0) {
        // Recargo: el porcentaje negativo se marca como aplicado sobre el precio.
        promocionaplicasobreelprecio = true
        rdescuentosManual = false
        promotionPorc = porc
    } else {
        promotionPorc = porc
    }
}

/**
 * A line shows a scale trace if it is flagged or its promotion id is in idsTipo11; with no id, any
 * nonzero percentage or value counts, but only when idsTipo11 is not empty.
 */
fun RengVentas.tieneRastroDeEscala(idsTipo11: Set<String>): Boolean {
    if (escalaAplicada) return true
    val id = idpromocion?.takeIf { it.isNotBlank() }
    return id?.let { it in idsTipo11 }
        ?: (idsTipo11.isNotEmpty() && (promotionporc != 0.0 || promotionvalue != 0.0))
}
