package com.rallenix.ordenar.data

/**
 * Row of the server's comprasitems table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Comprasitems(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaComprasitems : ArrayList<Comprasitems>()
