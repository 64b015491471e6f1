package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.rallenix.ordenar.data.ListaVentas
import com.rallenix.ordenar.data.Ventas
import com.rallenix.ordenar.data.Ventasitems

@Dao
interface VentasDao {
    @Query("SELECT * FROM ventas")
    fun traerParaCargarEnApi(): List<Ventas>

    @Query("SELECT * FROM ventas WHERE id=:idVenta")
    fun traerVenta(idVenta: String):Ventas

    /**
     * Lines come from ventasitems matched by idventa.
     */
    @Query("SELECT * FROM ventasitems WHERE idventa=:idVenta")
    fun traerVentasItems(idVenta: String):List<Ventasitems>

    /**
     * Same REPLACE behaviour as reemplazarItem.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVenta(venta: Ventas)     //insertar un registro

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarVentas(ventas: ListaVentas)  //insertar todos los registros

    //borrarVentas
    @Query("DELETE FROM ventas")
    suspend fun borrarVentas()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Ventas)                   //reemplazar un venta

    /**
     * Row count; zero means no sales are stored.
     */
    @Query("SELECT COUNT(*) FROM ventas")
    fun esTablaVacia(): Int

    /**
     * BETWEEN includes both ends and compares fecha as text, so dates must be stored in a form
     * that sorts correctly as strings. Only sales not cancelled (esta_anulado '0') and with fpv
     * above 0 are returned.
     */
    @Query("SELECT * FROM ventas WHERE fecha BETWEEN :fDesde AND :fHasta AND esta_anulado LIKE '0' AND fpv > 0")
    fun traerVentasParaRecibos(fDesde: String,fHasta: String):List<Ventas>

    /**
     * Only the 'ventas' watermark row changes; nothing if that row is absent.
     */
    @Query("UPDATE watermarks SET ultimamodificaciondml=:ultimaModificacionDMLRemota WHERE idtabla LIKE 'ventas'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    //Traer cantidad de ventas que no tienen CAEA y que estan aprobadas
    @Query("SELECT COUNT(*) FROM ventas WHERE ifnull(cae,'') LIKE '' AND esta_anulado LIKE '0' AND fpv>0")
    fun traerCountVentasParaRecibosCAEA(): Int

    //Traer ventas que no tienen CAEA (VentasRecibosActivity)
    @Query("SELECT * FROM ventas WHERE ifnull(cae,'') LIKE '' AND esta_anulado LIKE '0' AND fpv>0 ORDER BY fecha DESC")
    fun traerVentasParaRecibosCAEA(): LiveData<List<Ventas>>

    //Valor mas maximo de numero de documento segun punto de venta (numero) y tipo de documento
    @Query("SELECT CASE WHEN EXISTS(SELECT 1 FROM ventas WHERE fpv=:idPV AND cod LIKE :idTipoDoc) THEN (SELECT MAX(numero+1) FROM ventas WHERE fpv=:idPV AND cod LIKE :idTipoDoc) ELSE 1 END numeroDeOperMasAlta")
    fun numeroDeDocumentoMasAltoPorTipo(idPV: Int,idTipoDoc: String): Int

    //Valor mas maximo de numero de documento cuando es CAEA segun punto de venta (fpv) y tipo de documento
    @Query("SELECT CASE WHEN EXISTS(SELECT MAX(numero) FROM ventas WHERE fpv=:idPV AND cod LIKE :idTipoDoc) THEN (SELECT MAX(numero) FROM ventas WHERE fpv=:idPV AND cod LIKE :idTipoDoc) ELSE 0 END numeroDeOperMasAlta")
    fun numeroDeDocumentoMasAltoPorTipoCAEA(idPV: Int,idTipoDoc: String): Int

    //Venta anular
    @Query("UPDATE ventas SET esta_anulado=1 WHERE id=:idVenta")
    fun anularVenta(idVenta: String)

    /**
     * Writes idNumDoc into cae; once cae is non-empty the sale no longer appears in the CAEA
     * pending count or list.
     */
    @Query("UPDATE ventas SET cae=:idNumDoc,fechavencimiento=:sFecha WHERE id=:idVenta")
    fun actualizarVentaCAEA(idVenta: String,idNumDoc: Int,sFecha: String)

}
