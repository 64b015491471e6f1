package com.rallenix.ordenar.pedidos

/**
 * Resultado de guardar un pago en el pedido.
 */
class PagoGuardado(
    val transactionId: String?,
    val monto: Double,
    val referencia: String? = null,
    val referenciaPoint: String? = null
) {
    /**
     * An explicit referencia wins untrimmed; otherwise the trimmed transactionId is used, only if
     * tieneReferenciaReal accepts it.
     */
    fun getReferenciaConocida(): String? {
        val ref = referencia ?: transactionId?.trim()?.takeIf { CobroPOS.tieneReferenciaReal(it) }
        return ref
    }
}
