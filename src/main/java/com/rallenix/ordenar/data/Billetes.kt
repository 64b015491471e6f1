package com.rallenix.ordenar.data

/**
 * Row of the server's billetes table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Billetes(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaBilletes : ArrayList<Billetes>()
