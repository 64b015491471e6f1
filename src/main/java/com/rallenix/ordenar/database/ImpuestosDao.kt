/*
 * Room DAO for impuestosdecompra, with both list queries ordered by dpercepcionimpiva. Rows with
 * ienviadoaapi = 0 form the upload batch, inserts replace rows whose primary key already exists,
 * and esTablaVacia returns 0 when the table has no rows.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.Impuestos
import com.rallenix.ordenar.data.ListaImpuestos

@Dao
interface ImpuestosDao {

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarImpuestos(familias : ListaImpuestos)

    @Transaction
    @Query("select * from impuestosdecompra order by dpercepcionimpiva")
    fun traerImpuestos () : List<Impuestos>

    @Transaction
    @Query("select * from impuestosdecompra where ienviadoaapi = 0 order by dpercepcionimpiva")
    fun traerParaCargarEnApi () : List<Impuestos>

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Impuestos)

    @Query("SELECT count(id) FROM impuestosdecompra")
    fun esTablaVacia(): Int

    /**
     * The key here is 'ImpuestosDeCompra', so it must equal the idtabla stored in modelos under
     * that column's own collation.
     */
    @Transaction
    @Query("UPDATE modelos SET ultimamodificaciondml = :ultimaModificacionDMLRemota WHERE idtabla = 'ImpuestosDeCompra'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota : String)

}
