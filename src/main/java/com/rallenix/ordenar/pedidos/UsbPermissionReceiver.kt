/*
 * Receiver for the USB permission result. When permission is granted for a device, it opens the
 * HPRT printer port once as a connection test and reports the outcome in a toast. It closes the
 * port again only after success.
 */
package com.rallenix.ordenar.pedidos

import HPRTAndroidSDK.HPRTPrinterHelper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import android.widget.Toast

class UsbPermissionReceiver : BroadcastReceiver() {


    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if ("com.rallenix.ordenar.USB_PERMISSION" == action) {
            // Locking on this receiver makes overlapping calls on the same instance run one at a
            // time.
            synchronized(this) {
                val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                // A denied grant, a missing flag (defaults to false) or a null device all end
                // silently.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (usbDevice != null) {
                        try {
                            // Open the port once to check that the printer answers
                            when (HPRTPrinterHelper.PortOpen(usbDevice)) {
                                // Only a return of 0 counts as connected; any other code shows the
                                // error and leaves the port unclosed.
                                0 -> {
                                    Toast.makeText(context, "Printer connected", Toast.LENGTH_LONG)
                                        .show()
                                    HPRTPrinterHelper.PortClose()
                                }
                                else -> {
                                    Toast.makeText(
                                        context,
                                        "Printer connection error!",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        } catch (e: Exception) {
                            // A null exception message is logged with a fallback text before the
                            // toast.
                            val msg = e.message
                            Log.e("USBPRINTER", msg ?: "Exception sin mensaje")
                            Toast.makeText(context, "USB Error!", Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        }
    }
}
