/*
 * Turns a WebSocket JSON message holding a "pedidos" array into a ListaPedidos, building each
 * order with its items and each item's "opcionales" entries. Both public entry points go through
 * parsePedidos and then pass the result to LocalPOS.localPOS.conexion to update table occupancy:
 * parse sends the whole list, while parseMesa sends only one table's orders. While parsing, each
 * order that has an "items" key also gets its item list stored in
 * LocalPOS.localPOS.pedidosItemsCache under the order id, before any occupancy update runs. A
 * failing order is logged and skipped. A failing message yields null and no update.
 */
package com.rallenix.ordenar.network

import android.util.Log
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.ListaPedidos
import com.rallenix.ordenar.data.ListaPedidositems
import com.rallenix.ordenar.data.ListaPedidosstock
import com.rallenix.ordenar.data.Pedidos
import com.rallenix.ordenar.data.Pedidositems
import com.rallenix.ordenar.data.Pedidosstock
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Parser unificado para mensajes WebSocket de tipo "pedidos"
 */
object PedidosWebSocketParser {
    /**
     * Log tag used by every log call in this object.
     */
    private const val TAG = "PedidosWSParser"

    /**
     * Parsea un JSON de WebSocket con array de pedidos y items y actualiza las mesas ocupadas
     * @param jsonString String JSON completo recibido del WebSocket
     * @return ListaPedidos parseada o null si hay error
     */
    fun parse(jsonString: String): ListaPedidos? {
        // also runs only on a non-null result, so a message that fails to parse leaves occupancy
        // untouched; the list is returned as parsed.
        return parsePedidos(jsonString)?.also { pedidos ->
            LocalPOS.localPOS.conexion.actualizarMesasOcupadas(pedidos)
        }
    }

    /**
     * Parsea los pedidos y actualiza la ocupación de una mesa específica
     * @param jsonString String JSON completo recibido del WebSocket
     * @param mesa ID de la mesa para filtrar
     * @return ListaPedidos con todos los pedidos parseados o null si hay error
     */
    fun parseMesa(jsonString: String, mesa: Int): ListaPedidos? {
        // Only orders whose imesa equals the given table are forwarded; orders without an "imesa"
        // key parse as table 0 and therefore match only mesa = 0.
        return parsePedidos(jsonString)?.also { pedidos ->
            val pedidosMesa = pedidos.filter { pedido ->
                pedido.imesa == mesa
            }
            // The filtered list may be empty: with orders only for table 3 and mesa = 5, table 5
            // gets an empty list. The caller still receives the full, unfiltered list.
            LocalPOS.localPOS.conexion.actualizarMesaOcupada(mesa, pedidosMesa)
        }
    }

