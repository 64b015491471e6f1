/*
 * Builds a callback that starts a reconnection on the given activity.
 */
package com.rallenix.ordenar

fun onLidParamsClick(activity: LoginActivity): () -> Unit = { activity.startReconnection() }
