package com.rallenix.ordenar.data

/**
 * Row of the server's tiposmovcaja table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Tiposmovcaja(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaTiposmovcaja : ArrayList<Tiposmovcaja>()
