package com.rallenix.posberry.soporteremoto.app

import android.app.Activity
import android.app.Application
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Display
import android.view.View
import android.view.Window
import java.lang.ref.WeakReference
import java.lang.reflect.Field

/**
 * Enumera las **ventanas visibles** del propio proceso.
 *
 * La `Activity` al frente se sigue vía `ActivityLifecycleCallbacks`. Las demás vistas raíz
 * (diálogos, popups, la ventana secundaria en otro `Display`) se listan leyendo por reflexión
 * `WindowManagerGlobal.mViews`; si esa reflexión falla, solo se cuenta la `Activity`.
 */
object VentanasDelProceso {
    private const val TAG = "VentanasDelProceso"

    /** Gracia tras pausar la Activity al frente, durante la cual se considera que hay transición. */
    private const val GRACIA_TRANSICION_MS = 1500L

    /** Activity al frente + cuándo se pausó la última (para la gracia de transición). */
    internal @Volatile var alFrente: WeakReference<Activity>? = null
    internal @Volatile var hayActivityResumida: Boolean = false
    internal @Volatile var pausadaEnMs: Long = 0L

    /** La `Window` de la presentación en la pantalla secundaria, si existe. */
    @Volatile var ventanaPresentacion: WeakReference<Window>? = null

    /** Hook que se invoca cada vez que se resume una Activity. */
    @Volatile var alCambiarVentanas: (() -> Unit)? = null

    fun instalar(app: Application) {
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) {
                // Any resumed Activity replaces the previous one without comparison.
                alFrente = WeakReference(activity)
                hayActivityResumida = true
                alCambiarVentanas?.invoke()
            }

