package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaVentasitems
import com.rallenix.ordenar.data.Ventasitems

@Dao
interface VentasitemsDao {
    @Query("SELECT * FROM ventasitems")
    fun traerParaCargarEnApi(): List<Ventasitems>

    //Este es el mismo que el insert con item: Ventasitems
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentasitems(ventas: ListaVentasitems)

    /**
     * A Kotlin overload chosen by argument type; a single Ventasitems resolves here.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentasitems(item: Ventasitems)      //el mismo que el insert con ventas: ListaVentasitems

    //borrarVentasitems
    @Query("DELETE FROM ventasitems")
    suspend fun borrarVentasitems()

    /**
     * Same REPLACE insert as the single-item insertarVentasitems.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Ventasitems)       //reemplazar un item en la tabla

    /**
     * Number of rows; zero means the table is empty.
     */
    @Query("SELECT COUNT(*) FROM ventasitems")
    fun esTablaVacia(): Int

    /**
     * Updates only the 'ventasitems' watermark row.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'ventasitems'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
