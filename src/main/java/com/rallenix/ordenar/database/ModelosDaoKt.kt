/*
 * Shared SQL that reads the Productos, Familias and Promociones watermarks in any letter case.
 */
@file:JvmName("ModelosDaoKt")

package com.rallenix.ordenar.database

const val CONSULTA_WATERMARKS_ESCALAS =
    "SELECT idtabla, ultimamodificaciondml FROM Modelos WHERE idtabla COLLATE NOCASE IN ('Productos','Familias','Promociones')"
