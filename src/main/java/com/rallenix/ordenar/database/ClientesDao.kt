/*
 * Room access to clientes: sync helpers for the API and Modelodml, single and bulk upserts,
 * lookups by id or codigo, and a LiveData list for the UI. Lookups return null when nothing
 * matches. traerIdClienteParaPedidos ties a cliente to the scodcliente stored in configuracion row
 * 1.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.ListaClientes

@Dao
interface ClientesDao {

    @Query("SELECT * FROM clientes WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Clientes>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Clientes)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarClientes(clientes: ListaClientes)

    /**
     * Updates by primary key and ignores a cliente that is not yet stored; insertarCliente adds or
     * replaces instead.
     */
    @Update
    suspend fun actualizarCliente(cliente: Clientes)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarCliente(cliente: Clientes)

    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='clientes'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * Unlike traerParaCargarEnApi, this includes rows with deletedon set. Room emits the list
     * again whenever clientes changes.
     */
    @Query("SELECT * FROM Clientes ORDER BY nombre")
    fun traerTodosLosClientes(): LiveData<List<Clientes>>

    @Query("SELECT * FROM clientes WHERE id = :id")
    fun traerCliente(id: String): Clientes?

    // Trae el id del cliente cuyo codigo esta definido en la configuracion
    @Query("SELECT id from clientes WHERE codigo = (SELECT scodcliente FROM configuracion WHERE id = 1)")
    fun traerIdClienteParaPedidos(): String?

    @Query("SELECT * from clientes WHERE codigo = :sCodCliente")
    fun traerClientePorCodigo(sCodCliente: String): Clientes?

    @Query("Select codigo AS codigoMasAlto from Clientes order by codigo desc limit 1")
    fun traerCodClienteMasAlto(): String?

    @Query("DELETE FROM clientes")
    suspend fun eliminarTodos()

    // esTablaVacia lo puedo usar para verificar la primera vez si la tabla esta vacía, y antes de cargar traer los clientes de ordenar
    @Query("SELECT COUNT(*) FROM clientes")
    fun esTablaVacia(): Int

}
