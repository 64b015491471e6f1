/*
 * Room access to the sucursales table. It adds a single-row read and an observable list on top of
 * the usual load, wipe, count and watermark calls.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaSucursales
import com.rallenix.ordenar.data.Sucursales

@Dao
interface SucursalesDao {
    @Query("SELECT * FROM sucursales")
    fun traerParaCargarEnApi(): List<Sucursales>

    /**
     * There is no ORDER BY, so which branch row comes back when several exist is not defined.
     */
    @Query("SELECT * FROM sucursales LIMIT 1")
    fun traerSucursales(): Sucursales

    /**
     * The LiveData re-queries and emits again whenever the sucursales table changes, sorted by
     * nrosucursal ascending.
     */
    @Query("SELECT * FROM sucursales ORDER BY nrosucursal ASC")
    fun todasLasSucursales(): LiveData<List<Sucursales>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarSucursales(ventas: ListaSucursales)

    //Borrar todos
    @Query("DELETE FROM sucursales")
    suspend fun eliminarTodos()

    /**
     * Runs the same DELETE as eliminarTodos, so either call empties the whole table.
     */
    @Query("DELETE FROM sucursales")
    suspend fun borrarSucursales()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Sucursales)

    @Query("SELECT COUNT(*) FROM sucursales")
    fun esTablaVacia(): Int

    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'sucursales'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
