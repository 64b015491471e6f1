/*
 * Room access to Depositoxptovta, which pairs an idpos with an iddeposito: sync reads, upserts,
 * clearing, counting, Modelodml tracking, and a lookup of the iddeposito for a given idpos.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.Depositoxptovta
import com.rallenix.ordenar.data.ListaDepositoxptovta

@Dao
interface DepositoxptovtaDao {

    @Query("SELECT * FROM Depositoxptovta WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Depositoxptovta>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Depositoxptovta)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertarDepositoxptovta(depositoxptovta: ListaDepositoxptovta)

    @Query("UPDATE Modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='depositoxptovta'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM Depositoxptovta")
    suspend fun borrarDepositoxptovta()

    /**
     * Returns null when idPV has no row. If several rows share that idpos, Room returns the
     * iddeposito of the first row read.
     */
    @Query("SELECT iddeposito FROM Depositoxptovta WHERE idpos = :idPV")
    fun traerDepositoxptovta(idPV: Int): Int?

    @Query("SELECT COUNT(*) FROM Depositoxptovta")
    fun esTablaVacia(): Int

}
