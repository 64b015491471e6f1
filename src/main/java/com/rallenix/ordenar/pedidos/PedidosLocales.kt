package com.rallenix.ordenar.pedidos

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.rallenix.ordenar.LocalPOS
import com.google.gson.Gson
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Pedidos armados sin conexión, guardados localmente por mesa (JSON con Gson en
 * SharedPreferences) hasta que se puedan enviar al POS.
 */
object PedidosLocales {

    private const val TAG = "PedidosLocales"
    private const val PREFS = "pedidos_locales"
    private val gson = Gson()

    /**
     * Mesa cuyo pedido está siendo revisado en un diálogo abierto. Los barridos en
     * segundo plano la saltean para no mandar un pedido a medio hacer.
     */
    @Volatile
    var mesaEnRevision: Int = 0

    /** Evita que dos barridos corran al mismo tiempo. */
    private val enviando = AtomicBoolean(false)

    private fun prefs(context: Context) =
        context.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun guardar(context: Context, pedido: PedidoLocal) {
        // Un pedido pendiente de envío se escribe a disco enseguida (commit) para no
        // perderlo si la app se cierra; el resto se guarda en segundo plano.
        val editor = prefs(context).edit()
            .putString("mesa_${pedido.mesa}", gson.toJson(pedido))
        // commit() blocks until the file is written; apply() returns at once and writes later, so
        // a non-pending order may be lost if the process dies first.
        if (pedido.pendienteEnvio) editor.commit() else editor.apply()
    }

    fun obtener(context: Context, mesa: Int): PedidoLocal? {
        val json = prefs(context).getString("mesa_$mesa", null) ?: return null
        return try {
            gson.fromJson(json, PedidoLocal::class.java)
        } catch (e: Exception) {
            // An unreadable entry is treated as absent but its key stays, so pendientes() silently
            // skips that table every time.
            Log.e(TAG, "Pedido local de la mesa $mesa ilegible: ${e.message}")
            null
        }
    }

    fun borrar(context: Context, mesa: Int) {
        prefs(context).edit().remove("mesa_$mesa").apply()
    }

    /**
     * Mueve el pedido de una mesa a otra. La copia se hace sobre el JSON, así que se
     * preservan todos los demás campos (`actualizado`, `firmaServidor`, conflicto).
     */
    fun mover(context: Context, desde: Int, hasta: Int) {
        val origen = obtener(context, desde) ?: return
        // No pisar un pedido que ya haya en el destino.
        if (obtener(context, hasta) != null) return
        // The JSON round trip rebuilds the object with only "mesa" changed, leaving the stored
        // original untouched.
        val copia = gson.toJsonTree(origen).asJsonObject
        copia.addProperty("mesa", hasta)
        val movido = gson.fromJson(copia, PedidoLocal::class.java)
        // Saving the target before deleting the source means an interruption leaves the order in
        // both tables rather than in neither.
        guardar(context, movido)
        borrar(context, desde)
    }

    fun pendientes(context: Context): List<PedidoLocal> =
        prefs(context).all.keys
            .filter { it.startsWith("mesa_") }
            .mapNotNull { it.removePrefix("mesa_").toIntOrNull()?.let { mesa -> obtener(context, mesa) } }
            .filter { it.pendienteEnvio }

    /** ¿Hay un pedido recién armado que todavía no se logró mandar al POS? */
    fun tienePendiente(context: Context, mesa: Int) = obtener(context, mesa)?.pendienteEnvio == true

    /**
     * Qué ve el servidor ahora mismo en la mesa: id, estado, comensales, observación y
     * los renglones (ordenados por línea) con producto, cantidad y descuento.
     * Devuelve "libre" si no hay pedido en la mesa.
     */
    fun firmaServidor(mesa: Int): String {
        val conexion = LocalPOS.getLocalPOS()
        val pedido = conexion.mesasConocidas()?.firstOrNull { it.imesa == mesa } ?: return "libre"
        val lineas = conexion.itemsConocidos(pedido.id)
            ?.sortedBy { it.idnumlinea }
            ?.joinToString("|") { "${it.idproducto}:${it.rcantidad}:${it.rdescuentos ?: 0.0}" }
            ?: ""
        // Worked example: id 7, state 1, 4 diners, no observation and two lines give "7|1|4||a|b".
        // Each line is producto:cantidad:descuento, and a null discount is written as 0.0.
        return "${pedido.id}|${pedido.iestado}|${pedido.icomensales}|${pedido.sobservacion ?: ""}|$lineas"
    }

