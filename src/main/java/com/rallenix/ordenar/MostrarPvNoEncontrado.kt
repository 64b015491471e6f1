/*
 * Reports that the PV was not found by calling the activity's failure handler with true.
 */
package com.rallenix.ordenar

fun mostrarPvNoEncontrado(activity: MainActivity) {
    activity.handleConnectionFailure(true)
}
