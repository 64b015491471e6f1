/*
 * Returns the result of esTablaVacia from the familias DAO unchanged.
 */
package com.rallenix.ordenar

import com.rallenix.ordenar.database.POSBerryRoomDatabase

internal suspend fun familiasCount(db: POSBerryRoomDatabase) = db.familiasDao().esTablaVacia()
