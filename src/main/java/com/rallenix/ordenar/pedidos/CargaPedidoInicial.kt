package com.rallenix.ordenar.pedidos

import android.util.Log

import com.rallenix.ordenar.data.ListaPedidositems
import com.rallenix.ordenar.data.Pedidos
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.utils.AppLog

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Carga el estado inicial de una mesa desde un pedido existente en local.
 * Reconstruye los items con sus opcionales (productosextendido), registra los items originales
 * y resuelve el cliente antes de aplicar promociones y totales.
 */
internal suspend fun PedidosActivityV3.cargarPedidoInicial(
    pedido: Pedidos,
    items: ListaPedidositems?,
    porcentajeDescuentoGlobal: Ref.DoubleRef,
    productosFueraDeLista: HashMap<String, Productos>
) {
    // Marcar como modificando y guardar el id y version del pedido existente
    sharedViewModel.pedidoExistenteId = pedido.id
    sharedViewModel.versionCargada = pedido.sversion
    sharedViewModel.modificada = true
    sharedViewModel.iComensales = pedido.icomensales ?: 0
    sharedViewModel.mesaCerrada = pedido.iestado == 7

    // Inferir el descuento global a partir de los montos guardados en la cabecera:
    // total descuento de cabecera menos la suma de descuentos por item, sobre el total
    // bruto de los items sin descuento individual = el porcentaje global que se aplicó.
    val totalDescuentoCabecera = pedido.rtotdescuento ?: 0.0
    val sumaDescuentosItems = items?.sumOf { it.rdescuentos ?: 0.0 } ?: 0.0
    val descuentoGlobalImporte = totalDescuentoCabecera - sumaDescuentosItems
    // Solo se infiere si el pedido tiene un total neto positivo
    val netoCabecera = pedido.rtotneto
    // A header discount no larger than the sum of item discounts gives zero or a negative amount
    // and leaves the global percentage as it was.
    if (descuentoGlobalImporte > 0 && netoCabecera != null && netoCabecera > 0) {
        val basePorcentaje = items
            ?.filter { (it.rdescuentos ?: 0.0) == 0.0 }
            ?.sumOf { (it.rpreciou ?: 0.0) * (it.rcantidad ?: 0.0) }
            ?: 0.0
        // If every item carries its own discount, the base is 0 and nothing is inferred, which
        // also avoids dividing by zero.
        if (basePorcentaje > 0) {
            // Stored as a fraction, not a percentage. Example: header discount 30 minus item
            // discounts 10 gives 20; undiscounted items at 50 × 2 give 100; element = 0.2.
            porcentajeDescuentoGlobal.element = descuentoGlobalImporte / basePorcentaje
        }
    }

    // Si el pedido está cerrado, marcar la mesa como cerrada
    if (pedido.iestado == 7) {
        sharedViewModel.actualizarEstadoMesa(EstadoMesa.CERRADA)
        sharedViewModel.setMesaTuvoCierre(true)
    } else if (!items.isNullOrEmpty()) {
        // An order that is not closed and has no items leaves the table state unchanged.
        sharedViewModel.actualizarEstadoMesa(EstadoMesa.OCUPADA)
    }
    // Cleared first so a client from a previous table does not remain when this order has none or
    // its client is not found.
    sharedViewModel.limpiarClienteSeleccionado()

    // Cargar el cliente del pedido si existe
    if (!pedido.idcliente.isNullOrEmpty()) {
        val database = POSBerryRoomDatabase.getDatabase(this@cargarPedidoInicial)
        val cliente = withContext(Dispatchers.IO) {
            clienteEncontrado(database, pedido)
        }
        if (cliente != null) {
            sharedViewModel.seleccionarCliente(cliente)
        }
    }

    // Guardar items existentes en carrito temporal
    val itemsCarritoExistentes = sharedViewModel.getCartItemsAsRengVentas().toList()

    // Limpiar carrito actual e items originales
    sharedViewModel.limpiarCarrito()
    // The cart snapshot above is taken before this clearing and is re-added only after
    // marcarCarritoComoGuardado, so the saved mark covers the loaded order alone.
    sharedViewModel.limpiarItemsOriginales()

    // Cargar items del pedido existente al carrito como RengVentas, en orden de renglón
    var itemsCargados = 0
    var itemsDescartados = 0
    // Items without irenglon sort as 0, ahead of numbered rows.
    val itemsOrdenados = items?.sortedBy { it.irenglon ?: 0 }
    // Mapa unificado sobre el que resolver productos: el dato local tiene prioridad
    // sobre los productos rescatados fuera de la lista
    val productosMapa = HashMap<String, Productos>(productosFueraDeLista).apply {
        // These are put after the copy, so a local product replaces an out-of-list entry with the
        // same id.
        localPOS.conexion.productos?.forEach { put(it.id, it) }
    }
    val extensionMapa = HashMap<String, Productosextendido>().apply {
        localPOS.conexion.productosextendido?.forEach { put(it.id, it) }
    }
    itemsOrdenados?.forEach { item ->
        val producto = productosMapa[item.idproducto]
        if (producto != null) {
            itemsCargados++
            val rengVentas = RengVentas(
                idrenglon = item.id,
                id = producto.id,
                idfamilia = producto.idfamilia ?: "",
                snombre = producto.snombre,
                scodproducto = producto.scodproducto,
                rcantidad = item.rcantidad ?: 0.0,
                rpreciou = item.rpreciou ?: producto.precioVigente,
                rcostou = producto.rcostou ?: 0.0,
                rporciva = item.rporciva ?: producto.rporciva ?: 0.0,
                rporcdgr = item.rporcdgr ?: 0.0,
                rvalorimpinterno = 0.0,
                stipoproducto = producto.stipoproducto ?: "P",
                rstock = producto.rstock ?: 0.0,
                rtopedescuento = producto.rtopedescuento,
                fraccionado = producto.besfraccionado == "T",
                unidadesporbulto = producto.rcantunidadesporbulto ?: 0.0,
                topedescuento = producto.rtopedescuento,
                rpreciousinpromocion = item.rpreciou ?: producto.precioVigente,
                icuenta = item.icuenta ?: 0
            ).apply {
                comentario = item.sconcepto ?: ""
                esAdicional = item.besadicional == "T"
                idRenglonPadre = item.sidrenglonpadre
                // Resurrect selected options from productosextendido
                item.opcionales?.forEach { opcionItem ->
                    val ext = extensionMapa[opcionItem.idproducto]
                    // Only extensions of type "O" are restored as options. Any other type, or a
                    // missing extension, is logged and dropped.
                    if (ext != null && ext.stipoextendido == "O") {
                        val productoOpcional = if (ext.idproducto != null) productosMapa[ext.idproducto] else null
                        // Sin producto local se usa el texto guardado del opcional o un nombre genérico
                        val nombre = productoOpcional?.snombre
                            ?: opcionItem.stexto?.takeIf { it.isNotBlank() }?.trim()
                            ?: "Opcional"
                        if (productoOpcional == null) {
                            AppLog.log(
                                "MESAS",
                                "Mesa ${mesaNumero}: opcional '$nombre' (extensión ${ext.id}) sin producto " +
                                    "en la lista local; se conserva"
                            )
                        }
                        // A missing option quantity counts as 1.
                        opcionales.add(
                            ProductoOpcional(
                                nombre,
                                ext.id,
                                ext.idproducto ?: "",
                                opcionItem.rcantidad ?: 1.0,
                                "O",
                                true
                            )
                        )
                    } else {
                        val motivo = ext?.stipoextendido ?: "no está"
                        AppLog.log(
                            "MESAS",
                            "Mesa ${mesaNumero}: opcional ${opcionItem.idproducto} sin extensión " +
                                "local ($motivo); se pierde al guardar"
                        )
                    }
                }
                // Saved amounts are applied after the options are attached.
                idoriginal = item.id
                // Cargar importes guardados
                cargarImportesGuardados(item)
            }
            sharedViewModel.agregarItem(rengVentas, isLoadingFromServer = true)
            // Registered as original with the same id the cart item was added under.
            sharedViewModel.registrarItemOriginal(rengVentas.idrenglon)
        } else {
            itemsDescartados++
            AppLog.log(
                "MESAS",
                "Mesa ${mesaNumero}: item '${item.snombre}' descartado, " +
                    "idproducto=${item.idproducto} no existe en productos locales"
            )
        }
    }
    if (itemsDescartados > 0) {
        AppLog.log(
            "MESAS",
            "Mesa ${mesaNumero}: $itemsDescartados de ${itemsOrdenados?.size ?: 0} " +
                "items no se pudieron cargar, se ofrece sincronización completa"
        )
        // The dialog is shown once, after all items are processed, not once per discarded item.
        mostrarDialogoSincronizacionNecesaria()
    }

    sharedViewModel.notificarCambiosCarrito()
    // Promotions run before totals so the totals include them.
    sharedViewModel.actualizarPromociones()
    Log.d("PedidosV3", "Promociones aplicadas a los items cargados")
    sharedViewModel.updateTotals()
    Log.d("PedidosV3", "Totales actualizados después de promociones")

    // Marcar el carrito cargado como guardado
    sharedViewModel.marcarCarritoComoGuardado()

    // Volver a agregar los items que ya estaban en el carrito
    itemsCarritoExistentes.forEach { rengVentas ->
        sharedViewModel.agregarItem(rengVentas, isLoadingFromServer = true)
    }
}
