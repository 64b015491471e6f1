/*
 * Room access to tablaProductosextendido: an observed list and a blocking full list ordered by
 * sCodProductoExtendido, lookups by idProductoExtendido, REPLACE inserts, hard and soft deletes,
 * and sync helpers. Only idsActivos filters out soft-deleted rows (DELETED_V1 = 1); the lists, the
 * lookups and the upload query return them too.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaProductosextendido
import com.rallenix.ordenar.data.Productosextendido

// ===================================================================
// DAO
// ===================================================================
@Dao
interface ProductosextendidoDao {

    @Query("SELECT * FROM tablaProductosextendido ORDER BY sCodProductoExtendido")
    fun traerTodosLosProductosExtendido(): LiveData<List<Productosextendido>>

    @Query("SELECT * FROM tablaProductosextendido ORDER BY sCodProductoExtendido")
    fun traerTodo(): List<Productosextendido>

    /**
     * Returns null when no row has that id. When several rows match, Room keeps the first, whereas
     * traerPorProductoExtendido returns all of them.
     */
    @Query("SELECT * FROM tablaProductosextendido WHERE idProductoExtendido = :id ORDER BY sCodProductoExtendido")
    fun traerPorId(id: String): Productosextendido?

    @Query("SELECT * FROM tablaProductosextendido WHERE idProductoExtendido = :idProductoExtendido ORDER BY sCodProductoExtendido")
    fun traerPorProductoExtendido(idProductoExtendido: String): List<Productosextendido>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarProductosextendido(productosextendido: ListaProductosextendido)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Productosextendido)

    /**
     * Runs the same statement as eliminarTodos: both remove every row, soft-deleted ones included.
     */
    @Query("DELETE FROM tablaProductosextendido")
    suspend fun borrarProductosextendido()

    @Query("DELETE FROM tablaProductosextendido")
    suspend fun eliminarTodos()
    @Query("SELECT count(*) FROM tablaProductosextendido")
    fun esTablaVacia(): Int

    /**
     * An empty ids list updates no rows.
     */
    @Query("UPDATE tablaProductosextendido SET DELETED_V1 = 1 WHERE idProductoExtendido IN (:ids)")
    suspend fun desactivar(ids: List<String>)

    /**
     * Returns uuid values, while desactivar matches on idProductoExtendido.
     */
    @Query("SELECT uuid FROM tablaProductosextendido WHERE DELETED_V1=0")
    suspend fun idsActivos(): List<String>

    @Query("SELECT * FROM tablaProductosextendido")
    fun traerParaCargarEnApi(): List<Productosextendido>

    @Query("UPDATE tablaProductosextendido SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
