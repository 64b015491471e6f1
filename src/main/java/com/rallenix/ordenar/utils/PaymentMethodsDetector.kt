package com.rallenix.ordenar.utils

import android.content.Context

import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.pedidos.CloverQrPosnet

object PaymentMethodsDetector {

    /**
     * Enumera todos los métodos de pago habilitados en la app:
     * "Tarjeta", "QR Posnet" y "Mercado Pago".
     */
    fun getAvailablePaymentMethods(context: Context): List<String> {
        // The checks below set the order of entries. The else-if adds "Tarjeta" at most once.
        val methods = mutableListOf<String>()

        if (isMPPointPayment(context)) {
            methods.add("Tarjeta")
        } else if (hasCardPayment(context)) {
            methods.add("Tarjeta")
        }
        if (CloverQrPosnet.disponible(context)) {
            methods.add("QR Posnet")
        }
        if (hasMercadoPagoQR(context)) {
            methods.add("Mercado Pago")
        }

        return methods
    }

    fun isMPPointPayment(context: Context): Boolean {
        // Both flags must be true. The device flag alone is not enough.
        return POSBerryApplication.isMPPointDevice && POSBerryApplication.isMPPointSDKInitialized
    }

    fun isMPPointDevice(context: Context): Boolean {
        return POSBerryApplication.isMPPointDevice
    }

    /**
     * Indica si hay algún processor de tarjeta disponible (MPPoint, Clover o Sitef en MX).
     */
    fun hasCardPayment(context: Context): Boolean {
        if (isMPPointPayment(context)) return true
        if (Globales.esClover(context)) return true
        // This line is reached only when MPPoint and Clover are both off, so the MX country alone
        // decides.
        return Globales.obtenerPaisDelDispositivo(context) == "MX" && !Globales.esClover(context)
    }

    /**
     * Indica si el usuario tiene credenciales de Mercado Pago QR registradas.
     * Solo aplica en dispositivos NO-MPPoint.
     */
    fun hasMercadoPagoQR(context: Context): Boolean {
        // This checks the device flag, not the SDK. An MPPoint device without an initialized SDK
        // still gets no QR.
        if (isMPPointDevice(context)) return false
        val conexion = LocalPOS.getLocalPOS().conexion
        // Both id and secret must be non-null and non-empty. A string of only spaces still passes.
        return conexion?.empresas?.mpclient_id?.isNotEmpty() == true
                && conexion?.empresas?.mpclient_secret?.isNotEmpty() == true
    }

    fun hasMercadoPago(context: Context): Boolean = hasMercadoPagoQR(context)

    fun isCloverPayment(context: Context): Boolean {
        // MPPoint tiene precedencia: si el pago es MPPoint, nunca es Clover
        return !isMPPointPayment(context) && Globales.esClover(context)
    }

    /**
     * True si el método de pago por tarjeta es Sitef (MX sin Clover).
     * Se verifica solo cuando MPPoint NO está activo.
     */
    fun isSitefPayment(context: Context): Boolean {
        if (isMPPointPayment(context)) return false
        return Globales.obtenerPaisDelDispositivo(context) == "MX" && !Globales.esClover(context)
    }

    /**
     * Processor activo para el modo tarjeta.
     * Orden de precedencia: MPPoint, Clover, Sitef.
     */
    fun getCardProcessor(context: Context): String = when {
        // The branch order sets precedence, and "NONE" is returned when no branch matches.
        isMPPointPayment(context) -> "MPPOINT"
        isCloverPayment(context)  -> "CLOVER"
        isSitefPayment(context)   -> "SITEF"
        else                      -> "NONE"
    }
}
