/*
 * Package-wide action name, the same value UsbPermissionReceiver matches as a literal.
 */
package com.rallenix.ordenar.pedidos

internal const val ACTION_USB_PERMISSION = "com.rallenix.ordenar.USB_PERMISSION"
