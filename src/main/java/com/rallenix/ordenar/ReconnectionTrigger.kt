package com.rallenix.ordenar

// IMPORTANTE: la lambda consulta isReconnecting en cada invocación
// porque isReconnecting es dinámico
fun startReconnection(activity: LoginActivity): () -> Unit = {
    if (!activity.isReconnecting) {
        // Calls are ignored while a reconnection is already in progress.
        activity.startReconnection()
    }
}
