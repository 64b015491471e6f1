package com.rallenix.ordenar.data

/**
 * Row of the server's depositoxptovta table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Depositoxptovta(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaDepositoxptovta : ArrayList<Depositoxptovta>()
