/*
 * Stand-in for the Mercado Pago Point ("Main Apps") SDK, which no registry serves and which the app loads by
 * reflection (POSBerryApplication): the SDK's configuration.
 */
package com.mercadolibre.android.point_integration_sdk.nativesdk.configurable

import android.app.Application

class MPConfig(val clientId: String, val bluetooth: Boolean, val bitmapPrinter: Boolean)

class MPConfigBuilder(private val application: Application, private val clientId: String) {
    private var bluetooth = false
    private var bitmapPrinter = false

    fun withBluetoothConfig(): MPConfigBuilder = apply { bluetooth = true }
    fun withBitmapPrinterConfig(): MPConfigBuilder = apply { bitmapPrinter = true }
    fun build(): MPConfig = MPConfig(clientId, bluetooth, bitmapPrinter)
}
