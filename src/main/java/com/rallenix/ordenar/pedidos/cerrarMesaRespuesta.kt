package com.rallenix.ordenar.pedidos

import android.util.Log

import com.rallenix.ordenar.endpoints.EnviarPedidoResponse

/**
 * Procesa el resultado de cerrarMesa: actualiza el estado local de la mesa cuando
 * fue cerrada con éxito y delega el resultado al callback.
 */
fun VentaViewModel.cerrarMesaRespuesta(
    response: EnviarPedidoResponse,
    callback: (Boolean, String) -> Unit
) {
    // On failure no local mesa state changes and the POS message reaches the callback unchanged.
    if (response.ok) {
        mesaCerrada = true
        cerrarMesa = true
        actualizarEstadoMesa(EstadoMesa.CERRADA)
        _mesaTuvoCierre.value = true
        Log.d("VentaViewModel", "Mesa cerrada exitosamente")
        callback(true, "Mesa cerrada exitosamente")
    } else {
        callback(false, response.mensaje)
    }
}
