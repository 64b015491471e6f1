/*
 * Room access to the line items of pedidos in tablaPedidositems. Reads by idPedido return every
 * item, combo rows included. The targeted deletes and the single-item lookup add isProductoCombo =
 * 0, so rows flagged as combo parts survive them. Only borrarPedidositems empties the table
 * outright.
 */
package com.rallenix.ordenar.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaPedidositems
import com.rallenix.ordenar.data.Pedidositems

@Dao
interface PedidositemsDao {

    @Transaction
    @Query("SELECT * FROM tablaPedidositems where idPedido = :idpedido")
    suspend fun traerItems(idpedido: String): List<Pedidositems>

    @Query("DELETE FROM tablaPedidositems")
    suspend fun borrarPedidositems()

    // === row UI Ãºnico ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Pedidositems)

    // === masivo ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPedidositems(pedidositems: ListaPedidositems)

    // === helpers ===
    @Query("DELETE FROM tablaPedidositems where numMesa = :imesa and isProductoCombo = 0")
    suspend fun borrarItemsDeMesa(imesa: Int)

    /**
     * Removes one product from a mesa's non-combo lines; every matching row goes, so repeated
     * lines of the same idProducto are removed together.
     */
    @Query("DELETE FROM tablaPedidositems where numMesa = :imesa and idProducto = :idproducto and isProductoCombo = 0")
    suspend fun borrarItemDeMesa(imesa: Int, idproducto: String)

    /**
     * Returns null when no non-combo line matches; a combo line with the same idProducto is never
     * returned here.
     */
    @Query("SELECT * FROM tablaPedidositems where idPedido = :idpedido and idProducto = :idproducto and isProductoCombo = 0")
    suspend fun traerItem(idpedido: String, idproducto: String): Pedidositems?

    @Query("DELETE FROM tablaPedidositems where idPedido = :idPedido and isProductoCombo = 0")
    suspend fun borrarPedido(idPedido: String)

    /**
     * Example: a pedido with two normal lines of a product and one combo line of it keeps only the
     * combo line after this delete.
     */
    @Query("DELETE FROM tablaPedidositems where idPedido = :idPedido and idProducto = :idProducto and isProductoCombo = 0")
    suspend fun borrarItemDePedido(idPedido: String, idProducto: String)

    @Query("SELECT count(*) FROM tablaPedidositems")
    fun esTablaVacia(): Int

    @Query("SELECT * FROM tablaPedidositems")
    fun traerParaCargarEnApi(): List<Pedidositems>

    @Query("UPDATE tablaPedidositems SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)


}
