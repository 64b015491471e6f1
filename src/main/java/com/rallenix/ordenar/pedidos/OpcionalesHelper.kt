/*
 * Turns a product's flat list of optionals into display groups with capped selection limits, and
 * runs checks over the built groups. Optionals that share a sagruparpor value form one group, with
 * limits taken from the group's first optional or else from the parent product. Optionals with no
 * group name are pooled into a single group named by GRUPO_LEGACY, limited only by the parent
 * product. The result is sorted by orden, then by name. The check methods only read GrupoOpcional
 * members and never rebuild the groups.
 */
package com.rallenix.ordenar.pedidos

import android.util.Log
import com.rallenix.ordenar.data.Productos

object OpcionalesHelper {

    private const val TAG = "OpcionalesHelper"
    /**
     * Name of the catch-all group for optionals whose sagruparpor is null or blank; its fixed
     * orden of 999 is set where the group is built.
     */
    private const val GRUPO_LEGACY = "Opcionales"

    /**
     * Agrupa opcionales por nombre de grupo usando el sistema de prioridad
     */
    fun agruparOpcionalesConPrioridad(
        opcionales: List<ProductoOpcional>,
        productoPadre: Productos
    ): List<GrupoOpcional> {
        // An empty input yields an empty list, so neither branch below builds a group.
        if (opcionales.isEmpty()) {
            Log.d(TAG, "No hay opcionales para agrupar")
            return emptyList()
        }

        // Separar opcionales con y sin nombre de grupo
        val opcionalesConGrupo = opcionales.filter { !it.sagruparpor.isNullOrBlank() }
        // Blank or whitespace-only names count as no group, so those optionals join the legacy
        // group rather than a group named by spaces.
        val opcionalesSinGrupo = opcionales.filter { it.sagruparpor.isNullOrBlank() }

        Log.d(TAG, "Opcionales con grupo: ${opcionalesConGrupo.size}, sin grupo: ${opcionalesSinGrupo.size}")

        val grupos = mutableListOf<GrupoOpcional>()

        // Crear grupos para opcionales con nombre de grupo
        if (opcionalesConGrupo.isNotEmpty()) {
            // The !! cannot throw here because the filter kept only non-blank names; grouping is
            // by exact string, so "Salsas" and "salsas" form two groups.
            val gruposPorNombre = opcionalesConGrupo.groupBy { it.sagruparpor!! }

            Log.d(TAG, "Grupos encontrados: ${gruposPorNombre.keys.joinToString()}")

            gruposPorNombre.forEach { (nombreGrupo, opcionalesDelGrupo) ->
                val grupo = crearGrupoConPrioridad(nombreGrupo, opcionalesDelGrupo, productoPadre)
                grupos.add(grupo)
            }
        }

        // Crear grupo para opcionales sin nombre (comportamiento LEGACY)
        if (opcionalesSinGrupo.isNotEmpty()) {
            Log.d(TAG, "Creando grupo legacy 'Opcionales' con ${opcionalesSinGrupo.size} opcionales")

            val cantidadDisponible = opcionalesSinGrupo.size
            // A null minimum or maximum on the parent product falls back to 0.
            val minimoDeseado = productoPadre.icantminimaopcionales ?: 0
            val maximoDeseado = productoPadre.icantmaximaopcionales ?: 0

            val minimoReal = if (minimoDeseado > cantidadDisponible) cantidadDisponible else minimoDeseado
            // Both limits are capped at the number of ungrouped optionals, e.g. parent min 3, max
            // 5 with 2 optionals gives min 2, max 2; a maximum of 0 is never raised or replaced.
            val maximoReal = if (maximoDeseado > 0 && maximoDeseado > cantidadDisponible) cantidadDisponible else maximoDeseado

            // Warns only when a cap actually changed a value, repeating the same two conditions
            // used to compute the capped limits.
            if (minimoDeseado > cantidadDisponible || (maximoDeseado > 0 && maximoDeseado > cantidadDisponible)) {
                Log.w(TAG, "Grupo 'Opcionales': ajustando límites de min=$minimoDeseado,max=$maximoDeseado a min=$minimoReal,max=$maximoReal (disponibles=$cantidadDisponible)")
            }

            val grupoLegacy = GrupoOpcional(
                nombre = GRUPO_LEGACY,
                cantMinima = minimoReal,
                cantMaxima = maximoReal,
                opcionales = opcionalesSinGrupo.sortedBy { it.snombre },
                orden = 999
            )
            grupos.add(grupoLegacy)
        }

        // A named group whose optionals all lack iorden also gets orden 999, so it ties with the
        // legacy group and the two are ordered by name.
        return grupos.sortedWith(compareBy({ it.orden }, { it.nombre }))
    }

