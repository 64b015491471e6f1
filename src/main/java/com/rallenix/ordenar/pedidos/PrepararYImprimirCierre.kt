/*
 * Prints a table's closing through a view-based job. It sizes the drawing area from the matching
 * Clover printer, builds a fresh layout in ventaViewModel, and hands that layout and the print
 * settings to an Impresoras instance. ventaViewModel.viewWidth and testView are shared state: the
 * width must be set before generateLayout, and testView must be assigned before the Impresoras
 * fields read it. No result is shown to the user here.
 */
package com.rallenix.ordenar.pedidos

import android.graphics.Color
import android.widget.LinearLayout
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.impresoras.Impresoras

/**
 * Extensiones para PedidosActivity
 * Funciones de impresión de cierre y errores
 */

/**
 * Prepara e imprime el cierre de mesa
 */
internal suspend fun PedidosActivity.prepararYImprimirCierre(
    sAnchoImpresion: String,
    sImpresora: String,
    sConexionImpresora: String,
    lineFeed: String,
    imageQR: Boolean,
    imp: ImpresoraConfig?
) {
    // Determinar número de caracteres según el ancho de papel
    val numeroCaracteres = if (sAnchoImpresion == "80mm") 42 else 32

    // Configurar tamaño de la vista de impresión
    if (imp != null) {
        // The configured Clover UUID is matched against the known printers. When none matches,
        // viewWidth keeps whatever value it already had.
        val cloverPrinter = localPOS.cloverPrinters
            .find { it.uuid == imp.sClover }

        cloverPrinter?.let {
            // cloverConnector is asserted non-null only after a matching printer is found.
            ventaViewModel.viewWidth = localPOS.cloverConnector!!
                .getPrinterTypeDetails(it).getNumDotsWidth()
        }
    }

    // Each closing replaces any previous testView, so it draws on a blank layout.
    ventaViewModel.testView = ventaViewModel.generateLayout(
        ventaViewModel.viewWidth,
        this@prepararYImprimirCierre
    )

    ventaViewModel.testView!!.apply {
        orientation = LinearLayout.VERTICAL
        dividerPadding = 0
        setBackgroundColor(Color.WHITE)
    }

    val Imprimir = Impresoras().also { impresora ->
        impresora.context = this@prepararYImprimirCierre
        impresora.sImpresora = sImpresora
        impresora.sConexionImpresora = sConexionImpresora
        impresora.lineFeed = lineFeed
        impresora.imageQR = imageQR
        impresora.sAnchoImpresion = sAnchoImpresion
        impresora.numeroCaracteres = numeroCaracteres
        impresora.abrirCajonDeDinero = imp?.bAbrirCajonDeDinero ?: false
        impresora.espaciosEnBlancoAlFinal = imp?.bEspaciosEnBlancoAlFinal ?: false
        // body and testView refer to the same view, so content drawn through either ends up in one
        // layout.
        impresora.body = ventaViewModel.testView!!
        impresora.testView = ventaViewModel.testView
        impresora.viewWidth = ventaViewModel.viewWidth
    }

    Imprimir.imprimirCierreDeMesa(ventaViewModel)
}
