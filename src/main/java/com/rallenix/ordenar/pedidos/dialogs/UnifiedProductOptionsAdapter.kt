package com.rallenix.ordenar.pedidos.dialogs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.rallenix.ordenar.data.Productos

/**
 * Las seis pestañas del editor de un producto, siempre en las mismas posiciones: 0 Cantidad,
 * 1 Precio, 2 Descuento, 3 Comentario, 4 Opcionales, 5 Adicionales. La hoja oculta las que no
 * tienen datos.
 */
class UnifiedProductOptionsAdapter(
    private val sheet: ProductOptionsBottomSheet,
    private val producto: Productos
) : FragmentStateAdapter(sheet) {

    override fun getItemCount(): Int = 6

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> CantidadTabFragment.newInstance(producto)
        1 -> PriceFragment.newInstance(producto, sheet.finalPrice)
        2 -> DescuentoTabFragment.newInstance(producto, sheet.getDiscountPercentage())
        3 -> CommentFragment.newInstance(producto, sheet.comment)
        4 -> OpcionalesTabFragment.newInstance(producto)
        else -> AdicionalesTabFragment.newInstance(producto)
    }
}
