/*
 * Builds one ViewPager2 page per tab title, choosing the fragment by matching the title text, so
 * the order and spelling of tabTitles decide which pages appear.
 */
package com.rallenix.ordenar.pedidos.dialogs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.rallenix.ordenar.data.Productos

class ProductOptionsPagerAdapter(
    private val parentFragment: ProductOptionsBottomSheet,
    private val producto: Productos,
    private val tabTitles: List<String>
) : FragmentStateAdapter(parentFragment) {

    override fun getItemCount(): Int = tabTitles.size

    override fun createFragment(position: Int): Fragment {
        return when (tabTitles[position]) {
            "Opcionales" -> OpcionalesFragment.newInstance(producto)
            "Adicionales" -> AdicionalesFragment.newInstance(producto)
            "Cantidad" -> QuantityFragment.newInstance(producto, parentFragment.quantity)
            "Descuento" -> DiscountFragment.newInstance(producto)
            "Precio" -> PriceFragment.newInstance(producto)
            else -> throw IllegalArgumentException("Invalid tab: ${tabTitles[position]}")
        }
    }
}
