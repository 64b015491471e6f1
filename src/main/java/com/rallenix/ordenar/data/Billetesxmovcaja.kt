package com.rallenix.ordenar.data

/**
 * Row of the server's billetesxmovcaja table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Billetesxmovcaja(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaBilletesxmovcaja : ArrayList<Billetesxmovcaja>()
