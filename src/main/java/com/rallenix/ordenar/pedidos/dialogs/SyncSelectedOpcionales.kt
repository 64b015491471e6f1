/*
 * Rebuilds the sheet's selectedOpcionales from scratch with the idproducto of every opcional
 * selected in each of its gruposOpcionales.
 */
package com.rallenix.ordenar.pedidos.dialogs

internal class SyncSelectedOpcionales(private val sheet: ProductOptionsBottomSheet) : () -> Unit {
    override fun invoke() {
        sheet.selectedOpcionales.clear()
        for (grupo in sheet.gruposOpcionales) {
            for (opcional in grupo.opcionalesSeleccionados) {
                sheet.selectedOpcionales.add(opcional.idproducto)
            }
        }
    }
}
