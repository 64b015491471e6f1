package com.rallenix.ordenar.data

/**
 * Row of the server's roles table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Roles(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaRoles : ArrayList<Roles>()
