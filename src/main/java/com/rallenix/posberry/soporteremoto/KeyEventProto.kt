package com.rallenix.posberry.soporteremoto

/**
 * Decodificador **a mano** del mensaje `KeyEvent` de `message.proto` de RustDesk (el lado
 * controlado/Android de una sesión solo necesita leer teclas, no escribir).
 *
 * Campos:
 * - tag 1 bool `down`
 * - tag 2 bool `press`
 * - tag 3 enum ControlKey `control_key`
 * - tag 4 uint32 `chr` (codepoint Unicode; solo se usa como texto en `MODO_LEGACY`)
 * - tag 5 uint32 `unicode`
 * - tag 6 string `seq`
 * - tag 8 repeated enum ControlKey `modifiers`
 * - tag 9 enum KeyboardMode `mode` (LEGACY 0, MAP 1, TRANSLATE 2, AUTO 3)
 */
data class KeyEventProto(
    val down: Boolean = false,
    val press: Boolean = false,
    val controlKey: Int? = null,
    val chr: Int? = null,
    val unicode: Int? = null,
    val seq: String? = null,
    val modifiers: List<Int> = emptyList(),
    val mode: Int = MODO_LEGACY,
) {
    /**
     * Texto literal a insertar para esta tecla, si lo hay:
     * - `seq`: si viene, se devuelve directo aunque `down = false`.
     * - `chr` (solo en MODO_LEGACY): el carácter de ese codepoint, únicamente cuando viene con
     *   `down` o `press`, para no re-insertarlo con el `up`.
     * - `unicode` no se usa como texto.
     *
     * `null` si no hay nada que mandar (p.ej. una tecla de control o un `up` suelto).
     */
    val texto: String?
        get() {
            // Si hay seq gana sobre cualquier otro campo y no espera por ningún down/press.
            if (seq != null) return seq
            // chr only becomes text in legacy mode. Any other mode returns null here even when chr
            // is set.
            if (mode != MODO_LEGACY) return null
            val cp = chr ?: return null
            // A negative or too-large chr gives null. Character.toChars would otherwise throw
            // IllegalArgumentException.
            if ((!down && !press) || !Character.isValidCodePoint(cp)) return null
            return String(Character.toChars(cp))
        }

    companion object {
        // ControlKey — enum de RustDesk.
        const val CONTROL_UNKNOWN = 0
        const val CONTROL_BACKSPACE = 2
        const val CONTROL_RETURN = 27
        const val CONTROL_ESCAPE = 8
        const val CONTROL_SHIFT = 29
        const val CONTROL_RSHIFT = 73
        const val CONTROL_CONTROL = 4
        const val CONTROL_RCONTROL = 74
        const val CONTROL_ALT = 1
        const val CONTROL_RALT = 75
        const val CONTROL_UP_ARROW = 32
        const val CONTROL_DOWN_ARROW = 6
        const val CONTROL_LEFT_ARROW = 22
        const val CONTROL_RIGHT_ARROW = 28
        const val CONTROL_TAB = 31
        const val CONTROL_CAPSLOCK = 3
        const val CONTROL_HOME = 21
        const val CONTROL_END = 7
        const val CONTROL_DELETE = 5
        const val CONTROL_SPACE = 30
        const val CONTROL_PAGE_UP = 26
        const val CONTROL_PAGE_DOWN = 25
        const val CONTROL_NUMPAD_ENTER = 72
        const val CONTROL_META = 23
        const val CONTROL_F1 = 9

        // KeyboardMode — enum de RustDesk (`enum KeyboardMode`, message.proto).
        const val MODO_LEGACY = 0
        const val MODO_MAP = 1
        const val MODO_TRANSLATE = 2
        const val MODO_AUTO = 3

        /** Decodificador a mano — un mensaje mal formado (corte) deja los campos leídos hasta ahí
         *  (no tira). */
        fun decode(bytes: ByteArray): KeyEventProto {
            var down = false
            var press = false
            var controlKey: Int? = null
            var chr: Int? = null
            var unicode: Int? = null
            var keyboardMode = MODO_LEGACY
            var seq: String? = null
            val modifiers = mutableListOf<Int>()
            val lector = Lector(bytes)
            // ArrayIndexOutOfBoundsException from reading past the end is a subclass of
            // IndexOutOfBoundsException. So truncation and the reader's own errors all end here.
            try {
                while (lector.quedan()) {
                    val tagWire = lector.varint()
                    // The key packs the field number above the low 3 wire-type bits. For example,
                    // 0x08 is field 1 with wire type 0, and 0x32 is field 6 with wire type 2.
                    val field = (tagWire ushr 3).toInt()
                    val wireType = (tagWire and 0x7L).toInt()
                    // A repeated scalar field overwrites the earlier value, so the last one wins.
                    // A known field with the wrong wire type is skipped and keeps its default.
                    when (field) {
                        1 -> if (wireType == 0) down = lector.varint() != 0L else lector.saltear(wireType)
                        2 -> if (wireType == 0) press = lector.varint() != 0L else lector.saltear(wireType)
                        // toInt keeps the low 32 bits, so a negative enum sent as a 10-byte varint
                        // comes back as that negative Int.
                        3 -> if (wireType == 0) controlKey = lector.varint().toInt() else lector.saltear(wireType)
                        4 -> if (wireType == 0) chr = lector.varint().toInt() else lector.saltear(wireType)
                        5 -> if (wireType == 0) unicode = lector.varint().toInt() else lector.saltear(wireType)
                        // Malformed UTF-8 is replaced with substitution characters instead of
                        // throwing.
                        6 -> if (wireType == 2) seq = String(lector.bytes(), Charsets.UTF_8) else lector.saltear(wireType)
                        8 -> when (wireType) {
                            // Unpacked entries (one tag per value) and packed blocks both append,
                            // in arrival order.
                            0 -> modifiers.add(lector.varint().toInt())
                            2 -> {
                                // Forma packed: varints consecutivos detrás de un prefijo de largo.
                                val sub = Lector(lector.bytes())
                                // A bad varint inside the block ends the whole decode. Modifiers
                                // added before it are kept.
                                while (sub.quedan()) modifiers.add(sub.varint().toInt())
                            }
                            else -> lector.saltear(wireType)
                        }
                        // Unknown mode values are kept as they come. texto treats anything but 0
                        // as non-legacy.
                        9 -> if (wireType == 0) keyboardMode = lector.varint().toInt() else lector.saltear(wireType)
                        else -> lector.saltear(wireType)
                    }
                }
            } catch (_: IndexOutOfBoundsException) {
                // Buffer truncado a mitad de un campo — quedó con lo que se pudo leer.
            }
            return KeyEventProto(
                down = down,
                press = press,
                controlKey = controlKey,
                chr = chr,
                unicode = unicode,
                seq = seq,
                modifiers = modifiers,
                mode = keyboardMode,
            )
        }
    }

    private class Lector(private val buffer: ByteArray) {
        private var pos = 0

        fun quedan(): Boolean = pos < buffer.size

        fun varint(): Long {
            var result = 0L
            var shift = 0
            while (true) {
                val b = buffer[pos++].toInt() and 0xFF
                // Kotlin infix calls go left to right, so this masks first and then shifts. For
                // example, bytes 0x96 0x01 give 0x16 | (1 shl 7) = 150.
                result = result or (b.toLong() and 0x7FL shl shift)
                if (b and 0x80 == 0) return result
                shift += 7
                // At most 10 bytes are accepted, with shift 0..63. A longer varint stops decoding.
                if (shift > 63) throw IndexOutOfBoundsException("varint demasiado largo")
            }
        }

        fun bytes(): ByteArray {
            val len = varint().toInt()
            // The length is checked against the bytes that remain before copying. A huge or
            // negative prefix (from toInt) never allocates.
            if (len < 0 || len > buffer.size - pos) throw IndexOutOfBoundsException("largo $len")
            return buffer.copyOfRange(pos, pos + len).also { pos += len }
        }

        fun saltear(wireType: Int) {
            // Fixed widths may overshoot the buffer, which is checked below. Group wire types 3/4
            // and 6/7 end the decode.
            when (wireType) {
                0 -> varint()
                1 -> pos += 8
                2 -> bytes()
                5 -> pos += 4
                else -> throw IndexOutOfBoundsException("wire type $wireType")
            }
            if (pos > buffer.size) throw IndexOutOfBoundsException("fuera de rango")
        }
    }
}
