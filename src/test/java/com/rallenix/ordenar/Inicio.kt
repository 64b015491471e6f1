package com.rallenix.ordenar

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import posserver.PosServer
import java.io.File

/**
 * El arranque de la app (no es una prueba: su nombre queda fuera de las pruebas de `mvn verify`). Levanta el servidor
 * POS de prueba, crea POSBerryApplication y abre MainActivity en Robolectric, que busca el POS por UDP en 127.0.0.1,
 * registra el equipo y espera a que el operador lo apruebe; luego carga los datos y abre la pantalla siguiente.
 * De cada pantalla guarda una captura (PNG) y sus textos visibles en target/inicio/.
 *
 *   mvn -B verify -Dtest=Inicio -Dsurefire.failIfNoSpecifiedTests=false
 *
 * La espera de la aprobación dura ordenar.inicio.espera segundos (300 si no se indica).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class Inicio {

    private val carpeta = File("target/inicio").apply { mkdirs() }
    private var numero = 0

    @Test
    fun arrancar() {
        Entorno.iniciarServidor()
        Entorno.enWifi()
        try {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            Entorno.dejarCorrer(2)
            guardar(main, "buscando")

            Entorno.esperar("el diálogo de autorización", 90) { dialogoVisible() != null }
            guardar(main, "autorizacion-pendiente")

            val mac = PosServer.dispositivos()[0].asJsonObject["mac"].asString
            val espera = System.getProperty("ordenar.inicio.espera", "300").toLong()
            println(
                """
                |
                |== El equipo pidió acceso al POS de prueba y espera la aprobación del operador ($espera s). En otra terminal:
                |   curl -X POST -H "X-Operador-Clave: ${PosServer.claveOperador()}" ${Entorno.HOST}/operador/dispositivos/$mac/aprobar
                |""".trimMargin()
            )
            Entorno.esperar("la aprobación del operador", espera) {
                PosServer.dispositivos()[0].asJsonObject["status"].asString != "pending"
            }
            // Lo que haría el usuario: tocar "Verificar" en el diálogo.
            dialogoVisible()!!.findViewById<View>(R.id.btnAceptar).performClick()

            Entorno.esperar("la pantalla siguiente", 120) { shadowOf(main).peekNextStartedActivity() != null }
            guardar(main, "conectado")
            val siguiente = Robolectric.buildActivity(
                Class.forName(shadowOf(main).nextStartedActivity.component!!.className).asSubclass(Activity::class.java),
                shadowOf(main).nextStartedActivity
            ).setup().get()
            Entorno.dejarCorrer(2)
            guardar(siguiente, siguiente.javaClass.simpleName)
            println("== Capturas y textos en ${carpeta.absolutePath}")
        } finally {
            PosServer.stop()
        }
    }

    private fun dialogoVisible(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Captura de la actividad con el diálogo abierto encima (si hay), y sus textos visibles. */
    private fun guardar(activity: Activity, nombre: String) {
        val raiz = activity.window.decorView
        val bitmap = Bitmap.createBitmap(raiz.width, raiz.height, Bitmap.Config.ARGB_8888)
        val lienzo = Canvas(bitmap)
        raiz.draw(lienzo)
        val textos = mutableListOf<String>()
        textosVisibles(raiz, textos)
        dialogoVisible()?.window?.decorView?.let { d ->
            if (d.width == 0) {
                d.measure(
                    View.MeasureSpec.makeMeasureSpec(raiz.width * 9 / 10, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(raiz.height, View.MeasureSpec.AT_MOST)
                )
                d.layout(0, 0, d.measuredWidth, d.measuredHeight)
            }
            lienzo.drawColor(Color.argb(120, 0, 0, 0))
            lienzo.save()
            lienzo.translate((raiz.width - d.width) / 2f, (raiz.height - d.height) / 2f)
            d.draw(lienzo)
            lienzo.restore()
            textos += "-- diálogo --"
            textosVisibles(d, textos)
        }
        val base = "%02d-%s".format(++numero, nombre)
        File(carpeta, "$base.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(carpeta, "$base.txt").writeText(textos.joinToString("\n") + "\n")
        println("== $base: " + textos.joinToString(" | ").replace("\n", " "))
    }

    private fun textosVisibles(vista: View, textos: MutableList<String>) {
        if (vista.visibility != View.VISIBLE) return
        if (vista is TextView && vista.text.isNotBlank()) textos += vista.text.toString()
        if (vista is ViewGroup) for (i in 0 until vista.childCount) textosVisibles(vista.getChildAt(i), textos)
    }
}
