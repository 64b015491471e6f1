/*
 * Prints a table-closing ticket on a Clover device. It first creates the Clover account and then
 * the printer connector on activity.localPOS if they are missing, and picks a printer. It then
 * builds a view layout sized to that printer's dot width and hands it, together with the ticket
 * settings, to an Impresoras instance that does the printing. The outcome is reported on the main
 * thread through imprimirCierreMesaOk, imprimirCierreMesaSinImpresora or imprimirCierreMesaError.
 */
package com.rallenix.ordenar.pedidos

import android.graphics.Color
import android.util.Log
import android.widget.LinearLayout
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.impresoras.Impresoras
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v1.printer.PrinterConnector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun PedidosActivityV3.imprimirCierreMesaClover(
    sAnchoImpresion: String,
    activity: PedidosActivityV3,
    ventaViewModel: VentaViewModel,
    imp: ImpresoraConfig,
    sImpresora: String,
    sConexionImpresora: String,
    lineFeed: String,
    imageQR:Boolean
) {
    try {
        // Only "80mm" gives 42 characters per line; "58mm" or any other value gives 32.
        val numeroCaracteres = if (sAnchoImpresion == "80mm") 42 else 32

        // Inicializar Clover SDK
        if (activity.localPOS.cloverAccount == null) {
            Log.d("PedidosV3", "Inicializando Clover Account...")
            activity.localPOS.cloverAccount = CloverAccount.getAccount(activity)
        }

        if (activity.localPOS.cloverConnector == null) {
            Log.d("PedidosV3", "Inicializando Clover Connector...")
            // The connector is built from the account created above, so the account step has to
            // run first.
            activity.localPOS.cloverConnector = PrinterConnector(activity, activity.localPOS.cloverAccount, null)
        }

        // Obtener impresora
        val printer = if (activity.localPOS.cloverPrinters.isNotEmpty()) {
            activity.localPOS.cloverPrinters.find { it.uuid == imp.sClover }
        } else {
            try {
                activity.localPOS.cloverConnector?.printers?.firstOrNull()
            } catch (e: Exception) {
                Log.e("PedidosV3", "Error obteniendo impresoras Clover", e)
                null
            }
        }

        // With no printer, the no-printer handler runs on the main thread and the function returns
        // before any layout is built.
        if (printer == null) {
            Log.e("PedidosV3", "No se encontró impresora Clover")
            withContext(Dispatchers.Main) {
                imprimirCierreMesaSinImpresora(activity)
            }
            return
        }

        // Generar layout
        val numDotsWidth = activity.localPOS.cloverConnector!!.getPrinterTypeDetails(printer).numDotsWidth
        val layout = ventaViewModel.generateLayout(numDotsWidth, activity)!!

        layout.orientation = LinearLayout.VERTICAL
        layout.dividerPadding = 0
        layout.setBackgroundColor(Color.WHITE)

        // Imprimir cierre usando la función directamente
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
            body = layout  // guardar referencia al layout
            testView = layout
            viewWidth = numDotsWidth
        }

        impresoras.imprimirCierreDeMesa(ventaViewModel)
        // Fixed three-second pause; success is reported afterwards whenever imprimirCierreDeMesa
        // returned without throwing.
        delay(3000)

        withContext(Dispatchers.Main) {
            imprimirCierreMesaOk(activity)
        }

    } catch (e: Exception) {
        // Any exception, including a null hit by the non-null assertions above, ends in the error
        // handler on the main thread.
        Log.e("PedidosV3", "Error al imprimir cierre", e)
        withContext(Dispatchers.Main) {
            imprimirCierreMesaError(activity,e)
        }
    }
}