    /**
     * Returns null on malformed JSON or a missing "pedidos" array, since Gson returns null for an
     * absent key and the size() call below then throws into the outer catch.
     */
    private fun parsePedidos(jsonString: String): ListaPedidos? {
        return try {
            val gson = Gson()
            val rootObject = gson.fromJson(jsonString, JsonObject::class.java)
            val pedidosArray = rootObject.getAsJsonArray("pedidos")

            Log.d(TAG, "Total pedidos en WebSocket: ${pedidosArray.size()}")

            val listaPedidos = ListaPedidos()
            pedidosArray.forEach { pedidoElement ->
                try {
                    // A non-object element makes asJsonObject throw, and the inner catch drops
                    // just that order.
                    val pedidoObj = pedidoElement.asJsonObject

                    // Each field is read only when its key is present and not JSON null. Otherwise
                    // the defaults differ: text ids and fecha become "", imesa and iestado 0,
                    // rtotbruto 0.0, and itipo, icomensales and snombre null. sobservacion comes
                    // from the "observacion" key. idempresa is always "" and hento, hsale, idturno
                    // and isaltadearinventario are always null. A value of the wrong type, such as
                    // "imesa":"x", throws and drops the whole order.
                    val pedido = Pedidos(
                        id = if (pedidoObj.has("id") && !pedidoObj.get("id").isJsonNull) pedidoObj.get("id").asString else "",
                        idempresa = "",
                        idcliente = if (pedidoObj.has("idcliente") && !pedidoObj.get("idcliente").isJsonNull) pedidoObj.get("idcliente").asString else "",
                        imesa = if (pedidoObj.has("imesa") && !pedidoObj.get("imesa").isJsonNull) pedidoObj.get("imesa").asInt else 0,
                        fecha = if (pedidoObj.has("fecha") && !pedidoObj.get("fecha").isJsonNull) pedidoObj.get("fecha").asString else "",
                        hento = null,
                        hsale = null,
                        idturno = null,
                        rtotbruto = if (pedidoObj.has("rtotbruto") && !pedidoObj.get("rtotbruto").isJsonNull) pedidoObj.get("rtotbruto").asDouble else 0.0,
                        idvendedor = if (pedidoObj.has("idvendedor") && !pedidoObj.get("idvendedor").isJsonNull) pedidoObj.get("idvendedor").asString else "",
                        itipo = if (pedidoObj.has("itipo") && !pedidoObj.get("itipo").isJsonNull) pedidoObj.get("itipo").asInt else null,
                        iestado = if (pedidoObj.has("iestado") && !pedidoObj.get("iestado").isJsonNull) pedidoObj.get("iestado").asInt else 0,
                        sobservacion = if (pedidoObj.has("observacion") && !pedidoObj.get("observacion").isJsonNull) pedidoObj.get("observacion").asString else null,
                        snombre = if (pedidoObj.has("snombre") && !pedidoObj.get("snombre").isJsonNull) pedidoObj.get("snombre").asString else null,
                        isaltadearinventario = null,
                        icomensales = if (pedidoObj.has("icomensales") && !pedidoObj.get("icomensales").isJsonNull) pedidoObj.get("icomensales").asInt else null
                    )

                    // sversion is set after construction, using the same present-and-not-null rule
                    // through takeString.
                    pedido.sversion = pedidoObj.takeString("sversion")

                    // Parsear items
                    if (pedidoObj.has("items")) {
                        // An "items" key holding JSON null fails the cast here and drops the
                        // order.
                        val itemsArray = pedidoObj.getAsJsonArray("items")
                        // The finished list goes into pedidosItemsCache under pedido.id, replacing
                        // any earlier entry. If any item throws, the cache is left as it was for
                        // this order, and orders without "items" keep whatever entry they had.
                        val listaItems = ListaPedidositems()

                        itemsArray.forEach { itemElement ->
                            val itemObj = itemElement.asJsonObject

                            // Items inherit idpedido and idempresa ("" here) from their order, and
                            // rcantidad defaults to 1.0. besadicional becomes "T" only for a JSON
                            // true value; false, null or a missing key give null.
                            val item = Pedidositems(
                                id = if (itemObj.has("id") && !itemObj.get("id").isJsonNull) itemObj.get("id").asString else "",
                                idpedido = pedido.id,
                                idempresa = pedido.idempresa ?: "",
                                idnumlinea = if (itemObj.has("idnumlinea") && !itemObj.get("idnumlinea").isJsonNull) itemObj.get("idnumlinea").asInt else 0,
                                idproducto = if (itemObj.has("idproducto") && !itemObj.get("idproducto").isJsonNull) itemObj.get("idproducto").asString else "",
                                scodproducto = if (itemObj.has("scodproducto") && !itemObj.get("scodproducto").isJsonNull) itemObj.get("scodproducto").asString else null,
                                stipoproducto = if (itemObj.has("stipoproducto") && !itemObj.get("stipoproducto").isJsonNull) itemObj.get("stipoproducto").asString else null,
                                snombre = if (itemObj.has("snombre") && !itemObj.get("snombre").isJsonNull) itemObj.get("snombre").asString else "",
                                rcantidad = if (itemObj.has("rcantidad") && !itemObj.get("rcantidad").isJsonNull) itemObj.get("rcantidad").asDouble else 1.0,
                                rpreciou = if (itemObj.has("rpreciou") && !itemObj.get("rpreciou").isJsonNull) itemObj.get("rpreciou").asDouble else null,
                                rneto = if (itemObj.has("rneto") && !itemObj.get("rneto").isJsonNull) itemObj.get("rneto").asDouble else null,
                                rdescuentos = if (itemObj.has("rdescuentos") && !itemObj.get("rdescuentos").isJsonNull) itemObj.get("rdescuentos").asDouble else null,
                                rimpuestos = if (itemObj.has("rimpuestos") && !itemObj.get("rimpuestos").isJsonNull) itemObj.get("rimpuestos").asDouble else null,
                                rporciva = if (itemObj.has("rporciva") && !itemObj.get("rporciva").isJsonNull) itemObj.get("rporciva").asDouble else null,
                                rporcdgr = if (itemObj.has("rporcdgr") && !itemObj.get("rporcdgr").isJsonNull) itemObj.get("rporcdgr").asDouble else null,
                                rtotal = if (itemObj.has("rtotal") && !itemObj.get("rtotal").isJsonNull) itemObj.get("rtotal").asDouble else null,
                                sconcepto = if (itemObj.has("sconcepto") && !itemObj.get("sconcepto").isJsonNull) itemObj.get("sconcepto").asString else null,
                                rcostou = if (itemObj.has("rcostou") && !itemObj.get("rcostou").isJsonNull) itemObj.get("rcostou").asDouble else null,
                                idfamilia = if (itemObj.has("idfamilia") && !itemObj.get("idfamilia").isJsonNull) itemObj.get("idfamilia").asString else null,
                                bimpreso = if (itemObj.has("bimpreso") && !itemObj.get("bimpreso").isJsonNull) itemObj.get("bimpreso").asString else null,
                                icantidadimpreso = if (itemObj.has("icantidadimpreso") && !itemObj.get("icantidadimpreso").isJsonNull) itemObj.get("icantidadimpreso").asDouble else null,
                                soperadorcreacion = if (itemObj.has("soperadorcreacion") && !itemObj.get("soperadorcreacion").isJsonNull) itemObj.get("soperadorcreacion").asString else null,
                                fcreacion = if (itemObj.has("fcreacion") && !itemObj.get("fcreacion").isJsonNull) itemObj.get("fcreacion").asString else null,
                                soperadormodificacion = if (itemObj.has("soperadormodificacion") && !itemObj.get("soperadormodificacion").isJsonNull) itemObj.get("soperadormodificacion").asString else null,
                                fmodificacion = if (itemObj.has("fmodificacion") && !itemObj.get("fmodificacion").isJsonNull) itemObj.get("fmodificacion").asString else null,
                                insertedon = if (itemObj.has("insertedon") && !itemObj.get("insertedon").isJsonNull) itemObj.get("insertedon").asString else null,
                                updatedon = if (itemObj.has("updatedon") && !itemObj.get("updatedon").isJsonNull) itemObj.get("updatedon").asString else null,
                                deletedon = if (itemObj.has("deletedon") && !itemObj.get("deletedon").isJsonNull) itemObj.get("deletedon").asString else null,
                                iestado = if (itemObj.has("iestado") && !itemObj.get("iestado").isJsonNull) itemObj.get("iestado").asInt else null,
                                fcarga = if (itemObj.has("fcarga") && !itemObj.get("fcarga").isJsonNull) itemObj.get("fcarga").asString else null,
                                icuenta = if (itemObj.has("icuenta") && !itemObj.get("icuenta").isJsonNull) itemObj.get("icuenta").asInt else null,
                                besadicional = if (itemObj.has("besadicional") && !itemObj.get("besadicional").isJsonNull && itemObj.get("besadicional").asBoolean) "T" else null,
                                sidrenglonpadre = if (itemObj.has("sidrenglonpadre") && !itemObj.get("sidrenglonpadre").isJsonNull) itemObj.get("sidrenglonpadre").asString else null
                            )

                            // Parsear opcionales (stock adicional)
                            if (itemObj.has("opcionales")) {
                                // As with items, "opcionales": null throws here and discards the
                                // whole order, not just this item.
                                val opcionalesArray = itemObj.getAsJsonArray("opcionales")
                                val listaStock = ListaPedidosstock()

                                opcionalesArray.forEach { opcionalElement ->
                                    val opcionalObj = opcionalElement.asJsonObject

                                    val stock = Pedidosstock(
                                        id = if (opcionalObj.has("id") && !opcionalObj.get("id").isJsonNull) opcionalObj.get("id").asString else "",
                                        idpedido = pedido.id,
                                        idempresa = pedido.idempresa ?: "",
                                        idnumlinea = item.idnumlinea,
                                        idproducto = if (opcionalObj.has("idproducto") && !opcionalObj.get("idproducto").isJsonNull) opcionalObj.get("idproducto").asString else "",
                                        rcantidad = if (opcionalObj.has("rcantidad") && !opcionalObj.get("rcantidad").isJsonNull) opcionalObj.get("rcantidad").asDouble else 1.0
                                    )
                                    // The message key "texto" fills stexto; when it is absent,
                                    // stexto keeps the value Pedidosstock gives it.
                                    if (opcionalObj.has("texto") && !opcionalObj.get("texto").isJsonNull) {
                                        stock.stexto = opcionalObj.get("texto").asString
                                    }

                                    listaStock.add(stock)
                                }

                                // When "opcionales" is absent, item.opcionales is not assigned
                                // here.
                                item.opcionales = listaStock
                            }

                            listaItems.add(item)
                        }

                        // Guardar items en la caché
                        LocalPOS.localPOS.pedidosItemsCache[pedido.id] = listaItems
                    }

                    // An order is appended only after all its items and entries parsed, so a list
                    // never holds a half-built order.
                    listaPedidos.add(pedido)

                } catch (e: Exception) {
                    // Logging and continuing lets one bad order fail without losing the rest of
                    // the message.
                    Log.e(TAG, "Error parsing individual pedido: ${e.message}", e)
                }
            }

            // With three orders that all fail, the result is null, so callers skip the occupancy
            // update. An empty "pedidos" array passes this check and returns an empty list, which
            // callers do forward.
            if (pedidosArray.size() > 0 && listaPedidos.isEmpty()) {
                Log.e(TAG, "Found ${pedidosArray.size()} pedidos but couldn't parse any!")
                return null
            }

            listaPedidos

        } catch (e: Exception) {
            // Catches whole-message failures such as invalid JSON or a root without a "pedidos"
            // array.
            Log.e(TAG, "Error parsing pedidos from WebSocket: ${e.message}", e)
            null
        }
    }

    /**
     * Shared null-safe read: a missing key or a JSON null gives null. Non-string primitives are
     * converted by asString.
     */
    private fun JsonObject.takeString(name: String): String? =
        if (has(name) && !get(name).isJsonNull) get(name).asString else null
}
