package com.rallenix.posberry.soporteremoto

/**
 * Modos de agente, cada uno con su clave de texto.
 *
 * - [SOLO_POSBERRY]: clave `solo_posberry`.
 * - [PANTALLA_COMPLETA]: clave `pantalla_completa`.
 * - [AUTOMATICO]: clave `auto`; también es el modo para una clave desconocida o nula.
 */
enum class Modo(val clave: String) {
    AUTOMATICO("auto"),
    PANTALLA_COMPLETA("pantalla_completa"),
    SOLO_POSBERRY("solo_posberry");

    companion object {
        /**
         * An exact, case-sensitive match is required. Null or an unknown key gives AUTOMATICO.
         */
        fun desdeClave(clave: String?): Modo = entries.firstOrNull { it.clave == clave } ?: AUTOMATICO
    }
}
