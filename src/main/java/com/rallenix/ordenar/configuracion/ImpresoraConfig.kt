/*
 * Mutable holder for one printer's settings, with a default on every field so a new instance is
 * complete before anything is set.
 */
package com.rallenix.ordenar.configuracion

class ImpresoraConfig {
    var id: String = ""
    var sNombre: String = ""
    var sPapel: String = ""
    var sConexion: String = ""
    var sClave: String = ""
    var sTipo: String = ""
    var bPrintLogo: Boolean = false
    /**
     * Only text field that starts non-empty.
     */
    var sTipo2: String = "ESC/POS"
    var bUseImageQR = false
    var bAbrirCajonDeDinero = false
    var sUSB: String = ""
    var sBluetooth: String = ""
    var sWIFI: String = ""
    var fontSize: Int = 3
    var sClover: String = ""
    var bOmitLineFeed = false
    var bEspaciosEnBlancoAlFinal = false
    var bUseUSBDirectPrinting = false
}
