/*
 * A callback that ignores its nullable integer argument and only triggers the family-panel
 * recalculation.
 */
package com.rallenix.ordenar.pedidos

internal class RecalcularFamiliasListener(
    private val recalcularFamiliasPanel: () -> Unit
) : (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        recalcularFamiliasPanel()
    }
}
