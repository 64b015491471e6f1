package com.rallenix.ordenar.mesas

import android.content.Context
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Pedidos
import com.rallenix.ordenar.endpoints.Conexion

/**
 * Nexo del salón de mesas con el POS: arma el [Salon] con la topología del servidor
 * (panel / asignación de mesas) + el rango de mesas configurado + el estado vivo
 * de pedidos, y convierte ese salón + los pedidos en las mesas a mostrar.
 */
object SalonDelPOS {

    /**
     * Returns an empty string when no vendor id is stored, never null.
     */
    fun vendedorLogueado(context: Context): String =
        context.getSharedPreferences("POSBerry", Context.MODE_PRIVATE)
            .getString("vendedor_id", "") ?: ""

    /**
     * Descarga (o usa caché) el salón del vendedor. [cacheado] = true usa las respuestas
     * guardadas en caché; `false` las trae del servidor.
     */
    fun cargar(conexion: Conexion, vendedorId: String, conPIN: Boolean, cacheado: Boolean = true): Salon {
        val local = LocalPOS.localPOS

        // Rango visible de mesas
        val rango = conexion.getRangoDeMesasCacheado()
        // A range end of zero or less leaves the local table count unchanged.
        if (rango.hasta > 0) local.cantidadDeMesas = rango.hasta

        val vid = vendedorId.takeIf { it.isNotEmpty() } ?: ""
        // Topología desde el servidor o desde el caché (si cacheado = true)
        val panel = if (cacheado) conexion.getPanelMesasCacheado(vid.takeIf { it.isNotEmpty() })
                    else (conexion.getPanelMesas(vid.takeIf { it.isNotEmpty() }) as? RespuestaPanel.Contrato)?.panel
        // The table assignment is only fetched as a fallback when there is no panel, a vendor is
        // known and a PIN is in use. An empty vendor id is passed as null to the panel calls.
        val asignacion = if (panel == null && vid.isNotEmpty() && conPIN) {
            if (cacheado) conexion.getAsignarMesasCacheado(vid) else conexion.getAsignarMesas(vid)
        } else null

        val pedidosLive = local.mesasConocidas() ?: emptyList()
        // Table numbers of live orders; orders without a table are dropped.
        val libresKot = pedidosLive.mapNotNull { it.imesa }.toSet()

        return MesasDelSalon.armar(
            panel,
            asignacion,
            rango.desde,
            rango.hasta,
            libresKot
        )
    }

    /** Cruza el [salon] con los pedidos vivos → las mesas a mostrar. */
    fun mesas(salon: Salon, pedidos: List<Pedidos>?): List<Mesa> =
        salon.mesas.map { sm ->
            val p = pedidos?.firstOrNull { it.imesa == sm.imesa }
            val mesa = if (p != null) {
                // The first order matching the table wins. A missing or unparseable load time
                // falls back to now.
                Mesa(sm.imesa, p.rtotbruto ?: 0.0, p.snombre ?: "", p.iestado == 7,
                    Globales.fromISO8601UTC(p.fecha ?: "") ?: Globales.now(),
                    p.icomensales ?: 0, true)
            } else {
                Mesa(sm.imesa, 0.0, "", false, Globales.now())
            }
            mesa.salon = sm
            mesa
        }
}
