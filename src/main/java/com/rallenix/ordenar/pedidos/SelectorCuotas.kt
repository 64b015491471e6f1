package com.rallenix.ordenar.pedidos

import android.app.Activity
import com.rallenix.ordenar.base.showImmersive
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Selector de tarjeta y cuotas. Si hay una sola tarjeta o una sola cuota,
 * se elige sin mostrar el diálogo correspondiente.
 *
 * Los diálogos se muestran con `showImmersive`.
 */
class SelectorCuotas(
    private val activity: Activity,
    private val opciones: OpcionesCobro
) {
    /** Muestra el o los diálogos; [onElegido] recibe la opción elegida y [onCancelar] se llama si se cancela. */
    fun mostrar(onElegido: (OpcionTarjeta, OpcionCuota) -> Unit, onCancelar: () -> Unit) {
        // singleOrNull also returns null for an empty list, which shows a dialog offering only
        // Cancel.
        val unaTarjeta = opciones.tarjetas.singleOrNull()
        if (unaTarjeta != null) {
            elegirCuota(unaTarjeta, onElegido, onCancelar)
            return
        }
        lista(
            titulo = "Seleccione tarjeta",
            items = opciones.tarjetas.map { CotizacionCobro.nombreTarjeta(it) },
            onCancelar = onCancelar
        ) { i -> elegirCuota(opciones.tarjetas[i], onElegido, onCancelar) }
    }

    private fun elegirCuota(
        tarjeta: OpcionTarjeta,
        onElegido: (OpcionTarjeta, OpcionCuota) -> Unit,
        onCancelar: () -> Unit
    ) {
        // A single installment calls onElegido at once with no dialog. None or several show the
        // list.
        val unaCuota = tarjeta.cuotas.singleOrNull()
        if (unaCuota != null) {
            onElegido(tarjeta, unaCuota)
            return
        }
        lista(
            titulo = "Cuotas - ${CotizacionCobro.nombreTarjeta(tarjeta)}",
            items = tarjeta.cuotas.map { CotizacionCobro.textoCuotas(it.cuotas) },
            onCancelar = onCancelar
        ) { i -> onElegido(tarjeta, tarjeta.cuotas[i]) }
    }

    /**
     * The index i from the dialog matches positions in the source list, since items is built with
     * map.
     */
    private fun lista(
        titulo: String,
        items: List<String>,
        onCancelar: () -> Unit,
        alElegir: (Int) -> Unit
    ) {
        // Only the first callback runs, whether an item or Cancel. setCancelable(false) blocks a
        // dismissal that would call neither.
        var resuelto = false
        MaterialAlertDialogBuilder(activity)
            .setTitle(titulo)
            .setItems(items.toTypedArray()) { _, i ->
                if (!resuelto) { resuelto = true; alElegir(i) }
            }
            .setNegativeButton("Cancelar") { _, _ -> if (!resuelto) { resuelto = true; onCancelar() } }
            .setCancelable(false)
            .showImmersive()
    }
}
