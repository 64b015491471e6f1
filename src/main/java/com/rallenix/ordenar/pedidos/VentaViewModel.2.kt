package com.rallenix.ordenar.pedidos

import android.app.Application
import android.content.Context
import android.graphics.Color
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.AndroidViewModel
import com.rallenix.ordenar.Globales
import com.rallenix.ordenar.LocalPOS
import com.rallenix.ordenar.data.Clientes
import com.rallenix.ordenar.data.Productos
import com.rallenix.ordenar.data.Productosextendido
import java.util.UUID
import kotlin.math.truncate
import kotlinx.coroutines.Job

class VentaViewModel(application: Application) : AndroidViewModel(application) {

    // Data State
    val renglones = mutableListOf<RengVentas>()
    val tarjetas = mutableListOf<Tarjetas>()

    val localPOS: LocalPOS
    var cliente: Clientes
        private set
    var contado = false
        private set
    var cambioRenglon = false
        private set
    var grCantProd = 0.0
    var modificada = false
        private set

    var descuentoPorc = 0.0
        private set

    private var productos: List<Productos>? = null
    private var productosextendido: List<Productosextendido>? = null
    private var context: Context? = null

    // Jobs
    val cargaInicial: Job

    fun liberarContexto(activity: AppCompatActivity) {
        // Only the activity that is stored gets swapped for the application context, which keeps
        // the ViewModel from holding a finished activity.
        if(context == activity)
            context = activity.applicationContext
    }

