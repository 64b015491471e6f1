package com.rallenix.posberry.soporteremoto.app

import kotlin.math.max

/**
 * Máquina de estados del puntero recibido, separada de los caminos de inyección para que se
 * pruebe sin dispositivo.
 *
 * Modos:
 * - touch (kind 0): máscara 4 = abajo en posición absoluta, 5 = mueve restando el valor de la
 *   posición acumulada, 6 = arriba en posición absoluta.
 * - mouse (kind 1): 0/8 = mueve, 9 = abajo, 10 = arriba, 18/66 = atrás,
 *   963/523331 = rueda arriba/abajo. Las demás máscaras se ignoran.
 *
 * Los despachos salen por el callback `despachar` con la x/y acumulada; la máquina no sabe
 * de Display ni de vistas.
 */
class MaquinaPuntero(
    private val reloj: () -> Long = { System.currentTimeMillis() },
    private val despachar: (Accion) -> Unit,
) {
    // The position persists between calls. Mouse clicks, back and wheel use the last moved
    // position, not the coordinates of the message that triggers them.
    private var x = 0
    private var y = 0
    private var abajo = false

    fun puntero(kind: Int, mask: Int, px: Int, py: Int, fx: Float, fy: Float) {
        // Escala las coordenadas recibidas con los factores dados.
        val nx = Math.round(px * fx)
        val ny = Math.round(py * fy)
        // Any other kind is ignored.
        when (kind) {
            0 -> touch(mask, nx, ny)
            1 -> mouse(mask, nx, ny)
        }
    }

    private fun mouse(mask: Int, nx: Int, ny: Int) {
        when {
            // Atrás: si había botón abajo, primero lo suelta.
            mask == 18 || mask == 66 -> {
                if (abajo) {
                    abajo = false
                    despachar(Accion.Arriba(x, y))
                }
                despachar(Accion.Atras)
            }
            // Ruedas: paso de scroll en la posición actual; no mueven la posición.
            mask == 963 -> despachar(Accion.Rueda(x, y, 1f))
            mask == 523331 -> despachar(Accion.Rueda(x, y, -1f))
            // A second DOWN without an UP in between is dispatched again.
            mask == 9 -> { abajo = true; despachar(Accion.Abajo(x, y)) }
            mask == 10 -> {
                if (!abajo) return
                abajo = false
                despachar(Accion.Arriba(x, y))
            }
            mask == 0 || mask == 8 -> { // MOVE: actualiza la posición y arrastra si hay botón abajo
                // Negatives are clamped to 0. There is no upper bound here.
                x = max(0, nx); y = max(0, ny)
                if (abajo) despachar(Accion.Mover(x, y))
            }
        }
    }

    private fun touch(mask: Int, nx: Int, ny: Int) {
        when (mask) {
            4 -> { // DOWN: acepta posición absoluta y arranca gesto
                x = max(0, nx); y = max(0, ny); abajo = true
                despachar(Accion.Abajo(x, y))
            }
            5 -> { // MOVE: el valor recibido se resta de la posición acumulada
                if (!abajo) return
                // Example: x = 200 with nx = 30 gives 170, and nx = -30 gives 230. The result
                // never goes below 0.
                x = max(0, x - nx); y = max(0, y - ny)
                despachar(Accion.Mover(x, y))
            }
            6 -> { // UP: fija la posición final y levanta
                // An UP without a prior DOWN is discarded.
                if (!abajo) return
                x = max(0, nx); y = max(0, ny); abajo = false
                despachar(Accion.Arriba(x, y))
            }
        }
    }

    val posicion: Pair<Int, Int> get() = x to y
}
