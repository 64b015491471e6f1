package com.rallenix.ordenar

import com.rallenix.ordenar.network.UDPConnectionManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

suspend fun mostrarBusquedaPv(
    activity: MainActivity,
    searchJob: Deferred<UDPConnectionManager.Connection?>,
    savedIdPV: Int
) {
    var segundosRestantes = 10
    // Stops after 10 ticks or when searchJob completes, whether or not a connection was found; the
    // job isn't cancelled.
    while (segundosRestantes > 0 && !searchJob.isCompleted) {
        // Copia del contador para que el texto no cambie si el hilo de UI corre tarde
        val restantes = segundosRestantes
        activity.runOnUiThread {
            activity.binding.textViewConectando.text = 
                "📡 Buscando PV$savedIdPV...\n\n⏱️ Tiempo restante: ${restantes} segundos"
        }
        delay(1000)
        segundosRestantes--
    }
}
