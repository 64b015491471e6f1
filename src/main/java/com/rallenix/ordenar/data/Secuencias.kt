package com.rallenix.ordenar.data

/**
 * Row of the server's secuencias table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Secuencias(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaSecuencias : ArrayList<Secuencias>()
