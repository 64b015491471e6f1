/*
 * Permission lookups and sync helpers for tablaPermisosxrol. The four verificar methods run the
 * same query and differ only in parameter name. Each finds the user's idRol in tablaUsuarios and
 * returns the id of a row for that rol and programa whose sLectura is 'Y'.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaPermisosxrol
import com.rallenix.ordenar.data.Permisosxrol

@Dao
interface PermisosxrolDao {

    /**
     * If the user has no row in tablaUsuarios, the subquery yields NULL and idRol = NULL matches
     * nothing. Any sLectura value other than exactly 'Y' also matches nothing.
     */
    @Query("SELECT id FROM tablaPermisosxrol WHERE programa = :sTabla AND idRol = (SELECT idRol FROM tablaUsuarios WHERE id= :sUsuario) AND sLectura = 'Y'")
    fun verificarPermisoEditar(sUsuario: String, sTabla: String): String

    @Query("SELECT id FROM tablaPermisosxrol WHERE programa = :sTabla AND idRol = (SELECT idRol FROM tablaUsuarios WHERE id= :sUsuario) AND sLectura = 'Y'")
    fun verificarPermisoEliminar(sUsuario: String, sTabla: String): String

    @Query("SELECT id FROM tablaPermisosxrol WHERE programa = :sTabla AND idRol = (SELECT idRol FROM tablaUsuarios WHERE id= :sUsuario) AND sLectura = 'Y'")
    fun verificarPermisoAgregar(sUsuario: String, sTabla: String): String

    @Query("SELECT id FROM tablaPermisosxrol WHERE programa = :sPermiso AND idRol = (SELECT idRol FROM tablaUsuarios WHERE id= :sUsuario) AND sLectura = 'Y'")
    fun verificarPermisoPorPermiso(sUsuario: String, sPermiso: String): String

    // === row UI Ãºnico ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Permisosxrol)

    // === masivo ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPermisosxrol(pedidositems: ListaPermisosxrol)

    // === helpers ===
    @Query("DELETE FROM tablaPermisosxrol")
    suspend fun borrarPermisosxrol()

    @Query("SELECT count(*) FROM tablaPermisosxrol")
    fun esTablaVacia(): Int

    /**
     * Returns every row with no filter; the update below likewise sets session and session_v1 on
     * all rows.
     */
    @Query("SELECT * FROM tablaPermisosxrol")
    fun traerParaCargarEnApi(): List<Permisosxrol>

    @Query("UPDATE tablaPermisosxrol SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
