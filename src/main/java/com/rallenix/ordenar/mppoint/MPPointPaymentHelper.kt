/*
 * Runs card charges on a Point terminal by reaching its payment SDK only through reflection, and
 * turns the SDK's untyped replies into PaymentResult values for a PaymentCallback. processPayment
 * checks availability, registers a charge in progress with CobrosEnCursoPoint, builds the request
 * with construirPedidoSdk and launches the flow with a lambda that releases that charge and routes
 * the reply to success, cancellation or error. consultarPago asks the SDK about an earlier charge
 * by its reference, first for the detailed data and then for the payment status, racing each call
 * against a timeout. processSuccessResult drops a repeated approval using the two fields that hold
 * the last reference and its time. getFieldValue and resumenRespuestaSDK are the shared reflection
 * readers behind all of this.
 */
package com.rallenix.ordenar.mppoint

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.rallenix.ordenar.POSBerryApplication
import com.rallenix.ordenar.pedidos.CobroPOS
import com.rallenix.ordenar.utils.AppLog
import java.math.BigDecimal
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Helper para procesar pagos con MercadoPago Point Integration SDK
 * mediante Reflection.
 */
object MPPointPaymentHelper {
    
    private const val TAG = "MPPointPaymentHelper"
    
    // Variables para evitar doble procesamiento con deduplicación simple
    private var lastProcessedPaymentId: String? = null
    private var lastProcessedTimestamp: Long = 0
    /**
     * The window is compared against the difference of two System.currentTimeMillis values. For
     * example, the same reference at t=1000 and t=4000 differs by 3000 and is ignored, but at
     * t=7000 it differs by 6000 and is processed again.
     */
    private const val DUPLICATE_THRESHOLD = 5000L // 5 segundos para considerar como duplicado
    
    /**
     * Every instance built in this object has status "APPROVED". detalle is recomputed from the
     * fields on each access rather than stored.
     */
    data class PaymentResult(
        val paymentId: String,
        val status: String,
        val amount: Double,
        val cardBrand: String?,
        val lastFourDigits: String?,
        val installments: Int,
        // Terminal que cobró (si el objeto del SDK lo expone), medio y cupón.
        val terminal: String? = null,
        val metodo: String? = null,
        val cupon: String? = null
    ) {
        /** Detalle del cobro que queda asentado en el pedido. */
        val detalle: String
            get() = CobroPOS.detallePoint(
                cardBrand, lastFourDigits, installments, terminal, metodo, cupon
            )
    }
    
    /**
     * Each processPayment call reaches at most one of these methods. A success repeated inside the
     * duplicate window reaches none of them.
     */
    interface PaymentCallback {
        fun onPaymentSuccess(result: PaymentResult)
        fun onPaymentError(message: String)
        fun onPaymentCancelled()
    }
    
    /**
     * Verifica si el SDK está disponible
     */
    fun isAvailable(): Boolean {
        // Only processPayment checks this. consultarPago calls the SDK without it and relies on
        // its own catch and timeout.
        return POSBerryApplication.isMPPointDevice() && POSBerryApplication.isMPPointSDKInitialized()
    }
    
    /**
     * Monto redondeado a centavos para el SDK.
     */
    fun montoParaSdk(monto: Double): Double = CobroPOS.aCentavos(monto) / 100.0

    /**
     * Argumentos del constructor de PaymentFlowRequestData, en el orden de su firma.
     */
    fun argumentosDelSdk(
        amount: Double,
        descripcion: String,
        installments: Int?,
        metadata: Any?
    ): Array<Any?> =
        // amount, description, paymentMethod, installments, isPointPayment,
        // splitInto, subMerchantData, metadata
        arrayOf(
            montoParaSdk(amount), // amount
            descripcion,          // description
            null,                 // paymentMethod
            installments,         // cuotas
            true,                 // isPointPayment
            null,                 // splitInto
            null,                 // subMerchantData
            metadata              // metadata
        )

