package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaVendedores
import com.rallenix.ordenar.data.Vendedores

@Dao
interface VendedoresDao {
    @Query("SELECT * FROM vendedores")
    fun traerParaCargarEnApi(): List<Vendedores>         //traer todo para cargar en la api

    /**
     * IGNORE, unlike the other bulk inserts here: sellers whose key already exists are left
     * unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertarVendedores(vendedores: ListaVendedores)  //insertar todos los registros

    /**
     * Ordered by id, so the list order is stable between calls.
     */
    @Query("SELECT * FROM vendedores ORDER BY id")
    fun traerTodosLosVendedores(): List<Vendedores>

    //Borrar todos
    @Query("DELETE FROM vendedores")
    suspend fun eliminarTodos()

    /**
     * REPLACE here, so a single seller does overwrite an existing row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Vendedores)    //reemplazar un vendedor

    /**
     * Row count; zero means the table is empty.
     */
    @Query("SELECT COUNT(*) FROM vendedores")
    fun esTablaVacia(): Int

    /**
     * Updates only the 'vendedores' watermark row.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'vendedores'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    //Traer un solo vendedor desde la tabla vendedores
    @Query("SELECT * FROM vendedores WHERE codvenderemito=:sCodVendedor")
    fun traerVendedorPorCodigo(sCodVendedor: String):Vendedores?

    //Traer un solo vendedor desde la tabla vendedores
    @Query("SELECT * FROM vendedores WHERE id LIKE :id")
    fun traerVendedor(id: String):Vendedores?

    @Query("SELECT id FROM vendedores WHERE codvenderemito NOT IN('You','NO','') LIMIT 1")
    fun traerIdVendedorParaPedidos():String
}
