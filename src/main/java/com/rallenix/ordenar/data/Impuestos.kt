package com.rallenix.ordenar.data

/**
 * Row of the server's impuestos table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Impuestos(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaImpuestos : ArrayList<Impuestos>()
