package com.rallenix.ordenar.data

/**
 * Row of the server's registro table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Registro(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaRegistro : ArrayList<Registro>()
