package com.rallenix.ordenar.base

import android.app.Dialog
import android.content.Context

/**
 * Diálogo base de la app: se muestra en modo inmersivo cuando la app está en pantalla completa
 * (prepareImmersiveShow + finishImmersiveShow, ver DialogExtensions).
 */
open class BaseDialog(context: Context) : Dialog(context) {

    override fun show() {
        val inmersivo = prepareImmersiveShow()
        super.show()
        if (inmersivo) finishImmersiveShow()
    }
}
