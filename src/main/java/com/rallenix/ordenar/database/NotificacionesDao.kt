/*
 * Room DAO for notificaciones: batches and single rows are written with replace-on-conflict, rows
 * with ienviadoaapi 0 are read for upload, and rows at 3 are deleted. It also stamps the
 * 'Notificaciones' watermark in modelos.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaNotificaciones
import com.rallenix.ordenar.data.Notificaciones

@Dao
interface NotificacionesDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarNotificaciones(notificaciones : ListaNotificaciones)

    /**
     * Not a suspend function, so it blocks the calling thread until the rows are read.
     */
    @Transaction
    @Query("select * from notificaciones where ienviadoaapi = 0")
    fun traerParaCargarEnApi () : List<Notificaciones>

    @Transaction
    @Query("delete from notificaciones where ienviadoaapi = 3")
    suspend fun borrarNotificaciones ()

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Notificaciones)

    @Query("SELECT count(id) FROM Notificaciones")
    fun esTablaVacia(): Int

    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'Notificaciones'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

}
