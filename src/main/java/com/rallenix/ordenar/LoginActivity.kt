package com.rallenix.ordenar

const val STORAGE_REQUEST_CODE = 0

/**
 * Mutable top-level value shared process-wide, unlike the constant above it.
 */
var UPDATE_MAIN_CODE = 0
