package com.rallenix.ordenar.pedidos

import android.widget.Toast

/**
 * Se invoca al terminar el intento de cerrar la mesa.
 * Si éxito → muestra toast y, si hay impresora, imprime. Si falla → si la mesa cambió al
 * guardar, suma lo cargado a la mesa; si no, muestra el error.
 */
class CerrarMesaCallback(
    private val pedidosActivity: PedidosActivityV3?,
    private val carritoFragment: CarritoFragment,
    private val hayImpresoraConfigurada: Boolean
) : Function2<Boolean, String?, Unit> {

    /**
     * A null pedidosActivity skips both activity calls below, but the toast still shows.
     */
    override fun invoke(cerrarMesaOK: Boolean, mensaje: String?) {
        if (cerrarMesaOK) {
            pedidosActivity?.let { it.marcarCambioPropio() }
            carritoFragment.showToastAboveBottomNav("Mesa cerrada correctamente")
            if (hayImpresoraConfigurada) {
                (carritoFragment.activity as? PedidosActivityV3)?.imprimirCierreMesa()
            }
        } else if (carritoFragment.sharedViewModel.mesaCambioAlGuardar) {
            pedidosActivity?.sumarLoCargadoALaMesa()
        } else {
            // A null message falls back to the generic error text.
            val msj = mensaje ?: "Error al cerrar la mesa"
            carritoFragment.showToastAboveBottomNav(msj, Toast.LENGTH_LONG)
        }
    }
}
