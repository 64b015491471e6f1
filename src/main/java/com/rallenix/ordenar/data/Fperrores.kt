package com.rallenix.ordenar.data

/**
 * Row of the server's fperrores table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Fperrores(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaFperrores : ArrayList<Fperrores>()
