package com.rallenix.posberry.soporteremoto

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.util.Log

import ffi.FFI

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Sincronización del portapapeles con el operador. Envía al operador el texto
 * que el usuario copie y aplica en el dispositivo el que manda el operador.
 *
 * FORMATO (wire format protobuf):
 *   - MultiClipboards { 1: repeated Clipboard }   -> tag 0x0A, luego longitud
 *   - Clipboard { 2: bytes content; 5: int32 format }
 *   - content = texto UTF-8 tal cual (texto plano o HTML), sin compresión.
 *   - format: 0 = texto plano (se omite), 2 = Html.
 *
 * Lado host -> operador: [codificar] genera esos bytes (texto + HTML si hay) y
 * se pasan a [FFI.onClipboardUpdate].
 */
class PortapapelesRemoto(ctx: Context) {

    /**
     * The application context is used so the manager does not keep a short-lived Context, such as
     * an Activity, alive.
     */
    private val manager = ctx.applicationContext
        .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * A single listener instance is kept so that detener can remove the same object that iniciar
     * added.
     */
    private val alCambiar = ClipboardManager.OnPrimaryClipChangedListener { enviar() }

    @Volatile private var activo = false

    // Último texto que el operador nos mandó: evita reenviárselo como "cambio local".
    @Volatile private var ultimoRecibido: String? = null

    /**
     * The activo guard makes repeated calls harmless, so the listener is registered at most once.
     */
    fun iniciar() {
        if (activo) return
        activo = true
        manager.addPrimaryClipChangedListener(alCambiar)
    }

    fun detener() {
        if (!activo) return
        activo = false
        manager.removePrimaryClipChangedListener(alCambiar)
    }

