/*
 * Prints a table-closing ticket for MPPoint by configuring an Impresoras instance from the width,
 * connection and printer settings. It then calls imprimirCierreDeMesa, waits a fixed time and
 * hides the printing animation on the main thread. Unlike the Clover path, it does no printer
 * lookup or layout building. On failure it hides the animation and shows a toast with the
 * exception message.
 */
package com.rallenix.ordenar.pedidos

import android.util.Log
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.impresoras.Impresoras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun imprimirCierreMesaMPPoint(
    sAnchoImpresion: String,
    ventaViewModel: VentaViewModel,
    activity: PedidosActivityV3,
    sImpresora: String,
    sConexionImpresora: String,
    lineFeed: String,
    imageQR:Boolean,
    imp : ImpresoraConfig
) {
    try {
        // "58mm" and any unrecognized width both map to 32; only "80mm" gets 42.
        val numeroCaracteres = when (sAnchoImpresion) {
            "58mm" -> 32
            "80mm" -> 42
            else -> 32
        }
        val impresoras = Impresoras().apply {
            context = activity
            this.sImpresora = sImpresora
            this.sConexionImpresora = sConexionImpresora
            this.lineFeed = lineFeed
            this.imageQR=imageQR
            this.sAnchoImpresion = sAnchoImpresion
            this.numeroCaracteres = numeroCaracteres
            this.abrirCajonDeDinero=imp.bAbrirCajonDeDinero
            this.espaciosEnBlancoAlFinal=imp.bEspaciosEnBlancoAlFinal
        }

        Log.d("PedidosV3", "Llamando a imprimirCierreDeMesa para MPPoint")
        impresoras.imprimirCierreDeMesa(ventaViewModel)

        // Esperar a que termine la impresión
        delay(3000)

        withContext(Dispatchers.Main) {
            Globales.showAnimacion(activity,"printing", false)
        }

    } catch (e: Exception) {
        Log.e("PedidosV3", "Error al imprimir cierre en MPPoint", e)
        // The error path also hides the animation before the toast, so the indicator never stays
        // on after a failure.
        withContext(Dispatchers.Main) {
            Globales.showAnimacion(activity,"printing", false)
            activity.showToastAboveBottomNav("Error al imprimir: ${e.message}")
        }
    }
}
