/*
 * Returns the result of esTablaVacia from the productos DAO unchanged.
 */
package com.rallenix.ordenar

import com.rallenix.ordenar.database.POSBerryRoomDatabase

internal suspend fun productosCount(db: POSBerryRoomDatabase) = db.productosDao().esTablaVacia()
