package com.rallenix.ordenar.soporte

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import com.rallenix.ordenar.MainActivity
import com.rallenix.ordenar.R
import com.rallenix.ordenar.base.BaseActivity
import com.rallenix.ordenar.databinding.ActivitySoporteRemotoBinding
import com.rallenix.ordenar.utils.AppLog
import com.rallenix.posberry.soporteremoto.ConexionResumen
import com.rallenix.posberry.soporteremoto.Modo
import com.rallenix.posberry.soporteremoto.SoporteRemoto
import com.rallenix.posberry.soporteremoto.SoporteRemotoConfig

/**
 * Pantalla del soporte remoto: muestra ID + clave del equipo y permite compartir/dejar de compartir.
 *
 * El núcleo se asegura con [SoporteRemoto.asegurarNucleo]; si no está disponible se oculta la UI y se
 * muestra el aviso de no disponible.
 */
class SoporteRemotoActivity : BaseActivity() {

    private lateinit var binding: ActivitySoporteRemotoBinding
    private lateinit var config: SoporteRemotoConfig
    private val principal = Handler(Looper.getMainLooper())
    private var disponible = false

    // Refresca el estado cada 2 segundos mientras la pantalla está visible.
    private val refrescoEstado = object : Runnable {
        override fun run() {
            refrescarEstado()
            // The task reschedules itself every 2000 ms until onPause removes it.
            principal.postDelayed(this, 2000)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySoporteRemotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        configurarVentana()
        binding.toolbar.setNavigationOnClickListener { finish() }

        // The checks short-circuit left to right, so asegurarNucleo only runs on API 23+ when the
        // library reports itself available. On any failure the method returns with disponible
        // false and config left uninitialized.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !SoporteRemoto.disponible ||
            !SoporteRemoto.asegurarNucleo(this)) {
            binding.tvNoDisponible.visibility = View.VISIBLE
            binding.cardEquipo.visibility = View.GONE
            binding.cardCompartir.visibility = View.GONE
            binding.cardConfig.visibility = View.GONE
            log("no disponible en este equipo (api ${Build.VERSION.SDK_INT}, abi ${Build.SUPPORTED_ABIS.joinToString()})")
            return
        }
        disponible = true
        config = SoporteRemotoConfig(this)
        SoporteRemoto.actualizarNombre()

        binding.btnCopiarId.setOnClickListener { copiar("ID", SoporteRemoto.id) }
        binding.btnRegenerarOtp.setOnClickListener {
            SoporteRemoto.regenerarOtp()
            refrescarEstado()
        }
        binding.btnCompartir.setOnClickListener { alternarCompartir() }
        binding.btnDesconectar.setOnClickListener {
            SoporteRemoto.sesion.desconectarTodas()
        }

        // Modo: solo 2 opciones; la opción Automático se oculta.
        binding.rbAutomatico.visibility = View.GONE
        when (config.modo) {
            Modo.PANTALLA_COMPLETA -> binding.rbPantallaCompleta.isChecked = true
            else -> binding.rbSoloPosberry.isChecked = true
        }
        binding.rgModo.setOnCheckedChangeListener { _, checkedId ->
            val nuevo = when (checkedId) {
                R.id.rbPantallaCompleta -> Modo.PANTALLA_COMPLETA
                else -> Modo.SOLO_POSBERRY
            }
            // Only a real change is saved, which keeps programmatic check() calls from restarting
            // the session.
            if (nuevo != config.modo) {
                config.guardarModo(nuevo)
                log("modo cambiado a $nuevo (resuelto ${config.resolverModo()})")
                // Si estaba compartiendo, aplica el cambio de modo reiniciando el compartir.
                if (SoporteRemoto.sesion.corriendo) {
                    SoporteRemoto.sesion.detener(this)
                    // The session restarts 500 ms after stopping rather than immediately.
                    principal.postDelayed({ SoporteRemoto.sesion.iniciar(this) }, 500)
                }
                refrescarModo()
            }
        }

        binding.swPermitirControl.isChecked = config.permitirControl
        binding.swPermitirControl.setOnCheckedChangeListener { _, on -> config.permitirControl = on }

        // Con soloModoApp se oculta la card entera de Configuración (modo + permitir control).
        if (SoporteRemoto.soloModoApp) {
            binding.cardConfig.visibility = View.GONE
        }

        // Los switches de permisos no cambian solos: reflejan el estado real y abren el ajuste del sistema.
        binding.swCaptura.setOnClickListener {
            // Revierte el toggle automático; decide encendido/apagado por el estado real del core.
            binding.swCaptura.isChecked = SoporteRemoto.sesion.fuenteLista
            if (!SoporteRemoto.sesion.corriendo) SoporteRemoto.sesion.iniciar(this)
            // The capture permission screen opens 300 ms after the session is started.
            principal.postDelayed({ SoporteRemoto.sesion.abrirPermisoCaptura(this) }, 300)
        }
        binding.swControl.setOnClickListener {
            binding.swControl.isChecked = SoporteRemoto.sesion.controlHabilitado
            // If the control settings screen cannot be opened, a different message is shown
            // instead of an error.
            try {
                SoporteRemoto.sesion.abrirAjustesControl(this)
                Toast.makeText(this, R.string.sr_ir_a_accesibilidad, Toast.LENGTH_LONG).show()
            } catch (_: Exception) {
                Toast.makeText(this, R.string.sr_sin_ajustes_accesibilidad, Toast.LENGTH_LONG).show()
            }
        }

        // Refresca el estado ante cambios de conexiones y de captura.
        SoporteRemoto.sesion.conexiones.observe(this) { refrescarEstado() }
        SoporteRemoto.sesion.capturaActiva.observe(this) { refrescarEstado() }

        refrescarModo()
        compartirAlAbrir(savedInstanceState)
    }

