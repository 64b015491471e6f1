package com.rallenix.ordenar

import com.rallenix.ordenar.database.POSBerryRoomDatabase

private suspend fun familiasCount(db: POSBerryRoomDatabase) = db.familiasDao().esTablaVacia()