    /**
     * Envía al POS los pedidos guardados mientras no hubo conexión, mesa por mesa.
     * Si el POS sigue sin contestar, corta el barrido y los pendientes quedan guardados.
     */
    suspend fun enviarPendientes(context: Context) = withContext(Dispatchers.IO) {
        // Sin las mesas ocupadas del POS no hay con qué comparar: no intentar nada.
        val cached = LocalPOS.getLocalPOS().conexion.mesasocupadas
        // This is checked before taking the flag, so an early return here never leaves enviando
        // stuck at true.
        if (cached == null) return@withContext
        // Si hay otro barrido corriendo, este sale sin hacer nada.
        if (!enviando.compareAndSet(false, true)) return@withContext
        try {
            pendientes(context).map { it.mesa }.forEach { mesa ->
                try {
                    // This return leaves the whole sweep, not just this table. The finally block
                    // still clears the flag.
                    if (!enviarPendiente(context, mesa)) return@withContext // sin red: seguir después
                } catch (e: Exception) {
                    // Un error en una mesa no corta el barrido de las demás.
                    Log.e(TAG, "Mesa $mesa: error enviando el pedido pendiente: ${e.message}", e)
                }
            }
        } finally {
            enviando.set(false)
        }
    }

    /**
     * El pedido pendiente de la mesa si todavía le corresponde al barrido tocarlo:
     * pendiente, sin conflicto ya marcado y sin estar en revisión.
     */
    private fun pendienteSinRevisar(context: Context, mesa: Int): PedidoLocal? =
        obtener(context, mesa)?.takeIf { it.pendienteEnvio && it.conflicto == null && mesa != mesaEnRevision }

    /**
     * Marca el conflicto sobre el pedido pendiente, solo si sigue siendo el mismo al
     * que se intentó enviar (mismo `actualizado`).
     */
    private fun marcarConflicto(context: Context, pedido: PedidoLocal, motivo: String) {
        val actual = obtener(context, pedido.mesa) ?: return
        // A newer edit or an order no longer pending is left as is, so a stale result never marks
        // the wrong version.
        if (actual.actualizado == pedido.actualizado && actual.pendienteEnvio) {
            actual.conflicto = motivo
            guardar(context, actual)
        }
    }

    /** Borra el pendiente enviado, solo si nadie lo editó mientras tanto. */
    private fun borrarSiNoCambio(context: Context, pedido: PedidoLocal) {
        val actual = obtener(context, pedido.mesa) ?: return
        // pendienteEnvio is not checked here. Any unchanged entry for the table is removed.
        if (actual.actualizado == pedido.actualizado) borrar(context, pedido.mesa)
    }