    /**
     * Al abrir la pantalla (no al recrearla) inicia el compartir solo y muestra el ID + clave. Se omite si
     * ya compartía o si el modo resuelto es "Pantalla completa".
     */
    private fun compartirAlAbrir(savedInstanceState: Bundle?) {
        // A non-null bundle means the activity is being recreated, for example after rotation, so
        // sharing is not started a second time.
        if (savedInstanceState != null || SoporteRemoto.sesion.corriendo) return
        if (config.resolverModo() == Modo.PANTALLA_COMPLETA) return

        SoporteRemoto.sesion.iniciar(this)
        log("compartir iniciado al abrir la pantalla, modo ${config.resolverModo()}, id ${SoporteRemoto.id}")
        principal.postDelayed({ refrescarEstado() }, 300)
    }

    override fun onResume() {
        super.onResume()
        // config is lateinit and only set when the service is available, so every later path must
        // stop here first.
        if (!disponible) return
        // This uses the stored choice (modo), not resolverModo. check() fires the listener, but
        // the value then matches config.modo, so nothing is saved or restarted.
        val resuelto = config.modo
        val idEsperado = when (resuelto) {
            Modo.PANTALLA_COMPLETA -> R.id.rbPantallaCompleta
            else -> R.id.rbSoloPosberry
        }
        // Sincroniza el radio seleccionado con la preferencia guardada.
        if (binding.rgModo.checkedRadioButtonId != idEsperado) binding.rgModo.check(idEsperado)
        refrescarModo()
        principal.post(refrescoEstado)
    }

    override fun onPause() {
        // This removes only the periodic refresh. The one-off delayed lambdas stay queued.
        principal.removeCallbacks(refrescoEstado)
        super.onPause()
    }

