/*
 * Carries a QR payment result: ok flag, estado, and qr, token and referencia, which default to
 * empty.
 */
package com.rallenix.ordenar.endpoints

class PagoMPQRResponse(
    var ok: Boolean,
    var estado: String,
    var qr: String = "",
    var token: String = "",
    var referencia: String = ""
)
