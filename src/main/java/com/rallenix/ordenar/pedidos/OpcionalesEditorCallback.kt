/*
 * Applies the choices from the product options sheet to an existing cart line. Quantity, comment,
 * price and discount are set right away. The optional list is rebuilt from the database on the IO
 * dispatcher and swapped in back on the activity's lifecycle scope. The rebuilt list holds the
 * newly selected optionals, counted by id, plus any older optionals that are kept. After that, the
 * shared view model recalculates scales and announces the cart change.
 */
package com.rallenix.ordenar.pedidos

import androidx.lifecycle.lifecycleScope

import android.util.Log

import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.database.POSBerryRoomDatabase
import com.rallenix.ordenar.pedidos.dialogs.ProductOptionsBottomSheet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Callback para actualizar opcionales de un item del carrito
 */
class OpcionalesEditorCallback(
    private val item: RengVentas,
    private val activity: PedidosActivityV3
) : ProductOptionsBottomSheet.ProductOptionsCallback {

    override fun onProductOptionsSelected(
        producto: Productos,
        quantity: Double,
        selectedOpcionales: List<String>,
        selectedAdicionales: Map<String, Int>,
        price: Double?,
        discount: Double?,
        comment: String?
    ) {
        item.rcantidad = quantity
        item.comentario = comment ?: ""
        
        price?.let {
            // A new price is applied only when it differs from the stored unit price, and only
            // then is the manual-discount flag cleared.
            if (it != item.rpreciou) {
                item.rpreciou = it
                item.rdescuentosManual = false
            }
        }
        
        // Any non-null discount, even an unchanged one, overwrites the line discount and clears
        // the manual flag.
        discount?.let {
            item.discount = it
            item.rdescuentosManual = false
        }
        
        activity.lifecycleScope.launch {
            val nuevosOpcionales = withContext(Dispatchers.IO) {
                val db = POSBerryRoomDatabase.getDatabase(activity)
                val productosExtendidoDao = db.productosextendidoDao()
                val productosDao = db.productosDao()
                
                val opcionalesActualizados = mutableListOf<ProductoOpcional>()
                // Repeated ids turn into quantities, so ["a","a","b"] gives a→2 and b→1.
                val contadoresOpcionales = selectedOpcionales.groupingBy { it }.eachCount()
                
                contadoresOpcionales.forEach { (idOpcional, cantidad) ->
                    val extendido = productosExtendidoDao.traerPorId(idOpcional)
                    if (extendido != null) {
                        val producto = extendido.idproducto?.let { productosDao.traerProducto(it) }
                        opcionalesActualizados.add(ProductoOpcional(
                            snombre = producto?.snombre ?: "Opcional",
                            idproducto = extendido.idproductoextendido ?: "",
                            idproductotablaproductos = extendido.idproducto ?: "",
                            rcantidad = cantidad.toDouble(),
                            stipoproducto = "O",
                            activo = true
                        ))
                    } else {
                        // Ids with no extended-product row are only logged and left out of the
                        // result.
                        Log.w("PedidosV3", "Opcional no encontrado en extensiones: $idOpcional")
                    }
                }
                
                // Kept optionals are matched against new ones by base product id, not by extended
                // id.
                val idsOpcionalesActualizados = opcionalesActualizados.map { it.idproductotablaproductos }.toSet()
                // Se conservan los opcionales activos no reemplazados cuyo producto no está activo y vigente
                val opcionalesFijos = item.opcionales.filter { 
                    // An optional whose product is missing from the database is also kept, because
                    // a null lookup is never true.
                    it.activo && 
                    it.idproductotablaproductos !in idsOpcionalesActualizados &&
                    (productosDao.traerProducto(it.idproductotablaproductos)
                        ?.let { p -> p.bactivo == "T" && p.deletedon.isNullOrEmpty() } != true)
                }
                
                // New optionals come first in the list, followed by the kept ones.
                opcionalesActualizados.addAll(opcionalesFijos)
                opcionalesActualizados
            }
            
            // The list is replaced in place only after the IO work finishes, so until then the
            // item still holds its old optionals.
            item.opcionales.clear()
            item.opcionales.addAll(nuevosOpcionales)
            item.onChangeData()
            
            activity.sharedViewModel.recalcularEscalasSiHay()
            activity.sharedViewModel.notificarCambiosCarrito()
        }
    }

    override fun onCancel() {
        // Nada que hacer
    }
}