    fun enviar() {
        try {
            val clip = manager.primaryClip ?: return
            if (clip.itemCount == 0) return
            val item = clip.getItemAt(0)
            val texto = item.text?.toString() ?: return
            // Only an exact match with the last received text is suppressed. Any other change is
            // sent, even if the operator sent it earlier.
            if (texto == ultimoRecibido) return // lo acababa de poner el operador, no eco
            val html = if (clip.description.hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML)) {
                item.htmlText
            } else null
            val bytes = codificar(texto, html)
            // Byte de cabecera 0x00 delante de los datos codificados.
            val jstream = java.nio.ByteBuffer.allocateDirect(bytes.size + 1)
            // For "hi" with no HTML, the buffer is 00 0A 04 12 02 68 69, which is 7 bytes.
            jstream.put(0x00.toByte())
            jstream.put(bytes)
            // flip sets position to 0 and limit to bytes.size + 1, so both the header byte and the
            // payload are readable.
            jstream.flip()
            FFI.onClipboardUpdate(jstream)
            Log.d(TAG, "portapapeles enviado al operador (${texto.length} chars)")
        } catch (t: Throwable) {
            // Failures are logged and dropped, so nothing propagates back into the clipboard
            // listener.
            Log.w(TAG, "enviar: ${t.message}")
        }
    }

    // ── Recibir (operador -> móvil) ────────────────────────────────────────────

    /** `rustUpdateClipboard`: el portapapeles que mandó el operador. */
    fun rustUpdateClipboard(clips: ByteArray) {
        try {
            val (texto, html) = decodificar(clips)
            // A message with only HTML, or with no entries, leaves the device clipboard unchanged.
            if (texto == null) return
            // This must be set before setPrimaryClip, because that call fires alCambiar and enviar
            // compares against this value to avoid echoing the text back.
            ultimoRecibido = texto
            val item = if (html != null) ClipData.Item(texto, html) else ClipData.Item(texto)
            val mime = if (html != null)
                arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_HTML)
            else arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN)
            manager.setPrimaryClip(ClipData(ClipDescription("soporte", mime), item))
            Log.d(TAG, "portapapeles recibido del operador (${texto.length} chars)")
        } catch (t: Throwable) {
            Log.w(TAG, "rustUpdateClipboard: ${t.message}")
        }
    }

    /** `rustEnableClientClipboard`: se ignora. */
    fun rustEnableClientClipboard(enable: Boolean) {
    }

    companion object {
        private const val TAG = "PortapapelesRemoto"

        // format 0 = Text (texto plano), 2 = Html.
        private const val FORMATO_TEXTO = 0
        private const val FORMATO_HTML = 2

        /** Arma los bytes de un MultiClipboards a partir del texto plano y, si
         *  existe, la versión HTML. Un Clipboard por formato. */
        @Throws(IOException::class)
        fun codificar(texto: String, html: String?): ByteArray {
            // Plain text is always written first, then HTML if present. Each one becomes its own
            // Clipboard entry.
            val out = ByteArrayOutputStream()
            agregarClipboard(out, FORMATO_TEXTO, texto.toByteArray(Charsets.UTF_8))
            if (html != null) agregarClipboard(out, FORMATO_HTML, html.toByteArray(Charsets.UTF_8))
            return out.toByteArray()
        }

        /** agrega un `MultiClipboards.clipboards` (= un `Clipboard`).
         *  Clipboard: { 2: bytes content; 5: int32 format }. */
        @Throws(IOException::class)
        private fun agregarClipboard(out: ByteArrayOutputStream, formato: Int, contenido: ByteArray) {
            val clip = ByteArrayOutputStream()
            clip.write(0x12)              // Clipboard.content   (campo 2, bytes)
            varint(clip, contenido.size.toLong())
            clip.write(contenido)
            // Format 0 is the protobuf default, so it is omitted. decodificar treats a missing
            // format as text.
            if (formato != FORMATO_TEXTO) {
                clip.write(0x28)          // Clipboard.format    (campo 5, varint); 0 se omite
                varint(clip, formato.toLong())
            }
            val clipBytes = clip.toByteArray()
            // The inner message is built in its own buffer first because its length has to be
            // written before it.
            out.write(0x0A)               // MultiClipboards.clipboards (campo 1, bytes) por cada item
            varint(out, clipBytes.size.toLong())
            out.write(clipBytes)
        }

        /** Decodifica los bytes que manda el operador (un MultiClipboards) y devuelve
         *  (texto plano, html o null). Se queda con el texto y el html si vienen. */
        fun decodificar(datos: ByteArray): Pair<String?, String?> {
            var texto: String? = null
            var html: String? = null
            val lector = Lector(datos)
            while (lector.quedan()) {
                // A tag is field << 3 | wire type. For example, 0x0A gives field 1 with type 2,
                // and 0x28 gives field 5 with type 0.
                val tag = lector.varint().toInt()
                val campo = tag ushr 3
                val tipo = tag and 0x7
                if (campo == 1 && tipo == 2) {          // MultiClipboards.clipboards
                    val item = Lector(lector.bytes())
                    // This starts as text because an entry without a format field means format 0.
                    var formato = FORMATO_TEXTO
                    var content: ByteArray? = null
                    while (item.quedan()) {
                        val tag2 = item.varint().toInt()
                        when (tag2 ushr 3) {
                            2 -> content = item.bytes()         // content
                            5 -> formato = item.varint().toInt() // format
                            else -> item.saltar(tag2 and 0x7)
                        }
                    }
                    if (content != null) {
                        // If several entries share a format, the last one wins.
                        when (formato) {
                            FORMATO_TEXTO -> texto = String(content, Charsets.UTF_8)
                            FORMATO_HTML -> html = String(content, Charsets.UTF_8)
                            // otros formatos se ignoran
                        }
                    }
                } else lector.saltar(tipo) // otros campos: se saltan
            }
            return texto to html
        }

        private fun varint(out: ByteArrayOutputStream, v: Long) {
            var x = v
            // Each byte carries 7 bits, lowest group first, with the high bit set while more bytes
            // follow. For example, 300 becomes AC 02.
            while (x and 0x7F.inv() != 0L) {
                out.write((x and 0x7F or 0x80).toInt())
                x = x ushr 7
            }
            out.write(x.toInt())
        }

        /** Lector mínimo de wire format protobuf (varint + length-delimited). */
        private class Lector(private val d: ByteArray) {
            var pos = 0
            fun quedan() = pos < d.size
            /**
             * Truncated input or an oversized length throws an index error. rustUpdateClipboard
             * catches it and skips the update.
             */
            fun varint(): Long {
                var s = 0; var r = 0L
                while (true) {
                    val b = d[pos++].toInt() and 0xFF
                    r = r or ((b and 0x7F).toLong() shl s)
                    if (b and 0x80 == 0) break
                    s += 7
                }
                return r
            }
            fun bytes(): ByteArray {
                val n = varint().toInt()
                return d.copyOfRange(pos, pos + n).also { pos += n }
            }
            fun saltar(tipo: Int) {
                when (tipo) {
                    0 -> varint()
                    2 -> bytes()
                    // Wire types 1 and 5 are fixed64 and fixed32, so they are skipped by 8 and 4
                    // bytes.
                    1 -> pos += 8
                    5 -> pos += 4
                    else -> pos = d.size // wire type desconocido: aborta el resto
                }
            }
        }
    }
}
