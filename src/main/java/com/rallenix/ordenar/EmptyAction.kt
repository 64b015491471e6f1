/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.rallenix.ordenar

val emptyCall: () -> Unit={}
