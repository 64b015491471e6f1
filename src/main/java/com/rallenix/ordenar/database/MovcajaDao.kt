/*
 * Room DAO for movcaja: batches or single rows are inserted with replace-on-conflict, rows with
 * ienviadoaapi 0 are read for upload, rows at 3 are deleted, and the MovimientosCaja watermark is
 * stamped in modelos. It also lists the live movements of one sale.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaMovcaja
import com.rallenix.ordenar.data.Movcaja

@Dao
interface MovcajaDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovcaja(movcaja : ListaMovcaja)

    /**
     * Single-row overload; it issues the same replace insert as reemplazarItem.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarMovcaja(movcaja : Movcaja)

    @Transaction
    @Query("select * from movcaja  where ienviadoaapi = 0")
    fun traerParaCargarEnApi () : List<Movcaja>

    @Transaction
    @Query("delete from movcaja where ienviadoaapi = 3")
    suspend fun borrarMovcaja ()

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Movcaja)

    @Query("SELECT count(id) FROM Movcaja")
    fun esTablaVacia(): Int

    /**
     * Only rows not soft-deleted with isVenta = 1, oldest insertedon first; the list is empty when
     * the sale has none.
     */
    @Transaction
    @Query("SELECT * FROM Movcaja where deletedon is null and isVenta = 1 and idventa = :idVenta order by insertedon")
    fun traerMovcajaDeVenta(idVenta : String) : List<Movcaja>

    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'MovimientosCaja'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

}
