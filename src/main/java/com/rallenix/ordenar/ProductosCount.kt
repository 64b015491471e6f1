package com.rallenix.ordenar

import com.rallenix.ordenar.database.POSBerryRoomDatabase

private suspend fun productosCount(db: POSBerryRoomDatabase) = db.productosDao().esTablaVacia()
