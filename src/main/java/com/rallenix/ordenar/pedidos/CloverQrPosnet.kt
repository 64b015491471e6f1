package com.rallenix.ordenar.pedidos

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.rallenix.ordenar.Globales
import com.clover.sdk.util.CloverAccount
import com.clover.sdk.v1.tender.TenderConnector
import com.clover.sdk.v3.connector.ExternalIdUtils
import com.clover.sdk.v3.payments.api.PaymentRequestIntentBuilder
import java.util.HashMap

/**
 * Cobro por QR Posnet de Fiserv vía tender de Clover (SDK v3 + cuenta Clover).
 *
 * Se resuelve el tender del comercio consultando sus tenders vía TenderConnector con la
 * cuenta Clover: por LABEL (ignorando mayúsculas) o, si no, por prefijo del labelKey.
 *
 * Devuelve el Intent de pago o null si el comercio no tiene el tender.
 */
object CloverQrPosnet {

    private const val TAG = "CloverQrPosnet"

    /**
     * Nombre del medio de pago (tender) de QR Posnet. Se matchea por label
     * ignorando mayúsculas: puede venir "QR Posnet", "qr posnet", "QR POSNET", etc.
     */
    const val MEDIO = "QR Posnet"

    /** Mismo nombre en mayúsculas. */
    const val TARJETA = "QR POSNET"

    /** Prefijo del paquete emisor instalado y del labelKey del tender. */
    private const val PREFIJO_PAQUETE = "ar.com.fiserv.fiservqr"
    private const val PAQUETE_PAY_BUILDER = "com.clover.payment.builder.pay"
    private const val HANDLER_DE_PAGO =
        "com.clover.payment.builder.pay.handler.PaymentRequestHandler"

    // Cache del labelKey del tender ya resuelto
    private var tenderResuelto: String? = null

    /**
     * ¿Se puede cobrar con QR Posnet por su vía propia? Requiere un dispositivo Clover
     * (no de México), que el paquete emisor esté instalado en el POS y que se pueda
     * despachar al handler de pago.
     */
    fun disponible(context: Context): Boolean {
        // Non-Clover devices and Clover Mexico devices return false here, before any package query
        // is made.
        if (!Globales.esClover(context) || Globales.esCloverMexico(context)) return false
        val pm = context.packageManager
        // A failure to list installed packages counts as "not available" instead of throwing.
        val paqueteOk = try {
            pm.getInstalledPackages(0).any { it.packageName.startsWith(PREFIJO_PAQUETE) }
        } catch (e: Exception) {
            Log.w(TAG, "No se pudo listar paquetes: ${e.message}")
            false
        }
        if (!paqueteOk) return false
        // This is an explicit component, so the check passes only if an activity resolves for
        // exactly this handler class in this package.
        val intent = Intent().setComponent(ComponentName(PAQUETE_PAY_BUILDER, HANDLER_DE_PAGO))
        return pm.queryIntentActivities(intent, 0).isNotEmpty()
    }

    /**
     * labelKey del tender cuyo LABEL es "QR Posnet" (ignorando mayúsculas) o cuyo
     * labelKey empieza con el prefijo del paquete. Consulta los tenders del comercio con
     * el TenderConnector y lo cachea. Devuelve null si no hay cuenta Clover o el
     * comercio no tiene el tender.
     */
    private fun labelKey(context: Context): String? {
        // Only a resolved labelKey is cached. A null result is not stored, so the next call
        // queries the tenders again.
        tenderResuelto?.let { return it }
        val account = CloverAccount.getAccount(context) ?: return null
        val connector = TenderConnector(context, account, null)
        // The finally block disconnects even on the early null return. A disconnect failure is
        // only logged, so it never replaces the value already returned.
        return try {
            connector.connect()
            val tenders = connector.tenders ?: return null
            // Match por label, ignorando mayúsculas, o por prefijo del labelKey.
            tenders.firstOrNull {
                // firstOrNull keeps the first tender in list order that matches either rule. If
                // that tender has a null labelKey, the result is null and nothing is cached.
                it.label.equals(MEDIO, ignoreCase = true) ||
                    (it.labelKey?.startsWith(PREFIJO_PAQUETE) == true)
            }?.labelKey?.also { tenderResuelto = it }
        } finally {
            try {
                connector.disconnect()
            } catch (e: Exception) {
                Log.w(TAG, "disconnect: ${e.message}")
            }
        }
    }

    /**
     * Intent listo para cobrar vía QR Posnet por su vía propia, o null si el comercio
     * no tiene el tender QR Posnet. Offline deshabilitado y tender preferido.
     */
    fun intentDePago(context: Context, monto: Double): Intent? {
        val lk = labelKey(context)
        // An empty labelKey is treated the same as a missing tender.
        if (lk.isNullOrEmpty()) {
            Log.e(TAG, "No se resolvió el tender QR Posnet: no se cobra")
            return null
        }
        // Each call generates a new external ID, so every Intent is a separate payment request.
        // The amount goes in cents.
        val intent = PaymentRequestIntentBuilder(ExternalIdUtils.generateNewID(), CobroPOS.aCentavos(monto))
            .offlineOptions(PaymentRequestIntentBuilder.OfflineOptions.Instance(false, null, null))
            .tenderOptions(PaymentRequestIntentBuilder.TenderOptions.PreferTender(lk, true, true))
            .build(context)
        // This regional extra asks the payment screen to skip the fiscal invoice number step. It
        // is sent as a HashMap, which is Serializable.
        val regional = HashMap<String, String>()
        regional["com.clover.regionalextras.ar.FISCAL_INVOICE_NUMBER_KEY"] =
            "com.clover.regionalextras.ar.SKIP_FISCAL_INVOICE_NUMBER_SCREEN_VALUE"
        intent.putExtra("clover.intent.extra.REGIONAL_EXTRAS", regional)
        return intent
    }
}
