package com.rallenix.ordenar.mesas

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import kotlin.math.floor

object PanelMesasParser {

    /**
     * Interpreta la respuesta del panel según el código HTTP.
     * 404 y 405 se tratan como "esta POS no sabe de panel", no como error.
     */
    fun interpretar(codigo: Int, cuerpo: String): RespuestaPanel = when (codigo) {
        // Only an object whose formato is a whole 1 counts as a contract. Arrays, other formats or
        // no formato mean PosViejo.
        200 -> {
            val root = try { JsonParser().parse(cuerpo) } catch (_: Exception) { null }
            when {
                // Unparseable, null or scalar bodies are a Fallo, not PosViejo, so conRespaldo
                // keeps the previous panel.
                root == null || root.isJsonNull || root.isJsonPrimitive -> RespuestaPanel.Fallo
                root.isJsonObject && esFormato1(root.asJsonObject) -> {
                    val panel = desdeObjeto(root.asJsonObject)
                    if (panel != null) RespuestaPanel.Contrato(panel)
                    else RespuestaPanel.PosViejo   // sin lista de mesas
                }
                else -> RespuestaPanel.PosViejo   // cualquier otra forma o formato
            }
        }
        404, 405 -> RespuestaPanel.PosViejo
        else -> RespuestaPanel.Fallo
    }

    /**
     * Resuelve el refresco periódico contra el estado anterior y devuelve el
     * panel vigente. Un Contrato reemplaza; PosViejo descarta; Fallo conserva
     * el panel del Contrato anterior, si lo hubo.
     */
    fun conRespaldo(nueva: RespuestaPanel, anterior: RespuestaPanel?): PanelMesas? =
        when (nueva) {
            is RespuestaPanel.Contrato -> nueva.panel
            // PosViejo drops even a previous contract panel.
            RespuestaPanel.PosViejo -> null
            // A Fallo with no previous Contrato yields null.
            RespuestaPanel.Fallo -> (anterior as? RespuestaPanel.Contrato)?.panel
        }

    /** Parsea el cuerpo (null si no es panel). */
    fun parsear(cuerpo: String): PanelMesas? {
        val root = try { JsonParser().parse(cuerpo) } catch (_: Exception) { return null }
        if (root == null || !root.isJsonObject) return null
        // Unlike interpretar, this does not check formato.
        return try { desdeObjeto(root.asJsonObject) } catch (_: Exception) { null }
    }

    /**
     * 1.0 also passes, while the string "1" does not.
     */
    private fun esFormato1(o: JsonObject): Boolean = entero(o.get("formato")) == 1

    private fun desdeObjeto(o: JsonObject): PanelMesas? {
        // Without a mesas array there is no panel, even if the other fields are valid.
        val lista = o.get("mesas")?.takeIf { it.isJsonArray }?.asJsonArray ?: return null

        // Los sectores son opcionales: si el campo falta queda una lista vacía.
        val sectores = o.get("sectores")
            ?.takeIf { it.isJsonArray }
            ?.asJsonArray
            ?.mapNotNull { el ->
                val cs = el.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
                // Sectors without an id are dropped. The sort is stable, so equal orden values
                // keep server order.
                val id = texto(cs.get("id")) ?: return@mapNotNull null
                SectorPlano(
                    id = id,
                    nombre = texto(cs.get("nombre")) ?: "",
                    orden = entero(cs.get("orden")) ?: 0
                )
            }
            ?.sortedBy { it.orden }
            ?: emptyList()

        val mesas = lista.mapNotNull { el ->
            val m = el.takeIf { it.isJsonObject }?.asJsonObject ?: return@mapNotNull null
            // Entries without a whole imesa are dropped, and duplicate numbers are kept.
            val imesa = entero(m.get("imesa")) ?: return@mapNotNull null
            MesaPanel(
                imesa = imesa,
                idvendedor = texto(m.get("idvendedor")) ?: "",
                vendedor = texto(m.get("vendedor")) ?: "",
                // Si faltan, enrango es true y ajena false.
                enrango = booleano(m.get("enrango")) ?: true,
                ajena = booleano(m.get("ajena")) ?: false,
                idsector = texto(m.get("idsector")),
                x = entero(m.get("x")),
                y = entero(m.get("y")),
                forma = texto(m.get("forma")),
                tamano = texto(m.get("tamano"))
            )
        }.sortedBy { it.imesa }

        return PanelMesas(
            version = texto(o.get("version")) ?: "",
            hayplano = booleano(o.get("hayplano")) ?: false,
            sectores = sectores,
            mesas = mesas
        )
    }

    private fun entero(e: JsonElement?): Int? {
        val p = e?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        if (!p.isNumber) return null
        val d = p.asDouble
        // 3.0 gives 3, while 3.5 and NaN give null. A numeric string is rejected by isNumber.
        return if (d == floor(d) && !d.isInfinite()) d.toInt() else null
    }

    /**
     * Numbers and booleans come back as text, so an id of 7 reads "7".
     */
    private fun texto(e: JsonElement?): String? =
        e?.takeIf { it.isJsonPrimitive }?.asString

    private fun booleano(e: JsonElement?): Boolean? {
        val p = e?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive ?: return null
        // The string "true" is rejected; only JSON booleans count.
        return if (p.isBoolean) p.asBoolean else null
    }
}
