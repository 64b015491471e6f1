package com.rallenix.posberry.soporteremoto

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.rallenix.posberry.soporteremoto.app.FuenteSegundaPantalla
import com.rallenix.posberry.soporteremoto.app.FuenteVentanasPropias
import com.rallenix.posberry.soporteremoto.app.InyectorVentanasPropias
import com.rallenix.posberry.soporteremoto.dispositivo.FuentePantallaCompleta
import com.rallenix.posberry.soporteremoto.dispositivo.InyectorAccesibilidad
import ffi.FFI
import org.json.JSONObject

/**
 * Mientras corre, el equipo se comparte con el soporte. Según el modo arma la fuente de cuadros y el
 * inyector: SOLO_POSBERRY captura e inyecta en las ventanas de la app (y su segunda pantalla);
 * PANTALLA_COMPLETA captura la pantalla con el permiso que trae [PermisoCapturaActivity][
 * com.rallenix.posberry.soporteremoto.dispositivo.PermisoCapturaActivity] e inyecta con el servicio de
 * accesibilidad. Pasa los cuadros y el portapapeles al núcleo; el núcleo le avisa las conexiones y le
 * manda el puntero y las teclas del operador (los métodos `rust*`).
 */
class SoporteRemotoService : Service() {

    private lateinit var config: SoporteRemotoConfig
    private lateinit var portapapeles: PortapapelesRemoto
    private var modo = Modo.SOLO_POSBERRY
    @Volatile private var fuente: FuenteDePantalla? = null
    private var segunda: FuenteSegundaPantalla? = null
    private val inyectorPropio by lazy { InyectorVentanasPropias() }
    @Volatile private var escala = ESCALA_COMPLETA

