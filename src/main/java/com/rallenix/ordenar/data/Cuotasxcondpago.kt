package com.rallenix.ordenar.data

/**
 * Row of the server's cuotasxcondpago table as the sync parses it; only the timestamps that the sync
 * fills in are held.
 */
class Cuotasxcondpago(
    var insertedon: String? = null,
    var updatedon: String? = null
)

class ListaCuotasxcondpago : ArrayList<Cuotasxcondpago>()
