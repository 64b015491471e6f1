package com.rallenix.ordenar.pedidos

/**
 * Estado de un pago de un grupo
 */
enum class PaymentStatus {
    /**
     * New PaymentGroups start here; only SUCCESS makes isPaid true.
     */
    PENDING,      // Pendiente de pago
    PROCESSING,   // Procesando pago
    SUCCESS,      // Pagado exitosamente
    FAILED,       // Fallo el intento
    CANCELLED     // Cancelado
}
