/*
 * Function object that opens the activity's connection assistant when invoked.
 */
package com.rallenix.ordenar

private class ConnectionAssistantAction(private val activity: LoginActivity) : () -> Unit {
    override fun invoke() {
        activity.connectionErrorHelper.showConnectionAssistant()
    }
}
