/*
 * Holds printer settings and session state with no behaviour of its own: USB endpoint and
 * connection, a buffer for pending output, the printer name and connection type, and layout
 * options such as paper width, characters per line, logo, cash drawer, QR and font sizes.
 */
package com.rallenix.ordenar.impresoras

import android.content.Context
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.widget.LinearLayout

class ImpresoraConfig {

    var context : Context? = null
    var body : LinearLayout? = null
    var testView : LinearLayout? = null

    var connected = false
    var endpoint : UsbEndpoint? = null
    var connection : UsbDeviceConnection? = null

    var dataToPrint : StringBuilder? = null

    var sImpresora = ""
    var sConexionImpresora = ""

    /**
     * Character code 10, the ASCII line feed, as a one-character string.
     */
    var lineFeed = 10.toChar().toString()
    var sAnchoImpresion = "80mm"
    var numeroCaracteres = 32
    var espaciosEnBlancoAlFinal = false
    var printLogo = true
    var abrirCajonDeDinero = false
    var imageQR = false
    var viewWidth = 0
    var fontSize = 3
    val normalFontSize = 24
    val bigFontSize = 32
    val normalTypeFace = "ST"

    val alignLeft = "\u00b727\u00b7\u00b797\u00b7\u00b748\u00b7"
    val alignCenter = "\u00b727\u00b7\u00b797\u00b7\u00b749\u00b7"


}
