package com.rallenix.ordenar.data

/**
 * Row of the server's cajas table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Cajas(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaCajas : ArrayList<Cajas>()
