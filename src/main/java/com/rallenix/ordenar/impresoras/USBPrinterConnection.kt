/*
 * Opens a USB printer through the HPRT helper's class-level port functions and remembers which
 * device it opened. connect runs on the IO dispatcher, matches the device by exact device name or
 * case-insensitive product name, requires USB permission already granted, and records the device
 * only when PortOpen returns 0. Every failure in connect is logged and returned as false, not
 * thrown.
 */
package com.rallenix.ordenar.impresoras

import HPRTAndroidSDK.HPRTPrinterHelper
import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementación de PrinterConnection para impresoras USB
 */
class USBPrinterConnection(private val context: Context, private val deviceName: String) : PrinterConnection {
    companion object {
        private const val TAG = "USBPrinterConnection"
    }

    /**
     * Set only after a successful PortOpen and cleared in disconnect; null means this instance
     * holds no open port.
     */
    private var connectedDevice: UsbDevice? = null

    override suspend fun connect(): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Buscando impresora USB: $deviceName")
            val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val deviceList: HashMap<String, UsbDevice> = usbManager.deviceList

            if (deviceList.isEmpty()) {
                Log.e(TAG, "No se encontraron dispositivos USB")
                return@withContext false
            }

            // Buscar el dispositivo con el nombre especificado
            val device = deviceList.values.find { it.deviceName == deviceName || (it.productName?.contains(deviceName, true) == true) }

            if (device == null) {
                Log.e(TAG, "No se encontró el dispositivo: $deviceName")
                return@withContext false
            }

            Log.d(TAG, "Dispositivo USB encontrado: ${device.deviceName}")

            // Verificar si tenemos permisos para acceder al dispositivo
            if (!usbManager.hasPermission(device)) {
                Log.e(TAG, "No hay permisos para el dispositivo USB")
                return@withContext false
            }

            // Conectar con la impresora
            val ret = HPRTPrinterHelper.PortOpen(device)

            // The helper reports success as 0; any other code leaves connectedDevice unchanged.
            if (ret != 0) {
                Log.e(TAG, "Error al conectar: código $ret")
                return@withContext false
            }

            connectedDevice = device
            Log.d(TAG, "Conexión USB exitosa")
            return@withContext true

        } catch (e: Exception) {
            Log.e(TAG, "Error al conectar por USB", e)
            return@withContext false
        }
    }

    override fun disconnect() {
        try {
            // With no recorded device, PortClose is not called at all.
            if (connectedDevice != null) {
                HPRTPrinterHelper.PortClose()
                connectedDevice = null
                Log.d(TAG, "Desconexión USB exitosa")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error al desconectar", e)
        }
    }

    override fun isConnected(): Boolean {
        // The port state lives in the helper class, not this instance, so both it and the recorded
        // device must agree.
        return connectedDevice != null && HPRTPrinterHelper.IsOpened()
    }

}
