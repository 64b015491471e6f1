package com.rallenix.ordenar

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.work.Configuration
import androidx.work.WorkManager
import com.rallenix.ordenar.base.ThemeManager
import com.rallenix.ordenar.mppoint.MPPointPrinterHelper
import com.rallenix.ordenar.network.ConnectionPreferences
import com.rallenix.ordenar.pedidos.CobrosPendientes
import com.rallenix.ordenar.soporte.SoporteLogs
import com.rallenix.ordenar.utils.AppLog
import com.squareup.picasso.Picasso
import com.rallenix.posberry.soporteremoto.DatosComercio
import com.rallenix.posberry.soporteremoto.SoporteRemoto
import java.lang.reflect.InvocationTargetException

/**
 * Also a ViewModelStoreOwner, so ViewModels scoped to it live as long as the process, not any
 * single activity.
 */
class POSBerryApplication : Application(), ViewModelStoreOwner, Configuration.Provider {
    companion object {
        private const val TAG = "POSBerryApplication"
        lateinit var instance: POSBerryApplication
            @JvmName("instanciaActual") get
            private set

        // ✅ Flag global para saber si es MP Point
        var isMPPointDevice: Boolean = false
            @JvmName("esMPPointDevice") get
            private set

        // ✅ Flag para saber si el SDK se inicializó correctamente
        var isMPPointSDKInitialized: Boolean = false
            @JvmName("esMPPointSDKInitialized") get
            private set

        // Formas de llamada de los demás archivos (como funciones).
        @JvmStatic fun getInstance(): POSBerryApplication = instance
        @JvmStatic fun isMPPointDevice(): Boolean = isMPPointDevice
        @JvmStatic fun isMPPointSDKInitialized(): Boolean = isMPPointSDKInitialized
    }

    // ViewModelStore a nivel de aplicación para ViewModels compartidos entre actividades
    private val appViewModelStore: ViewModelStore by lazy { ViewModelStore() }

    // Seguimiento de la actividad en primer plano y de ciclo de vida (diagnóstico).
    @Volatile
    var actividadVisible: Activity? = null
        private set
    private var actividadesIniciadas = 0

    override val viewModelStore: ViewModelStore
        get() = appViewModelStore

    // WorkManager se inicializa a pedido con esta configuración cuando no corre el inicializador de arranque de
    // la librería (su proveedor viene del manifiesto de work-runtime, que este build no combina).
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()

        // ✅ Aplicar tema guardado antes de crear cualquier actividad
        ThemeManager.applyTheme(this)

        // Set after applyTheme, so code reached from applyTheme must not read instance; a lateinit
        // read before this line throws UninitializedPropertyAccessException.
        instance = this
        // Picasso takes its context from its own provider, which this build does not merge from the
        // library's manifest: the app hands it over (once per process; a second call is refused).
        runCatching { Picasso.setSingletonInstance(Picasso.Builder(this).build()) }

        // Restaurar la última IP del POS local si hay una guardada.
        try {
            // Any failure here is only logged, and the app starts without a restored POS URL.
            val connectionPreferences = ConnectionPreferences(this)
            val lastIP = connectionPreferences.getLastIP()
            if (!lastIP.isNullOrBlank()) {
                LocalPOS.getLocalPOS().setApiURL(
                    if (!lastIP.startsWith("http")) "http://$lastIP:8000/" else lastIP
                )
            }
        } catch (e: Exception) {
            Log.w("POSBerryApp", "No se pudo restaurar la dirección del POS: ${e.message}")
        }

        // Diagnóstico (solo informativo): inicializar el logger y registrar el inicio.
        // Nunca debe afectar el arranque de la app.
        try {
            AppLog.init(this)
            AppLog.log(
                "APP",
                "Inicio de app v1.45 · " + Build.MANUFACTURER + " " + Build.MODEL +
                    " · Android " + Build.VERSION.RELEASE
            )
            // Inside the logger's try: if AppLog.init throws, the lifecycle callbacks are never
            // registered, actividadVisible stays null and pending crash reports are not retried.
            registrarCicloDeVida()
        } catch (e: Exception) {
            Log.w("POSBerryApplication", "AppLog init: ${e.message}")
        }