    /** PaymentFlowRequestData construido con esos argumentos. */
    fun construirPedidoSdk(
        amount: Double,
        descripcion: String,
        installments: Int?,
        metadata: Any?
    ): Any {
        // The constructor is looked up by exact parameter types, so this list must match the order
        // of the array built by argumentosDelSdk.
        val clazz = Class.forName(
            "com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentFlowRequestData"
        )
        // PaymentMethod is needed only as a parameter type, because argumentosDelSdk always passes
        // null in that slot.
        val tipoMetodo = Class.forName(
            "com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentMethod"
        )
        // amount and isPointPayment use primitive types, while installments uses boxed Integer so
        // that a null number of installments can be passed. If the SDK signature differs,
        // getConstructor throws, and processPayment reports that as a generic error.
        val constructor = clazz.getConstructor(
            Double::class.javaPrimitiveType,   // amount
            String::class.java,                // description
            tipoMetodo,                        // paymentMethod
            Int::class.javaObjectType,         // installments (Integer, nullable)
            Boolean::class.javaPrimitiveType,  // isPointPayment
            Class.forName("java.util.List"),   // splitInto
            Class.forName(
                "com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.SubMerchantData"
            ),                                 // subMerchantData
            Class.forName(
                "com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentTransactionMetadata"
            ) // metadata
        )
        // The amount is passed unrounded. argumentosDelSdk rounds it through montoParaSdk, so it
        // is rounded exactly once, and reflection unboxes the Double and Boolean values for the
        // primitive slots.
        return constructor.newInstance(
            *argumentosDelSdk(amount, descripcion, installments, metadata)
        )
    }

