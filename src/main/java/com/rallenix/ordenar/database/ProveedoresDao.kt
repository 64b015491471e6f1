/*
 * Room access to tablaProveedores: full reads, a first-row lookup, REPLACE inserts, a row count
 * and a session stamp applied to every row.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaProveedores
import com.rallenix.ordenar.data.Proveedores

@Dao
interface ProveedoresDao {

    @Query("SELECT * FROM tablaProveedores")
    fun traerProveedores(): List<Proveedores>

    /**
     * Has no ORDER BY, so the query does not fix which row comes back; returns null when the table
     * is empty.
     */
    @Query("SELECT * FROM tablaProveedores limit 1")
    fun traerPrimerProveedor(): Proveedores?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Proveedores)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarProveedores(proveedores: ListaProveedores)

    @Query("SELECT count(*) FROM tablaProveedores")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM tablaProveedores")
    fun traerParaCargarEnApi(): List<Proveedores>

    @Query("UPDATE tablaProveedores SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
