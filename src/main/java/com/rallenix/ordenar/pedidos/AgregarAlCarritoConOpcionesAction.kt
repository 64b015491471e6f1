/*
 * Builds a sale line for a product with its chosen options and adds it to the order. On the IO
 * dispatcher it looks up each selected optional and attaches it to the line. It then prices the
 * line, hands it to the shared view model, and passes each add-on to the fragment on the main
 * thread, tagged with the line's id. Finally it shows a product-added toast.
 */
package com.rallenix.ordenar.pedidos

import com.rallenix.ordenar.componentes.POSBerryToast
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.POSBerryRoomDatabase

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class AgregarAlCarritoConOpcionesAction(
    private val renglon: RengVentas,
    private val cantidad: Double,
    private val precio: Double,
    private val discount: Double?,
    private val fragment: ProductosFragmentOptimized,
    private val selectedAdicionales: Map<String, Int>,
    private val producto: Productos,
    private val selectedOpcionales: List<String>
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            val context = fragment.requireContext()
            val db = POSBerryRoomDatabase.getDatabase(context)
            val productosextendidoDao = db.productosextendidoDao()
            val productosDao = db.productosDao()

            val opcionalesSeleccionados = mutableListOf<String>()
            // ✅ Agrupar opcionales repetidos y contar repeticiones
            val opcionalesAgrupados = selectedOpcionales.groupingBy { it }.eachCount()

            // Inner cantidad is the repeat count and shadows the line's quantity; for
            // ["a","a","b"] this loop runs twice, giving rcantidad 2 for a and 1 for b.
            opcionalesAgrupados.forEach { (idExt, cantidad) ->
                val productoEx = productosextendidoDao.traerPorId(idExt)
                // Ids with no extended record are skipped silently; a missing linked product keeps
                // the optional but names it "Opcional".
                productoEx?.let {
                    val productoOpcional = it.idproducto?.let { idProd -> productosDao.traerProducto(idProd) }
                    val nombre = productoOpcional?.snombre ?: "Opcional"

                    opcionalesSeleccionados.add(nombre)

                    // Crear uno solo, con cantidad total
                    val detalleOpcional = ProductoOpcional(
                        snombre = nombre,
                        idproducto = it.idproductoextendido ?: "",
                        idproductotablaproductos = it.idproducto ?: "",
                        rcantidad = cantidad.toDouble(),
                        stipoproducto = "O",
                        activo = true
                    )

                    renglon.opcionales.add(detalleOpcional)
                }
            }
        }

        // Example: cantidad 2, precio 10, discount 25 gives rneto 20 and rtotal clamped to 0,
        // while rdescuentos keeps 25.
        renglon.rneto = cantidad * precio
        val discountValue = discount ?: 0.0
        renglon.rtotal = (renglon.rneto - discountValue).coerceAtLeast(0.0)
        renglon.rdescuentos = discountValue

        fragment.sharedViewModel.agregarItem(renglon)

        // Read after agregarItem so each add-on below is tied to this line's id.
        val idRenglonProducto = renglon.idrenglon

        if (selectedAdicionales.isNotEmpty()) {
            withContext(Dispatchers.IO) {
                val context = fragment.requireContext()
                val db = POSBerryRoomDatabase.getDatabase(context)
                val productoextendidoDao = db.productosextendidoDao()
                val productosDao = db.productosDao()

                selectedAdicionales.forEach { (idExt, cantidad) ->
                    val productoex = productoextendidoDao.traerPorId(idExt)
                    productoex?.let {
                        val productoAdicional = it.idproducto?.let { idProd -> productosDao.traerProducto(idProd) }
                        productoAdicional?.let { producto ->
                            withContext(Dispatchers.Main) {
                                fragment.agregarAlCarritoAdicional(
                                    producto,
                                    cantidad.toDouble(),
                                    idRenglonProducto
                                )
                            }
                        }
                    }
                }
            }
        }
        // Mostrar Toast con diseño Berry POS
        val context = fragment.requireContext()
        POSBerryToast.showProductAdded(context, producto.snombre)
    }
}
