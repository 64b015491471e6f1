package com.rallenix.ordenar.data

/**
 * Row of the server's tiposcondpago table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Tiposcondpago(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaTiposcondpago : ArrayList<Tiposcondpago>()
