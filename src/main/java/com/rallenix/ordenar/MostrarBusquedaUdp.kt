package com.rallenix.ordenar

import com.rallenix.ordenar.network.UDPConnectionManager
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay

suspend fun mostrarBusquedaUdp(
    activity: MainActivity,
    searchJob: Deferred<List<UDPConnectionManager.Connection>>
) {
    var segundosRestantes = 10
    // Stops after 10 ticks of about a second, or once searchJob completes; the job itself is never
    // cancelled here.
    while (segundosRestantes > 0 && !searchJob.isCompleted) {
        // Copia del contador para que el texto no cambie si el hilo de UI corre tarde
        val restantes = segundosRestantes
        activity.runOnUiThread {
            activity.binding.textViewConectando.text = 
                "📡 Explorando dispositivos en la red...\n\n⏱️ Buscando servidores: ${restantes} segundos restantes"
        }
        delay(1000)
        segundosRestantes--
    }
}
