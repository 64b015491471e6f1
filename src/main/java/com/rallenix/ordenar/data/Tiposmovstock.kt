package com.rallenix.ordenar.data

/**
 * Row of the server's tiposmovstock table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Tiposmovstock(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaTiposmovstock : ArrayList<Tiposmovstock>()
