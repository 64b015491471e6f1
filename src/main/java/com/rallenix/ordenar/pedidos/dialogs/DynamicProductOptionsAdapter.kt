/*
 * Supplies the pages of a ViewPager2 hosted by a ProductOptionsBottomSheet, with one page per
 * entry in tabs. setupTabs fills tabs in a fixed order: quantity, price, discount and comment.
 * Options and extras are added only when the sheet's opcionales or adicionales lists are
 * non-empty. The pager's pages come from newFragment, which reads the sheet's current price,
 * discount and comment at the moment it is asked, not from TabInfo.fragment.
 */
package com.rallenix.ordenar.pedidos.dialogs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.rallenix.ordenar.R
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido

/**
 * Tabs are built once at construction. The pager gets a new page fragment each time it asks for one.
 */
class DynamicProductOptionsAdapter(
    private val fragment: ProductOptionsBottomSheet,
    private val producto: Productos
) : FragmentStateAdapter(fragment) {

    // Lista de pestañas visibles dinámicamente
    private val tabs = mutableListOf<TabInfo>()
    
    /**
     * Runs during construction, so the sheet's finalPrice, discount, comment, opcionales and
     * adicionales are read before the adapter is attached.
     */
    init {
        setupTabs()
    }
    
    private fun setupTabs() {
        // Clearing first lets refreshTabs call this again without duplicating tabs.
        tabs.clear()
        
        // 1. Agregar pestañas siempre visibles
        tabs.add(TabInfo(
            type = TabType.CANTIDAD,
            title = "Cantidad",
            icon = R.drawable.ic_baseline_shopping_cart_24,
            fragment = CantidadTabFragment.newInstance(producto)
        ))
        
        tabs.add(TabInfo(
            type = TabType.PRECIO,
            title = "Precio",
            icon = R.drawable.ic_money_white_24dp,
            fragment = PriceFragment.newInstance(producto, fragment.finalPrice)
        ))
        
        tabs.add(TabInfo(
            type = TabType.DESCUENTO,
            title = "Descuento",
            icon = R.drawable.ic_sale_24,
            fragment = DescuentoTabFragment.newInstance(producto, fragment.getDiscountPercentage())
        ))
        
        tabs.add(TabInfo(
            type = TabType.COMENTARIO,
            title = "Comentario",
            icon = R.drawable.ic_baseline_insert_comment_24,
            fragment = CommentFragment.newInstance(producto, fragment.comment)
        ))
        
        // 2. Agregar pestañas condicionales si hay datos disponibles
        val opcionales = fragment.opcionales
        // An empty list leaves out the whole tab, so later positions shift down.
        if (opcionales.isNotEmpty()) {
            tabs.add(TabInfo(
                type = TabType.OPCIONALES,
                title = "Opcionales",
                icon = R.drawable.ic_baseline_check_box_24,
                fragment = OpcionalesTabFragment.newInstance(producto)
            ))
        }
        
        val adicionales = fragment.adicionales
        if (adicionales.isNotEmpty()) {
            tabs.add(TabInfo(
                type = TabType.ADICIONALES,
                title = "Adicionales",
                icon = R.drawable.ic_add_white_24dp,
                fragment = AdicionalesTabFragment.newInstance(producto)
            ))
        }
    }
    
    fun refreshTabs(opcionales: List<Productosextendido>, adicionales: List<Productosextendido>) {
        // These snapshots are taken before the rebuild so the old and new tab sets can be
        // compared. The rebuild reads the sheet's own lists.
        val previousSize = tabs.size
        val previousTypes = tabs.map { it.type }
        setupTabs()
        // The adapter is notified when the number of tabs or their types change.
        if (previousSize != tabs.size || previousTypes != tabs.map { it.type }) {
            // For example, if adicionales becomes empty, the size goes from 6 to 5 and the pager
            // is notified. An identical type sequence triggers no notification.
            notifyDataSetChanged()
        }
    }
    
    override fun getItemCount(): Int = tabs.size

    /**
     * Ids are TabType ordinals, not positions. With all six tabs, positions 0 to 5 map to ids 0,
     * 1, 2, 5, 3 and 4, because COMENTARIO is declared last.
     */
    override fun getItemId(position: Int): Long = tabs[position].type.ordinal.toLong()

    /**
     * This must use the same ordinal mapping as getItemId, so the state adapter can tell which
     * saved pages still exist.
     */
    override fun containsItem(itemId: Long): Boolean = tabs.any { it.type.ordinal.toLong() == itemId }
    
    override fun createFragment(position: Int): Fragment {
        // This creates a new instance for the tab type at this position.
        return newFragment(tabs[position].type)
    }

    /**
     * Each call builds a new instance with the sheet's values at that moment.
     */
    private fun newFragment(type: TabType): Fragment = when (type) {
        TabType.CANTIDAD -> CantidadTabFragment.newInstance(producto)
        TabType.PRECIO -> PriceFragment.newInstance(producto, fragment.finalPrice)
        TabType.DESCUENTO -> DescuentoTabFragment.newInstance(producto, fragment.getDiscountPercentage())
        TabType.COMENTARIO -> CommentFragment.newInstance(producto, fragment.comment)
        TabType.OPCIONALES -> OpcionalesTabFragment.newInstance(producto)
        TabType.ADICIONALES -> AdicionalesTabFragment.newInstance(producto)
    }
    
    fun getTabInfo(position: Int): TabInfo? {
        return tabs.getOrNull(position)
    }
    
    /**
     * Returns -1 when that tab is absent, for example OPCIONALES with an empty list.
     */
    fun getTabPosition(type: TabType): Int {
        return tabs.indexOfFirst { it.type == type }
    }

    /**
     * Resolve tab position by name.
     * Accepts values like: "cantidad", "precio", "descuento", "comentario", "opcionales", "adicionales".
     */
    fun getTabPositionByName(name: String): Int {
        // Matching ignores case, so "Precio" resolves like "precio". Unknown names give -1, the
        // same as an absent tab.
        return when (name.lowercase()) {
            "cantidad" -> getTabPosition(TabType.CANTIDAD)
            "precio" -> getTabPosition(TabType.PRECIO)
            "descuento" -> getTabPosition(TabType.DESCUENTO)
            "comentario" -> getTabPosition(TabType.COMENTARIO)
            "opcionales" -> getTabPosition(TabType.OPCIONALES)
            "adicionales" -> getTabPosition(TabType.ADICIONALES)
            else -> -1
        }
    }
    
    /**
     * Callers get a copy, so they cannot alter the adapter's list.
     */
    fun getAllTabs(): List<TabInfo> = tabs.toList()
    
    /**
     * The fragment field holds the instance built in setupTabs. Pager pages are separate instances
     * from newFragment.
     */
    data class TabInfo(
        val type: TabType,
        val title: String,
        val icon: Int,
        val fragment: Fragment
    )
    
    /**
     * Declaration order sets the item ids, so reordering these constants changes the id of every
     * tab.
     */
    enum class TabType {
        CANTIDAD,
        PRECIO,
        DESCUENTO,
        OPCIONALES,
        ADICIONALES,
        COMENTARIO
    }
}
