package com.rallenix.ordenar.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.rallenix.ordenar.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/**
 * Every view-binding class in the build inflates its layout under the app theme in an activity, in
 * portrait, landscape and on a tablet: bind() throws when a view it needs is missing or has another
 * type, and each view that some variant leaves out (a @Nullable field) must exist in another one.
 */
@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    private val configuraciones = listOf("port", "land", "sw720dp-w1280dp-h800dp-land")

    private fun bindings(): List<Class<*>> {
        val paquete = LayoutsTest::class.java.`package`!!.name
        val dirs = javaClass.classLoader!!.getResources(paquete.replace('.', '/')).toList()
            .filter { it.protocol == "file" }.map { File(it.toURI()) }
        return dirs.flatMap { it.list()!!.toList() }.filter { it.endsWith("Binding.class") }.sorted()
            .map { Class.forName("$paquete.${it.removeSuffix(".class")}") }
            .filter { ViewBinding::class.java.isAssignableFrom(it) }
    }

    private fun inflar(clase: Class<*>, inflater: LayoutInflater): ViewBinding {
        val padre = LinearLayout(inflater.context)
        return try {
            val normal = clase.methods.firstOrNull {
                it.name == "inflate" && it.parameterTypes.size == 3
            }
            if (normal != null) {
                normal.invoke(null, inflater, FrameLayout(inflater.context), false) as ViewBinding
            } else {
                // <merge> layouts are inflated straight into the given parent.
                clase.getMethod("inflate", LayoutInflater::class.java, android.view.ViewGroup::class.java)
                    .invoke(null, inflater, padre) as ViewBinding
            }
        } catch (e: InvocationTargetException) {
            throw e.targetException
        }
    }

    @Test
    fun cadaBindingInflaSuLayoutConSusVistas() {
        val clases = bindings()
        assertTrue("binding classes found: ${clases.size}", clases.size >= 90)
        val fallas = mutableListOf<String>()
        val vistas = mutableMapOf<String, Boolean>()

        for (qualifiers in configuraciones) {
            RuntimeEnvironment.setQualifiers(qualifiers)
            val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
            controller.get().setTheme(R.style.Theme_POSBerry)
            val activity = controller.setup().get()
            val inflater = activity.layoutInflater

            for (clase in clases) {
                val binding = try {
                    inflar(clase, inflater)
                } catch (t: Throwable) {
                    fallas += "${clase.simpleName} [$qualifiers]: $t"
                    continue
                }
                // bind() has already refused missing required views; a field left null here is a
                // @Nullable one, which some other variant of the layout must hold.
                for (campo in clase.fields) {
                    if (Modifier.isStatic(campo.modifiers)) continue
                    val valor = campo.get(binding)
                    val clave = "${clase.simpleName}.${campo.name}"
                    vistas[clave] = (vistas[clave] ?: false) || valor != null
                    if (valor is View && valor !== binding.root &&
                        binding.root.findViewById<View>(valor.id) !== valor) {
                        fallas += "$clave [$qualifiers]: another view has its id"
                    }
                }
            }
            controller.pause().stop().destroy()
        }
        vistas.filterValues { !it }.keys.forEach { fallas += "$it is in no layout variant" }
        assertTrue(fallas.joinToString("\n"), fallas.isEmpty())
    }
}