    /**
     * Al terminar, si se pidió con [VOLVER_A_MAIN], abre la pantalla principal.
     */
    override fun finish() {
        // The toolbar back arrow also goes through here. The flag defaults to false, so
        // MainActivity opens only when the extra is explicitly true.
        if (intent?.getBooleanExtra(VOLVER_A_MAIN, false) == true) {
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.finish()
    }

    // === Empezar / dejar de compartir ===

    private fun alternarCompartir() {
        if (SoporteRemoto.sesion.corriendo) {
            SoporteRemoto.sesion.detener(this)
            log("compartir detenido por el usuario")
        } else {
            SoporteRemoto.sesion.iniciar(this)
            log("compartir iniciado, modo ${config.resolverModo()}, id ${SoporteRemoto.id}")
            // En pantalla completa, si la fuente no está lista, se pide el permiso de captura.
            if (config.resolverModo() == Modo.PANTALLA_COMPLETA) {
                principal.postDelayed({
                    // fuenteLista is read again when the 400 ms delay ends, so the permission
                    // screen opens only if the source is still not ready.
                    if (!SoporteRemoto.sesion.fuenteLista) SoporteRemoto.sesion.abrirPermisoCaptura(this)
                }, 400)
            }
        }
        principal.postDelayed({ refrescarEstado() }, 300)
    }

    // === UI ===

    private fun refrescarModo() {
        val resuelto = config.resolverModo()
        binding.tvModoDetalle.text = getString(
            if (resuelto == Modo.SOLO_POSBERRY) R.string.sr_modo_detalle_solo_posberry
            else R.string.sr_modo_detalle_pantalla_completa
        )
        // Los permisos (captura + accesibilidad) solo se muestran en "Pantalla completa".
        binding.layoutPermisos.visibility = if (resuelto == Modo.PANTALLA_COMPLETA) View.VISIBLE else View.GONE
    }

    private fun refrescarEstado() {
        // This is also reached from observers and delayed posts, and config and the session state
        // are only valid when disponible is true.
        if (!disponible) return
        val sesion = SoporteRemoto.sesion
        // The shown ID is formatted, but the copy button copies the raw SoporteRemoto.id.
        binding.tvId.text = SoporteRemoto.formatearId(SoporteRemoto.id)
        binding.tvOtp.text = SoporteRemoto.otp
        val compartiendo = sesion.corriendo
        binding.btnCompartir.text = getString(
            if (compartiendo) R.string.sr_dejar_de_compartir else R.string.sr_compartir_con_soporte
        )
        val estado = if (!compartiendo) {
            getString(R.string.sr_estado_sin_compartir)
        } else when (SoporteRemoto.estadoServidor) {
            1 -> getString(R.string.sr_estado_listo)
            in Int.MIN_VALUE..-1 -> getString(R.string.sr_estado_sin_servidor)
            else -> getString(R.string.sr_estado_conectando)
        }
        binding.tvEstado.text = estado

        // Solo se muestran las conexiones autorizadas.
        val autorizadas = sesion.conexiones.value.orEmpty().filter { it.autorizado }
        binding.tvConexiones.text = when {
            !compartiendo -> ""
            autorizadas.isEmpty() -> getString(R.string.sr_esperando_operador)
            else -> getString(R.string.sr_conectado_con, autorizadas.joinToString { nombreConexion(it) })
        }
        // Visibility depends only on authorized connections, not on whether sharing is active.
        binding.btnDesconectar.visibility = if (autorizadas.isEmpty()) View.GONE else View.VISIBLE

        // Estado real de los permisos, tomado de la sesión.
        binding.swCaptura.isChecked = sesion.fuenteLista
        binding.swControl.isChecked = sesion.controlHabilitado
    }

    /** El operador por su nombre; sin nombre, por el ID de su equipo. */
    private fun nombreConexion(c: ConexionResumen): String =
        c.nombre.ifBlank { SoporteRemoto.formatearId(c.peerId).toString() }

    private fun copiar(etiqueta: String, valor: String) {
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(etiqueta, valor))
        Toast.makeText(this, R.string.sr_copiado, Toast.LENGTH_SHORT).show()
    }

    private fun log(msg: String) = AppLog.log("SOPORTE REMOTO", msg)

    companion object {
        /** Extra que indica que al terminar se vuelve a la pantalla principal. */
        const val VOLVER_A_MAIN = "volver_a_main"
    }
}
