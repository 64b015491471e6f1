/*
 * Rounds doubles to a given number of decimals and builds order-independent text signatures of
 * sale lines, so two carts can be compared by content.
 */
@file:JvmName("VentaViewModelKt")

package com.rallenix.ordenar.pedidos

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    for (i in 0 until decimals) {
        multiplier *= 10.0
    }
    // Scales by ten to the power of decimals, rounds to a whole number with ties going to even,
    // then scales back. For example, 1.2345 with 2 decimals becomes 123.45, then 123, then 1.23.
    return kotlin.math.round(this * multiplier) / multiplier
}

/** Two-argument form of [Double.round], as the cart and totals code calls it. */
@JvmName("roundTo")
fun round(value: Double, decimals: Int): Double = value.round(decimals)

/**
 * Inactive options are dropped, and both the options and the lines are sorted, so reordering them
 * never changes the result.
 */
fun firmaRenglones(renglones: List<RengVentas>): List<String> {
    return renglones.map { r ->
        val opsFirma = r.opcionales
            .filter { it.activo }
            .map { "${it.idproducto}=${it.rcantidad}" }
            .sorted()
            .joinToString(",")

        "${r.idrenglon}:${r.id}:${r.rcantidad}:${r.rpreciou}:${r.discount}:${r.comentario}:${opsFirma}"
    }.sorted()
}

private const val ITEM = "Item"
private const val COST = "$ Cost"
private const val MERCHANT = "Merchant"