            override fun onActivityPaused(activity: Activity) {
                // Solo cuenta la pausa de la Activity que está al frente.
                if (alFrente?.get() === activity) {
                    hayActivityResumida = false
                    // For example, a pause at 10000 ms checked at 11200 ms is still a transition,
                    // since 1200 < 1500.
                    pausadaEnMs = SystemClock.uptimeMillis()
                }
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Clearing this makes both posberryAlFrente and enTransicion false until the next
                // resume.
                if (alFrente?.get() === activity) alFrente = null
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        })
    }

    val activityAlFrente: Activity? get() = alFrente?.get()

    /** El proceso tiene una Activity al frente y resumida. */
    val posberryAlFrente: Boolean get() = hayActivityResumida && activityAlFrente != null

    /**
     * Hay una `Activity` viva pero ninguna está resumida, y la pausa ocurrió hace menos de
     * [GRACIA_TRANSICION_MS]: se está en una transición.
     */
    val enTransicion: Boolean
        get() = !hayActivityResumida && activityAlFrente != null &&
            (SystemClock.uptimeMillis() - pausadaEnMs) < GRACIA_TRANSICION_MS

    /**
     * Inventario de ventanas visibles en el `Display` de la Activity al frente: su decor y las
     * demás vistas raíz visibles (diálogos, popups). En **Z ascendente**: el último dibuja arriba.
     */
    fun visibles(): List<VentanaVisible> {
        // Without a live Activity the list is empty, even if dialogs are showing.
        val acti = activityAlFrente ?: return emptyList()
        val actiDecor = acti.window?.decorView
        val out = ArrayList<VentanaVisible>(3)

        val roots = todasLasVistasRaiz()
        val displayActi = actiDecor?.display?.displayId
        if (roots != null) {
            for (v in roots) {
                if (!esVisible(v)) continue
                val displayV = v.display?.displayId
                // Las vistas de otro Display no entran acá; las cubre ventanaSecundaria().
                if (displayActi != null && displayV != null && displayV != displayActi) {
                    continue
                }
                val rect = rectEnPantalla(v) ?: continue
                val ventana = VentanaVisible(v, rect)
                // Only the Activity decor gets its Window here, so other roots leave window unset.
                if (v === actiDecor) ventana.window = acti.window
                out.add(ventana)
            }
            // Red de seguridad: si el decor de la Activity al frente no apareció entre los
            // roots, se agrega abajo de todo.
            if (actiDecor != null && out.none { it.decor === actiDecor } &&
                esVisible(actiDecor)
            ) {
                rectEnPantalla(actiDecor)?.let { rect ->
                    val ventana = VentanaVisible(actiDecor, rect)
                    ventana.window = acti.window
                    // Index 0 keeps it at the bottom of the Z order, under any dialogs already
                    // collected.
                    out.add(0, ventana)
                }
            }
        } else if (actiDecor != null && esVisible(actiDecor)) {
            val rect = rectEnPantalla(actiDecor)
            if (rect != null) {
                val ventana = VentanaVisible(actiDecor, rect)
                ventana.window = acti.window
                out.add(ventana)
            }
        }
        return out
    }

    /**
     * La ventana secundaria: la vista raíz visible de más arriba que está en un `Display`
     * distinto al de la Activity al frente.
     */
    fun ventanaSecundaria(): VentanaVisible? {
        val acti = activityAlFrente
        // With no Activity or an unknown display, any root outside the default display counts as
        // secondary.
        val displayActi = acti?.window?.decorView?.display?.displayId ?: Display.DEFAULT_DISPLAY
        val secundaria = todasLasVistasRaiz()
            ?.asReversed()
            ?.firstOrNull { v ->
                esVisible(v) && v.display?.displayId?.let { it != displayActi } == true
            } ?: return null
        // Unlike visibles(), this rect starts at the origin and is sized to the view, not placed
        // in screen coordinates.
        val ventana = VentanaVisible(secundaria, Rect(0, 0, secundaria.width, secundaria.height))
        // The window is attached only when the registered presentation's decor is this very view.
        ventana.window = ventanaPresentacion?.get()?.takeIf { it.decorView === secundaria }
        return ventana
    }

    /**
     * La ventana que recibe el punto `(x, y)`: recorre las visibles de arriba (Z más alto)
     * hacia abajo y devuelve la primera cuyo rect contiene el punto, o la primera modal que
     * encuentre. Si ninguna lo contiene, cae a la de más abajo.
     */
    fun ventanaEn(x: Int, y: Int, fuera: MutableList<VentanaVisible>? = null): VentanaVisible? {
        val vs = visibles()
        if (vs.isEmpty()) return null
        for (i in vs.indices.reversed()) {
            val v = vs[i]
            if (v.rect.contains(x, y)) return v
            // La de más abajo no se evalúa como modal ni se junta en fuera.
            if (i == 0) break
            // Una ventana modal que no contiene el toque bloquea todo lo que tiene debajo.
            if (v.tocaModal) return v
            // Las ventanas que quieren enterarse de toques afuera se juntan en fuera.
            if (v.miraFuera) fuera?.add(v)
        }
        // The bottom window is returned even when no rect contains the point.
        return vs.first()
    }

    /**
     * La ventana con foco: la de arriba (Z más alto) cuyo `decorView` tenga
     * `hasWindowFocus()`; si ninguna, la de arriba con alguna vista enfocada; si tampoco,
     * la de más arriba.
     */
    fun ventanaConFoco(): VentanaVisible? {
        val visibles = visibles()
        // Window focus wins, then a focused child view, then simply the topmost window.
        return visibles.asReversed().firstOrNull { it.decor.hasWindowFocus() }
            ?: visibles.asReversed().firstOrNull { it.decor.findFocus() != null }
            ?: visibles.lastOrNull()
    }

    /**
     * Zero-size views are skipped, so roots not yet laid out never appear.
     */
    private fun esVisible(v: View): Boolean =
        v.visibility == View.VISIBLE && v.windowVisibility == View.VISIBLE &&
            v.isAttachedToWindow && v.width > 0 && v.height > 0

    /** Rect de la vista en coordenadas de PANTALLA (consistente entre decors/displays). */
    private fun rectEnPantalla(v: View): Rect? {
        val loc = IntArray(2)
        v.getLocationOnScreen(loc)
        return Rect(loc[0], loc[1], loc[0] + v.width, loc[1] + v.height)
    }

    /**
     * Firma barata de cambio de ventanas (cantidad + identidades), para detectar diálogos que
     * abren/cierran sin pasar por un toque.
     */
    fun firmaVentanas(): Int {
        val vs = todasLasVistasRaiz() ?: return 0
        var h = vs.size
        // Order matters and Int overflow simply wraps. For example, two roots with identity hashes
        // a and b give (2*31 + a)*31 + b. No roots and a failed reflection both yield 0.
        for (v in vs) h = h * 31 + System.identityHashCode(v)
        return h
    }

    /** Si este objeto puede listar las vistas raíz del proceso (la reflexión no falló). */
    val enumeraDialogos: Boolean get() = !reflexionRota

    /**
     * Punto único de lectura reflexiva de `WindowManagerGlobal.mViews`. Si la reflexión falla,
     * avisa una vez y desde entonces devuelve `null`.
     */
    private @Volatile var reflexionRota = false
    private var wmGlobal: Any? = null
    private var campoViews: Field? = null

    private fun todasLasVistasRaiz(): List<View>? {
        if (reflexionRota) return null
        return try {
            // The class, instance and field lookup is done once and reused on later calls.
            if (campoViews == null) {
                val cls = Class.forName("android.view.WindowManagerGlobal")
                wmGlobal = cls.getMethod("getInstance").invoke(null)
                campoViews = cls.getDeclaredField("mViews").apply { isAccessible = true }
            }
            // mViews has been either a List or an array depending on the platform, so both shapes
            // are accepted. The list is copied so callers iterate a snapshot rather than the live
            // field.
            val views = campoViews!![wmGlobal]
            when (views) {
                is List<*> -> (views as List<View>).toList()
                is Array<*> -> views.filterIsInstance<View>()
                else -> null
            }
        } catch (t: Throwable) {
            // This flag is never reset, so the reflection is attempted at most until its first
            // failure. From then on, visibles() only reports the Activity decor.
            reflexionRota = true
            Log.w(TAG, "sin acceso a WindowManagerGlobal.mViews (${t.javaClass.simpleName}): " +
                "solo se captura la Activity")
            null
        }
    }
}
