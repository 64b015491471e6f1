/*
 * Callable that shows the attempt count in the connecting label, posting the update to the UI
 * thread.
 */
package com.rallenix.ordenar

class ConectarApiListo(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(intentos: Int) {
        activity.runOnUiThread {
            activity.binding.textViewConectando.text = "⏳ El POS está iniciando, esperando…\n\nIntento $intentos"
        }
    }
}
