/*
 * Forwards the given authorization status to the activity's not-authorized dialog.
 */
package com.rallenix.ordenar.mesas

import com.rallenix.ordenar.endpoints.Conexion

internal fun mostrarNoAutorizado(activity: MesasActivity, authStatus: Conexion.DeviceAuthStatus) {
    activity.mostrarDialogoNoAutorizado(authStatus)
}
