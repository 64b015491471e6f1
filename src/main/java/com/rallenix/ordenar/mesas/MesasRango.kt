package com.rallenix.ordenar.mesas

import com.rallenix.ordenar.endpoints.RangoDeMesas

/**
 * Get rango de mesas from localPOS conexion
 */
fun getRangoMesas(activity: MesasActivity): RangoDeMesas {
    // Not cached: each call reads the connection's current range.
    return activity.localPOS.conexion.getRangoDeMesas()
}
