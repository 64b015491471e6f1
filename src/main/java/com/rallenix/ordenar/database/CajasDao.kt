/*
 * Stores cajas and totals the Pedidos of the caja currently open for an idpos. traerCajaAbierta
 * and every balance query share one subquery: the caja with no fechahoracierre, abierta = 1 and
 * the given idpos, latest by dateadd. Balances add Pedidos.importe over rows with iscompra = 1 in
 * that caja, split by which Condpago table lists their idcond. cerrarCajasAbiertas sets
 * fechahoracierre, which drops the caja from that subquery, so afterwards the next most recent
 * open caja of that idpos, if any, is used.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.rallenix.ordenar.data.Cajas
import com.rallenix.ordenar.data.ListaCajas

@Dao
interface CajasDao {

    @Query("SELECT * FROM cajas WHERE deletedon is null")
    fun traerParaCargarEnApi(): List<Cajas>

    @Update
    suspend fun actualizarCaja(caja: Cajas)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarCaja(caja: Cajas)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Cajas)

    @Query("SELECT * FROM cajas WHERE id = :id")
    fun traerCaja(id: String): Cajas?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarCajas(cajas: ListaCajas) // con esta insertamos todas las cajas desde la api

    /**
     * Returns null both when the id does not exist and when sfechahora is null.
     */
    @Query("SELECT sfechahora FROM cajas where id = :idCaja")
    fun traerFechaInicioCaja(idCaja: String): String?

    // los saldos se calculan sobre la caja abierta del punto de venta indicado
    @Query("SELECT COALESCE(SUM(importe), 0) as suma FROM Pedidos WHERE iscompra = 1 and idcaja = (SELECT id from cajas where fechahoracierre is null and abierta = 1 and idpos = :idPV order by dateadd desc limit 1) AND idcond IN (SELECT idcond FROM Condpagoef) ")
    fun obtenerSaldoVentaEfectivoCajaAbierta(idPV: Int): Double

    /**
     * With no open caja for idPV, the subquery yields NULL, idcaja = NULL matches nothing and
     * COALESCE turns the empty SUM into 0. With two matching cheque orders of 100 and 50, it
     * returns 150.
     */
    @Query("SELECT COALESCE(SUM(importe), 0) as suma FROM Pedidos WHERE iscompra = 1 and idcaja = (SELECT id from cajas where fechahoracierre is null and abierta = 1 and idpos = :idPV order by dateadd desc limit 1) AND idcond IN (SELECT idcond FROM Condpagoch) ")
    fun obtenerSaldoVentaChequesCajaAbierta(idPV: Int): Double

    @Query("SELECT COALESCE(SUM(importe), 0) as suma FROM Pedidos WHERE iscompra = 1 and idcaja = (SELECT id from cajas where fechahoracierre is null and abierta = 1 and idpos = :idPV order by dateadd desc limit 1) AND idcond IN (SELECT idcond FROM Condpagota) ")
    fun obtenerSaldoVentaTarjetaCajaAbierta(idPV: Int): Double

    @Query("SELECT COALESCE(SUM(importe), 0) as suma FROM Pedidos WHERE iscompra = 1 and idcaja = (SELECT id from cajas where fechahoracierre is null and abierta = 1 and idpos = :idPV order by dateadd desc limit 1) AND idcond IN (SELECT idcond FROM Condpagotr) ")
    fun obtenerSaldoVentaTransferenciasCajaAbierta(idPV: Int): Double

    @Query("SELECT COALESCE(SUM(importe), 0) as suma FROM Pedidos WHERE iscompra = 1 and idcaja = (SELECT id from cajas where fechahoracierre is null and abierta = 1 and idpos = :idPV order by dateadd desc limit 1) AND idcond IN (SELECT idcond FROM Condpagomp) ")
    fun obtenerSaldoVentaMercadoPagoCajaAbierta(idPV: Int): Double

    /**
     * Sums every idcond listed in none of the five Condpago tables. For example, an idcond absent
     * from all five adds its importe here. A NULL idcond makes each IN and NOT IN unknown, so such
     * rows count in none of the six sums.
     */
    @Query("SELECT COALESCE(SUM(importe), 0) as suma FROM Pedidos WHERE iscompra = 1 and idcaja = (SELECT id from cajas where fechahoracierre is null and abierta = 1 and idpos = :idPV order by dateadd desc limit 1) AND idcond not in (SELECT idcond FROM Condpagoef) AND idcond NOT IN (SELECT idcond FROM Condpagoch) AND idcond NOT IN (SELECT idcond FROM Condpagota) AND idcond NOT IN (SELECT idcond FROM Condpagomp) AND idcond NOT IN (SELECT idcond FROM Condpagotr) ")
    fun obtenerSaldoVentaACreditoCajaAbierta(idPV: Int): Double

    /**
     * When several cajas of idPV are open, the one with the latest dateadd wins.
     */
    @Query("SELECT id from cajas where fechahoracierre is null and abierta = 1 and idpos = :idPV order by dateadd desc limit 1")
    fun traerCajaAbierta(idPV: Int): String? // hago "String?" para que sea nullable y asi la funcion devuelva un null
                                                // si no encuentra la caja

    @Query("UPDATE cajas SET fechahoracierre = :fCierre, dateupd = datetime('now', 'localtime'), sfechahoracierre = datetime('now','localtime'), cobebusatualiza = :sOperadorCierre WHERE id = :idCaja and abierta = 1 and idpos = :idPV")
    suspend fun cerrarCajasAbiertas(fCierre: String, sOperadorCierre: String, idCaja: String, idPV: Int)

    @Query("UPDATE modelodml SET maxdml = :ultimaModificacionDMLRemota WHERE tabla='cajas'")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)

    @Query("DELETE FROM cajas")
    suspend fun borrarTodasLasCajas()

    @Query("SELECT COUNT(*) FROM cajas")
    fun esTablaVacia(): Int

}