        // Diagnóstico: detector de crashes. Va APARTE del try superior: si el
        // logger principal falla, el detector de crash se instala igual.
        try {
            SoporteLogs.instalarDetectorDeCrash(this)
        } catch (e: Exception) {
            Log.w("POSBerryApplication", "instalarDetectorDeCrash: ${e.message}")
        }

        // Soporte remoto: solo en Android 6+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The first exception skips every later call in this block, including inicializar and
            // the callback setters.
            try {
                // Nombre con el que se identifica esta app en el soporte remoto.
                SoporteRemoto.setNombreApp("OrdenAr")
                // No se fuerza modo app ni solo-pantalla.
                SoporteRemoto.setSoloModoApp(false)
                SoporteRemoto.setSoloPantallaDeLaApp(false)
                SoporteRemoto.inicializar(this)
                SoporteRemoto.setRegistro { evento ->
                    AppLog.log("SOPORTE REMOTO", evento)
                }
                // Identifica el comercio en el panel de soporte: dominio del POS
                // configurado y versión de la app.
                SoporteRemoto.setDatosComercio {
                    // Errors from getDominio() become null here instead of escaping the lambda.
                    try {
                        DatosComercio(
                            LocalPOS.getLocalPOS().getDominio(),
                            "",   // unidades de negocio
                            "1.45" // versión de la app
                        )
                    } catch (e: Exception) {
                        null
                    }
                }
                // Señalización WebRTC: se pasan valores vacíos.
                SoporteRemoto.configurarSenalizacionWebRtc("", "")
            } catch (e: Exception) {
                Log.w("POSBerryApplication", "SoporteRemoto.inicializar: ${e.message}")
            }
        }

        // ✅ Detectar si es un dispositivo Mercado Pago Point
        detectMPPointDevice()

        // ✅ Inicializar SDK de MP Point si es necesario (con manejo de errores)
        if (isMPPointDevice) {
            // Both MP flags stay false unless the device is detected as MP Point.
            initializeMPPointSDK()
            // La impresora interna del Point, como perfil de impresión.
            MPPointPrinterHelper.verificarYAgregarImpresoraMPPoint(this)
        }
        // ✅ Cancelar la tarea de refresco del token de Mercado Pago, con el
        // nombre nuevo y el legado.
        WorkManager.getInstance(this).cancelUniqueWork("mp_token_refresh")
        WorkManager.getInstance(this).cancelUniqueWork("mp_token_refresh_startup")
    }

    /**
     * Diagnóstico: se invoca cuando Android empieza a recortar memoria.
     * Registra el nivel + heap actual.
     */
    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Diagnostic only: the catch keeps a logging failure from escaping onTrimMemory.
        try {
            AppLog.log("APP", "onTrimMemory(level=$level) heap ${AppLog.memoriaResumen()}")
        } catch (e: Exception) {
            Log.w("POSBerryApplication", "onTrimMemory log: ${e.message}")
        }
    }

    /**
     * Diagnóstico: traza el ciclo de vida general de la app (primer plano /
     * segundo plano) y mantiene disponible la actividad visible. Un solo
     * registro para TODA la app.
     */
    private fun registrarCicloDeVida() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                // Counts started minus stopped activities; a change from 0 to 1 means the app came
                // to the foreground, so the crash retry gets the first started activity.
                if (actividadesIniciadas == 0) {
                    AppLog.log("APP", "App en primer plano")
                    // Reintentar el aviso de un crash anterior que quedó pendiente.
                    try {
                        SoporteLogs.reintentarCrashPendiente(activity)
                    } catch (e: Exception) {
                        Log.w("POSBerryApplication", "reintentarCrashPendiente: ${e.message}")
                    }
                }
                actividadesIniciadas++
            }

            override fun onActivityStopped(activity: Activity) {
                actividadesIniciadas--
                if (actividadesIniciadas <= 0) {
                    // Clamping at 0 keeps the counter from staying negative, so the next start is
                    // still seen as entering the foreground.
                    actividadesIniciadas = 0
                    AppLog.log("APP", "App a segundo plano")
                }
            }

            override fun onActivityResumed(activity: Activity) {
                actividadVisible = activity
            }

            override fun onActivityPaused(activity: Activity) {
                // Solo limpiar si la que se pausa sigue siendo la registrada
                // (evita borrar el puntero al navegar entre dos actividades
                // OrdenAr, donde onResume de la nueva llega antes que onPause
                // de la anterior).
                if (actividadVisible === activity) actividadVisible = null
            }

            // Si la actividad muere (rotación, navegación, cierre), se descartan
            // sus avisos de cobro pendientes de confirmación.
            override fun onActivityDestroyed(activity: Activity) {
                CobrosPendientes.olvidarAvisosDe(activity)
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        })
    }

    private fun detectMPPointDevice() {
        // Set once per process; only this class can change it because of the private setter.
        isMPPointDevice = Globales.esMercadoPagoPoint(this)
        Log.d(TAG, "=== DETECCIÓN DE DISPOSITIVO ===")
        Log.d(TAG, "Fabricante: ${Build.MANUFACTURER}")
        Log.d(TAG, "Modelo: ${Build.MODEL}")
        Log.d(TAG, "ES DISPOSITIVO MP POINT: $isMPPointDevice")
    }


    private fun initializeMPPointSDK() {
        try {
            Log.d(TAG, "Inicializando MP Point SDK...")

            // Configurar el SDK con las credenciales de POSBerry
            val mpConfigBuilderClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.configurable.MPConfigBuilder")
            val mpManagerClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.MPManager")

            // Crear MPConfig con el client ID
            val builderConstructor = mpConfigBuilderClass.getConstructor(Application::class.java, String::class.java)
            val builder = builderConstructor.newInstance(this, "YOUR_MP_CLIENT_ID")

            // Configurar opciones adicionales
            val withBluetoothMethod = mpConfigBuilderClass.getMethod("withBluetoothConfig")
            val bitmapPrinterMethod = mpConfigBuilderClass.getMethod("withBitmapPrinterConfig")
            val build = mpConfigBuilderClass.getMethod("build")

            withBluetoothMethod.invoke(builder)
            bitmapPrinterMethod.invoke(builder)
            val mpConfig = build.invoke(builder)

            // Inicializar MPManager
            val mpConfigClass = Class.forName("com.mercadolibre.android.point_integration_sdk.nativesdk.configurable.MPConfig")
            // The Kotlin object singleton is exposed as a static INSTANCE field; get(null) reads
            // that static field.
            val getInstanceMethod = mpManagerClass.getField("INSTANCE")
            val mpManagerInstance = getInstanceMethod.get(null)

            // Looked up by the exact parameter types (Application, MPConfig); any other signature
            // throws NoSuchMethodException, which the generic Exception branch handles.
            val initializeMethod = mpManagerClass.getMethod("initialize", Application::class.java, mpConfigClass)
            initializeMethod.invoke(mpManagerInstance, this, mpConfig)

            // Reached only if initialize returned without throwing; every catch leaves the flag
            // false.
            isMPPointSDKInitialized = true
            Log.d(TAG, "MP POINT SDK INICIALIZADO CORRECTAMENTE")
        } catch (e: ClassNotFoundException) {
            Log.e(TAG, "SDK de MP Point no disponible - ClassNotFoundException: ${e.message}")
            Log.e(TAG, "Clase no encontrada: ${e.cause?.message ?: "N/A"}")
            isMPPointSDKInitialized = false
        } catch (e: NoClassDefFoundError) {
            Log.e(TAG, "SDK de MP Point no disponible - NoClassDefFoundError: ${e.message}")
            isMPPointSDKInitialized = false
        } catch (e: Exception) {
            Log.e(TAG, "Error inicializando MP Point SDK: ${e.message}")
            Log.e(TAG, "Exception type: ${e.javaClass.name}")

            // Causa raíz: la excepción de destino si vino por reflexión, o la causa
            val targetException = if (e is InvocationTargetException) e.targetException else e.cause
            Log.e(TAG, "Root cause: ${targetException?.message}")
            Log.e(TAG, "Root cause type: ${targetException?.javaClass?.name}")

            e.printStackTrace()
            targetException?.printStackTrace()
            isMPPointSDKInitialized = false
        }
    }
}