    fun generateLayout(viewWidth: Int, context: Context): LinearLayout {
        val newLayout = LinearLayout(context)
        // Fixed width, full parent height.
        newLayout.layoutParams = LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.MATCH_PARENT)
        newLayout.orientation = LinearLayout.VERTICAL
        newLayout.setBackgroundColor(Color.WHITE)
        return newLayout
    }

    /*- Control de Tarjetas -*/
    fun sumarTotalesTarjeta(): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            total += tarjeta.total
        }
        return total
    }
    fun sumarTotalFinal(): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            total += tarjeta.totalConCoeficiente
        }
        return total
    }

    fun sumarTotalesTarjetaEnEfectivo(): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            // Cash is recognized only by the exact tipo "efectivo"; every other tipo counts as
            // card, so the two sums add up to sumarTotalFinal.
            if(tarjeta.tipo == "efectivo")
                total += tarjeta.totalConCoeficiente
        }
        return total
    }
    fun sumarTotalesTarjetaEnTarjeta(): Double {
        var total = 0.0
        for (tarjeta in tarjetas) {
            if(tarjeta.tipo != "efectivo")
                total += tarjeta.totalConCoeficiente
        }
        return total
    }

    /*- Menejo de Renglones -*/
    fun agregarItemBarcode(barcode: String, context: Context): RengVentas? {
        // The quantity resets to 1 on every scan, so a value left over from an earlier add is not
        // reused.
        grCantProd = 1.0
        val codBarra = CodigoDeBarras().apply { sCodBarra = barcode }
        // Parse Barcode
        val codigo = Globales.ParserCodigoDeBarras(context, codBarra)
        if (codigo.rCantidad > 0) {
            grCantProd = codigo.rCantidad
            val producto = productos?.firstOrNull { it.scodproducto == codigo.sCodigo || it.sean == codigo.sCodigo || it.sean2 == codigo.sCodigo }
            if (producto != null) return agregarItem(producto, null)
        } else if (codigo.rPrecio > 0) {
            val producto = productos?.firstOrNull { it.scodproducto == codigo.sCodigo || it.sean == codigo.sCodigo || it.sean2 == codigo.sCodigo }
            if (producto != null) {
                grCantProd = codigo.rPrecio
                var rporcvendedor = producto.rpreciou
                // A zero unit price is replaced by 1 so the division below never divides by zero.
                if (rporcvendedor == 0.0) rporcvendedor = 1.0
                // A price-embedded barcode becomes a quantity by dividing by the unit price, e.g.
                // 250 / 100 = 2.5 for a fractional product, otherwise truncated to 2.
                grCantProd = if(producto.besfraccionado == "T") grCantProd / rporcvendedor else truncate(grCantProd / rporcvendedor)
                return agregarItem(producto, null)
            }
        } else {
            // Without a parsed quantity or price, the whole scanned string is matched only against
            // the two EAN fields, not the product code.
            val producto = productos?.firstOrNull { it.sean == barcode || it.sean2 == barcode }
            if (producto != null) return agregarItem(producto, null)
        }
        return null
    }

    fun agregarItem(producto: Productos, renglones: MutableList<RengVentas>?, esCargaInicial: Boolean = false): RengVentas {
        // Si estamos cargando datos iniciales, NO marcar como modificada
        if (!esCargaInicial) {
            android.util.Log.d("DEBUG_MODIF", "VentaViewModel.agregarItem - Marcando como modificada (no es carga inicial)")
            modificada = true
            cambioRenglon = true
        } else {
            android.util.Log.d("DEBUG_MODIF", "VentaViewModel.agregarItem - NO marcando como modificada (es carga inicial)")
        }

        // Find existing renglon to aggregate
        val currentList = renglones ?: this.renglones
        val renglonExistente = currentList.firstOrNull { it.id == producto.id }


        // With grouping on, a repeat product only increments the existing line and returns early,
        // so no new line or extended items are created.
        if (renglonExistente != null && localPOS.bAgruparProductosIdenticos) {
            cambioRenglon = true
            renglonExistente.incCantidad() // O incCantidad(varios) si pudieramos contar cuantas veces entra
            return renglonExistente
        }

        // Determine price to use based on client's listaprecios
        val listaPrecio = getListaDePrecios()
        // Lists 2 to 4 fall back to 0.0 when the product has no price for them, and any other list
        // number prices the line at 0.0.
        val rpreciou = when (listaPrecio) {
            1 -> producto.rpreciou
            2 -> producto.rpreciou2 ?: 0.0
            3 -> producto.rpreciou3 ?: 0.0
            4 -> producto.rpreciou4 ?: 0.0
            else -> 0.0
        }

        // Crear renglón si no lo hay

        val newRenglon = RengVentas(
            UUID.randomUUID().toString(),
            producto.id,
            producto.idfamilia ?: "",
            producto.snombre,
            producto.scodproducto,
            grCantProd,
            rpreciou,
            producto.rcostou ?: 0.0,
            producto.rporciva ?: 0.0,
            producto.rporcdgr ?: 0.0,
            producto.rvalorimpinterno ?: 0.0,
            producto.stipoproducto ?: "P",
            producto.rstock ?: 0.0,
            producto.rtopedescuento,
            producto.besfraccionado == "T",
            producto.rcantunidadesporbulto ?: 0.0,
            producto.rtopedescuento, // rtopeporccomision === producto.rtopedescuento,
            producto.rpreciou
        )

        if(renglones != null)
            renglones.add(newRenglon)
        else
            this.renglones.add(newRenglon)

        // Agrega productos de productosextendido (opcionales y adicionales)
        val extendidos = productosextendido?.filter { it.idproductoextendido == producto.id }
            ?: emptyList()

        // Separar opcionales y adicionales
        extendidos.forEach { extendido ->

            if (extendido.stipoextendido == "O") {

                val productoExtendido = productos?.firstOrNull { it.id == extendido.idproductoextendido }
                val productoReal = productos?.firstOrNull { it.id == extendido.idproducto }
                // Only active links whose parent and option products both exist in the catalog
                // become options.
                if (productoExtendido != null && productoReal != null && extendido.bactivo == "T") {
                    android.util.Log.d("VentaViewModel", "Creando ProductoOpcional: ${productoReal.snombre}")
                    android.util.Log.d("VentaViewModel", "  idproducto (padre): ${productoExtendido.id}")
                    android.util.Log.d("VentaViewModel", "  idproductotablaproductos (opcional): ${productoReal.id}")
                    newRenglon.opcionales.add(
                        ProductoOpcional(
                            nombre = productoReal.snombre,
                            idproductotablaproductosextendido = productoExtendido.id,  // ID del producto padre
                            idproductotablaproductos = productoReal.id,      // ID del producto REAL opcional
                            cantidad = extendido.rcantidad ?: 0.0,
                            tipoProducto = productoExtendido.stipoproducto ?: "P",
                            incluido = false
                        )
                    )
                }
            }
            else if (extendido.stipoextendido == "A") {
                val productoExtendido = productos?.firstOrNull { it.id == extendido.idproductoextendido }
                val productoReal = productos?.firstOrNull { it.id == extendido.idproducto }
                if (productoExtendido != null && productoReal != null && extendido.bactivo == "T") {
                    newRenglon.adicionales.add(
                        ProductoOpcional(
                            nombre = productoReal.snombre,
                            idproductotablaproductosextendido = extendido.id,           // ID del registro extendido
                            idproductotablaproductos = productoExtendido.id,           // ID del producto padre
                            cantidad = extendido.rcantidad ?: 0.0,
                            tipoProducto = productoExtendido.stipoproducto ?: "P",
                            incluido = false
                        )
                    )
                }
            }
        }

        // grCantProd was used as the new line's quantity above, so it goes back to 1 for the next
        // add.
        grCantProd = 1.0
        cambioRenglon = true

        return newRenglon
    }

    fun seteaCantidad(id: String, cantidad: Double) {
        // An unknown line id leaves every line unchanged.
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.rcantidad = cantidad
        it.onChangeData()}
    }

    fun seteaPrecio(id: String, precio: Double) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.rpreciou = precio
            it.preciosincoeficiente = precio
            it.onChangeData()
        }
    }

    fun seteaDescuentoPorcentual(id: String, descuento: Double) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.discount = descuento
            if(it.discount < 0.0 ) it.discount = 0.0
            if(it.discount > 100.0 ) it.discount = 100.0
            if(it.discount > it.rtopedescuento ) it.discount = it.rtopedescuento
            it.onChangeData()}
    }
    fun seteaDescuentoValor(id: String, descuento: Double) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        // Turns an amount into a percentage of the unit price, e.g. 15 off a price of 150 gives
        // 10%.
        r?.let { it.discount = 100*descuento / it.rpreciou
            // The clamp to 0..100 comes before the per-product cap, so the cap always has the last
            // word.
            if(it.discount < 0.0 ) it.discount = 0.0
            if(it.discount > 100.0 ) it.discount = 100.0
            if(it.discount > it.rtopedescuento ) it.discount = it.rtopedescuento
            it.onChangeData()}
    }
    fun seteaComentario(id: String, comentario: String) {
        val r = renglones.firstOrNull { it.idrenglon == id }
        r?.let { it.comentario = comentario
            it.onChangeData()
        }
    }
    fun seteaDescuentoGlobal(descuento: Double) {
        // The global percentage replaces each line's own discount, still capped per line by
        // rtopedescuento.
        descuentoPorc = descuento
        if(descuentoPorc < 0.0 ) descuentoPorc = 0.0
        if(descuentoPorc > 100.0 ) descuentoPorc = 100.0
        for (renglon in renglones) {
            renglon.discount = descuentoPorc
            if(renglon.discount > renglon.rtopedescuento ) renglon.discount = renglon.rtopedescuento
            renglon.onChangeData()
        }
    }

    // Función para resetear coeficientes a los valores originales (actualizar renglones)
    fun resetearCoeficiente() {
        // Restores only the price saved by the latest aplicarCoeficiente call.
        for (renglon in renglones) {
            // Actualizar precios de renglones a original
            renglon.rpreciou = renglon.preciosincoeficiente
            renglon.onChangeData()
        }
    }

    // Función para aplicar el coeficiente ingresado
    fun aplicarCoeficiente(rCoeficiente: Double) {
        for (renglon in renglones) {

            // Actualizar precios de renglones multiplicando por el coeficiente
            renglon.preciosincoeficiente = renglon.rpreciou //Precio Original
            renglon.rpreciou = renglon.rpreciou * rCoeficiente
            renglon.onChangeData() // Recalcular valores
        }
    }

    fun cambiarCondicionDeVenta(forzar: Boolean = false){
        // Credit clients toggle between cash and credit, or are forced to credit; every other
        // client is always cash.
        if(cliente.bcredito == "T") { // Cliente puede Comprar a Credito
            if (forzar) contado = false // Forzar Factura de Credito
            else contado = !contado
        }else{
            contado = true
        }
    }

}
