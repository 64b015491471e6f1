package com.rallenix.ordenar.data

/**
 * Row of the server's movcaja table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Movcaja(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaMovcaja : ArrayList<Movcaja>()
