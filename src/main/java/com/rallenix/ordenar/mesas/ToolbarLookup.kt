package com.rallenix.ordenar.mesas

import android.view.View
import com.rallenix.ordenar.R

/**
 * Custom toolbar lookup function for MesasActivity
 */
class ToolbarLookup(private val activity: MesasActivity) : () -> View? {
    override fun invoke(): View? {
        // Looked up on every call; null if the current layout lacks R.id.toolbar.
        return activity.findViewById(R.id.toolbar)
    }
}
