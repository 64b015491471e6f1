/*
 * Room access to the roles table, covering full reads, bulk and single-row upserts, a full wipe
 * and a row count. It also writes the remote last-DML mark into the watermarks row for 'roles',
 * which a sync presumably calls after loading the table.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaRoles
import com.rallenix.ordenar.data.Roles

@Dao
interface RolesDao {
    @Query("SELECT * FROM roles")
    fun traerParaCargarEnApi(): List<Roles>

    //Nuevo: con reemplazo
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarRoles(roles: ListaRoles)

    //borrar todos
    @Query("DELETE FROM roles")
    suspend fun borrarRoles()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Roles)

    @Query("SELECT COUNT(*) FROM roles")
    fun esTablaVacia(): Int

    /**
     * The statement only updates an existing watermarks row, so if no row matches 'roles', the
     * mark is silently not stored.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'roles'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
