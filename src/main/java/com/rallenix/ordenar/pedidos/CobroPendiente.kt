package com.rallenix.ordenar.pedidos

/**
 * Un cobro que todavía no se confirmó ni se rechazó.
 *
 * @param clave identificador del cobro pendiente.
 * @param cuerpo cuerpo del request listo para reenviar.
 * @param headers headers del request original.
 * @param creado epoch ms de creación.
 * @param ultimoIntento epoch ms del último intento.
 * @param rechazo motivo del rechazo, si lo hubo.
 */
class CobroPendiente(
    val clave: String,
    val mesa: Int,
    val total: Double,
    var cuerpo: String,
    var headers: Map<String, String>,
    val creado: Long = System.currentTimeMillis(),
    var ultimoIntento: Long = System.currentTimeMillis(),
    var rechazo: String? = null
)
