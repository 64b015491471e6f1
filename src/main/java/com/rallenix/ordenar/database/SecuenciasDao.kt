/*
 * Room access to the secuencias table: reads every row, bulk and single upserts, wipes the table,
 * counts rows and updates the watermark of 'secuencias'.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaSecuencias
import com.rallenix.ordenar.data.Secuencias

@Dao
interface SecuenciasDao {
    @Query("SELECT * FROM secuencias")
    fun traerParaCargarEnApi(): List<Secuencias>

    //Nuevo: con reemplazo
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarSecuencias(secuencias: ListaSecuencias)

    //borrar todos
    @Query("DELETE FROM secuencias")
    suspend fun borrarSecuencias()

    /**
     * With REPLACE, a row whose key clashes with this item is deleted and the item is inserted, so
     * sending the same item again overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Secuencias)

    /**
     * Returns a row count, not a flag; zero means the table is empty.
     */
    @Query("SELECT COUNT(*) FROM secuencias")
    fun esTablaVacia(): Int

    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'secuencias'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
