package com.rallenix.posberry.soporteremoto

/**
 * Códigos de evento de puntero.
 *
 *  - los touches (toques) son KIND_TOUCH = 0.
 *  - el mouse es KIND_MOUSE = 1.
 */
object Puntero {
    /**
     * A code is read together with its kind. The touch codes 1..6 apply only under KIND_TOUCH, and
     * the button and wheel codes apply only under KIND_MOUSE.
     */
    const val KIND_TOUCH = 0
    const val KIND_MOUSE = 1

    // ── touch (kind 0) ─────────────────────────────────────────────────────
    const val TOUCH_SCALE_START = 1   // zoom start
    const val TOUCH_SCALE = 2         // zoom update
    const val TOUCH_SCALE_END = 3     // zoom end
    const val TOUCH_PAN_START = 4     // scroll start
    const val TOUCH_PAN_UPDATE = 5    // scroll update
    const val TOUCH_PAN_END = 6       // scroll end

    // ── mouse (kind 1) ──────────────────────────────
    const val LEFT_DOWN = 9
    const val LEFT_UP = 10
    const val BACK_UP = 66
    /** Botón derecho arriba. */
    const val RIGHT_UP = 18
    const val LEFT_MOVE = 8
    const val WHEEL_UP = 963
    const val WHEEL_DOWN = 523331
    /** Botón central (rueda) abajo/arriba. */
    const val WHEEL_BUTTON_DOWN = 33
    const val WHEEL_BUTTON_UP = 34
}
