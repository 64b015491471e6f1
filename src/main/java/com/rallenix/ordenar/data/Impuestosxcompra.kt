package com.rallenix.ordenar.data

/**
 * Row of the server's impuestosxcompra table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Impuestosxcompra(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaImpuestosxcompra : ArrayList<Impuestosxcompra>()
