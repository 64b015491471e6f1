package com.rallenix.ordenar.data

/**
 * Row of the server's movstockitems table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Movstockitems(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaMovstockitems : ArrayList<Movstockitems>()
