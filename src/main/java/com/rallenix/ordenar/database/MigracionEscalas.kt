/*
 * SQL for the 7→8 upgrade: nullable columns for Productos, Familias and Promociones, then a
 * conditional watermark reset.
 */
package com.rallenix.ordenar.database

/**
 * Run in list order; the final UPDATE blanks the three watermarks only when some Promociones row
 * has itipo 11, and NOCASE matches idtabla in any letter case.
 */
val SQL_MIGRACION_7_8 = listOf(
    "ALTER TABLE Productos ADD COLUMN sescala TEXT DEFAULT NULL",
    "ALTER TABLE Productos ADD COLUMN rpreciou8 REAL DEFAULT NULL",
    "ALTER TABLE Productos ADD COLUMN rpreciou9 REAL DEFAULT NULL",
    "ALTER TABLE Familias ADD COLUMN sescala TEXT DEFAULT NULL",
    "ALTER TABLE Promociones ADD COLUMN spromocion TEXT DEFAULT NULL",
    "ALTER TABLE Promociones ADD COLUMN sidsucursales TEXT DEFAULT NULL",
    "UPDATE Modelos SET ultimamodificaciondml = '' WHERE idtabla COLLATE NOCASE IN ('Productos','Familias','Promociones') AND EXISTS (SELECT 1 FROM Promociones WHERE itipo = 11)"
)
