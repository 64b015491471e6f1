package com.rallenix.ordenar.pedidos

/**
 * Registro por dueño de los avisos que todavía siguen en pantalla, para poder
 * cerrarlos juntos (y disparar su callback) cuando cae el dueño.
 *
 * Es independiente de Android: el callback se invoca dentro de [cerrarTodos].
 */
internal class AvisosAbiertos {

    class Aviso(
        val dueno: Any,
        val cerrar: () -> Unit,
        val seguir: () -> Unit
    )

    private val abiertos = HashMap<String, MutableList<Aviso>>()

    fun abrir(clave: String, aviso: Aviso) {
        abiertos.getOrPut(clave) { mutableListOf() } += aviso
    }

    fun quitar(clave: String, aviso: Aviso) {
        // Removes that one instance; the key stays, even if its list is left empty.
        abiertos[clave]?.remove(aviso)
    }

    /**
     * Cierra y suelta todos los avisos de la clave. Si un callback también cierra su
     * propio aviso y termina en [quitar], la colección ya no estará cuando se vuelva.
     * [seguir] en false cierra sin disparar el callback.
     */
    fun cerrarTodos(clave: String, seguir: Boolean = true) {
        // The list is taken out of the map before it is walked, so callbacks that call quitar or
        // abrir never change the list being iterated.
        abiertos.remove(clave)?.forEach {
            it.cerrar()
            if (seguir) it.seguir()
        }
    }

    /** Suelta los avisos de un dueño que cayó sin dejar limpios los que había abierto. */
    fun olvidarDe(dueno: Any) {
        // Matching is by identity, so an owner that is only equal to another keeps its own avisos.
        abiertos.values.forEach { avisos -> avisos.removeAll { it.dueno === dueno } }
        abiertos.values.removeAll { it.isEmpty() }
    }

    fun cuantos(): Int = abiertos.values.sumOf { it.size }
}