    /**
     * Procesa un pago con MercadoPago Point SDK mediante Reflection
     */
    fun processPayment(
        activity: Activity,
        amount: Double,
        description: String,
        installments: Int? = null,
        mesa: Int,
        esDivision: Boolean,
        cotizacion: String? = null,
        callback: PaymentCallback
    ) {
        // This returns before anything is registered as in progress, so there is no charge to
        // release.
        if (!isAvailable()) {
            callback.onPaymentError("SDK de MercadoPago Point no disponible")
            return
        }

        // montoSdk is used only in log lines. The request receives the raw amount and rounds it
        // inside construirPedidoSdk.
        val montoSdk = montoParaSdk(amount)
        
        // Referencia del cobro en curso, para liberarlo si el lanzamiento falla.
        var externalReference: String? = null
        
        // externalReference is set only after CobrosEnCursoPoint.iniciar succeeds. That way the
        // catch blocks release a charge only when one was actually registered.
        try {
            Log.d(TAG, "Iniciando pago MP Point: amount=$montoSdk, desc=$description, cuotas=$installments")
            
            // Obtener la instancia de MPManager usando reflection
            val mpManagerClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager")
            // INSTANCE is the static field of the SDK's singleton, so it is read with a null
            // receiver.
            val mpManagerInstance = mpManagerClass.getField("INSTANCE").get(null)
            val paymentFlow = mpManagerClass.getMethod("getPaymentFlow").invoke(mpManagerInstance)

            // Obtener clases necesarias
            val paymentFlowRequestDataClass =
                Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentFlowRequestData")
            val paymentTransactionMetadataClass =
                Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.payment.data.PaymentTransactionMetadata")

            // Referencia externa a partir de la descripción: sólo letras, dígitos y guiones.
            val referenciaLimpia = description.take(90).replace(Regex("[^a-zA-Z0-9\\-]"), "")
            // The text is cut to 90 characters before filtering, so the reference never exceeds 90
            // characters. For example, "Mesa 12 - Div 1/2" becomes "Mesa12-Div12". If every
            // character is removed, the fallback is "venta-" followed by the last six digits of
            // the current epoch milliseconds.
            val externalReferenceNuevo = if (referenciaLimpia.isNotEmpty()) referenciaLimpia
            else "venta-" + System.currentTimeMillis().toString().takeLast(6)

            // cuotas feeds only the log line. The request itself receives installments, which may
            // still be null.
            val cuotas = installments ?: 1
            AppLog.log(
                "MP",
                "MercadoPago Point: iniciando cobro monto=$montoSdk external_reference=${externalReferenceNuevo} cuotas=$cuotas"
            )

            // The charge is marked as in progress before the SDK is launched. It is released
            // either in the result lambda or in a catch block below.
            val cobroEnCurso = CobroEnCursoPoint(externalReferenceNuevo, mesa, amount, esDivision, cotizacion)
            CobrosEnCursoPoint.iniciar(activity, cobroEnCurso)
            externalReference = externalReferenceNuevo

            // The cleaned reference goes in the second of the six constructor arguments, and the
            // other five are null.
            val paymentTransactionMetadata = paymentTransactionMetadataClass.getConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                BigDecimal::class.java,
                String::class.java
            ).newInstance(null, externalReferenceNuevo, null, null, null, null)

            // The cleaned reference is also passed as the description, so the caller's original
            // description text never reaches the SDK request.
            val paymentFlowRequestData = construirPedidoSdk(
                amount, externalReferenceNuevo, installments, paymentTransactionMetadata
            )

            // The loaded class is discarded. If it is absent, this throws ClassNotFoundException
            // before launch, and the catch below releases the registered charge.
            Class.forName("kotlin.jvm.functions.Function1")

            // Referencia con la que se libera el cobro en curso.
            val pedidoFinal: String = externalReferenceNuevo
            
            // Handler para la respuesta del SDK
            val callbackHandler = { result: Any ->
                Log.d(TAG, "Callback recibido! Tipo: ${result::class.java.name}")

                // La terminal vuelve a manos del POS: el cobro dejó de estar en curso.
                CobrosEnCursoPoint.terminar(activity, pedidoFinal)
                
                try {
                    // Usar reflection para obtener el status y data
                    val getStatusMethod = result::class.java.getMethod("getStatus")
                    // If the reply lacks any of these getters, the catch below reports an error.
                    // The charge in progress has already been released above by that point.
                    val getDataMethod = result::class.java.getMethod("getData")
                    val getErrorMethod = result::class.java.getMethod("getError")
                    
                    // A null status becomes "UNKNOWN", which falls into the error branch.
                    val status = getStatusMethod.invoke(result)?.toString() ?: "UNKNOWN"
                    Log.d(TAG, "Status del pago: $status")
                    
                    // Only the exact string "SUCCESS" is treated as an approval.
                    when (status) {
                        "SUCCESS" -> {
                            val data = getDataMethod.invoke(result)
                            if (data != null) {
                                Log.d(TAG, "Pago exitoso! Procesando resultado... Data type: ${data::class.java.name}")
                                // The current time passed here is what the duplicate check
                                // compares against.
                                processSuccessResult(data, amount, System.currentTimeMillis(), callback)
                            } else {
                                Log.e(TAG, "Pago exitoso pero data es null")
                                callback.onPaymentError("Respuesta vacía del SDK")
                            }
                        }
                        else -> {
                            val error = getErrorMethod.invoke(result)
                            // If the error is not an Exception, or has no message, the text
                            // becomes "Error desconocido". That text cannot match the cancellation
                            // test below, so it is reported as an error.
                            val errorMessage = (error as? Exception)?.message ?: "Error desconocido"
                            Log.e(TAG, "Error/Cancelación en pago: $errorMessage")
                            // También se registra la respuesta de un cobro fallido.
                            val dataAntesDeLanzar = try { getDataMethod.invoke(result) } catch (e: Exception) { null }
                            AppLog.log(
                                "MP",
                                "MercadoPago Point: respuesta SDK (status=$status) error=$errorMessage" +
                                    if (dataAntesDeLanzar != null) " data→ ${resumenRespuestaSDK(dataAntesDeLanzar)}" else ""
                            )

                            // This is a case-insensitive substring test. For example, "Payment
                            // Cancelled" and "canceled by user" both count as cancellations.
                            if (errorMessage.lowercase().contains("cancel")) {
                                Log.d(TAG, "Pago cancelado por el usuario")
                                AppLog.log("MP", "MercadoPago Point: pago cancelado por el usuario")
                                callback.onPaymentCancelled()
                            } else {
                                callback.onPaymentError(errorMessage)
                            }
                        }
                    }
                    
                } catch (e: Exception) {
                    Log.e(TAG, "Error procesando callback: ${e.message}")
                    e.printStackTrace()
                    callback.onPaymentError("Error procesando respuesta: ${e.message}")
                }
            }
            
            // Lanzar el flow de pago
            // IMPORTANTE: Debemos usar el signature exacto (PaymentFlowRequestData, Function1)
            val launchPaymentFlowMethod = paymentFlow.javaClass.methods.firstOrNull { method ->
                method.name == "launchPaymentFlow" && 
                method.parameterTypes.size == 2 &&
                method.parameterTypes[0] == paymentFlowRequestDataClass
            } ?: throw Exception("Método launchPaymentFlow no encontrado")
            
            // A Kotlin lambda taking one argument implements Function1, so it satisfies the second
            // parameter. The call returns before the payment completes, and the outcome arrives
            // later through callbackHandler.
            launchPaymentFlowMethod.invoke(paymentFlow, paymentFlowRequestData, callbackHandler)
            
            Log.d(TAG, "PaymentFlow lanzado correctamente")
            
        } catch (e: ClassNotFoundException) {
            // This catch also covers a missing kotlin Function1 class and missing SDK data
            // classes, not just a missing MPManager.
            Log.e(TAG, "SDK de MP Point no encontrado: ${e.message}")
            if (externalReference != null) CobrosEnCursoPoint.terminar(activity, externalReference)
            callback.onPaymentError("SDK de MercadoPago Point no instalado")
        } catch (e: Exception) {
            // This includes failures thrown by the launch itself and by the reflective lookups,
            // once the charge may already be registered.
            Log.e(TAG, "Error al procesar pago: ${e.message}")
            e.printStackTrace()
            if (externalReference != null) CobrosEnCursoPoint.terminar(activity, externalReference)
            callback.onPaymentError("Error: ${e.message}")
        }
    }
    
    // Tiempo máximo de espera de la respuesta del SDK a una consulta; pasado
    // ese lapso la consulta se resuelve sin respuesta.
    private const val ESPERA_CONSULTA_MS = 8000L

    /**
     * Resultado de consultar un cobro al SDK por su referencia externa.
     */
    sealed class ConsultaPago {
        /**
         * This case carries the charge data rebuilt from the SDK reply.
         */
        class Aprobado(val resultado: PaymentResult) : ConsultaPago()
        /**
         * The SDK answered and gave a definite not-charged verdict.
         */
        object NoCobrado : ConsultaPago()
        /**
         * There was no usable verdict, because of a timeout, an unreadable reply or an unknown
         * state.
         */
        object SinRespuesta : ConsultaPago()
    }

    /**
     * alTerminar runs exactly once. It may run on the main thread after a timeout, or on whatever
     * thread the SDK uses to reply. Only a null or SinRespuesta result from the detailed query
     * leads to the status query, so the worst-case wait is about two timeouts, roughly 16 seconds.
     */
    fun consultarPago(referencia: String, alTerminar: (ConsultaPago) -> Unit) {
        // Primero se pide el detalle del pago; si no hay respuesta útil, se
        // consulta el estado del pago.
        consultarSDK("getDetailedPaymentData", referencia,
            { leerDetalle(referencia, it) }) { pago ->
            if (pago == null || pago is ConsultaPago.SinRespuesta) {
                // The status query's own null, from a timeout or failure, is turned into
                // SinRespuesta, so the caller never receives null.
                consultarSDK("getPaymentStatus", referencia,
                    { leerConsulta(referencia, it) }) { alTerminar(it ?: ConsultaPago.SinRespuesta) }
            } else {
                alTerminar(pago)
            }
        }
    }

    /**
     * The timeout is scheduled first, then the SDK call is made. Whichever of the timeout, the
     * reply or an exception finishes first decides the result.
     */
    private fun consultarSDK(
        metodo: String,
        referencia: String,
        leer: (Any) -> ConsultaPago,
        alTerminar: (ConsultaPago?) -> Unit
    ) {
        // This flag is shared by the timeout, the reply lambda and the catch block, and only the
        // first to set it delivers a result.
        val cobrada = AtomicBoolean(false)
        // The delayed task is never removed, so it still runs after an answer has arrived. In that
        // case it only skips the warning, and consultarSDKTerminar ignores it.
        val handler = Handler(Looper.getMainLooper())

        handler.postDelayed({
            if (!cobrada.get()) Log.w(TAG, "$metodo no contestó para $referencia")
            consultarSDKTerminar(cobrada, alTerminar, null)
        }, ESPERA_CONSULTA_MS)

        try {
            val mpManagerClass = Class.forName(
                "com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager"
            )
            val mpManagerInstance = mpManagerClass.getField("INSTANCE").get(null)
            // Both query method names are looked up on this same getPaymentStatus object.
            val paymentStatus = mpManagerClass.getMethod("getPaymentStatus").invoke(mpManagerInstance)

            val respuestaSDK = { response: Any ->
                consultarSDKTerminar(cobrada, alTerminar, leer(response))
            }

            // first throws if no two-argument method has that name. That exception is caught below
            // and ends the query with null at once.
            val metodoSDK = paymentStatus.javaClass.methods.first {
                it.name == metodo && it.parameterTypes.size == 2
            }
            // The reference goes in the first argument, and the reply lambda goes in the second.
            metodoSDK.invoke(paymentStatus, referencia, respuestaSDK)
        } catch (e: Exception) {
            Log.e(TAG, "No se pudo consultar el pago $referencia con $metodo: ${e.message}")
            // When this delivers null immediately, the later timeout does nothing.
            consultarSDKTerminar(cobrada, alTerminar, null)
        }
    }

    private fun consultarSDKTerminar(
        cobrada: AtomicBoolean,
        alTerminar: (ConsultaPago?) -> Unit,
        pago: ConsultaPago?
    ) {
        // For example, if the reply arrives at 2 s, it sets the flag and is delivered, and the
        // timeout at 8 s then finds the flag already set and is dropped.
        if (cobrada.compareAndSet(false, true)) alTerminar(pago)
    }

    /**
     * This reads the reply from getDetailedPaymentData. It logs the data's toString cut to 900
     * characters, then maps paymentStatus to a verdict.
     */
    private fun leerDetalle(referencia: String, response: Any): ConsultaPago {
        return try {
            val status = response.javaClass.getMethod("getStatus").invoke(response)?.toString()
            val data = response.javaClass.getMethod("getData").invoke(response)
            val error = response.javaClass.getMethod("getError").invoke(response) as? Exception

            val linea = "detalle $referencia status=$status error=${error?.message} " +
                "data→ ${data?.toString()?.take(900)}"
            Log.d(TAG, linea)
            AppLog.log("MP", "MercadoPago Point: $linea")

            // A non-SUCCESS status or empty data counts as no verdict, which lets consultarPago
            // fall back to the status query.
            if (status != "SUCCESS" || data == null) {
                ConsultaPago.SinRespuesta
            } else {
                // paymentStatus must be a String. Any other type becomes an empty string, which
                // gives SinRespuesta. Matching ignores case, so "APPROVED" yields Aprobado.
                val estado = getFieldValue(data, "paymentStatus")
                when ((estado as? String).orEmpty().lowercase()) {
                    "approved", "accredited" -> ConsultaPago.Aprobado(resultadoDeDetalle(data))
                    "rejected", "canceled", "cancelled", "refunded" -> ConsultaPago.NoCobrado
                    else -> ConsultaPago.SinRespuesta
                }
            }
        } catch (e: Exception) {
            // This also catches failures from resultadoDeDetalle, which turns a readable approval
            // into SinRespuesta.
            Log.e(TAG, "Detalle del pago ilegible: ${e.message}")
            ConsultaPago.SinRespuesta
        }
    }

    /**
     * Resultado aprobado armado con los campos del detalle del pago.
     */
    private fun resultadoDeDetalle(data: Any): PaymentResult {
        // In this reply, installments is a nested object whose count field must be an Int. If the
        // field is missing or has another type, the count falls back to 1 below.
        val cuotas = getFieldValue(data, "paymentInstallments")
            ?.let { getFieldValue(it, "count") } as? Int

        // Here the amount is read as a Number and paymentId as the SDK's payment id, with an empty
        // string when absent. The fallback amount of 0.0 is not the requested amount.
        return PaymentResult(
            paymentId = getFieldValue(data, "paymentId")?.toString().orEmpty(),
            status = "APPROVED",
            amount = (getFieldValue(data, "paymentAmount") as? Number)?.toDouble() ?: 0.0,
            cardBrand = getFieldValue(data, "paymentBrandName") as? String,
            lastFourDigits = getFieldValue(data, "paymentLastFourDigits") as? String,
            installments = cuotas ?: 1,
            terminal = getFieldValue(data, "paymentSnDevice") as? String,
            metodo = getFieldValue(data, "paymentMethod")?.toString(),
            cupon = getFieldValue(data, "paymentVoucherId") as? String
        )
    }

    /**
     * This reads the reply from getPaymentStatus. Unlike the detailed reply, installments here is
     * parsed from a String, and paymentId is the payment reference.
     */
    private fun leerConsulta(referencia: String, response: Any): ConsultaPago {
        return try {
            val status = response.javaClass.getMethod("getStatus").invoke(response)?.toString()
            val data = response.javaClass.getMethod("getData").invoke(response)
            val error = response.javaClass.getMethod("getError").invoke(response) as? Exception

            val linea = "consulta $referencia status=$status error=${error?.message} " +
                "data→ ${resumenRespuestaSDK(data)}"
            Log.d(TAG, linea)
            // Respuesta de la consulta tal como vuelve del SDK.
            AppLog.log("MP", "MercadoPago Point: $linea")

            // Missing fields and fields that are not strings both become an empty string.
            val aReferencia = data?.let { getFieldValue(it, "paymentReference") as? String }.orEmpty()
            val estadoError = data?.let { getFieldValue(it, "paymentStatusError") as? String }.orEmpty()

            // The order matters. A non-success status wins first, then any non-blank
            // paymentStatusError, and only then is a missing reference checked.
            when {
                // Sin una respuesta exitosa con datos no hay veredicto.
                status != "SUCCESS" || data == null -> ConsultaPago.SinRespuesta
                // La pasarela confirma que no se puede, no que no hubo respuesta.
                estadoError.isNotBlank() -> ConsultaPago.NoCobrado
                // Sin referencia el cobro no se puede identificar.
                aReferencia.isBlank() -> ConsultaPago.SinRespuesta
                else -> ConsultaPago.Aprobado(PaymentResult(
                    paymentId = aReferencia,
                    status = "APPROVED",
                    amount = (getFieldValue(data, "paymentAmount") as? Number)?.toDouble() ?: 0.0,
                    cardBrand = getFieldValue(data, "paymentBrandName") as? String,
                    lastFourDigits = getFieldValue(data, "paymentLastFourDigits") as? String,
                    installments = (getFieldValue(data, "paymentInstallments") as? String)?.toIntOrNull() ?: 1,
                    terminal = getFieldValue(data, "paymentSnDevice") as? String,
                    metodo = getFieldValue(data, "paymentMethod")?.toString()
                ))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Respuesta de la consulta ilegible: ${e.message}")
            ConsultaPago.SinRespuesta
        }
    }

    /**
     * amount is the requested amount, used only when the reply's paymentAmount is absent or not a
     * numeric string. Installments follow the same rule, with a fallback of 1.
     */
    private fun processSuccessResult(result: Any, amount: Double, timestamp: Long, callback: PaymentCallback) {
        try {
            // Extraer datos del resultado usando reflection
            val paymentReference = getFieldValue(result, "paymentReference") as? String ?: UUID.randomUUID().toString()
            val paymentAmountStr = getFieldValue(result, "paymentAmount") as? String
            val paymentAmount = paymentAmountStr?.toDoubleOrNull() ?: amount
            val paymentBrandName = getFieldValue(result, "paymentBrandName") as? String
            val paymentLastFourDigits = getFieldValue(result, "paymentLastFourDigits") as? String
            val paymentInstallmentsStr = getFieldValue(result, "paymentInstallments") as? String
            val paymentInstallments = paymentInstallmentsStr?.toIntOrNull() ?: 1
            
            // Verificar si es un pago duplicado usando deduplicación simple
            val currentTime = timestamp
            // Only the last reference is remembered. If approvals for A, then B, then A arrive
            // within 5 s, A is processed twice.
            if (paymentReference == lastProcessedPaymentId && 
                (currentTime - lastProcessedTimestamp) < DUPLICATE_THRESHOLD) {
                Log.d(TAG, "Ignorando pago duplicado: $paymentReference")
                return
            }
            
            // The reference is stored before the callback runs, so a repeat arriving within the
            // window is dropped even if the callback later fails.
            lastProcessedPaymentId = paymentReference
            lastProcessedTimestamp = currentTime
            
            Log.d(TAG, """
                Pago exitoso:
                - Reference: $paymentReference
                - Amount: $paymentAmount
                - Card: $paymentBrandName
                - Last4: $paymentLastFourDigits
                - Installments: $paymentInstallments
            """.trimIndent())
            
            val paymentPaymentSnDevice = getFieldValue(result, "paymentSnDevice") as? String
            val paymentPaymentMethod = getFieldValue(result, "paymentMethod")
            val paymentResult = PaymentResult(
                paymentId = paymentReference,
                status = "APPROVED",
                amount = paymentAmount,
                cardBrand = paymentBrandName,
                lastFourDigits = paymentLastFourDigits,
                installments = paymentInstallments,
                terminal = paymentPaymentSnDevice,
                metodo = paymentPaymentMethod?.toString()
            )
            
            // Datos del cobro para el registro
            val paymentId = getFieldValue(result, "paymentId")?.toString() ?: getFieldValue(result, "id")?.toString() ?: paymentReference
            // The logged external reference falls back to the payment reference, and then to "-"
            // when both are absent.
            val mpExternalRef = getFieldValue(result, "externalReference")?.toString()
                ?: getFieldValue(result, "paymentReference")?.toString()
                ?: "-"
            val authCode = getFieldValue(result, "authorizationCode")?.toString() ?: "-"
            AppLog.log(
                "MP",
                "MercadoPago Point: pago aprobado payment_id=$paymentId external_reference=$mpExternalRef auth=$authCode monto=$paymentAmount tarjeta=${paymentBrandName ?: "-"} ****${paymentLastFourDigits} cuotas=$paymentInstallments"
            )
            AppLog.log("MP", "MercadoPago Point: respuesta SDK → ${resumenRespuestaSDK(result)}")
            // An exception thrown by onPaymentSuccess is caught below and reported through
            // onPaymentError.
            callback.onPaymentSuccess(paymentResult)
            
        } catch (e: Exception) {
            Log.e(TAG, "Error extrayendo resultado: ${e.message}")
            callback.onPaymentError("Error procesando resultado: ${e.message}")
        }
    }
    
    /**
     * Resumen legible y compacto de la respuesta que entrega el SDK. Se vuelca
     * con reflection sobre todos los getters escalares (String/primitivo/Number/Boolean)
     * para no depender de los nombres exactos de los campos.
     */
    internal fun resumenRespuestaSDK(obj: Any?): String {
        // This returns the literal text "null" so that log lines stay readable.
        if (obj == null) return "null"
        return try {
            // Public no-argument getters named get… or is… are kept, and getClass is skipped. The
            // resulting order follows the order reflection returns the methods in.
            val partes = obj::class.java.methods
                .filter { m ->
                    m.parameterTypes.isEmpty() && m.name != "getClass" &&
                        ((m.name.startsWith("get") && m.name.length > 3) ||
                         (m.name.startsWith("is") && m.name.length > 2))
                }
                .mapNotNull { m ->
                    val tipo = m.returnType
                    // Only String, primitive, Number and Boolean return types are dumped. Nested
                    // objects are skipped instead of being expanded.
                    val esEscalar = tipo == String::class.java || tipo.isPrimitive ||
                        java.lang.Number::class.java.isAssignableFrom(tipo) ||
                        tipo == java.lang.Boolean::class.java
                    if (!esEscalar) return@mapNotNull null
                    // A getter that throws or returns null is left out rather than printed.
                    val valor = try { m.invoke(obj) } catch (e: Exception) { return@mapNotNull null } ?: return@mapNotNull null
                    // The prefix is stripped and the first letter lowered. For example,
                    // getPaymentAmount returning "100.00" becomes "paymentAmount=100.00", and
                    // isApproved becomes "approved=true".
                    val nombre = m.name.removePrefix("get").removePrefix("is")
                        .replaceFirstChar { it.lowercase() }
                    "$nombre=$valor"
                }
            // Parts are separated by two spaces. If no getter qualifies, the object's toString is
            // used instead, cut to 1500 characters.
            partes.joinToString("  ").trim().ifEmpty { obj.toString().take(1500) }
        } catch (e: Exception) {
            // If even toString throws, a fixed marker is returned, so logging never fails here.
            try { obj.toString().take(1500) } catch (e2: Exception) { "<error dump>" }
        }
    }

    /**
     * Métodos auxiliares para obtener campos usando reflection
     */
    private fun getFieldValue(obj: Any, fieldName: String): Any? {
        // A null result may mean the field is missing or that its value is null, and callers treat
        // both the same way.
        return try {
            // For example, "paymentId" becomes getPaymentId, looked up among the public methods,
            // including inherited ones.
            val method = obj::class.java.getMethod("get${fieldName.replaceFirstChar { c -> c.uppercase() }}")
            method.invoke(obj)
        } catch (e: Exception) {
            // Intentar con campo directo
            try {
                // getDeclaredField searches only the runtime class itself, not its superclasses.
                val field = obj::class.java.getDeclaredField(fieldName)
                // Access has to be forced because the field is usually private behind its getter.
                field.isAccessible = true
                field.get(obj)
            } catch (e2: Exception) {
                null
            }
        }
    }
}
