/*
 * Room access to tablaPuntosventa, where points of sale are looked up by iNumSucursal and grouped
 * by iIdSucursal. Every method here except reemplazarItem blocks the calling thread.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaPuntosventa
import com.rallenix.ordenar.data.Puntosventa

@Dao
interface PuntosventaDao {

    @Query("SELECT * FROM tablaPuntosventa WHERE iNumSucursal= :idPV")
    fun puntoDeVentaPorID(idPV: Int): Puntosventa

    /**
     * Returns the sTipoVenta column of that point of sale.
     */
    @Query("SELECT sTipoVenta FROM tablaPuntosventa WHERE iNumSucursal= :idPV")
    fun textoAcercaDe(idPV: Int): String

    /**
     * Only iTipo 0 rows are kept, so sorting by iTipo first has no effect and the numbers come
     * back in iNumSucursal order.
     */
    @Query("SELECT iNumSucursal FROM tablaPuntosventa WHERE iTipo=0 AND iIdSucursal=:idSucursal ORDER BY iTipo,iNumSucursal")
    fun puntosDeVentaPorSucursal(idSucursal: Int): List<Int?>

    // === row UI Ãºnico ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Puntosventa)

    // === masivo ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertarPuntosventa(puntosventa: ListaPuntosventa)

    // === helpers ===
    @Query("SELECT count(*) FROM tablaPuntosventa")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM tablaPuntosventa")
    fun traerParaCargarEnApi(): List<Puntosventa>

    @Query("UPDATE tablaPuntosventa SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

}
