/*
 * Builds a sales ticket layout for a Clover printer inside a coroutine, creating the Clover
 * account and printer connector on localPOS the first time they are needed. It chooses a printer
 * by matching the configured UUID against the cached list, or asks the connector for its first
 * printer when the cache is empty. The printer's dot width sizes the layout from VentaViewModel,
 * which is then stored on both a new Impresoras object and the view model. UI callbacks always run
 * on the main dispatcher: a ticket update on success, a no-printer notice, or the printing
 * animation on any exception.
 */
package com.rallenix.ordenar.pedidos

import android.graphics.Color
import android.util.Log
import android.widget.LinearLayout
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.impresoras.Impresoras
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PedidosActivityV3.imprimirTicketVentaSuspend(
    sAnchoImpresion: String,
    ventaViewModel: VentaViewModel,
    imp: ImpresoraConfig,
    sImpresora: String,
    sConexionImpresora: String,
    lineFeed: String,
    imageQR: Boolean
) {
    try {
        // "80mm" gives 42 characters per line; any other string gives 32.
        val numeroCaracteresPorLinea = if (sAnchoImpresion == "80mm") 42 else 32
        // Obtener impresora Clover
        if (localPOS.cloverAccount == null) {
            Log.d("PedidosV3", "Inicializando Clover Account...")
            localPOS.cloverAccount = com.clover.sdk.util.CloverAccount.getAccount(this)
        }
        if (localPOS.cloverConnector == null) {
            Log.d("PedidosV3", "Inicializando Clover Connector...")
            localPOS.cloverConnector = com.clover.sdk.v1.printer.PrinterConnector(this, localPOS.cloverAccount, null)
        }
        // With a non-empty cache, a missing UUID match yields null and skips the connector query.
        val impresoraClover = if (localPOS.cloverPrinters.isNotEmpty()) {
            localPOS.cloverPrinters.firstOrNull { it.uuid == imp.sClover }
        } else {
            // Aquí se hace la llamada potencialmente bloqueante
            try {
                localPOS.cloverConnector?.printers?.firstOrNull()
            } catch (e: Exception) {
                Log.e("PedidosV3", "Error obteniendo impresoras Clover", e)
                null
            }
        }
        if (impresoraClover != null) {
            // The connector was set above, so the assertion holds here; numDotsWidth sizes the
            // layout.
            val tipo = localPOS.cloverConnector!!.getPrinterTypeDetails(impresoraClover)
            val numDotsWidth = tipo.numDotsWidth
            val printLayoutBody = ventaViewModel.generateLayout(numDotsWidth, this)!!
            printLayoutBody.orientation = LinearLayout.VERTICAL
            printLayoutBody.dividerPadding = 0
            printLayoutBody.setBackgroundColor(Color.WHITE)
            val impresoras = Impresoras().apply {
                context = this@imprimirTicketVentaSuspend
                this.sImpresora = sImpresora
                this.sConexionImpresora = sConexionImpresora
                this.lineFeed = lineFeed
                this.imageQR = imageQR
                this.sAnchoImpresion = sAnchoImpresion
                this.numeroCaracteres = numeroCaracteresPorLinea
                this.abrirCajonDeDinero = imp.bAbrirCajonDeDinero
                this.espaciosEnBlancoAlFinal = imp.bEspaciosEnBlancoAlFinal
                this.body = printLayoutBody
                this.testView = printLayoutBody
                this.viewWidth = numDotsWidth
            }
            ventaViewModel.testView = printLayoutBody
            ventaViewModel.viewWidth = numDotsWidth
            Log.d("PedidosV3", "Impresión de ticket implementada pero comentada temporalmente")
            withContext(Dispatchers.Main) {
                actualizarTicketImpresion(this@imprimirTicketVentaSuspend)
            }
        } else {
            Log.e("PedidosV3", "No se encontró impresora Clover")
            withContext(Dispatchers.Main) {
                avisarSinImpresora(this@imprimirTicketVentaSuspend)
            }
        }
    } catch (e: Exception) {
        Log.e("PedidosV3", "Error al imprimir", e)
        withContext(Dispatchers.Main) {
            mostrarAnimacionImpresion()
        }
    }
}
