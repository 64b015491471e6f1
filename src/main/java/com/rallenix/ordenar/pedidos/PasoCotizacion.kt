package com.rallenix.ordenar.pedidos

/**
 * Qué mostrar después de cotizar el total de una mesa con opciones de cobro.
 */
sealed class PasoCotizacion {
    object SinPedido : PasoCotizacion()
    data class Resumen(val cotizacion: ResultadoCotizacion.Ok) : PasoCotizacion()
    /**
     * totalNuevo is nullable, so handlers must cope with no new total.
     */
    data class MesaCambiada(val totalNuevo: Double?) : PasoCotizacion()
    data class Aviso(val mensaje: String) : PasoCotizacion()
}
