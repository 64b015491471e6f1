package com.rallenix.ordenar.data

/**
 * Row of the server's puntosventa table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Puntosventa(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaPuntosventa : ArrayList<Puntosventa>()
