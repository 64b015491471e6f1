package com.rallenix.ordenar.pedidos

/** Callback vacío que usa la recuperación de un pago del Point. */
internal object RecuperarPagoPointVacio : (() -> Unit) {
    /**
     * Does nothing; it fills a required callback when nothing needs to happen afterward.
     */
    override fun invoke() {}
}
