/*
 * Room access to tablaPedidos, where estado 0 marks a pedido as open. The observed list and the
 * per-mesa lookup see only open rows, while lookups by id, deletes and the upload dump see every
 * row. Changing estado through updatePedidosEstado therefore moves a pedido into or out of the
 * open views.
 */
package com.rallenix.ordenar.database

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.rallenix.ordenar.data.ListaPedidos
import com.rallenix.ordenar.data.Pedidos

@Dao
interface PedidosDao {

    @Transaction
    @Query("SELECT * FROM tablaPedidos where estado = 0 order by numMesa asc")
    fun traerPedidosLivedata(): LiveData<List<Pedidos>>

    /**
     * Returns null when the mesa has no open pedido; when more than one open row matches, Room
     * keeps the first.
     */
    @Transaction
    @Query("SELECT * FROM tablaPedidos where numMesa = :imesa and estado=0")
    suspend fun traerPedido(imesa: Int): Pedidos?

    @Transaction
    @Query("SELECT * FROM tablaPedidos where idPedido = :id")
    suspend fun traerPedidoPorId(id: String): Pedidos

    /**
     * Removes every pedido whatever its estado, closed ones included.
     */
    @Query("DELETE FROM tablaPedidos")
    suspend fun borrarPedidos()

    // Borra UN pedido por id
    @Query("DELETE FROM tablaPedidos WHERE idPedido = :idPedido")
    suspend fun borrarPedido(idPedido: String)

    // === row UI único ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun reemplazarItem(item: Pedidos)

    // === masivo ===
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertarPedidos(pedidos: ListaPedidos)

    // === helpers ===
    @Query("DELETE FROM tablaPedidos where numMesa = :imesa")
    suspend fun eliminarPedidoDeMesa(imesa: Int)

    @Query("SELECT count(*) FROM tablaPedidos")
    fun esTablaVacia(): Int

    /**
     * Blocks the caller's thread; only the row with that idPedido changes, and none changes if the
     * id is absent.
     */
    @Query("UPDATE tablaPedidos SET iTipo = :iTipo where idPedido = :idPedido")
    fun updatePedidosTipo(iTipo: Int, idPedido: String): Unit

    /**
     * Any estado other than 0, e.g. updatePedidosEstado(1, id), drops the row from
     * traerPedidosLivedata, which Room re-emits to observers, and from traerPedido.
     */
    @Query("UPDATE tablaPedidos SET estado = :iEstado where idPedido = :idPedido")
    fun updatePedidosEstado(iEstado: Int, idPedido: String): Unit

    @Query("SELECT * FROM tablaPedidos")
    fun traerParaCargarEnApi(): List<Pedidos>

    @Query("UPDATE tablaPedidos SET session = :ultimaModificacionDMLRemota, session_v1 = :ultimaModificacionDMLRemota")
    fun actualizarModeloDML(ultimaModificacionDMLRemota: String)
}
