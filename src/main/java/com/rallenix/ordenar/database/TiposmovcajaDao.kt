package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaTiposmovcaja
import com.rallenix.ordenar.data.Tiposmovcaja

@Dao
interface TiposmovcajaDao {
    @Query("SELECT * FROM tiposmovcaja")
    fun traerParaCargarEnApi(): List<Tiposmovcaja>         //traer todo para cargar en la api

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarTiposmovcaja(tiposmovcaja: ListaTiposmovcaja)  //insertar todos los registros

    //borrar todos
    @Query("DELETE FROM tiposmovcaja")
    suspend fun borrarTiposmovcaja()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Tiposmovcaja)       //reemplazar un tiposmovcaja

    /**
     * Row count; zero means empty.
     */
    @Query("SELECT COUNT(*) FROM tiposmovcaja")
    fun esTablaVacia(): Int

    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'tiposmovcaja'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    /**
     * An iTipo of 0 means any type, giving the smallest id in the table; any other value limits it
     * to that tipo. For example, iTipo=1 returns the lowest id with tipo 1. The id comes back as
     * text.
     */
    @Query("SELECT CAST(MIN(id) AS TEXT) FROM tiposmovcaja WHERE ifnull(:iTipo,0)=0 OR tipo=:iTipo")
    fun traerIdMinimoPorTipo(iTipo: Int):String

    //Traer la descripcion del tipo de movimiento desde la tabla tipomovcaja segun el id
    @Query("SELECT descrip FROM tiposmovcaja WHERE id=:id")
    fun traerTipoMovCajaPorId(id: String):String

    /**
     * Only types below 2 are offered for a new cash movement.
     */
    @Query("SELECT * FROM tiposmovcaja WHERE tipo<2")
    fun traerParaNuevoMovimientoDeCaja():List<Tiposmovcaja>
}
