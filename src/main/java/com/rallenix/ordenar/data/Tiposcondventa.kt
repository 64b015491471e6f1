package com.rallenix.ordenar.data

/**
 * Row of the server's tiposcondventa table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Tiposcondventa(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaTiposcondventa : ArrayList<Tiposcondventa>()
