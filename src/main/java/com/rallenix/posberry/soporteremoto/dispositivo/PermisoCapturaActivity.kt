package com.rallenix.posberry.soporteremoto.dispositivo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import com.rallenix.posberry.soporteremoto.SoporteRemoto
import com.rallenix.posberry.soporteremoto.SoporteRemotoService

/**
 * Pide al usuario el permiso de captura de pantalla (el diálogo del sistema) y, si lo concede, se lo
 * lleva a [SoporteRemotoService]. Transparente: solo se ve el diálogo.
 */
class PermisoCapturaActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Al recrearse, el pedido ya está en curso.
        if (savedInstanceState != null) return
        val mpm = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        startActivityForResult(mpm.createScreenCaptureIntent(), PEDIDO)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PEDIDO) {
            if (resultCode == RESULT_OK && data != null) SoporteRemotoService.concederCaptura(this, data)
            else SoporteRemoto.registrar("permiso de captura denegado")
            finish()
        }
    }

    private companion object {
        const val PEDIDO = 4101
    }
}
