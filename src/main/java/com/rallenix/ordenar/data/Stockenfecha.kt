package com.rallenix.ordenar.data

/**
 * Row of the server's stockenfecha table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Stockenfecha(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaStockenfecha : ArrayList<Stockenfecha>()
