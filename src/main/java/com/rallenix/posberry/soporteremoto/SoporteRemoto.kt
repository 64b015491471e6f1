package com.rallenix.posberry.soporteremoto

import android.app.Application
import android.content.Context
import android.os.Build
import android.util.Log
import com.rallenix.posberry.soporteremoto.app.VentanasDelProceso
import java.io.File

/**
 * Punto de entrada del soporte remoto para la app: configuración al iniciar (nombre, modo, datos del
 * comercio, registro), el núcleo (ID, clave, estado) y la sesión de compartir, sobre el transporte
 * RustDesk.
 */
object SoporteRemoto {
    private const val TAG = "SoporteRemoto"

    private val transporte: TransporteSoporte = TransporteRustDesk()
    private var inicializado = false
    private var registro: (String) -> Unit = {}
    private var proveedorDatos: () -> DatosComercio? = { null }
    private var phoneHome: PhoneHome? = null

    /** Nombre con el que la app se identifica ante el soporte. */
    var nombreApp = ""
        private set

    /** La app fuerza el modo "solo la app" (SOLO_POSBERRY), sin pantalla completa. */
    var soloModoApp = false
        private set

    /** La app pide compartir solo su propia pantalla. */
    var soloPantallaDeLaApp = false
        private set

    fun setNombreApp(nombre: String) {
        nombreApp = nombre
    }

    fun setSoloModoApp(solo: Boolean) {
        soloModoApp = solo
    }

    fun setSoloPantallaDeLaApp(solo: Boolean) {
        soloPantallaDeLaApp = solo
    }

    /** Eventos del soporte remoto para el log de la app. */
    fun setRegistro(registro: (String) -> Unit) {
        this.registro = registro
    }

    /** Cómo obtener los datos del comercio (pueden cambiar: se piden cada vez). */
    fun setDatosComercio(proveedor: () -> DatosComercio?) {
        proveedorDatos = proveedor
    }

    /** Señalización del transporte WebRTC. Esta versión solo tiene el transporte RustDesk: no se usa. */
    fun configurarSenalizacionWebRtc(servidor: String, clave: String) {}

    /**
     * Una vez por proceso: sigue las ventanas de la app (para capturarlas) y arranca el registro
     * periódico del equipo ante el backend de soporte.
     */
    fun inicializar(app: Application) {
        if (inicializado) return
        inicializado = true
        VentanasDelProceso.instalar(app)
        // El núcleo, como lo deja la pantalla de soporte: el primer latido ya lleva el ID.
        asegurarNucleo(app)
        phoneHome = PhoneHome(app).also { it.iniciar() }
    }

    val disponible: Boolean get() = transporte.disponible

    /** Deja el núcleo listo con su directorio de configuración y el nombre del equipo. */
    fun asegurarNucleo(ctx: Context): Boolean {
        val dir = File(ctx.applicationContext.filesDir, "soporte_remoto").path
        return transporte.asegurarNucleo(ctx, dir, nombreDelEquipo()).also { registrar("núcleo listo: $it") }
    }

    /** Vuelve a poner el nombre del equipo (cambia con los datos del comercio). */
    fun actualizarNombre() = transporte.actualizarNombre(nombreDelEquipo())

    val id: String get() = transporte.id

    val otp: String get() = transporte.otp

    fun regenerarOtp() = transporte.regenerarOtp()

    /** `status_num` del núcleo: 1 listo, menor que 0 sin servidor, otro conectando. */
    val estadoServidor: Int get() = transporte.estado

    val sesion: SesionSoporte get() = transporte.sesion()

    /** El ID en grupos de 3 dígitos ("123 456 789"), como lo dicta el usuario. */
    fun formatearId(id: String): CharSequence = id.chunked(3).joinToString(" ")

    fun datosComercio(): DatosComercio? = try {
        proveedorDatos()
    } catch (e: Exception) {
        null
    }

    /** Nombre del equipo ante el operador: app, dominio del comercio y modelo. */
    fun nombreDelEquipo(): String =
        listOf(nombreApp, datosComercio()?.dominio.orEmpty(), Build.MODEL).filter { it.isNotBlank() }.joinToString(" ")

    internal fun registrar(evento: String) {
        try {
            registro(evento)
        } catch (e: Exception) {
            Log.w(TAG, "registro: ${e.message}")
        }
    }
}