    /** Hay una fuente de cuadros lista (en pantalla completa, desde que se concedió la captura). */
    val fuenteLista: Boolean get() = fuente?.lista() == true

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        instancia = this
        corriendo = true
        config = SoporteRemotoConfig(this)
        modo = config.resolverModo()
        portapapeles = PortapapelesRemoto(this).also { it.iniciar() }
        FFI.setClipboardManager(portapapeles)
        if (modo == Modo.SOLO_POSBERRY) {
            iniciarCaptura(FuenteVentanasPropias(this, config.capturasPorSegundo))
            segunda = FuenteSegundaPantalla { FFI.refreshScreen() }.also { it.iniciar { c -> FFI.onSecondDisplayFrameUpdate(c) } }
        }
        SoporteRemoto.registrar("compartir iniciado, modo $modo")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // El permiso de captura de pantalla concedido en PermisoCapturaActivity.
        val permiso = intent?.getParcelableExtra<Intent>(EXTRA_PERMISO)
        if (permiso != null) {
            try {
                // La captura del sistema exige servicio en primer plano de tipo mediaProjection, antes de pedirla.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(NOTIFICACION, notificacion(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
                } else {
                    startForeground(NOTIFICACION, notificacion())
                }
                val mpm = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                iniciarCaptura(FuentePantallaCompleta(this, mpm.getMediaProjection(Activity.RESULT_OK, permiso)))
                SoporteRemoto.registrar("captura de pantalla completa concedida")
            } catch (e: Exception) {
                Log.w(TAG, "captura de pantalla completa: ${e.message}")
            }
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        fuente?.detener()
        fuente = null
        segunda?.detener()
        portapapeles.detener()
        FFI.setClipboardManager(null)
        // Dejar de compartir corta a los operadores.
        cambiarConexiones { values.forEach { FFI.closeConnection(it.id) }; clear() }
        _capturaActiva.postValue(false)
        instancia = null
        corriendo = false
        SoporteRemoto.registrar("compartir detenido")
        super.onDestroy()
    }

    private fun iniciarCaptura(nueva: FuenteDePantalla) {
        fuente?.detener()
        fuente = nueva
        escala = config.escalaFija.takeIf { it > 0 } ?: ESCALA_COMPLETA
        nueva.iniciar(escala) { c -> FFI.onVideoFrameUpdate(c) }
        FFI.refreshScreen()
        _capturaActiva.postValue(true)
    }

    /** Corta la conexión `id` del núcleo. */
    fun desconectar(id: Int) {
        FFI.closeConnection(id)
        cambiarConexiones { remove(id) }
        SoporteRemoto.registrar("conexión $id cortada")
    }

    // ── Llamadas del núcleo ────────────────────────────────────────────────────

    /** Puntero del operador en coordenadas del cuadro; `display` 1 es la segunda pantalla. */
    @JvmOverloads
    fun rustPointerInput(kind: Int, mask: Int, x: Int, y: Int, display: Int = 0) {
        if (!config.permitirControl) return
        if (display == 1) {
            val (fx, fy) = segunda?.factores() ?: return
            inyectorPropio.punteroSegunda(kind, mask, x, y, fx, fy)
            return
        }
        val f = fuente ?: return
        val pantalla = f.tamanoPantalla()
        val cuadro = f.tamano(escala)
        inyector()?.puntero(
            kind, mask, x, y,
            pantalla.ancho.toFloat() / cuadro.ancho, pantalla.alto.toFloat() / cuadro.alto,
        )
    }

    /** Tecla del operador: un `KeyEvent` de message.proto. */
    fun rustKeyEventInput(datos: ByteArray) {
        if (!config.permitirControl) return
        inyector()?.tecla(KeyEventProto.decode(datos))
    }

    /** Avisos del núcleo: "add_connection" con el JSON de la conexión (nueva, autorizada o desconectada). */
    fun rustSetByName(nombre: String, arg1: String, arg2: String) {
        when (nombre) {
            "add_connection" -> try {
                val j = JSONObject(arg1)
                val c = ConexionResumen(j.getInt("id"), j.optString("name"), j.optString("peer_id"), j.optBoolean("authorized"))
                cambiarConexiones { if (j.optBoolean("disconnected")) remove(c.id) else put(c.id, c) }
                SoporteRemoto.registrar("conexión ${c.id} de ${c.nombre} (${c.peerId}): " +
                    if (j.optBoolean("disconnected")) "desconectada" else if (c.autorizado) "autorizada" else "pendiente")
            } catch (e: Exception) {
                Log.w(TAG, "add_connection: ${e.message}")
            }
        }
    }

    /** Consultas del núcleo: "screen_size" (cuadro principal) y "second_screen_size", en JSON. */
    fun rustGetByName(nombre: String): String {
        val t = when (nombre) {
            "screen_size" -> fuente?.tamano(escala)
            "second_screen_size" -> segunda?.tamano()
            else -> null
        } ?: return ""
        return JSONObject().put("width", t.ancho).put("height", t.alto).put("scale", escalaParaRust(escala)).toString()
    }

    private fun inyector(): Inyector? =
        (if (modo == Modo.PANTALLA_COMPLETA) InyectorAccesibilidad.instancia else inyectorPropio)
            ?.takeIf { it.disponible() }

    private fun notificacion(): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CANAL, "Soporte remoto", NotificationManager.IMPORTANCE_LOW),
            )
        }
        return NotificationCompat.Builder(this, CANAL)
            .setSmallIcon(applicationInfo.icon)
            .setContentTitle(SoporteRemoto.nombreApp)
            .setContentText("Compartiendo la pantalla con soporte")
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val TAG = "SoporteRemotoService"
        private const val CANAL = "soporte_remoto"
        private const val NOTIFICACION = 7301
        private const val EXTRA_PERMISO = "permiso_captura"

        private val _conexiones = MutableLiveData<List<ConexionResumen>>(emptyList())
        private val _capturaActiva = MutableLiveData(false)
        private val actuales = LinkedHashMap<Int, ConexionResumen>()

        /** Cambia las conexiones (desde cualquier hilo) y publica la lista nueva. */
        private fun cambiarConexiones(cambio: MutableMap<Int, ConexionResumen>.() -> Unit) {
            _conexiones.postValue(synchronized(actuales) { actuales.cambio(); actuales.values.toList() })
        }

        /** Conexiones de operadores al núcleo. */
        val conexiones: LiveData<List<ConexionResumen>> get() = _conexiones

        /** Se están entregando cuadros. */
        val capturaActiva: LiveData<Boolean> get() = _capturaActiva

        @Volatile var corriendo = false
            private set

        @Volatile var instancia: SoporteRemotoService? = null
            private set

        fun iniciar(ctx: Context) {
            ctx.startService(Intent(ctx, SoporteRemotoService::class.java))
        }

        fun detener(ctx: Context) {
            ctx.stopService(Intent(ctx, SoporteRemotoService::class.java))
        }

        /** Lleva al servicio el permiso de captura de pantalla concedido (`data` del pedido). */
        fun concederCaptura(ctx: Context, permiso: Intent) {
            ctx.startService(Intent(ctx, SoporteRemotoService::class.java).putExtra(EXTRA_PERMISO, permiso))
        }
    }
}
