package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Empresas
import com.rallenix.ordenar.data.ListaEmpresas

@Dao
interface EmpresasDao {

    @Query("SELECT * FROM Empresas WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Empresas>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Empresas)


    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='empresas'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * Not suspend, so it blocks the calling thread. Rows with an existing key are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertarEmpresas(empresas: ListaEmpresas)

    /**
     * The company is the one whose id is stored in configuracion row 1. Returns null if that row
     * or the company is missing.
     */
    @Query("SELECT * FROM empresas WHERE id = (SELECT idempresa FROM configuracion WHERE id = 1) ")
    fun traerEmpresas(): Empresas?

    // este segundo metodo lo hago con liveData porque viene bien cuando se debe acceder desde un Repository y un ViewModel:
    @Query("SELECT * FROM empresas WHERE id = (SELECT idempresa FROM configuracion WHERE id = 1) ")
    fun traerEmpresa(): LiveData<Empresas>

    // toma el id de la empresa desde la configuracion
    @Query("SELECT id from empresas where id = (SELECT idempresa FROM configuracion WHERE id = 1) ")
    fun obtenerIdEmpresaActual(): String?

    /**
     * Removes every company, including the one configuracion points to.
     */
    @Query("DELETE FROM empresas")
    suspend fun eliminarTodos()

    // esTablaVacia lo puedo usar para verificar la primera vez si la tabla esta vacía
    @Query("SELECT COUNT(*) FROM empresas")
    fun esTablaVacia(): Int
}
