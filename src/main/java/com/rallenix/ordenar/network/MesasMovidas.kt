package com.rallenix.ordenar.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.rallenix.ordenar.pedidos.PedidosLocales
import com.rallenix.ordenar.utils.AppLog
import com.google.gson.Gson
import com.google.gson.JsonObject

// Lee los cambios de mesa que hizo la caja ("mesas_movidas") y los aplica a los
// pedidos locales con PedidosLocales.mover(). Cada movimiento se recuerda por su id
// para no aplicarlo dos veces si la caja lo vuelve a mandar.
object MesasMovidas {

    data class Movimiento(val id: String, val desde: Int, val hasta: Int, val idPedido: String)

    private val recordados = mutableListOf<Movimiento>()

    fun leer(mensaje: String): List<Movimiento> {
        return try {
            // Malformed JSON, a null parse or a missing "mesas_movidas" array all yield an empty
            // list.
            val obj = Gson().fromJson(mensaje, JsonObject::class.java) ?: return emptyList()
            val arr = obj.getAsJsonArray("mesas_movidas") ?: return emptyList()

            arr.map { el ->
                val m = el.asJsonObject
                Movimiento(
                    id = m.get("id").asString,
                    desde = m.get("desde").asDouble.toInt(),
                    hasta = m.get("hasta").asDouble.toInt(),
                    idPedido = m.get("idpedido").asString
                )
            }
        } catch (e: Exception) {
            // One entry with a missing or mistyped field discards the whole message, not just that
            // entry.
            emptyList()
        }
    }

    /** Solo los movimientos que todavía no vimos. */
    @Synchronized
    fun nuevos(movimientos: List<Movimiento>): List<Movimiento> {
        // Ids are checked only against earlier calls, so an id repeated inside one list passes
        // each time.
        val frescos = movimientos.filter { m -> recordados.none { it.id == m.id } }
        recordados.addAll(frescos)
        return frescos
    }

    /** A qué mesa fue un pedido, según los cambios vistos. */
    @Synchronized
    fun mesaDelPedido(idPedido: String?): Int? {
        // The last matching move wins, which is the most recent table for that order.
        return recordados.lastOrNull { it.idPedido == idPedido }?.hasta
    }

    /** Olvida los movimientos vistos. */
    @Synchronized
    fun olvidar() {
        recordados.clear()
    }

    fun procesar(context: Context, mensaje: String) {
        // Moves are remembered before mover() runs, so a move whose mover() throws is not applied
        // again later.
        nuevos(leer(mensaje)).forEach { mov ->
            AppLog.log("MESAS", "Cambio de mesa en la caja: ${mov.desde} a ${mov.hasta}")
            PedidosLocales.mover(context, mov.desde, mov.hasta)

            // Toasts need the main thread; posting lets procesar be called from any thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(
                    context,
                    "La caja pasó la mesa ${mov.desde} a la mesa ${mov.hasta}",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
