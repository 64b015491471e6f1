/*
 * Stand-in for the Mercado Pago Point ("Main Apps") SDK, which no registry serves and which the app reaches by
 * reflection (mppoint/MPPointPaymentHelper, impresoras/MPPointPrinterConnection, POSBerryApplication).
 * It plays a Point terminal with no card: every payment is DECLINED unless code among the tests sets
 * [MPManager.aprobarPagos]. Approved payments are kept, so the status queries find them; the printer accepts
 * each bitmap. Answers reach the callbacks on the main looper.
 */
package com.mercadolibre.android.point_integration_sdk.nativesdk

import android.app.Application
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import com.mercadolibre.android.point_integration_sdk.nativesdk.configurable.MPConfig
import com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentFlowRequestData
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

enum class ResponseStatus { SUCCESS, ERROR }

/** Every answer of the SDK: a status, the data on success, the error otherwise. */
class MPResponse<T>(val status: ResponseStatus, val data: T?, val error: Exception?)

/** A charged payment, as the payment flow and the status query report it. */
class PaymentResponse(
    val paymentId: String,
    val paymentReference: String,
    val paymentAmount: String,
    val paymentBrandName: String,
    val paymentLastFourDigits: String,
    val paymentInstallments: String,
    val paymentSnDevice: String,
    val paymentMethod: String,
    val paymentStatusError: String? = null
)

class Installments(val count: Int)

/** The detail of a charged payment. */
class PaymentDetail(
    val paymentId: String,
    val paymentStatus: String,
    val paymentAmount: Double,
    val paymentBrandName: String,
    val paymentLastFourDigits: String,
    val paymentInstallments: Installments,
    val paymentSnDevice: String,
    val paymentMethod: String
)

private val principal = Handler(Looper.getMainLooper())
private const val TERMINAL = "STANDIN-POINT"

class PaymentFlow internal constructor(private val cobros: MutableMap<String, PaymentResponse>) {
    fun launchPaymentFlow(request: PaymentFlowRequestData, callback: (MPResponse<PaymentResponse>) -> Unit) {
        val referencia = request.metadata?.externalReference ?: request.description
        val respuesta = if (MPManager.aprobarPagos) {
            val pago = PaymentResponse(
                UUID.randomUUID().toString(), referencia, request.amount.toString(), "visa", "0000",
                (request.installments ?: 1).toString(), TERMINAL, "credit_card"
            )
            cobros[referencia] = pago
            MPResponse(ResponseStatus.SUCCESS, pago, null)
        } else {
            MPResponse<PaymentResponse>(ResponseStatus.ERROR, null, Exception("Pago rechazado"))
        }
        principal.post { callback(respuesta) }
    }
}

class PaymentStatus internal constructor(private val cobros: MutableMap<String, PaymentResponse>) {
    fun getPaymentStatus(reference: String, callback: (MPResponse<PaymentResponse>) -> Unit) {
        val pago = cobros[reference]
            ?: PaymentResponse("", reference, "0", "", "", "1", TERMINAL, "", paymentStatusError = "not_found")
        principal.post { callback(MPResponse(ResponseStatus.SUCCESS, pago, null)) }
    }

    fun getDetailedPaymentData(reference: String, callback: (MPResponse<PaymentDetail>) -> Unit) {
        val pago = cobros[reference]
        val respuesta = if (pago == null) {
            MPResponse<PaymentDetail>(ResponseStatus.ERROR, null, Exception("Pago no encontrado"))
        } else {
            MPResponse(ResponseStatus.SUCCESS, PaymentDetail(
                pago.paymentId, "approved", pago.paymentAmount.toDouble(), pago.paymentBrandName,
                pago.paymentLastFourDigits, Installments(pago.paymentInstallments.toInt()), pago.paymentSnDevice,
                pago.paymentMethod
            ), null)
        }
        principal.post { callback(respuesta) }
    }
}

class BitmapPrinter internal constructor() {
    fun print(bitmap: Bitmap, callback: (MPResponse<Unit>) -> Unit) {
        principal.post { callback(MPResponse(ResponseStatus.SUCCESS, Unit, null)) }
    }
}

object MPManager {
    /** Only tests set this: while false every payment is declined. */
    @JvmStatic
    @Volatile
    var aprobarPagos = false

    private val cobros = ConcurrentHashMap<String, PaymentResponse>()
    private var config: MPConfig? = null

    val paymentFlow = PaymentFlow(cobros)
    val paymentStatus = PaymentStatus(cobros)
    val bitmapPrinter = BitmapPrinter()

    fun initialize(application: Application, config: MPConfig) {
        this.config = config
    }
}
