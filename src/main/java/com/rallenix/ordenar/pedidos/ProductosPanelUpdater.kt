/*
 * A callback that stores a received product list in the shared Ref holder before triggering the
 * family-panel recalculation, so any read of the holder during recalculation gets the new list.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.data.Productos

import kotlin.jvm.internal.Ref

internal class ProductosPanelUpdater(
    private val productosPanel: Ref.ObjectRef<List<Productos>>,
    private val recalcularFamiliasPanel: () -> Unit
) : (List<Productos>) -> Unit {
    override fun invoke(productos: List<Productos>) {
        productosPanel.element = productos
        recalcularFamiliasPanel()
    }
}
