/*
 * Parses a mesa response for mesaNumero, giving an empty ListaPedidos when the parser returns
 * null.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.ListaPedidos
import com.rallenix.ordenar.network.PedidosWebSocketParser

internal fun PedidosActivityV3.parsePedidosMesa(response: String): ListaPedidos =
    PedidosWebSocketParser.parseMesa(response, mesaNumero) ?: ListaPedidos()
