/*
 * Prints an error-message ticket with the same preparation as the closing: the width comes from
 * the matching Clover printer, a fresh white vertical layout is placed in ventaViewModel, and an
 * Impresoras job carries the settings. After imprimirMensajeDeError fills the job, a configured
 * printer whose connection is not "interna" also receives it through
 * DirectPrintService.printCierreDeMesa. A missing or internal configuration stops after the first
 * print.
 */
package com.rallenix.ordenar.pedidos

import android.graphics.Color
import android.widget.LinearLayout
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.impresoras.DirectPrintService
import com.rallenix.ordenar.impresoras.Impresoras

internal suspend fun PedidosActivity.prepararYImprimirError(
    sAnchoImpresion: String,
    sImpresora: String,
    sConexionImpresora: String,
    lineFeed: String,
    imageQR: Boolean,
    imp: ImpresoraConfig?
) {
    // "80mm" yields 42 characters per line, and every other width yields 32.
    val numeroCaracteres = if (sAnchoImpresion == "80mm") 42 else 32

    if (imp != null) {
        // When no UUID matches, the previous viewWidth stays in place.
        val cloverPrinter = localPOS.cloverPrinters
            .find { it.uuid == imp.sClover }

        cloverPrinter?.let {
            ventaViewModel.viewWidth = localPOS.cloverConnector!!
                .getPrinterTypeDetails(it).getNumDotsWidth()
        }
    }

    // This must follow the width update so the new layout uses the Clover dot width.
    ventaViewModel.testView = ventaViewModel.generateLayout(
        ventaViewModel.viewWidth,
        this@prepararYImprimirError
    )

    ventaViewModel.testView!!.apply {
        orientation = LinearLayout.VERTICAL
        dividerPadding = 0
        setBackgroundColor(Color.WHITE)
    }

    val imprimir = Impresoras().also {
        it.context = this@prepararYImprimirError
        it.sImpresora = sImpresora
        it.sConexionImpresora = sConexionImpresora
        it.lineFeed = lineFeed
        it.imageQR = imageQR
        it.sAnchoImpresion = sAnchoImpresion
        it.numeroCaracteres = numeroCaracteres
        it.abrirCajonDeDinero = imp?.bAbrirCajonDeDinero ?: false
        it.espaciosEnBlancoAlFinal = imp?.bEspaciosEnBlancoAlFinal ?: false
        it.body = ventaViewModel.testView!!
        it.testView = ventaViewModel.testView
        it.viewWidth = ventaViewModel.viewWidth
    }

    // The direct print below relies on this call having already filled the job.
    imprimir.imprimirMensajeDeError()
    // A network, USB or Bluetooth printer gets the recorded ticket, as the pre-bill does.
    if (imp != null && imp.sConexion != "interna") DirectPrintService(this).printCierreDeMesa(imp, imprimir)
}
