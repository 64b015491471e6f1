/*
 * Room access to tablaPedidosstock, the rows attached to each pedido line, keyed by idPedido or
 * numMesa plus idProductoExtendido and idNumLineaNum. Its deletes carry no combo filter.
 * traerNombreOpcionales joins tablaOpcionales to label the opcionales of a line.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaPedidosstock
import com.rallenix.ordenar.data.Pedidosstock

@Dao
interface PedidosstockDao {

    @Transaction
    @Query("SELECT * FROM tablaPedidosstock where idPedido = :idpedido")
    suspend fun traerItems(idpedido: String): List<Pedidosstock>

    @Query("DELETE FROM tablaPedidosstock")
    suspend fun borrarPedidosstock()

    // === row UI Ãºnico ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Pedidosstock)

    // === masivo ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPedidosstock(pedidositems: ListaPedidosstock)

    // === helpers ===
    @Query("DELETE FROM tablaPedidosstock where numMesa = :imesa")
    suspend fun borrarItemsDeMesa(imesa: Int)

    /**
     * Targets one line of a mesa: idNumLineaNum separates two lines of the same extended product,
     * so only that line's rows are deleted.
     */
    @Query("DELETE FROM tablaPedidosstock where numMesa = :imesa and idProductoExtendido = :idproductoextendido and idNumLineaNum = :idnumlinea")
    suspend fun borrarItemDeMesa(imesa: Int, idproductoextendido: String, idnumlinea: Int)

    @Query("DELETE FROM tablaPedidosstock where idPedido = :idPedido and idProductoExtendido = :idProductoExtendido and idNumLineaNum = :idnumlinea")
    suspend fun borrarItemDePedido(idPedido: String, idProductoExtendido: String, idnumlinea: Int)


    /**
     * Inner join, so stock rows whose idOpcional has no matching idOp in tablaOpcionales are left
     * out. Grouping by idOpcional yields each opcional once even if the line holds it several
     * times. Each row maps through the aliases idOpcional and sNombreOpcional.
     */
    @Query("SELECT idOpcional AS idOpcional, m.sNombre AS sNombreOpcional FROM tablaPedidosstock x INNER JOIN tablaOpcionales m on x.idOpcional = m.idOp where (idPedido= :idPedido and idNumLineaNum= :idNumLinea) group by idOpcional")
    suspend fun traerNombreOpcionales(idPedido: String, idNumLinea: Int): List<OpcionalesNombre>

    @Query("SELECT count(*) FROM tablaPedidosstock")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM tablaPedidosstock")
    fun traerParaCargarEnApi(): List<Pedidosstock>

    @Query("UPDATE tablaPedidosstock SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)


}
