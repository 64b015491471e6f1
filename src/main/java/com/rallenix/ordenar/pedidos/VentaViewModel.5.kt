package com.rallenix.ordenar.pedidos

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Promociones
import com.rallenix.ordenar.data.Sucursales
import com.rallenix.ordenar.utils.SucursalHelper

class VentaViewModel(application: Application) : AndroidViewModel(application) {
    private val localPOS = LocalPOS(application)
    private val renglones = mutableListOf<RengVentas>()

    // --- Caché en memoria del motor de promociones ---
    private var sucursales: Sucursales? = null
    private var promociones: List<Promociones>? = null
    private var productos: List<Productos>? = null
    // Índice id→Productos del catálogo de la pasada de promociones, material de
    // las escalas mayoristas. Se reconstruye solo si el catálogo cargado cambió.
    private var indiceEscalas: Pair<List<Productos>, Map<String, Productos>>? = null

    /**
     * Un escalón de escala mayorista cuenta si no está borrado, tiene vigencia
     * legible que cubre el día y aplica a la sucursal actual.
     */
    private fun escalonVigente(p: Promociones, dia: String): Boolean {
        if (p.deletedon != null || !EscalasMayoristas.esEscalon(p) || !EscalasMayoristas.tieneVigencia(p)) {
            return false
        }
        // An unreadable validity range only excludes this step, so the other promotions still run.
        val vigente = try {
            filtroBasePromociones(p.fvigenciadesde!!, p.fvigenciahasta!!, p.bactivo ?: "F", obtenerDia(p, dia))
        } catch (e: Exception) {
            Log.e(
                "PROMOCIONES",
                "Escala ${p.id}: vigencia ilegible (${p.fvigenciadesde} - ${p.fvigenciahasta}): ${e.message}"
            )
            false
        }
        // The connection's branch is preferred over the cached one; with neither, -1 is checked
        // against the branch rules.
        val idSucursal = (localPOS.conexion.sucursales ?: sucursales)?.idsucursal ?: -1
        return vigente && SucursalHelper.sucursalEsAplicable(idSucursal, p.sidsucursales, p.idsucursal)
    }

    private fun productosPorId(): Map<String, Productos> {
        val productos = localPOS.conexion.productos ?: this.productos ?: return emptyMap()
        // Se reutiliza el índice mientras el catálogo sea la misma instancia
        indiceEscalas?.let { if (it.first === productos) return it.second }
        val porId = productos.associateBy { it.id }
        indiceEscalas = Pair(productos, porId)
        return porId
    }

    /**
     * Pasada del motor de promociones + las escalas mayoristas (tipo 11).
     *
     * Los renglones que se quedan con una escala no participan en las demás
     * promociones; el tope R5 evita que el descuento combinado baje por una escala.
     * Cualquier excepción deja los renglones con las promociones calculadas SIN el
     * tipo 11.
     */
    private fun pasadasConEscalas(renglones: List<RengVentas>, todas: List<Promociones>, dia: String) {
        // Type 11 never enters the regular passes; steps are applied only through aplicarEscala.
        val resto = todas.filter { it.itipo != 11 }
        var enPasada = false
        try {
            val indice: Map<String, List<Promociones>> = if (EscalasFamilias.catalogoCompleto) {
                EscalasMayoristas.indexar(todas.filter { escalonVigente(it, dia) })
            } else {
                EscalasFamilias.avisarGuardiaApagada()
                emptyMap()
            }
            // Winner and candidate keys are indexes into this snapshot, so they stay valid while
            // passes run over filtered sublists.
            val foto = renglones.toList()
            val porId = if (indice.isEmpty()) emptyMap() else productosPorId()
            val listaBase = listaBaseEscalas()
            val listaDePrecios = getListaDePrecios()
            val candidatas = if (indice.isEmpty()) {
                emptyList()
            } else {
                foto.mapIndexedNotNull { i, renglon ->
                    aRenglonEscala(
                        renglon, i, porId[renglon.id], EscalasFamilias.de(renglon.idfamilia),
                        listaBase, listaDePrecios
                    )
                }
            }
            // No valid steps or no candidate rows: a single ordinary pass over all rows without
            // type 11.
            if (indice.isEmpty() || candidatas.isEmpty()) {
                enPasada = true
                pasadaPromociones(renglones, resto, dia, true)
                enPasada = false
                return
            }
            // Promociones generales (tipos 0 y 2)
            val generales = resto.filter { it.itipo == 0 || it.itipo == 2 }.map { it.id }.toSet()
            // Descuento por renglón de la primera pasada sin exclusiones
            var base: Map<Int, Double>? = null
            val ganadoras = EscalasMayoristas.resolver(candidatas, indice) { excluidos: Set<Int> ->
                limpiarPromociones()
                enPasada = true
                pasadaPromociones(foto.filterIndexed { i, _ -> i !in excluidos }, resto, dia, true)
                enPasada = false
                val otras = foto.withIndex().associate { (i, renglon) ->
                    i to EscalasMayoristas.Otra(descuentoPromocionFinal(renglon), renglon.idpromocion in generales)
                }
                // Only the first call's per-row discounts are kept; R5 compares later totals
                // against them.
                if (base == null) {
                    base = otras.mapValues { it.value.descuento }
                }
                otras
            }
            for (ganadora in ganadoras) {
                aplicarEscala(foto[ganadora.candidata.clave], ganadora)
            }
            val descuentosBase = base ?: emptyMap()
            // With no winners there is nothing to trim, so R5 is skipped.
            val finales = if (ganadoras.isEmpty()) {
                ganadoras
            } else {
                EscalasMayoristas.asegurarR5(
                    ganadoras,
                    descuentosBase,
                    descuentosBase.values.sum(),
                    foto.sumOf { descuentoPromocionFinal(it) }
                ) { quedan: List<EscalasMayoristas.Ganadora> ->
                    val claves = quedan.map { it.candidata.clave }.toSet()
                    limpiarPromociones()
                    enPasada = true
                    pasadaPromociones(foto.filterIndexed { i, _ -> i !in claves }, resto, dia, true)
                    enPasada = false
                    for (ganadora in quedan) {
                        aplicarEscala(foto[ganadora.candidata.clave], ganadora)
                    }
                    // The total discount of this combination is returned so R5 can compare it
                    // against the base.
                    foto.sumOf { descuentoPromocionFinal(it) }
                }
            }
            if (finales.size != ganadoras.size) {
                Log.d(
                    "PROMOCIONES",
                    "Escalas R5: quedan ${finales.size} de ${ganadoras.size} renglones con escala"
                )
            }
        } catch (e: Exception) {
            // enPasada is set only around engine passes, so it tells an engine failure apart from
            // a failure while computing steps.
            if (enPasada) {
                Log.e(
                    "PROMOCIONES",
                    "Escalas mayoristas: falló una pasada del motor de promociones (${e.message}); se repite sin el tipo 11",
                    e
                )
            } else {
                Log.e(
                    "PROMOCIONES",
                    "Escalas mayoristas: falló el cálculo de escalas (${e.message}); se calcula sin el tipo 11",
                    e
                )
            }
            // Partial discounts from a failed try are cleared first. An exception in this fallback
            // pass is not caught and propagates.
            limpiarPromociones()
            pasadaPromociones(renglones, resto, dia, true)
        }
    }
}
