/*
 * Room access to Cuotasxcondpago for syncing and reading: rows without deletedon for upload,
 * upserts, clearing, counting, Modelodml maxdml tracking and a full listing.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Cuotasxcondpago
import com.rallenix.ordenar.data.ListaCuotasxcondpago

@Dao
interface CuotasxcondpagoDao {

    @Query("SELECT * FROM Cuotasxcondpago WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Cuotasxcondpago>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Cuotasxcondpago)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarCuotasxcondpago(cuotasxcondpago: ListaCuotasxcondpago)

    /**
     * Has no effect if Modelodml holds no row with tabla 'cuotasxcondpago'.
     */
    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='cuotasxcondpago'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM Cuotasxcondpago")
    suspend fun borrarCuotasxcondpago()

    @Query("SELECT COUNT(*) FROM Cuotasxcondpago")
    fun esTablaVacia(): Int

    /**
     * Reads every row, including those with deletedon set, unlike traerParaCargarEnApi. An empty
     * table gives an empty list.
     */
    @Query("SELECT * FROM Cuotasxcondpago")
    fun traerTodasLasCuotasxcondpago(): List<Cuotasxcondpago>

}
