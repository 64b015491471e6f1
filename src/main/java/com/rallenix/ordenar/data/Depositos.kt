package com.rallenix.ordenar.data

/**
 * Row of the server's depositos table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Depositos(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaDepositos : ArrayList<Depositos>()
