package com.rallenix.posberry.soporteremoto

/**
 * Una conexión entrante de un operador, tal como la muestra la app: [id] de la conexión en el núcleo,
 * [nombre] del operador, [peerId] de su equipo y si ya está [autorizado] (pasó la clave).
 */
data class ConexionResumen(val id: Int, val nombre: String, val peerId: String, val autorizado: Boolean)
