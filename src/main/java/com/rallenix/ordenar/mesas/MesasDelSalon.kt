package com.rallenix.ordenar.mesas

import com.google.gson.JsonParser

/**
 * Builds the table grid from the panel contract or from the plain number range, and the warnings
 * shown before opening or moving a table.
 */
object MesasDelSalon {

    fun armar(
        panel: PanelMesas?,
        asignadas: List<Int>?,
        desde: Int,
        hasta: Int,
        ocupadas: Set<Int>
    ): Salon {

        val mesas = mutableListOf<MesaSalon>()

        if (panel != null) {
            // Hay contrato: la fuente de la verdad son las mesas del panel.
            // Las que no traen sector y coordenadas completas quedan sin plano.
            for (m in panel.mesas) {
                // A table is placed on the plan only when sector, x and y are all present. If one
                // is missing, it stays in the list without a plan.
                val conCoordenadas = m.idsector != null && m.x != null && m.y != null
                val plano = if (conCoordenadas) m else null
                // Table 0 is never foreign and always counts as in range, whatever the panel
                // sends.
                mesas.add(
                    MesaSalon(
                        imesa = m.imesa,
                        vendedor = m.vendedor,
                        ajena = m.ajena && m.imesa != 0,
                        enrango = m.enrango || m.imesa == 0,
                        enPlano = plano
                    )
                )
            }
        } else {
            // Sin contrato: los números del rango que están asignados (todos si
            // no hay asignación), sin plano.
            var n = desde
            // If desde > hasta the loop never runs, so only table 0 can be added below.
            while (n <= hasta) {
                // A null list means every number in the range is listed. An empty list lists only
                // 0, if 0 is in the range.
                if (n == 0 || asignadas == null || n in asignadas) {
                    mesas.add(MesaSalon(imesa = n))
                }
                if (n == hasta) break   // evita desborde si hasta = Int.MAX_VALUE
                n++
            }
        }

        // Si la mesa 0 está ocupada y no está en la lista, se agrega.
        if (0 in ocupadas && mesas.none { it.imesa == 0 }) {
            mesas.add(MesaSalon(imesa = 0))
        }

        // Sorting here keeps grid order by number, regardless of panel or range order.
        return Salon(
            mesas = mesas.sortedBy { it.imesa },
            // "Con contrato" = hubo panel.
            conContrato = panel != null,
            hayPlano = panel?.hayplano ?: false,
            sectores = panel?.sectores ?: emptyList()
        )
    }

    /**
     * Aviso a mostrar al mesero cuando va a abrir la mesa [imesa], o null si
     * puede seguir de largo. La mesa 0 y un salón sin mesas no tienen
     * restricción.
     *
     * - Mesa que el contrato no trae o que está fuera de rango: mensaje fijo.
     * - Mesa que no está en la grilla sin contrato: "no está entre tus mesas".
     * - Mesa visible pero ajena (con o sin contrato): "La mesa N es de X.",
     *   y si no hay nombre utilizable, "...es de otro mesero.".
     */
    fun aviso(salon: Salon, imesa: Int): String? {
        if (imesa == 0) return null
        // Salón sin mesas: no hay con qué cotejar.
        if (salon.mesas.isEmpty()) return null

        // If the panel repeats a number, the first match decides.
        val mesa = salon.mesas.firstOrNull { it.imesa == imesa }

        // Contract is checked first, so a missing table with contract never gets the "not among
        // your tables" text.
        if (mesa == null && salon.conContrato) {
            return noLaAtiende(imesa)   // no presentada por el contrato
        }
        if (mesa == null) {
            // sin contrato: el número no está en la grilla
            return "La mesa $imesa no está entre tus mesas."
        }
        // Range is checked before ajena, so an out-of-range foreign table shows the fixed text,
        // not the owner's name.
        if (!mesa.enrango) return noLaAtiende(imesa)
        if (mesa.ajena)
            return "La mesa $imesa es de ${mesa.vendedor.ifBlank { "otro mesero" }}."
        return null   // asignada o libre: sin aviso
    }

    /**
     * Aviso a mostrar al mover una mesa abierta a un número nuevo. Solo se
     * avisa cuando hay contrato, con las mismas reglas que [aviso]; sin
     * contrato devuelve null.
     */
    fun avisoMesaMovida(salon: Salon?, destino: Int): String? =
        if (salon != null && salon.conContrato) aviso(salon, destino) else null

    private fun noLaAtiende(imesa: Int): String =
        "La mesa $imesa no la atiende este punto de venta."

    /** Rótulo secundario de una tarjeta de la grilla; vacío si no hay. */
    fun rotulo(m: MesaSalon): String = when {
        // Same precedence as aviso: out of range wins over ajena.
        !m.enrango -> "Otro punto de venta"
        m.ajena -> m.vendedor
        else -> ""
    }

    /**
     * Parsea el cuerpo tal como vino: un array JSON cuyos ELEMENTOS son strings
     * con números, p. ej. ["19","21","30"].
     *
     * Devuelve null si el cuerpo no es un array. Los elementos que no son
     * enteros válidos se descartan en silencio. Si tras el filtrado no queda
     * nada, queda una lista vacía.
     */
    fun parsearAsignadas(cuerpo: String): List<Int>? {
        // Any parse failure is treated like a non-array body.
        val root = try { JsonParser().parse(cuerpo) } catch (_: Exception) { return null }
        if (root == null || !root.isJsonArray) return null
        return root.asJsonArray.mapNotNull { el ->
            if (!el.isJsonPrimitive) return@mapNotNull null
            // asString also reads JSON numbers, so 19, "19" and " 19 " all give 19.
            val texto = el.asString.trim()
            // Solo enteros: "19.5" se descarta.
            texto.toDoubleOrNull()
                ?.takeIf { it == kotlin.math.floor(it) }
                ?.toInt()
        }
    }

    /**
     * Reconoce el rechazo 403 MESA_AJENA del backend y extrae su texto legible
     * para el modal.
     *
     * Se exige que el cuerpo nombre el código MESA_AJENA en "error"; el texto
     * se busca en "mensaje" o "message" antes de caer al texto de respaldo.
     * Cualquier estado o cuerpo que no sea el de mesa ajena devuelve null.
     */
    fun mesaAjenaDelRechazo(codigo: Int, cuerpo: String): String? {
        if (codigo != 403) return null
        return try {
            val obj = JsonParser().parse(cuerpo).takeIf { it.isJsonObject }?.asJsonObject
                ?: return null
            // The code must be exactly "MESA_AJENA" as a string, and case matters.
            if (obj.get("error")?.takeIf { it.isJsonPrimitive }?.asString != "MESA_AJENA")
                return null
            // A blank "mensaje" falls through to "message", then to the fixed text.
            listOf("mensaje", "message")
                .firstNotNullOfOrNull { campo ->
                    obj.get(campo)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotBlank() }
                }
                ?: "Esa mesa es de otro mesero."
        }
        catch (_: Exception) { null }
    }

    /**
     * El texto del modal cuando hay un pedido sin enviar de la mesa en el
     * dispositivo.
     */
    fun avisoConPendiente(aviso: String): String = aviso +
        "\n\nEn este dispositivo quedó un pedido sin enviar de esta mesa. " +
        "Avisale a la caja o descartalo."
}
