package com.rallenix.ordenar.data

/**
 * Row of the server's compras table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Compras(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaCompras : ArrayList<Compras>()
