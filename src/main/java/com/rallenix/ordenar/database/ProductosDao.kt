/*
 * Room access to tablaProductos with a soft delete. DELETED_V1 = 1 hides a row from the observed
 * lists, the code lookup, the active list, idsActivos and the upload list. traerProducto by id,
 * the count and traerIdMasAlto still see such rows.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rallenix.ordenar.data.ListaProductos
import com.rallenix.ordenar.data.Productos

@Dao
interface ProductosDao {

    @Query("SELECT * FROM tablaProductos where DELETED_V1 = 0 ORDER BY scodproducto")
    fun traerTodosLosProductos(): LiveData<List<Productos>>

    @Query("SELECT * FROM tablaProductos where iTipo=0 and DELETED_V1 = 0 ORDER BY scodproducto")
    fun traerTodosLosRubros(): LiveData<List<Productos>>

    @Query("SELECT * FROM tablaProductos WHERE idProducto= :id")
    fun traerProducto(id: String): Productos

    @Query("SELECT * FROM tablaProductos WHERE scodproducto= :scodproducto and DELETED_V1 = 0")
    fun traerProductoNombre(scodproducto: String): Productos

    @Query("SELECT * FROM tablaProductos WHERE DELETED_V1 = 0")
    fun traerTodosLosProductosActivos(): List<Productos>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarProducto(producto: Productos)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarProductos(productos: ListaProductos)

    @Update
    suspend fun actualizarProducto(producto: Productos)

    /**
     * Deletes only active rows, so soft-deleted ones remain; eliminarTodos clears the table
     * completely.
     */
    @Query("DELETE FROM tablaProductos where DELETED_V1 = 0")
    suspend fun borrarTodosLosProductos()

    /**
     * The cast turns each code into an integer, and text without leading digits becomes 0. For
     * example, codes '9', '10' and 'A' give 9, 10 and 0, so the result is 10 rather than the text
     * maximum.
     */
    @Query("SELECT MAX(CAST(scodproducto AS INTEGER)) FROM tablaProductos")
    fun traerIdMasAlto(): String

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Productos)

    @Query("UPDATE tablaProductos SET DELETED_V1 = 1 WHERE idProducto IN (:ids)")
    suspend fun desactivar(ids: List<String>)

    @Query("SELECT count(*) FROM tablaProductos")
    fun esTablaVacia(): Int

    /**
     * Returns the uuid column, not the idProducto that desactivar matches on.
     */
    @Query("SELECT uuid FROM tablaProductos WHERE DELETED_V1=0")
    suspend fun idsActivos(): List<String>

    @Query("DELETE FROM tablaProductos")
    suspend fun eliminarTodos()

    @Query("SELECT * FROM tablaProductos WHERE DELETED_V1= 0")
    fun traerParaCargarEnApi(): List<Productos>

    @Query("UPDATE tablaProductos SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
