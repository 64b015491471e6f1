/*
 * Holds a locally kept order for a table: its lines, seller, optional client, diner count and
 * totals, plus a pending-send flag and optional conflict text.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Vendedores

/**
 * actualizado defaults to creation time in epoch milliseconds; totals are stored as passed, not
 * derived from renglones.
 */
class PedidoLocal (val mesa: Int,
                   val renglones: MutableList<RengVentas>,
                   val firmaServidor: String?,
                   val vendedor: Vendedores,
                   val cliente: Clientes?,
                   val comensales: Int,
                   val totalNeto: Double,
                   val totalDescuentos: Double,
                   val totalImpuestos: Double,
                   val total: Double,
                   var pendienteEnvio: Boolean,
                   var conflicto: String? = null,
                   val actualizado: Long = System.currentTimeMillis(),
                   val enPOSAlCargar: Map<String, Double>? = null)
