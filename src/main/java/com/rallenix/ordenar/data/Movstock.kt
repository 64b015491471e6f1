package com.rallenix.ordenar.data

/**
 * Row of the server's movstock table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Movstock(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaMovstock : ArrayList<Movstock>()
