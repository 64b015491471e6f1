/*
 * No-argument callable that retries by restarting the activity's UDP search-and-connect.
 */
package com.rallenix.ordenar

class OnCreateRetry(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.searchAndConnectUDP()
    }
}
