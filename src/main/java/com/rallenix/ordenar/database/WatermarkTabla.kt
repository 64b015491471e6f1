package com.rallenix.ordenar.database

//Esta clase SirveParaGuardarEnLaTablaWatermarks las ultimasincronizacion de cada tabla, al momento de sincronizar
data class WatermarkTabla(val idtabla: String, val ultimamodificaciondml: String?)
