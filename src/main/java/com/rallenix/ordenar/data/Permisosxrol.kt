package com.rallenix.ordenar.data

/**
 * Row of the server's permisosxrol table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Permisosxrol(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaPermisosxrol : ArrayList<Permisosxrol>()
