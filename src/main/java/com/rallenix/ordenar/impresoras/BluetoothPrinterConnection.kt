/*
 * Opens, sets up, checks and closes a Bluetooth printer link through the static HPRTPrinterHelper
 * SDK, as a PrinterConnection. connect runs on the IO dispatcher and opens the port with a
 * "Bluetooth,<address>" string. Only when that returns zero does it send setup bytes and return
 * true. isConnected and disconnect take no address and query or close the helper's port directly,
 * so this object keeps no connection state of its own.
 */
package com.rallenix.ordenar.impresoras

import HPRTAndroidSDK.HPRTPrinterHelper

import android.util.Log

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementación para impresoras Bluetooth usando HPRT SDK
 */
class BluetoothPrinterConnection(
    private val bluetoothAddress: String
) : PrinterConnection {

    companion object {
        private const val TAG = "BluetoothPrinterConnection"
    }

    override suspend fun connect(): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Conectando a impresora Bluetooth: $bluetoothAddress")

            val result = HPRTPrinterHelper.PortOpen("Bluetooth,$bluetoothAddress")

            // Any nonzero result is logged as an error code and yields false, and no setup bytes
            // are sent.
            if (result == 0) {
                Log.d(TAG, "Conexión Bluetooth exitosa")

                // Inicializar impresora
                HPRTPrinterHelper.WriteData(byteArrayOf(0x1C, 0x2E))
                HPRTPrinterHelper.WriteData(byteArrayOf(0x1B, 0x74, 0x02))
                // An exception from these setup calls is caught below, so connect then returns
                // false.
                HPRTPrinterHelper.SetTextLineSpace(1)

                true
            } else {
                Log.e(TAG, "Error al conectar: código $result")
                false
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error al conectar por Bluetooth", e)
            false
        }
    }

    /**
     * Not a suspend function, so PortClose runs on the caller's thread; failures are only logged.
     */
    override fun disconnect() {
        try {
            HPRTPrinterHelper.PortClose()
            Log.d(TAG, "Desconexión Bluetooth exitosa")
        } catch (e: Exception) {
            Log.e(TAG, "Error al desconectar", e)
        }
    }

    override fun isConnected(): Boolean {
        return HPRTPrinterHelper.IsOpened()
    }
}
