/*
 * Prints a table's closing ticket in two stages: an Impresoras job fixed to "generica1" is built
 * and run first, and then, when a printer configuration exists, DirectPrintService sends that same
 * job to the configured printer. The user sees each outcome through Globales.showAnimacion and a
 * Toast. These are posted with runOnUiThread because this suspend function may be running off the
 * main thread. A missing configuration ends in an error, but only after the generic print has
 * already run.
 */
package com.rallenix.ordenar.pedidos

import android.util.Log
import android.widget.Toast
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.configuracion.ImpresoraConfig
import com.rallenix.ordenar.impresoras.DirectPrintService
import com.rallenix.ordenar.impresoras.Impresoras

/**
 * Funciones de utilidad para PedidosActivity relacionadas con la impresión de pedidos.
 */

/**
 * Imprime el cierre de mesa con la impresora genérica y la impresora configurada,
 * y notifica el resultado al usuario.
 */
internal suspend fun PedidosActivity.imprimirCierreYNotificar(
    sAnchoImpresion: String,
    sConexionImpresora: String,
    lineFeed: String,
    imageQR: Boolean,
    imp: ImpresoraConfig?
)
{
    // "80mm" gives 46 characters per line. Any other width string, including an empty one, gives
    // 32.
    val numeroCaracteres = if (sAnchoImpresion == "80mm") 46 else 32

    val imprimir = Impresoras()
    imprimir.context = this@imprimirCierreYNotificar
    imprimir.sImpresora = "generica1"
    imprimir.sConexionImpresora = sConexionImpresora
    imprimir.lineFeed = lineFeed
    imprimir.imageQR = imageQR
    imprimir.sAnchoImpresion = sAnchoImpresion
    imprimir.numeroCaracteres = numeroCaracteres
    // With no configuration, opening the cash drawer and the trailing blank space both default to
    // off.
    imprimir.abrirCajonDeDinero = imp?.bAbrirCajonDeDinero ?: false
    imprimir.espaciosEnBlancoAlFinal = imp?.bEspaciosEnBlancoAlFinal ?: false

    // This runs before the null check, so the closing is generated even when no configured printer
    // exists.
    imprimir.imprimirCierreDeMesa(ventaViewModel)

    if (imp == null) {
        runOnUiThread {
            Globales.showAnimacion(this@imprimirCierreYNotificar, "error", false)
            Toast.makeText(
                this@imprimirCierreYNotificar,
                "No se encontró la impresora configurada",
                Toast.LENGTH_LONG
            ).show()
        }
        return
    }

    val directPrintService = DirectPrintService(this@imprimirCierreYNotificar)
    // The configured printer receives the job filled in above, so imprimirCierreDeMesa must run
    // before this call.
    val printSuccess = directPrintService.printCierreDeMesa(imp, imprimir)

    runOnUiThread {
        if (printSuccess) {
            Globales.showAnimacion(this@imprimirCierreYNotificar, "ok", false)
            Toast.makeText(
                this@imprimirCierreYNotificar,
                "Cierre de mesa impreso",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // A failed direct print on an "interna" connection only writes a log entry and shows
            // no error to the user.
            if (imp.sConexion == "interna") {
                Log.d("PedidosActivity", "Continuando con impresión Clover interna...")
            } else {
                Globales.showAnimacion(this@imprimirCierreYNotificar, "error", false)
                Toast.makeText(
                    this@imprimirCierreYNotificar,
                    "Error al imprimir",
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
