/*
 * Adapts the sheet's updateAdicional to a (String, Int) -> Unit callback.
 */
package com.rallenix.ordenar.pedidos.dialogs

internal class UpdateAdicionalHandler(private val sheet: ProductOptionsBottomSheet) : (String, Int) -> Unit {
    override fun invoke(adicionalId: String, i: Int) { sheet.updateAdicional(adicionalId, i) }
}
