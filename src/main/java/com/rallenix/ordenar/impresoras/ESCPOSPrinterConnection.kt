/*
 * Connects to a network receipt printer over a raw TCP socket and exposes its output stream,
 * alongside a companion of ready-made ESC/POS byte commands. connect must succeed before
 * outputStream is non-null. Callers write commands such as INIT_PRINTER or TEXT_SIZE to that
 * stream, then call disconnect, which closes and clears both the socket and the stream.
 * isConnected is true only while both fields are set and the socket reports itself connected.
 */
package com.rallenix.ordenar.impresoras

import android.util.Log

import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Implementación para impresoras de red con protocolo ESC/POS
 */
class ESCPOSPrinterConnection(
    private val ipAddress: String,
    private val port: Int = 9100 // Puerto estándar para ESC/POS
) : PrinterConnection {

    companion object {
        private const val TAG = "ESCPOSPrinterConnection"

        // Comandos ESC/POS comunes
        val INIT_PRINTER = byteArrayOf(0x1B, 0x40)
        val LINE_FEED = byteArrayOf(0x0A)
        val CUT_PAPER = byteArrayOf(0x1D, 0x56, 0x41, 0x00)
        val OPEN_DRAWER = byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFF.toByte())

        // Comandos de formato
        val ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
        val ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
        val ALIGN_RIGHT = byteArrayOf(0x1B, 0x61, 0x02)
        val BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
        val BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
        fun TEXT_SIZE(width: Int, height: Int): ByteArray {
            // Width minus one goes in the high nibble and height minus one in the low nibble:
            // TEXT_SIZE(2, 3) gives (1 shl 4) or 2 = 0x12. A height above 16 would spill into the
            // width bits.
            val sizeValue = ((width - 1) shl 4) or (height - 1)
            return byteArrayOf(0x1D, 0x21, sizeValue.toByte())
        }
    }

    /**
     * Assigned before connecting, so a failed attempt can leave it non-null but unconnected;
     * isConnected also requires outputStream.
     */
    private var socket: Socket? = null
    /**
     * Writable only inside this class; null until connect succeeds and again after disconnect.
     */
    var outputStream: OutputStream? = null
        private set

    override suspend fun connect(): Boolean = withContext(Dispatchers.IO) {
        try {
            Log.d(TAG, "Intentando conectar a $ipAddress:$port")

            // On an unreachable host the 3000 ms socket timeout fires first. Either timeout
            // surfaces as an Exception, so connect returns false.
            withTimeout(5000) {
                socket = Socket()
                socket?.connect(InetSocketAddress(ipAddress, port), 3000)
                outputStream = socket?.getOutputStream()
            }

            Log.d(TAG, "Conexión establecida con éxito")

            return@withContext true
        } catch (e: Exception) {
            Log.e(TAG, "Error al conectar", e)
            return@withContext false
        }
    }

    /**
     * The finally block clears both fields even if close throws, so isConnected reports false
     * afterwards.
     */
    override fun disconnect() {
        try {
            outputStream?.close()
            socket?.close()
            Log.d(TAG, "Desconexión exitosa")
        } catch (e: Exception) {
            Log.e(TAG, "Error desconectando", e)
        } finally {
            outputStream = null
            socket = null
        }
    }

    override fun isConnected(): Boolean {
        return socket?.isConnected == true && outputStream != null
    }

}
