package com.rallenix.ordenar.data

/**
 * Row of the server's proveedores table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Proveedores(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaProveedores : ArrayList<Proveedores>()
