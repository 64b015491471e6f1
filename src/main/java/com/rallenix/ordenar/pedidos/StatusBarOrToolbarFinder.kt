package com.rallenix.ordenar.pedidos

import android.view.View

import androidx.core.view.isVisible

import com.rallenix.ordenar.R

/**
 * Helper para localizar la barra de estado o toolbar visible
 */
class StatusBarOrToolbarFinder(
    private val activity: PedidosActivityV3
) : () -> View? {
    /**
     * The mesas bar is used only while visible; otherwise the toolbar, which may be null.
     */
    override fun invoke(): View? {
        return activity.findViewById<View?>(R.id.mesasStatusBar)?.takeIf { it.isVisible }
            ?: activity.findViewById(R.id.toolbar)
    }
}
