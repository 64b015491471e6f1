/*
 * STAND-IN (stubs/) for `ffi.FFI`, the remote-desktop native core (a RustDesk build loaded through JNI) that the
 * remote-support library calls. The real core can't be had here: this plain Kotlin object takes its place with only
 * the members the app calls, doing what can be done without it: it keeps an id for the equipment (9 digits, kept in the
 * config directory given to initialize), a temporary password that changes when asked, a connection status, the device
 * name, the codec report and the clipboard bytes it is handed for the operator. There is no networking protocol, no
 * rendezvous server and no real remote desktop: no operator can connect, so frames are dropped and no input arrives.
 */
package ffi

import android.content.Context
import java.io.File
import java.nio.ByteBuffer
import java.security.SecureRandom
import org.json.JSONObject

object FFI {
    private val azar = SecureRandom()

    @Volatile private var iniciado = false
    @Volatile private var id = ""
    @Volatile private var clave = ""

    @Volatile private var nombreEquipo = ""
    @Volatile private var infoCodecs = ""
    @Volatile private var gestorPortapapeles: Any? = null

    /** The clipboard bytes (header + MultiClipboards) the core hands on to the operator: the last ones received. */
    @Volatile var portapapelesAlOperador: ByteArray? = null
        private set

    /** The native library is "loaded": this stand-in is always there. */
    fun getDisponible(): Boolean = true

    /** Load error of the native library; blank means none. */
    fun getErrorCarga(): String = ""

    fun onAppStart(ctx: Context) {}

    /** Starts the core on its config directory, where the id is kept from one run to the next. */
    @Synchronized
    fun initialize(directorio: String) {
        val dir = File(directorio).apply { mkdirs() }
        val archivo = File(dir, "id")
        id = archivo.takeIf { it.isFile }?.readText()?.trim().orEmpty()
        if (id.length != 9) {
            id = (100_000_000 + azar.nextInt(900_000_000)).toString()
            archivo.writeText(id)
        }
        if (clave.isEmpty()) clave = nuevaClave()
        iniciado = true
    }

    fun setDeviceName(nombre: String) {
        nombreEquipo = nombre
    }

    fun getMyId(): String = id

    fun getTemporaryPassword(): String = clave

    fun updateTemporaryPassword() {
        clave = nuevaClave()
    }

    /** `status_num`: 1 ready (once initialized), 0 still starting. */
    fun getConnectStatus(): String = JSONObject().put("status_num", if (iniciado) 1 else 0).toString()

    fun setCodecInfo(json: String) {
        infoCodecs = json
    }

    /** Keeps the clipboard bytes (from position to limit) for the operator. */
    fun onClipboardUpdate(datos: ByteBuffer) {
        val copia = ByteArray(datos.remaining())
        datos.duplicate().get(copia)
        portapapelesAlOperador = copia
    }

    /** Who gets the operator's clipboard (`rustUpdateClipboard`); no operator here, so it is only kept. */
    fun setClipboardManager(gestor: Any?) {
        gestorPortapapeles = gestor
    }

    /** A frame of the main screen: no operator is connected, so it is dropped. */
    fun onVideoFrameUpdate(cuadro: ByteBuffer) {}

    /** A frame of the second display: dropped, as above. */
    fun onSecondDisplayFrameUpdate(cuadro: ByteBuffer) {}

    /** The screen or its frame size changed. */
    fun refreshScreen() {}

    /** Closes an operator's connection: this stand-in has none open. */
    fun closeConnection(id: Int) {}

    private fun nuevaClave(): String {
        val letras = "abcdefghijkmnpqrstuvwxyz23456789"
        return String(CharArray(6) { letras[azar.nextInt(letras.length)] })
    }
}
