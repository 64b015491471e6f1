/*
 * Holds one shared Runnable whose body does nothing when run.
 */
package com.rallenix.ordenar.mesas

val onCreateInlinedRunnable = Runnable { }
