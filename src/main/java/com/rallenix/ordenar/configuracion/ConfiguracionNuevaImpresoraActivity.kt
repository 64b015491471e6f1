package com.rallenix.ordenar.configuracion

// Acción del intent para solicitar permiso USB
private const val ACTION_USB_PERMISSION = "com.rallenix.ordenar.USB_PERMISSION"
