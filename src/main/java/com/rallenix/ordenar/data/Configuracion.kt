package com.rallenix.ordenar.data

/**
 * Row of the server's configuracion table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Configuracion(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaConfiguracion : ArrayList<Configuracion>()
