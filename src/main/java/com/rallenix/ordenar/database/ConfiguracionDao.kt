/*
 * Room access to configuracion: sync reads for the API, upserts of one row or a whole
 * ListaConfiguracion through two overloads of insertarConfiguracion, clearing, counting, and a
 * suspend read of one row.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Configuracion
import com.rallenix.ordenar.data.ListaConfiguracion

@Dao
interface ConfiguracionDao {

    @Query("SELECT * FROM configuracion WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Configuracion>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Configuracion)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarConfiguracion(configuracion: ListaConfiguracion)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarConfiguracion(configuracion: Configuracion)

    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='configuracion'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM configuracion")
    suspend fun borrarConfiguracion()

    /**
     * Returns null when the table is empty. ClientesDao and EmpresasDao read configuracion by id =
     * 1 instead.
     */
    @Query("SELECT * FROM configuracion LIMIT 1")
    suspend fun traerConfiguracion(): Configuracion?

    @Query("SELECT COUNT(*) FROM configuracion")
    fun esTablaVacia(): Int

}
