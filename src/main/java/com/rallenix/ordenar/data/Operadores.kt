package com.rallenix.ordenar.data

/**
 * Row of the server's operadores table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Operadores(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaOperadores : ArrayList<Operadores>()
