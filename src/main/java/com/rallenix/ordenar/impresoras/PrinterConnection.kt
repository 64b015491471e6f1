package com.rallenix.ordenar.impresoras

/**
 * Interface común para los tipos de conexiones de impresoras
 */
interface PrinterConnection {
    /**
     * Intenta conectar con la impresora
     * @return true si la conexión fue exitosa, false en caso contrario
     */
    suspend fun connect(): Boolean

    /**
     * Desconecta de la impresora
     */
    fun disconnect()

    /**
     * Verifica si hay una conexión activa
     * @return true si está conectado, false en caso contrario
     */
    fun isConnected(): Boolean
}
