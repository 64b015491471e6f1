package com.rallenix.ordenar.data

/**
 * Row of the server's tiposcliente table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Tiposcliente(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaTiposcliente : ArrayList<Tiposcliente>()