    /**
     * Intenta enviar al POS el pedido pendiente de UNA mesa. Devuelve true si se puede
     * seguir con la próxima mesa, false si el POS no contestó y hay que cortar el barrido.
     */
    private fun enviarPendiente(context: Context, mesa: Int): Boolean {
        val buscado = pendienteSinRevisar(context, mesa) ?: return true

        // Si el POS ya tiene el mismo pedido en la mesa, no volver a mandarlo.
        if (yaEstaEnElPOS(buscado)) {
            borrarSiNoCambio(context, buscado)
            Log.d(TAG, "Mesa $mesa: el pedido pendiente ya estaba en el POS")
            return true
        }

        // Si la mesa cambió en el POS desde que se guardó el pendiente, no pisarla.
        val ahora = firmaServidor(mesa)
        // A pending order saved without a signature skips this check entirely.
        if (buscado.firmaServidor != null && ahora != buscado.firmaServidor) {
            marcarConflicto(context, buscado, "La mesa cambió en el POS mientras no había conexión")
            avisar(context, "Mesa $mesa: cambió en el POS. Abrila para revisar el pedido sin enviar.")
            return true
        }

        val conexion = LocalPOS.getLocalPOS().conexion
        // The generic client is loaded only once. If there is still no client, the table is
        // skipped and stays pending for the next sweep.
        if (buscado.cliente == null && conexion.clientegenerico == null) conexion.getClienteGenerico()
        val cliente = buscado.cliente
            ?: conexion.clienteDefecto()
            ?: return true
        // An existing order on the table makes the send an update of that order. Otherwise viejoid
        // is empty.
        val pre = conexion.getPedidoMesa(mesa)
        val totales = Totales(buscado.renglones, context.applicationContext as Application).apply {
            totalNeto = buscado.totalNeto
            totalDescuentos = buscado.totalDescuentos
            totalImpuestos = buscado.totalImpuestos
            total = buscado.total
        }

        // Justo antes de enviar: si el pendiente se editó mientras tanto, no mandarlo.
        val buscado2 = pendienteSinRevisar(context, mesa) ?: return true
        // Client and table lookups may take a while. An edit in the meantime changes actualizado,
        // and the new version waits for the next sweep.
        if (buscado2.actualizado != buscado.actualizado) return true

        val result = conexion.enviarPedido(
            buscado.renglones.toMutableList(),
            totales,
            mesa,
            buscado.vendedor,
            cliente,
            buscado.comensales,
            cerrarMesa = false,
            mesaCerrada = false,
            modificada = pre != null,
            pedidoExistenteId = pre?.id,
            fechaApertura = pre?.fcarga,
            pedidoBase = pre?.id ?: ""
        )
        return when {
            result.ok -> {
                borrarSiNoCambio(context, buscado)
                Log.d(TAG, "Mesa $mesa: pedido pendiente enviado")
                avisar(context, "Mesa $mesa: pedido pendiente enviado al POS")
                true
            }
            result.sinConexion -> {
                Log.d(TAG, "Sigue sin conexión: quedan pendientes")
                false
            }
            else -> {
                // El POS rechazó el pedido: queda marcado en conflicto, sin reintento
                // automático, hasta que se lo revise.
                marcarConflicto(context, buscado, result.mensaje)
                if (result.mesaAjena) {
                    // otro equipo ocupó la mesa: el caché no lo sabía, reconsultar
                    conexion.olvidarCacheMesas()
                    avisar(
                        context,
                        "Mesa $mesa: ${result.mensaje} El pedido quedó sin enviar en este dispositivo."
                    )
                } else {
                    avisar(context, "Mesa $mesa: el POS no aceptó el pedido pendiente. Abrila para revisarlo.")
                }
                // Returning true continues with other tables. The conflict keeps this one out of
                // future sweeps.
                true
            }
        }
    }

    /**
     * ¿El POS ya tiene cargado el mismo pedido que hay pendiente en esta app?
     * Se comparan los ids de renglón con su cantidad, sobre las mesas ocupadas y los
     * ítems en caché.
     */
    private fun yaEstaEnElPOS(pedido: PedidoLocal): Boolean {
        val localPOS = LocalPOS.getLocalPOS()
        val pedidoEnPOS = localPOS.conexion.mesasocupadas?.firstOrNull { it.imesa == pedido.mesa } ?: return false
        val items = localPOS.pedidosItemsCache[pedidoEnPOS.id] ?: return false
        // Both sides are sorted, so line order does not matter. Lists are compared, so repeated
        // entries must match in count too.
        val enPOS = items.map { "${it.id}:${it.rcantidad}" }.sorted()
        val subido = pedido.renglones.map { "${it.idrenglon}:${it.rcantidad}" }.sorted()
        return enPOS == subido
    }

    private fun avisar(context: Context, mensaje: String) {
        // Puede llamarse desde un hilo de fondo: el Toast se muestra en el hilo principal.
        Handler(Looper.getMainLooper()).post {
            // The application context keeps the toast from holding on to an activity.
            Toast.makeText(context.applicationContext, mensaje, Toast.LENGTH_LONG).show()
        }
    }

}