    /**
     * Crea un grupo con datos de prioridad del primer opcional
     */
    private fun crearGrupoConPrioridad(
        nombreGrupo: String,
        opcionalesDelGrupo: List<ProductoOpcional>,
        productoPadre: Productos
    ): GrupoOpcional {
        // Tomar configuración del primer opcional del grupo
        val primerOpcional = opcionalesDelGrupo.first()

        // The first optional's limit wins only when it is above 0; otherwise the parent's value is
        // used, then 0, e.g. first optional min null and parent min 1 gives 1.
        var minimo = primerOpcional.icantminimaopcionales?.takeIf { it > 0 }
            ?: productoPadre.icantminimaopcionales ?: 0

        var maximo = primerOpcional.icantmaximaopcionales?.takeIf { it > 0 }
            ?: productoPadre.icantmaximaopcionales ?: 0

        // Validar límites contra opcionales disponibles
        val cantidadDisponible = opcionalesDelGrupo.size
        // With 2 optionals in the group, a minimum of 4 becomes 2; a maximum of 0 passes through
        // unchanged.
        if (minimo > cantidadDisponible) minimo = cantidadDisponible
        if (maximo > 0 && maximo > cantidadDisponible) maximo = cantidadDisponible

        Log.d(TAG, "Grupo '$nombreGrupo': min=$minimo, max=$maximo, disponibles=$cantidadDisponible")

        // orden is the smallest iorden in the group, with a missing iorden counted as 999; the
        // trailing 0 would apply only to an empty list, which groupBy never produces.
        return GrupoOpcional(
            nombre = nombreGrupo,
            cantMinima = minimo,
            cantMaxima = maximo,
            opcionales = opcionalesDelGrupo.sortedBy { it.snombre },
            orden = opcionalesDelGrupo.minOfOrNull { it.iorden ?: 999 } ?: 0
        )
    }

    /**
     * Valida todos los grupos
     */
    fun validarTodosLosGrupos(grupos: List<GrupoOpcional>): Pair<Boolean, String> {
        // Validity is decided entirely by each group's esValido.
        val gruposInvalidos = grupos.filter { !it.esValido() }

        return if (gruposInvalidos.isEmpty()) {
            Pair(true, "")
        } else {
            // Groups whose getMensajeValidacion returns null are left out, so a false result can
            // carry an empty message.
            val mensaje = gruposInvalidos.mapNotNull { grupo ->
                grupo.getMensajeValidacion()?.let { "• ${grupo.nombre}: $it" }
            }.joinToString("\n")

            Pair(false, mensaje)
        }
    }

    /**
     * Obtiene todos los opcionales seleccionados
     */
    fun obtenerTodosLosOpcionalesSeleccionados(grupos: List<GrupoOpcional>): List<ProductoOpcional> {
        return grupos.flatMap { it.opcionalesSeleccionados }
    }

    /**
     * Verifica si el producto tiene opcionales seleccionados
     */
    fun tieneOpcionalesSeleccionados(grupos: List<GrupoOpcional>): Boolean {
        // An empty group list gives false.
        return grupos.any { it.contarCantidadTotal() > 0 }
    }
}
