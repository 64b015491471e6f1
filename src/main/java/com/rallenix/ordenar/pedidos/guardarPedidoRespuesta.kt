package com.rallenix.ordenar.pedidos

import android.util.Log

import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.endpoints.EnviarPedidoResponse

/**
 * Procesa el resultado del guardado del pedido: en éxito actualiza el ID del pedido,
 * versión, estado de la mesa y registra los items como originales; en error guarda
 * en el viewmodel los cambios de mesa informados por el POS y reenvía el error
 * al callback.
 */
fun VentaViewModel.guardarPedidoRespuesta(
    response: EnviarPedidoResponse,
    callback: (Boolean, String?, Boolean) -> Unit,
    localPOS: LocalPOS
) {
    if (response.ok) {
        // A null pedidoId keeps the previously stored ID instead of clearing it.
        response.pedidoId?.let { pedidoExistenteId = it }
        versionCargada = response.version
        actualizarEstadoMesa(EstadoMesa.OCUPADA)

        Log.d("VentaViewModel", "Registrando items como originales después de guardar")
        marcarCarritoComoGuardado()
        renglones.forEach { venta ->
            registrarItemOriginal(venta.idrenglon)
            Log.d("VentaViewModel", "Item registrado como original: ${venta.snombre} - ${venta.idrenglon}")
        }
        Log.d("VentaViewModel", "Total items originales después de guardar: ${itemsOriginales.size}")

        callback(true, null, false)
    } else {
        // These are assigned even when null, so values from an earlier failed save are
        // overwritten.
        mesaCambioAlGuardar = response.mesaCambiada
        mesaMovidaAlGuardar = response.movidaA
        // When the POS flags mesaAjena, the cached mesas are dropped before the caller gets the
        // error.
        if (response.mesaAjena) {
            localPOS.conexion.olvidarCacheMesas()
        }
        callback(false, response.mensaje, response.sinConexion)
    }
}
