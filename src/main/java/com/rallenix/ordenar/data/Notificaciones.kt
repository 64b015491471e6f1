package com.rallenix.ordenar.data

/**
 * Row of the server's notificaciones table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Notificaciones(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaNotificaciones : ArrayList<Notificaciones>()
